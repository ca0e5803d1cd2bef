package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.model.Plan;

import org.junit.Test;

/** J7 expense entry (11) 支出记帐: the account and the reports change; a plan overrun is shown. */
public class J07ExpenseEntryTest {
	@Test
	public void booksTheExpenseAndShowsThePlanOverrun() {
		ready();
		new Plan().setPlan(13, 500); // 食品: 5.00 a month
		assertTrue(expense(0, 0, "4.00", null).contains("操作成功完成"));
		String answer = expense(0, 0, "2.00", null);
		assertTrue(answer, answer.contains("科目: 食品") && answer.contains("计划支出:5.00")
				&& answer.contains("目前支出: 6.00") && answer.contains("操作成功完成"));
		open(22);
		await("现金  994.00");
		home();
		open(211);
		await("支出类  6.00");
		home();
	}
}
