/*
 * Books eleven expenses and an income, pages through 收支流水 ten rows at a time, then deletes the
 * income from its detail and checks that cash and the month report no longer count it.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J11 entry log (15) 收支流水: pages of ten, newest first → detail → 删除 (86) reverses all. */
public class J11EntryLogTest {
	@Test
	public void pagesTheEntriesAndDeletingOneReversesIt() {
		ready();
		for (int i = 1; i <= 11; i++) {
			expense(0, 0, i + ".00", null);
		}
		income(0, "100");
		open(15);
		String first = text(await("收支流水"));
		// Twelve entries, newest first: the income and the expenses 11 down to 3 fill the first
		// page of ten.
		assertTrue(first, first.contains("工资  100.00\n") && first.endsWith("食品  3.00"));
		assertFalse(offers("上一页"));
		press("下一页");
		assertTrue(text(await("食品  2.00")).endsWith("食品  1.00"));
		assertFalse(offers("下一页"));
		press("上一页");
		await("工资  100.00");
		select(1);
		String detail = text(await("流水信息"));
		assertTrue(detail, detail.contains("科目： 工资") && detail.contains("支付账户：现金"));
		press("删除");
		await("您确定码？");
		press("确认");
		assertTrue(answer().contains("操作成功完成"));
		press("确认");
		assertFalse(text(await("收支流水")).contains("工资"));
		home();
		open(22);
		// 1000 − (1 + 2 + … + 11) = 934 once the 100 income is gone.
		await("现金  934.00");
		home();
		open(211);
		String month = text(await("月报"));
		assertTrue(month, month.contains("支出类  66.00") && month.contains("收入类  0.00"));
		home();
	}
}
