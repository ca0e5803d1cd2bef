package financing.model;

import static org.junit.Assert.*;

import financing.Phone;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

import org.junit.Test;

/**
 * The day slots of index record 1 hold the entry just before each day; the days run on from
 * 31 December (slot 365) to 1 January (slot 0).
 */
public class IndexRulesTest {
	@Test
	public void theDaySlotsRunOnIntoANewYear() {
		Phone.install();
		RuntimeInfo.last_accessed = new FDate(2026, 12, 30);
		Index.setAuditDateIndex(7, new FDate(2027, 1, 2));
		assertEquals(0, slot(364));
		assertEquals(7, slot(365));
		assertEquals(7, slot(0));
		assertEquals(7, slot(1));

		// An entry put in after entry 7 on 31 December: the slots of the days after it follow.
		RuntimeInfo.last_accessed = new FDate(2027, 1, 2);
		Index.setAuditIndexOfDelete(new FDate(2026, 12, 31), 7, 9);
		assertEquals(7, slot(365));
		assertEquals(9, slot(0));
		assertEquals(9, slot(1));
		assertEquals(7, Index.getAuditIndexOfDate(new FDate(2026, 12, 31)));
		assertEquals(9, Index.getAuditIndexOfDate(new FDate(2027, 1, 1)));
	}

	static long slot(int day) {
		return Convertor.toLong(DBTool.getRecord("index", 1), day * 2, 2);
	}
}
