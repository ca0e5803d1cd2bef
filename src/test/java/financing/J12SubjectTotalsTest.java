/*
 * Books two incomes and an expense, totals a subject over a date range on 科目汇总, and checks that a
 * range whose end is not after its start is refused.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.DateField;

import org.junit.Test;

/** J12 subject totals (16) 收支统计: a subject's months between two dates. */
public class J12SubjectTotalsTest {
	@Test
	public void totalsTheSubjectAndRefusesAnEndBeforeTheStart() {
		ready();
		income(0, "100");
		income(2, "7");
		expense(1, 2, "2.50", null);
		open(16);
		await("科目汇总");
		((DateField) item(0)).setDate(day(0).getDate());
		press("确定");
		assertTrue(answer().contains("结束日期必须大于开始日期"));
		press("确认");
		((DateField) item(0)).setDate(day(-1).getDate());
		press("确定");
		String totals = text(await("发生额"));
		// Both incomes fall under 收入类, so 100 + 7 = 107.
		assertTrue(totals, totals.contains("科目：收入类") && totals.contains("发生额：107.00"));
		home();
		open(16);
		await("科目汇总");
		((DateField) item(0)).setDate(day(-1).getDate());
		// Picking down to 鞋 totals that leaf alone: only the 2.50 expense.
		choose(2, 1); // 支出类
		choose(3, 2); // 服装费
		choose(4, 3); // 鞋
		press("确定");
		totals = text(await("发生额"));
		assertTrue(totals, totals.contains("科目：鞋") && totals.contains("发生额：2.50"));
		home();
	}
}
