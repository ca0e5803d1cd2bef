package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Deposit;
import financing.model.Index;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

import java.util.Calendar;

import org.junit.Test;

/**
 * J4 day start: the first start in a new month and year adds the month and year report slots,
 * shows the monthly summary when 参数设置 asks for it, with the deposits due in the new month, and
 * carries the date index into the new year.
 */
public class J04DayStartTest {
	@Test
	public void aNewMonthAndYearAddReportSlotsAndShowTheMonthlySummary() {
		install();
		// The book was started at the end of last year: its date and first report slots say so.
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		boolean dec31 = month == 12 && now.get(Calendar.DAY_OF_MONTH) == 31;
		FDate start = new FDate(year - 1, 12, dec31 ? 30 : 31);
		RuntimeInfo.last_accessed = start;
		Index.setMReportDateIndex(1, start);
		Index.setYReportDateIndex(1, start);
		for (String store : new String[] {"mreport", "yreport"}) {
			byte[] report = DBTool.getRecord(store, 1);
			Convertor.fromDate(start, report, 0);
			DBTool.setRecord(store, 1, report);
		}
		open(3);
		await("存款浏览");
		deposit(2, "100", "定存");
		// The fixed-term deposit falls due in the month of the next start.
		Deposit fixed = new Deposit(RuntimeInfo.last_deposit_pos);
		fixed.setDate(day(0));
		fixed.save();
		home();
		finishSetup("1000");
		open(73);
		await("参数设置");
		choose(1, 0);
		choose(2, 0);
		choose(2, 2);
		press("确定");
		confirm("操作成功完成");
		home();
		expense(0, 0, "12", null);

		restart();
		String summary = text(await("月支出：12.00"));
		assertTrue(summary, summary.contains("净收入：-12.00\n\n债权：0.00"));
		assertTrue(summary, summary.endsWith("定期存款\n定存 本月到期"));
		confirm("月支出");
		awaitMenu();
		assertEquals(year + "年" + month + "月\n" + (year - 1) + "年12月", rows(213, "月报列表"));
		assertEquals(year + "年\n" + (year - 1) + "年", rows(214, "年报列表"));
		// Today has no entries yet: last year's entry stays out of today's list.
		open(13);
		await("查询流水");
		press("确定");
		await("查询结果为空！");
	}

	private static String rows(int code, String title) {
		open(code);
		String rows = text(await(title));
		home();
		return rows.substring(rows.indexOf('\n') + 1);
	}
}
