/*
 * Sets three entries per page and changes both choice groups, then checks paging in the entry list
 * and the date search, that the subject dictionary and the month report stay whole, and that the
 * settings survive a restart.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * J39 参数设置 (73): entries per page and the switches are kept, the lists page by them, and the
 * subject levels still show whole.
 */
public class J39ParameterTest {
	@Test
	public void keepsEntriesPerPageAndTheSwitches() {
		install();
		finishSetup("1000");
		open(73);
		await("参数设置");
		// An empty page size is refused before anything is stored.
		type(0, "");
		press("确定");
		confirm("必须输入，不能为空");
		type(0, "3");
		choose(1, 1);
		choose(2, 2);
		press("确定");
		confirm("操作成功完成");
		home();
		for (String amount : new String[] {"1", "2", "3", "4"}) {
			expense(0, 0, amount, null);
		}
		open(15);
		// With four entries at three per page, the first page holds a header and three entries,
		// and the second holds the header and the oldest entry, 1.00.
		assertEquals(4, ((List) await("收支流水")).size());
		press("下一页");
		List second = (List) await("收支流水");
		assertEquals(2, second.size());
		assertTrue(second.getString(1).endsWith("1.00"));
		press("上一页");
		await("4.00");
		// Row 1 opens the newest entry again, so paging back restores the first page.
		select(1);
		await("金额：4.00");
		home();
		find(0, null);
		press("下一页");
		await("1.00");
		press("上一页");
		await("4.00");
		select(1);
		await("金额：4.00");
		home();
		open(721);
		await("科目字典");
		select(1);
		// The income level lists eight rows, more than one page of three, yet none are cut off.
		assertEquals(8, ((List) await("工资")).size());
		home();
		open(211);
		await("月报");
		select(1);
		assertEquals(8, ((List) await("工资")).size());
		home();

		// The new FMIDlet reads the same record stores, so the form below shows the stored values.
		restart();
		awaitMenu();
		open(73);
		await("参数设置");
		assertEquals("3", ((TextField) item(0)).getString());
		ChoiceGroup switches = (ChoiceGroup) item(1);
		ChoiceGroup report = (ChoiceGroup) item(2);
		assertTrue(!switches.isSelected(0) && switches.isSelected(1) && !switches.isSelected(2));
		assertTrue(!report.isSelected(0) && !report.isSelected(1) && report.isSelected(2));
	}
}
