package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J17 expense analysis chart (24) 费用分析: a pie of the month's or year's expense subjects. */
public class J17ExpenseChartTest {
	@Test
	public void drawsEachSubjectsSliceAndLeavesWithAKey() {
		ready();
		open(24);
		await("支出分析");
		press("确定");
		assertEquals("没有数据！！\n", paint());
		chart().keyPressed(0);
		home();
		expense(0, 0, "2.00", null);
		expense(5, 0, "1.00", null); // 内置支出: 利息税
		open(24);
		await("支出分析");
		choose(0, 1);
		press("确定");
		assertEquals("生活费用\n内置支出\n其余\n", paint());
		assertEquals(day(0).getYear() + "年费用分析", chart().getTitle());
		chart().keyPressed(0);
		await("财务分析");
		home();
	}
}
