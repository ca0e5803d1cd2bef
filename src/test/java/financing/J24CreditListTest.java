/*
 * Adds loans and investments through 增加 on one ledger set up once for the class, so its tests
 * share state; each checks what it moved with contains rather than exact totals.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** J24 投资管理 (4): the list of loans and investments and 增加 (41), paid from an account. */
public class J24CreditListTest {
	@BeforeClass
	public static void setUp() {
		readyWithBank("1000");
	}

	@Test
	public void lendsFromCash() {
		// Lending 300 from cash moves it to 债权 and logs it as a transfer.
		invest(0, "300", "张三", 0, "操作成功完成");
		assertTrue(text(await("投资管理")).contains("借出 300.00 张三"));
		String balances = text(show(22, "账户余额"));
		assertTrue(balances, balances.contains("现金  700.00"));
		assertTrue(balances, balances.contains("债权  300.00"));
		assertTrue(text(show(14, "转帐流水")).contains("借出  300.00"));
	}

	@Test
	public void investsFromADepositThatPaysForIt() {
		invest(2, "500", "基金甲", 1, "操作成功完成");
		String balances = text(show(22, "账户余额"));
		assertTrue(balances, balances.contains("活期  1500.00"));
		assertTrue(balances, balances.contains("投资  500.00"));
		assertTrue(text(show(3, "存款浏览")).contains("工行  1500.00"));
		assertTrue(text(show(14, "转帐流水")).contains("投资  500.00"));
	}

	@Test
	public void refusesAMissingAmountOrNameAndMoreThanTheAccountHolds() {
		invest(0, "", "王五", 0, "请输入正确金额");
		invest(0, "50", "", 0, "必须输入，不能为空");
		// An amount beyond what cash holds is refused, like an empty amount or name, and none of
		// the three attempts adds a row.
		invest(0, "5000", "王五", 0, "账户余额不足");
		assertFalse(text(show(4, "投资管理")).contains("王五"));
	}
}
