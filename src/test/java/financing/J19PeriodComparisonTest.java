package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;

import org.junit.Test;

/** J19 period comparison chart (26) 同期对比: a subject's months as bars or a curve, 1 to 4 subjects. */
public class J19PeriodComparisonTest {
	@Test
	public void comparesTheMonthsOfASubject() {
		ready();
		expense(0, 0, "5.00", null);
		// A month passes: the next start adds this month's report.
		RuntimeInfo.last_accessed = day(-31);
		RuntimeInfo.saveData();
		nextStart();
		expense(0, 0, "3.00", null);
		open(26);
		await("选择科目");
		choose(1, 8); // 食品
		press("确定");
		String drawn = paint();
		assertTrue(drawn, drawn.startsWith("2.50\n5.00\n食品\n月报:"));
		chart().keyPressed(0);
		await("选择科目");
		choose(2, 1); // 曲线图
		press("确定");
		assertEquals(drawn, paint());
		chart().keyPressed(0);
		for (int row = 0; row < 5; row++) {
			choose(1, row);
		}
		press("确定");
		assertEquals("科目不能超过4个！！\n", paint());
		chart().keyPressed(0);
		home();
	}
}
