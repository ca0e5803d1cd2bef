package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * J35 科目字典 (721): a level's subjects, 增加 up to ten (fifteen for income), 修改, 删除; the month
 * report keeps each subject's column through them; system subjects are refused.
 */
public class J35SubjectDictionaryTest {
	@Test
	public void addsRenamesAndDeletesSubjectsAndTheMonthReportFollows() {
		install();
		finishSetup("1000");
		openLevel(0, "科目字典");
		select(0);
		await("食品");
		edit("增加", "宵夜");
		edit("增加", "零食");
		assertEquals(10, ((List) screen()).size());
		press("增加");
		confirm("子科目数目已经达到限制！");
		home();

		open(11);
		await("支出记账");
		choose(1, 9);
		type(2, "8");
		press("确定");
		confirm("操作成功完成");
		home();

		openLevel(0, "科目字典");
		select(0);
		pick(8, "宵夜");
		press("删除");
		await("请您确认要删除该科目");
		press("确定");
		confirm("操作成功完成");
		pick(8, "零食");
		edit("修改", "夜宵");
		home();
		open(211);
		select(0);
		await("生活费用");
		select(0);
		List month = (List) await("夜宵");
		assertEquals(9, month.size());
		assertEquals("夜宵  8.00", month.getString(8));
		home();

		openLevel(1, "科目字典");
		pick(5, "利息收入");
		press("修改");
		confirm("系统科目，不能修改 ！！");
		press("删除");
		confirm("系统科目，不能删除 ！！");
		edit("增加", "稿费");
		edit("增加", "分红");
		edit("增加", "租金");
		assertEquals(11, ((List) screen()).size());
	}

	/** 科目字典, then the row of 支出类 (0) or 收入类 (1). */
	private static void openLevel(int row, String title) {
		open(721);
		await(title);
		select(row);
	}

	private static void pick(int row, String name) {
		List list = (List) await(name);
		assertEquals(name, list.getString(row));
		list.setSelectedIndex(row, true);
	}

	/** 增加 or 修改 on the list shown, with the name. */
	private static void edit(String command, String name) {
		press(command);
		await("科目");
		type(1, name);
		press("确定");
		confirm("操作成功完成");
		await(name);
	}
}
