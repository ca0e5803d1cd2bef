package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J13 current month (211) and year (212) reports; a subject drills down to its entries (217). */
public class J13CurrentReportsTest {
	@Test
	public void showsTheTotalsAndDrillsDownToTheEntries() {
		ready();
		expense(0, 0, "1.00", null);
		expense(1, 2, "2.50", null);
		expense(1, 2, "4.00", null);
		income(0, "100");
		open(211);
		String month = text(await("月报"));
		assertEquals(day(0).getYear() + "-" + day(0).getMonth() + " 月报\n支出类  7.50\n收入类  100.00\n"
				+ "净收入  92.50\n损益    0.00", month);
		select(0);
		await("服装费  6.50");
		// 净收入 has no level below it, whichever level was open before.
		press("返回");
		select(2);
		assertEquals(month, text(screen()));
		select(0);
		await("服装费  6.50");
		select(1);
		await("鞋  6.50");
		select(2);
		String entries = text(await("查询流水"));
		assertEquals("查询流水\n 日期   科目  金额 \n" + day(0).toShortString() + "  鞋  4.00\n"
				+ day(0).toShortString() + "  鞋  2.50", entries);
		select(2);
		await("金额：2.50");
		press("返回");
		await("鞋  4.00");
		press("返回");
		await("鞋  6.50");
		home();
		open(212);
		assertEquals(day(0).getYear() + " 年报" + month.substring(month.indexOf('\n')), text(await("年报")));
		home();
	}
}
