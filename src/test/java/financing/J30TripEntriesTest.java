package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Eaudit;
import financing.model.Evection;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** J30 浏览流水 (54): a trip's entries → detail → 删除 (56), which takes the entry back out of the trip. */
public class J30TripEntriesTest {
	@Test
	public void deletesEntriesOfTheOpenTripOnly() {
		install();
		finishSetup("1000");
		startTrip("成都");
		tripEntry(52, 0, "400", "400.00");
		tripEntry(51, 0, "100", "300.00");
		tripEntry(51, 1, "50", "250.00");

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

		tripEntry(52, 3, null, null);
		open(54);
		await("结束出差");
		select(2);
		await("出差流水信息");
		assertFalse(offers("删除"));
		home();

		// The next trip's entries stand alone, whatever was deleted from the last one.
		startTrip("重庆");
		tripEntry(51, 2, "7", "-7.00");
		open(54);
		rows = text(await("出差流水")).split("\n");
		assertEquals(3, rows.length);
		assertTrue(rows[2].endsWith("办公用品  7.00"));
		// The last trip's slots are laid out anew: from the free head the chain runs through all
		// 100 slots before it comes back.
		Set<Integer> slots = new HashSet<Integer>();
		for (int pos = RuntimeInfo.unused_eaudit_pos; slots.add(pos); pos = new Eaudit(pos).getNext()) {
		}
		assertEquals(100, slots.size());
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
}
