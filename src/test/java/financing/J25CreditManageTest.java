/*
 * Drives 管理 on a loan, a borrowing and an investment in one ledger set up once for the class.
 * After each action it checks the balances on 账户余额 and the newest row of the transfer or entry
 * log. Each test reads the balances it compares against after its own setup, so sums left by the
 * other tests do not enter its checks.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.util.Convertor;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** J25 管理 (42) of a loan, a borrowing and an investment: what each action moves and logs. */
public class J25CreditManageTest {
	@BeforeClass
	public static void setUp() {
		readyWithBank("5000");
	}

	@Test
	public void aLoanIsRenewedEarnsInterestLosesABadDebtAndLeavesWhenCollected() {
		invest(0, "500", "李四", 0, "操作成功完成");
		int cash = balance("现金");
		int lent = balance("债权");
		// Action 1 lends 100 more, action 3 books 20 of interest and action 2 writes 100 off, so
		// the loan is back at 500 + 100 − 100 = 500.
		manage("李四", 1, "100", "操作成功完成");
		assertTrue(latest(14, "转帐流水").endsWith("借出  100.00"));
		manage("李四", 3, "20", "操作成功完成");
		assertTrue(latest(15, "收支流水").endsWith("利息收入  20.00"));
		manage("李四", 2, "100", "操作成功完成");
		assertTrue(latest(15, "收支流水").endsWith("投资损失  100.00"));
		assertTrue(text(list()).contains("借出 500.00 李四"));
		// 600 is more than the 500 owed, so collecting it is refused.
		manage("李四", 0, "600", "账户余额不足");
		manage("李四", 0, "500", "操作成功完成");
		assertTrue(latest(14, "转帐流水").endsWith("收欠款  500.00"));
		assertFalse(text(list()).contains("李四"));
		// Cash paid out 100, took in 20 of interest and then the 500 collected: −10000 + 2000 +
		// 50000 fen.
		assertEquals(cash - 10000 + 2000 + 50000, balance("现金"));
		assertEquals(lent - 50000, balance("债权"));
	}

	@Test
	public void aBorrowingKeptInADepositIsRenewedForgivenAndPaidFromThatDeposit() {
		int current = balance("活期");
		int owed = balance("债务");
		invest(1, "300", "工行贷款", 1, "操作成功完成");
		assertEquals(current + 30000, balance("活期"));
		manage("工行贷款", 0, "9000", "账户余额不足");
		manage("工行贷款", 1, "100", "操作成功完成");
		assertTrue(latest(14, "转帐流水").endsWith("借入  100.00"));
		manage("工行贷款", 2, "50", "操作成功完成");
		assertTrue(latest(15, "收支流水").endsWith("投资收益  50.00"));
		assertTrue(text(list()).contains("借入 350.00 工行贷款"));
		manage("工行贷款", 3, "30", "操作成功完成");
		// 300 borrowed, 100 more and 30 paid as a loss: 30000 + 10000 − 3000 = 37000 fen above the
		// start, so the 50 forgiven moved no money.
		assertEquals(current + 37000, balance("活期"));
		assertTrue(latest(15, "收支流水").endsWith("投资损失  30.00"));
		manage("工行贷款", 0, "350", "操作成功完成");
		assertTrue(latest(14, "转帐流水").endsWith("还借款  350.00"));
		// Repaying 350 leaves 37000 − 35000 = 2000 fen above the start.
		assertEquals(current + 2000, balance("活期"));
		assertEquals(owed, balance("债务"));
		assertFalse(text(list()).contains("工行贷款"));
	}

	@Test
	public void anInvestmentGainsLosesGrowsAndClosesOnlyWhenEmpty() {
		invest(2, "1000", "A股", 0, "操作成功完成");
		int cash = balance("现金");
		int invested = balance("投资");
		manage("A股", 0, "", "请输入正确金额");
		manage("A股", 0, "200", "操作成功完成");
		assertTrue(latest(15, "收支流水").endsWith("投资收益  200.00"));
		manage("A股", 1, "50", "操作成功完成");
		manage("A股", 3, "100", "操作成功完成");
		assertTrue(latest(14, "转帐流水").endsWith("追加  100.00"));
		assertTrue(text(list()).contains("股票 1250.00 A股"));
		// 1000 + 200 − 50 + 100 = 1250, which is 25000 fen above what the investment held once it
		// was made.
		assertEquals(invested + 25000, balance("投资"));
		manage("A股", 4, "1", "账户余额不为0,不能销户");
		manage("A股", 2, "1250", "操作成功完成");
		assertTrue(latest(14, "转帐流水").endsWith("回收  1250.00"));
		// Only the 100 added came out of cash, and the 1250 recovered went into it.
		assertEquals(cash - 10000 + 125000, balance("现金"));
		assertEquals(invested - 100000, balance("投资"));
		manage("A股", 4, "1", "操作成功完成");
		assertFalse(text(list()).contains("A股"));
	}

	/** 管理 of the named entry: action row, amount, from or to cash, or 工行 (row 1) for an entry named after it. */
	private static void manage(String name, int action, String amount, String result) {
		list();
		select(name);
		await("投资账户信息");
		press("管理");
		await("说明：");
		choose(0, action);
		type(1, amount);
		choose(2, name.startsWith("工行") ? 1 : 0);
		press("确定");
		confirm(result);
	}

	private static List list() {
		return (List) show(4, "投资管理");
	}

	/** An account's total on 帐户余额, in fen. */
	private static int balance(String account) {
		// Matching on the name plus two spaces keeps an account from matching a longer name that
		// starts with it.
		for (String row : text(show(22, "账户余额")).split("\n")) {
			if (row.startsWith(account + "  ")) {
				return (int) Convertor.stringToSum(row.substring(account.length()).trim());
			}
		}
		// Fails the test when no row carries the account.
		throw new AssertionError(account);
	}

	/** The newest row of a log. */
	private static String latest(int code, String title) {
		// Row 1 is read as the newest entry, after the list's heading row.
		return ((List) show(code, title)).getString(1);
	}
}
