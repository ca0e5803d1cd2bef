/*
 * Changes the living subjects through KM and restores the defaults during setup, then checks the
 * subject list, the expense form and the month report, and that restoring is refused after setup.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.model.KM;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** J43 恢复科目 (763): in the setup phase the subjects and their reports return to the defaults. */
public class J43RestoreSubjectsTest {
	@Test
	public void restoresTheDefaultSubjectsOnlyDuringSetup() {
		install();
		// These changes go straight to the model without screens, so only the restore can undo
		// them.
		KM.addNewKm(3, "宵夜");
		KM.modifyKm(13, "伙食");
		KM.deleteKm(14);
		open(763);
		await("科目将恢复出厂设置");
		press("确定");
		press("确认");
		await("软 件 维 护");
		home();
		open(721);
		await("科目字典");
		select(0);
		select(0);
		List living = (List) await("食品");
		// The list is back to eight rows with 粮油 at row 1.
		assertEquals(8, living.size());
		assertEquals("粮油", living.getString(1));
		home();

		finishSetup("1000");
		open(763);
		await("恢复科目只能在建帐阶段使用");
		assertFalse(offers("确定"));
		home();
		open(11);
		await("支出记账");
		// The expense form offers the same eight restored subjects.
		assertEquals(8, ((ChoiceGroup) item(1)).size());
		choose(1, 1);
		type(2, "12");
		press("确定");
		confirm("操作成功完成");
		home();
		open(211);
		select(0);
		await("生活费用");
		select(0);
		assertEquals("粮油  12.00", ((List) await("粮油")).getString(1));
		home();
		open(213);
		assertEquals(1, ((List) await("月报列表")).size());
	}
}
