/*
 * Books two incomes into cash, 100 under the first income choice and 7.50 under the third. It then
 * checks the cash balance, the month report with its drill-down rows, and the year report's income
 * total.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J8 income entry (12) 收入记帐: cash and the month and year reports grow. */
public class J08IncomeEntryTest {
	@Test
	public void booksTheIncomeIntoCashAndTheReports() {
		ready();
		assertTrue(income(0, "100").contains("操作成功完成"));
		assertTrue(income(2, "7.50").contains("操作成功完成"));
		open(22);
		await("现金  1107.50");
		home();
		open(211);
		await("收入类  107.50");
		select(1);
		String month = text(await("工资  100.00"));
		assertTrue(month, month.contains("补贴  7.50"));
		home();
		open(212);
		await("收入类  107.50");
		home();
	}
}
