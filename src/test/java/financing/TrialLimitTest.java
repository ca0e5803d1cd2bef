/*
 * Fills an unregistered ledger up to its 120-entry trial limit, then checks that the next entry is
 * refused with the registration message and leaves the cash balance untouched.
 */
package financing;

import static financing.Ledger.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.ActiveAccount;
import financing.model.Audit;

import org.junit.Test;

/** An unregistered copy takes 120 entries; the next is refused. */
public class TrialLimitTest {
	@Test
	public void refusesTheEntryPastTheTrial() {
		ready();
		ActiveAccount cash = (ActiveAccount) RuntimeInfo.accounts.elementAt(0);
		// Runs 119 times (i from 1 to 119), so the first expense call below is the 120th entry.
		for (int i = 1; i < 120; i++) {
			assertEquals("  操作成功完成!", new Audit(RuntimeInfo.last_accessed, 13, 1, "").insert(cash));
		}
		assertTrue(expense(0, 0, "1.00", null).contains("操作成功完成"));
		assertTrue(expense(0, 0, "1.00", null).contains("软件超过使用期限，请注册"));
		// The first expense of 1.00 (100 fen) is counted, along with the 119 loop entries, and the
		// refused second expense takes nothing off.
		assertEquals(100000 - 119 - 100, RuntimeInfo.getSum(0));
	}
}
