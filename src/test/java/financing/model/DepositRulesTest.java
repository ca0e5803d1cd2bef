/*
 * Checks deposit refusals, how a deposit's balance is counted in the RuntimeInfo totals, maturity
 * dates and the tax and interest figures. The books are opened once for the whole class, and every
 * test inserts its deposits against the same cash account. Because balances and totals carry over
 * from one test to the next, tests compare against values read just before their own calls rather
 * than fixed numbers.
 */
package financing.model;

import static org.junit.Assert.*;

import financing.Phone;
import financing.context.Resources;
import financing.context.RuntimeInfo;
import financing.util.DBTool;
import financing.util.FDate;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules behind J20-J23, J32 and J33: refusals, the totals, maturity dates and the tax table. */
public class DepositRulesTest {
	/**
	 * The first account after setup; it is the other side of every insert, draw and checkout in
	 * these tests.
	 */
	static ActiveAccount cash;

	@BeforeClass
	public static void openTheBooks() {
		Phone.install();
		Phone.finishSetup("1000");
		cash = (ActiveAccount) RuntimeInfo.accounts.elementAt(0);
	}

	/**
	 * Dates the deposit at the last accessed day and requires insert to return the very OKAY
	 * object. Only after that is it added to RuntimeInfo.accounts, so a refused insert never
	 * reaches the list.
	 */
	static Deposit open(int type, int sum, int limit) {
		Deposit d = new Deposit(new FDate((short) RuntimeInfo.last_accessed.getValue()), (byte) type, sum, limit, "x");
		assertSame(Resources.OKAY, d.insert(cash));
		RuntimeInfo.accounts.addElement(new ActiveAccount(d));
		return d;
	}

	/**
	 * Each call must return its own refusal code. The closing checks then show that neither total
	 * moved and that both stored balances, read back by id, are still 10000.
	 */
	@Test
	public void refusalsChangeNothing() {
		Deposit current = open(10, 10000, 0);
		Deposit card = open(20, 0, 5000);
		Deposit fixed = open(33, 10000, 0);
		int cashBefore = RuntimeInfo.getSum(0);
		int currentBefore = RuntimeInfo.getSum(1);
		assertEquals(Resources.SUM_IS_NOT_ENOUGH, current.draw(cash, 0, 10001));
		assertEquals(Resources.SUM_IS_NOT_ENOUGH, current.draw(cash, 1, cashBefore + 1));
		assertEquals(Resources.CREDIT_OVERDRAFT, card.draw(cash, 1, 5001));
		assertEquals(Resources.DEPOSIT_IS_NOT_AT_TERM, fixed.draw(cash, 0, 10));
		assertEquals(Resources.SUM_IS_NOT_ENOUGH, fixed.draw(cash, 1, 10001));
		assertEquals(Resources.SUM_IS_WRONG, current.draw(cash, 0, 0));
		// A new deposit one fen larger than the cash balance is refused at insert.
		assertEquals(Resources.SUM_IS_NOT_ENOUGH, new Deposit(RuntimeInfo.last_accessed, (byte) 10, cashBefore + 1, 0, "y").insert(cash));
		assertEquals(Resources.HARD_DEPOSIT_CAN_NOT_BE_CHECKOUT, fixed.checkout(cash));
		assertEquals(cashBefore, RuntimeInfo.getSum(0));
		assertEquals(currentBefore, RuntimeInfo.getSum(1));
		assertEquals(10000, new Deposit(current.getId()).getSum());
		assertEquals(10000, new Deposit(fixed.getId()).getSum());
	}

	/**
	 * A card holding 5000 with a limit of 10000 is drawn by 8000. Its 5000 leaves total 1, the
	 * 3000 shortfall goes to total 4, and the balance becomes -3000. Checkout is refused until the
	 * 3000 is paid back, and afterwards the card's byte in index record 11 is 0.
	 */
	@Test
	public void aCardCountsAsCurrentUntilOverdrawnThenAsDebt() {
		Deposit card = open(20, 5000, 10000);
		int current = RuntimeInfo.getSum(1);
		int debt = RuntimeInfo.getSum(4);
		assertSame(Resources.OKAY, card.draw(cash, 1, 8000));
		assertEquals(current - 5000, RuntimeInfo.getSum(1));
		assertEquals(debt + 3000, RuntimeInfo.getSum(4));
		assertEquals(-3000, ActiveAccount.getAccountById(card.getId()).getSum());
		assertEquals(Resources.DEPOSIT_CAN_NOT_BE_CHECKOUT, card.checkout(cash));
		assertSame(Resources.OKAY, card.draw(cash, 0, 3000));
		assertEquals(debt, RuntimeInfo.getSum(4));
		assertSame(Resources.OKAY, card.checkout(cash));
		assertEquals(0, DBTool.getRecord("index", 11)[card.getId()]);
	}

	/**
	 * Drawing the full 10000 early takes it off total 2, clears the deposit's byte in index record
	 * 11, and leaves its id in unused_deposit_pos.
	 */
	@Test
	public void drawingAllOfAFixedTermDepositEarlyClosesIt() {
		Deposit fixed = open(31, 10000, 0);
		int savings = RuntimeInfo.getSum(2);
		assertSame(Resources.OKAY, fixed.draw(cash, 1, 10000));
		assertEquals(savings - 10000, RuntimeInfo.getSum(2));
		assertEquals(0, DBTool.getRecord("index", 11)[fixed.getId()]);
		assertTrue(fixed.getId() == RuntimeInfo.unused_deposit_pos);
	}

	/**
	 * Type 32 adds six months, so 31 August becomes 28 February, or 29 February in the leap year
	 * 2028. Type 31 adds three months, so 30 November becomes 28 February. Type 36 adds five years
	 * and keeps the day.
	 */
	@Test
	public void aTermEndsOnTheSameDayOrTheLastDayOfItsMonth() {
		assertEquals("2027-02-28", maturity(new FDate(2026, 8, 31), 32));
		assertEquals("2028-02-29", maturity(new FDate(2027, 8, 31), 32));
		assertEquals("2027-02-28", maturity(new FDate(2026, 11, 30), 31));
		assertEquals("2031-06-15", maturity(new FDate(2026, 6, 15), 36));
	}

	/**
	 * Reads the maturity back from the stored record by id, so the date is the one insert saved;
	 * insert's result is not checked here.
	 */
	static String maturity(FDate start, int type) {
		Deposit d = new Deposit(start, (byte) type, 100, 0, "z");
		d.insert(cash);
		return new Deposit(d.getId()).getDate().toString();
	}

	/**
	 * Pay up to 160000 is untaxed. The next 50000 is taxed at 5% (2500) and the next 150000 at 10%
	 * (15000), with the rest at 15%. Taxable pay above Integer.MAX_VALUE gives -1. Interest of 40
	 * is taxed at 20%, giving 8.
	 */
	@Test
	public void theWageTaxFollowsItsBrackets() {
		assertEquals(0, Deposit.getPersonalTax(160000));
		assertEquals(2500, Deposit.getPersonalTax(160000 + 50000));
		assertEquals(2500 + 15000 + 300000 * 15 / 100, Deposit.getPersonalTax(160000 + 500000));
		assertEquals(-1, Deposit.getPersonalTax(160001L + Integer.MAX_VALUE));
		assertEquals(40, Deposit.getInterestOfDeposit(10000, 2, 80));
		assertEquals(8, Deposit.getTaxOfDeposit(40));
	}
}
