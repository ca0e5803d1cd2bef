/*
 * Records two expenses and an income, finds them by each of the five kinds of 查询流水, then deletes
 * one found entry and checks cash and the full listing.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J9 find entries (13) 查询流水: by date, subject, note text, date range, amount → detail → 删除. */
public class J09FindEntriesTest {
	@Test
	public void findsTheEntriesFiveWaysAndDeletesOne() {
		ready();
		expense(0, 0, "1.00", null);
		expense(1, 2, "2.50", null);
		income(0, "100");
		String today = day(0).toShortString();
		// Kind 0 with no argument lists every entry, one per line.
		assertEquals(3, find(0, null).split("\n").length);
		home();
		open(13);
		await("查询流水");
		choose(0, 1);
		choose(1, 1); // 支出类
		choose(2, 2); // 服装费
		press("确定");
		assertEquals(today + "  鞋  2.50", rows());
		home();
		assertEquals(today + "  鞋  2.50", find(2, "n2.5"));
		home();
		String range = find(3, day(-1));
		assertTrue(range, range.endsWith("鞋  2.50\n" + today + "  食品  1.00"));
		home();
		assertEquals(today + "  食品  1.00", find(4, "1"));

		select(1);
		await("金额：1.00");
		press("删除");
		press("确认");
		assertTrue(answer().contains("操作成功完成"));
		press("确认");
		await("没有查询结果!");
		home();
		open(22);
		// Cash started at 1000 and stood at 1000 − 1.00 − 2.50 + 100 = 1096.50; deleting the 1.00
		// expense gives 1097.50.
		await("现金  1097.50");
		home();
		assertEquals(2, find(0, null).split("\n").length);
		home();
	}
}
