package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** J39 参数设置 (73): entries per page and the switches are kept, and the lists page by them. */
public class J39ParameterTest {
	@Test
	public void keepsEntriesPerPageAndTheSwitches() {
		install();
		finishSetup("1000");
		open(73);
		await("参数设置");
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
		assertEquals(4, ((List) await("收支流水")).size());
		press("下一页");
		List second = (List) await("收支流水");
		assertEquals(2, second.size());
		assertTrue(second.getString(1).endsWith("1.00"));
		home();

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
