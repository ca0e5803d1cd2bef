/*
 * Opens a trip, then books two trip expenses through 出差记账 and checks the trip's balance, its
 * per-subject totals and that cash is untouched.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Evection;

import org.junit.Test;

/** J27 出差记账 (51): a trip's expenses by trip subject, taken from the trip's money only. */
public class J27TripExpenseTest {
	@Test
	public void booksExpensesOnTheOpenTrip() {
		install();
		finishSetup("1000");
		open(51);
		await("目前没有出差，请增加新的出差！！");
		assertFalse(offers("确定"));
		home();
		open(53);
		await("出差管理");
		press("增加");
		await("说明：");
		type(2, "上海");
		press("确定");
		confirm("操作成功完成");
		home();

		open(51);
		await("借款还有0.00元");
		press("确定");
		confirm("请输入正确金额");
		type(1, "120");
		press("确定");
		confirm("操作成功完成");
		// With nothing borrowed, each expense drives the trip's balance further below zero.
		await("借款还有-120.00元");
		choose(0, 1);
		type(1, "200");
		type(2, "酒店");
		press("确定");
		confirm("操作成功完成");
		await("借款还有-320.00元");

		Evection trip = new Evection(RuntimeInfo.last_evection_pos);
		assertEquals(32000, trip.getFee_sum());
		// getKmsum is indexed one above the subject row: row 0 totals under 1, row 1 under 2.
		assertEquals(12000, trip.getKmsum(1));
		assertEquals(20000, trip.getKmsum(2));
		assertEquals(100000, RuntimeInfo.getSum(0));
	}
}
