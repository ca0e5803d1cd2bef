package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Index;
import financing.model.MReport;
import financing.util.FDate;

import java.util.Calendar;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** J14 month report list (213) at 5 a page: 下一页 reaches the older months, up to the oldest. */
public class J14MonthListPagesTest {
	@Test
	public void pagesTheMonthListAtFiveAPage() {
		install();
		// The book was started six months ago, in slot 1, and kept a report for each month since.
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -6);
		FDate first = new FDate(month.getTime());
		Index.setMReportDateIndex(1, first);
		for (int i = 0; i < 5; i++) {
			month.add(Calendar.MONTH, 1);
			new MReport().insert(new FDate(month.getTime()));
		}
		RuntimeInfo.last_accessed = new FDate(month.getTime());
		finishSetup("1000");
		perPage("5");
		// The day start adds this month's report: seven months.
		nextStart();
		open(213);
		assertEquals(5, ((List) await("月报列表")).size());
		assertTrue(offers("下一页"));
		press("下一页");
		List older = (List) await("月报列表");
		assertEquals(2, older.size());
		assertEquals(first.getYear() + "年" + first.getMonth() + "月", older.getString(1));
		assertTrue(offers("上一页") && !offers("下一页"));
		home();
		// Seven months at 7 a page fill one page exactly: there is no page after it.
		perPage("7");
		open(213);
		assertEquals(7, ((List) await("月报列表")).size());
		assertFalse(offers("下一页"));
		home();
	}

	private static void perPage(String rows) {
		open(73);
		await("参数设置");
		type(0, rows);
		press("确定");
		confirm("操作成功完成");
		home();
	}
}
