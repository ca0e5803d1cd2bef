/*
 * Adds a current account, a credit card and a fixed-term deposit through 增加, then checks the list
 * rows and the sums each move leaves, in fen.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Deposit;
import financing.util.FDate;

import org.junit.Test;

/** J20 deposit list (3) and 增加 (31): a current account, a credit card and a fixed-term deposit. */
public class J20DepositAddTest {
	@Test
	public void addsTheThreeKindsFromCash() {
		install();
		finishSetup("1000");
		open(3);
		await("目前没有纪录！");

		press("增加");
		await("增加存款");
		type(1, "200");
		type(2, "工行");
		press("确定");
		confirm("操作成功完成");
		await("工行  200.00  活期");

		press("增加");
		await("增加存款");
		// Row 1 of the kind chooser gives a 信用卡 entry, whose opening balance may be negative.
		choose(0, 1);
		type(1, "-50");
		type(2, "500");
		type(3, "5");
		type(4, "招行");
		press("确定");
		confirm("操作成功完成");
		await("招行  -50.00  信用卡");

		press("增加");
		await("增加存款");
		// Kind row 2 is fixed-term; term row 2 shows as 一年.
		choose(0, 2);
		choose(1, 2);
		type(2, "300");
		type(3, "定存");
		press("确定");
		confirm("操作成功完成");
		await("定存  300.00  一年");

		// 200 and 300 came out of cash, the card's overdraft of 50 went into it.
		assertEquals(55000, RuntimeInfo.getSum(0));
		assertEquals(20000, RuntimeInfo.getSum(1));
		assertEquals(30000, RuntimeInfo.getSum(2));
		// Sum 4 takes the card's −50.00 overdraft as a positive 5000 fen.
		assertEquals(5000, RuntimeInfo.getSum(4));
		assertEquals(3, RuntimeInfo.accounts.size());
		Deposit fixed = new Deposit(RuntimeInfo.last_deposit_pos);
		FDate today = RuntimeInfo.last_accessed;
		// A one-year term sets the deposit's date a year ahead, in the same month.
		assertEquals(today.getYear() + 1, fixed.getDate().getYear());
		assertEquals(today.getMonth(), fixed.getDate().getMonth());
		press("返回");
		await("天行健理财");
	}
}
