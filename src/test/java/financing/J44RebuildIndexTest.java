package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.util.DBTool;
import financing.util.FDate;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * J44 重建索引 (764): the date index is rebuilt from the entries as the entries and the day starts
 * made it, with no entries too.
 */
public class J44RebuildIndexTest {
	@Test
	public void rebuildsTheDateIndexOfEntriesAcrossTheNewYear() {
		install();
		// An entry at the end of last year; then, after a gap, two today.
		Calendar now = Calendar.getInstance();
		boolean dec31 = now.get(Calendar.MONTH) == 11 && now.get(Calendar.DAY_OF_MONTH) == 31;
		FDate start = new FDate(now.get(Calendar.YEAR) - 1, 12, dec31 ? 30 : 31);
		RuntimeInfo.last_accessed = start;
		finishSetup("1000");
		rebuild();
		byte[] index = DBTool.getRecord("index", 1);
		assertArrayEquals(new byte[index.length], index);
		expense(0, 0, "12", null);
		restart();
		awaitMenu();
		index = DBTool.getRecord("index", 1);
		rebuild();
		assertArrayEquals(index, DBTool.getRecord("index", 1));
		assertEquals("查询结果为空！", find(0, new FDate(now.get(Calendar.YEAR), 1, 1)));
		home();
		assertEquals("查询结果为空！", find(0, null));
		home();

		expense(0, 0, "30", null);
		expense(0, 0, "5", null);
		assertEquals(3, entriesOf(null).size());
		index = DBTool.getRecord("index", 1);
		rebuild();
		assertArrayEquals(index, DBTool.getRecord("index", 1));
		List today = entriesOf(null);
		assertEquals(3, today.size());
		assertTrue(today.getString(2).endsWith("30.00"));
		List firstDay = entriesOf(start);
		assertEquals(2, firstDay.size());
		assertTrue(firstDay.getString(1).endsWith("12.00"));
	}

	/** 重建索引 from the main menu, to its end; back at the main menu. */
	private static void rebuild() {
		open(764);
		await("确认重建索引吗");
		press("确定");
		press("确认");
		await("软 件 维 护");
		home();
	}

	/** 查询流水 按日期 (today when day is null): the header, then the day's entries, newest first. */
	private static List entriesOf(FDate day) {
		open(13);
		await("查询流水");
		if (day != null) {
			((DateField) item(1)).setDate(day.getDate());
		}
		press("确定");
		List list = (List) await(" 日期   科目  金额 ");
		home();
		return list;
	}
}
