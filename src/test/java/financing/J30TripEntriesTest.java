package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Evection;

import org.junit.Test;

/** J30 浏览流水 (54): a trip's entries → detail → 删除 (56), which takes the entry back out of the trip. */
public class J30TripEntriesTest {
	@Test
	public void deletesEntriesOfTheOpenTripOnly() {
		install();
		finishSetup("1000");
		startTrip("成都");
		entry(52, 0, "400", "400.00");
		entry(51, 0, "100", "300.00");
		entry(51, 1, "50", "250.00");

		open(54);
		String[] rows = text(await("出差流水")).split("\n");
		assertTrue(rows[2].endsWith("住宿费  50.00"));
		assertTrue(rows[3].endsWith("车船费  100.00"));
		assertTrue(rows[4].endsWith("借款  400.00"));
		delete(2, "类别： 车船费");
		Evection trip = new Evection(RuntimeInfo.last_evection_pos);
		assertEquals(35000, trip.getSum());
		assertEquals(5000, trip.getFee_sum());
		assertEquals(0, trip.getKmsum(1));
		delete(2, "类别： 借款");
		rows = text(await("出差流水")).split("\n");
		assertEquals(3, rows.length);
		assertTrue(rows[2].endsWith("住宿费  50.00"));
		assertEquals(-5000, new Evection(RuntimeInfo.last_evection_pos).getSum());
		home();

		entry(52, 3, null, null);
		open(54);
		await("结束出差");
		select(2);
		await("出差流水信息");
		assertFalse(offers("删除"));
		home();

		// The next trip's entries stand alone, whatever was deleted from the last one.
		startTrip("重庆");
		entry(51, 2, "7", "-7.00");
		open(54);
		rows = text(await("出差流水")).split("\n");
		assertEquals(3, rows.length);
		assertTrue(rows[2].endsWith("办公用品  7.00"));
	}

	/** Deletes the entry on a row of the list shown, whose detail shows the text. */
	private static void delete(int row, String shown) {
		select(row);
		assertTrue(text(await("出差流水信息")).contains(shown));
		press("删除");
		await("删除操作");
		press("确定");
		confirm("操作成功完成");
		assertFalse(text(await("出差流水")).contains(shown.substring(4)));
	}

	private static void startTrip(String note) {
		open(53);
		await("出差管理");
		press("增加");
		await("说明：");
		type(2, note);
		press("确定");
		confirm("操作成功完成");
		home();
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
