/*
 * Opens this month's and this year's reports from their lists and steps back out with 返回, checking
 * that each step lands on the level before.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J14 month report list (213 → 215) and year report list (214 → 216). */
public class J14ReportListsTest {
	@Test
	public void opensTheListedReports() {
		ready();
		expense(0, 0, "1.00", null);
		income(0, "100");
		open(213);
		assertEquals("月报列表\n" + day(0).getYear() + "年" + day(0).getMonth() + "月", text(await("月报列表")));
		select(0);
		String month = text(await("支出类  1.00"));
		// Net income is 100 − 1.00 = 99.00.
		assertTrue(month, month.contains("收入类  100.00") && month.contains("净收入  99.00"));
		// Row 0, 支出类, drills into its subjects.
		select(0);
		await("生活费用  1.00");
		press("返回");
		await("支出类  1.00");
		press("返回");
		await("月报列表");
		home();
		open(214);
		assertEquals("年报列表\n" + day(0).getYear() + "年", text(await("年报列表")));
		select(0);
		// The year report's first line is its title.
		assertEquals(day(0).getYear() + " 年报", text(await("收入类  100.00")).split("\n")[0]);
		press("返回");
		await("年报列表");
		home();
	}
}
