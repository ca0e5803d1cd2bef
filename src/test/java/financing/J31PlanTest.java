package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** J31 理财计划 (61): 增加 (611), 修改 (615), 删除 (614), and the overrun 支出记帐 shows. */
public class J31PlanTest {
	@BeforeClass
	public static void setUp() {
		install();
		finishSetup("1000");
	}

	@Test
	public void plansASubjectAndWarnsWhenItsSpendingPassesThePlan() {
		add(1, 0, "10", "操作成功完成");
		assertTrue(text(plans()).contains("食品  10.00"));
		pick("食品");
		press("修改");
		await("修改理财计划");
		type(1, "20");
		press("确定");
		confirm("操作成功完成");
		assertTrue(text(await("理财计划")).contains("食品  20.00"));

		String warning = spend(0, "25");
		assertTrue(warning, warning.contains("科目: 食品\n  计划支出:20.00\n  目前支出: 25.00"));

		plans();
		pick("食品");
		press("删除");
		await("删除理财计划");
		press("确定");
		confirm("操作成功完成");
		assertFalse(text(await("理财计划")).contains("食品"));
		assertFalse(spend(0, "5").contains("计划支出"));
	}

	@Test
	public void aClassPlanCoversItsSubjectsAndIsTakenOnce() {
		add(0, 2, "50", "操作成功完成");
		add(0, 2, "60", "此科目的理财计划已经存在！");
		add(0, 2, "", "请输入正确金额");
		assertFalse(spend(2, "40").contains("计划支出"));
		String warning = spend(2, "30");
		assertTrue(warning, warning.contains("科目:交通费\n  计划支出:50.00\n  目前支出: 70.00"));
	}

	/** 增加 with a row of each chooser (the first starts with the whole 支出类) and an amount. */
	private static void add(int first, int second, String amount, String result) {
		plans();
		press("增加");
		await("增加理财计划");
		if (first > 0) {
			choose(0, first);
		}
		choose(1, second);
		type(2, amount);
		press("确定");
		confirm(result);
	}

	private static List plans() {
		return (List) show(61, "理财计划");
	}

	/** 支出记帐 (11) from cash on the first subject of a class row; returns the answer. */
	private static String spend(int group, String amount) {
		home();
		return Ledger.expense(group, 0, amount, null);
	}
}
