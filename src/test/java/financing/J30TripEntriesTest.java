package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Evection;

import org.junit.Test;

/** J30 浏览流水 (54): a trip's entries → detail → 删除 (56), which takes the entry back out of the trip. */
public class J30TripEntriesTest {
	@Test
	public void deletesAnEntryOfTheOpenTripOnly() {
		install();
		finishSetup("1000");
		open(53);
		await("出差管理");
		press("增加");
		await("说明：");
		type(2, "成都");
		press("确定");
		confirm("操作成功完成");
		home();
		entry(52, 0, "400", "400.00");
		entry(51, 0, "100", "300.00");
		entry(51, 1, "50", "250.00");

		open(54);
		String[] rows = text(await("出差流水")).split("\n");
		assertTrue(rows[2].endsWith("住宿费  50.00"));
		assertTrue(rows[3].endsWith("车船费  100.00"));
		assertTrue(rows[4].endsWith("借款  400.00"));
		select(2);
		assertTrue(text(await("出差流水信息")).contains("类别： 车船费"));
		press("删除");
		await("删除操作");
		press("确定");
		confirm("操作成功完成");
		String list = text(await("出差流水"));
		assertFalse(list, list.contains("车船费"));
		Evection trip = new Evection(RuntimeInfo.last_evection_pos);
		assertEquals(35000, trip.getSum());
		assertEquals(5000, trip.getFee_sum());
		assertEquals(0, trip.getKmsum(1));
		home();

		// The freed slot is taken again, and the entries still read newest first.
		entry(51, 3, "20", "330.00");
		open(54);
		rows = text(await("出差流水")).split("\n");
		assertEquals(5, rows.length);
		assertTrue(rows[2].endsWith("交际费用  20.00"));
		assertTrue(rows[4].endsWith("借款  400.00"));
		home();

		entry(52, 3, null, null);
		open(54);
		await("结束出差");
		select(2);
		await("出差流水信息");
		assertFalse(offers("删除"));
	}

	/** 出差记账 (51) or 借款还款 (52) with a row of its first chooser and an amount; waits for the new balance. */
	private static void entry(int code, int row, String amount, String left) {
		open(code);
		await("借款还有");
		choose(0, row);
		if (amount != null) {
			type(1, amount);
		}
		press("确定");
		confirm("操作成功完成");
		if (left != null) {
			await("借款还有" + left + "元");
		}
		home();
	}
}
