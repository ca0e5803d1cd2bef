/*
 * Renames one trip subject and deletes another, then opens a trip so that 出差记账 shows which
 * subjects it still offers.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** J37 出差科目 (723): rename and delete a trip subject; 出差记账 offers what is left. */
public class J37TripSubjectDictionaryTest {
	@Test
	public void renamesAndDeletesTripSubjects() {
		install();
		finishSetup("1000");
		open(723);
		List subjects = (List) await("出差科目字典");
		subjects.setSelectedIndex(1, true);
		press("修改");
		await("科目：住宿费");
		// The name field starts empty, so 确定 before typing is refused.
		press("确定");
		confirm("必须输入，不能为空");
		type(1, "酒店");
		press("确定");
		confirm("操作成功完成");
		subjects = (List) await("酒店");
		subjects.setSelectedIndex(2, true);
		press("删除");
		// Deleting keeps the row in place, shown as 无, so the list does not shorten.
		assertEquals("无", subjects.getString(2));
		home();

		open(53);
		await("出差管理");
		press("增加");
		await("新出差");
		type(2, "上海");
		press("确定");
		confirm("操作成功完成");
		home();
		open(51);
		await("增加流水");
		ChoiceGroup offered = (ChoiceGroup) item(0);
		// The 无 row is not offered, so only three subjects remain and the one after it moves up to
		// row 2.
		assertEquals(3, offered.size());
		assertEquals("酒店", offered.getString(1));
		assertEquals("交际费用", offered.getString(2));
	}
}
