package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J18 income analysis chart (25) 收入分析: a pie of the month's income subjects. */
public class J18IncomeChartTest {
	@Test
	public void drawsEachSubjectsSliceAndLeavesWithAKey() {
		ready();
		income(0, "3");
		income(2, "2");
		income(6, "1"); // 出差收入
		open(25);
		await("费用分析");
		press("确定");
		assertEquals("工资\n补贴\n出差收入\n其余\n", paint());
		assertEquals(day(0).getYear() + "年" + day(0).getMonth() + "月费用分析", chart().getTitle());
		chart().keyPressed(0);
		await("财务分析");
		home();
	}
}
