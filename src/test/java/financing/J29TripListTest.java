/*
 * Builds a trip from a borrowing and two expenses and checks its row and detail while open. It
 * then ends the trip, starts another, and checks the list order and the ended trip's detail.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J29 出差管理 (53): the trips, newest first, and a trip's detail while open and once ended. */
public class J29TripListTest {
	@Test
	public void listsTripsAndShowsTheirFigures() {
		install();
		finishSetup("1000");
		startTrip("杭州");
		tripEntry(52, 0, "500", "500.00");
		// Borrowing 500, then spending 100 and 150, leaves 250.
		tripEntry(51, 0, "100", "400.00");
		tripEntry(51, 1, "150", "250.00");
		open(53);
		assertTrue(text(await("出差管理")).contains("250.00  杭州"));
		select(1);
		String open = text(await("出差信息"));
		for (String line : new String[] {"余额：250.00", "借款：500.00", "报销：0.00", "花销：250.00",
				"车船费: 100.00", "住宿费: 150.00"}) {
			assertTrue(open, open.contains(line));
		}
		assertFalse(open.contains("结束时间"));
		home();

		tripEntry(52, 3, null, null);
		startTrip("苏州");
		open(53);
		// The trip rows start at rows[2], newest first.
		String[] rows = text(await("出差管理")).split("\n");
		assertTrue(rows[2].endsWith("0.00  苏州"));
		assertTrue(rows[3].endsWith("250.00  杭州"));
		select(2);
		String ended = text(await("出差信息"));
		// The 250 left when the trip ended shows as its profit.
		assertTrue(ended, ended.contains("盈亏：250.00"));
		assertTrue(ended, ended.contains("结束时间"));
		assertTrue(ended, ended.contains("花销：250.00"));
	}
}
