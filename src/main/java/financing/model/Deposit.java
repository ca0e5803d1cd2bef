/*
 * Keeps current deposits, credit cards and fixed-term deposits as records of the "deposit" store.
 * The records form a chain through prev and next: used slots end at RuntimeInfo.last_deposit_pos,
 * and free slots begin at RuntimeInfo.unused_deposit_pos. insert and insertInInit claim the free
 * head through place(). draw and checkout move money between a record and an ActiveAccount, log
 * the transfer, and may hand the slot back through close(). Every balance change is written
 * through save(), which takes the old balance out of the totals and books the new one, so a record
 * written by another path would leave the totals out of step.
 */
package financing.model;

import financing.context.Config;
import financing.context.Resources;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

/**
 * 存款：活期、信用卡和定期存款
 */
public final class Deposit extends IValueObject {
	/**
	 * Indexed by type/10-1: 10 current, 20 credit card, 30 fixed-term.
	 */
	public static final String[] DEPOSIT_TYPE = {"活期", "信用卡", "定期"};
	/**
	 * One label per rate of the "interest" store: [0] the current rate, [1..6] the fixed terms
	 * (the last digit of a fixed-term type), [7] the interest tax.
	 */
	public static final String[] DEPOSIT_TERM = {"活期", "三个月", "半年", "一年", "二年", "三年", "五年", "利息税"};
	/**
	 * Indexed by the last digit of the type; index 0 is the current rate and gives no interest
	 * months.
	 */
	private static final int[] TERM_MONTHS = {0, 3, 6, 12, 24, 36, 60};// 各存期的月数
	/**
	 * 个人所得税：起征点与各级应纳税所得额的上限(分)，税率依次为5%至45%
	 */
	private static final int TAX_THRESHOLD = 160000;
	/**
	 * Bracket i is taxed at 5+5i percent. For a wage of 260000, taxable is 100000: the first 50000
	 * gives 2500, and the next 50000 at 10% gives 5000, so the tax is 7500.
	 */
	private static final int[] TAX_BOUNDS = {50000, 200000, 500000, 2000000, 4000000, 6000000,
			8000000, 10000000, Integer.MAX_VALUE};

	public Deposit(short id) {
		// Loads the stored record at this slot.
		reset(id);
	}

	public Deposit(FDate date, byte type, int sum, int draw_count, String bank) {
		// The record is not stored yet: id, prev and next are filled in by place().
		this.date = date;
		this.type = type;
		this.sum = sum;
		this.draw_count = draw_count;
		this.bank = bank;
	}

	/**
	 * 建账期间增加存款：只记录余额
	 */
	public String insertInInit() {
		// A free head of 0 means every slot is in use.
		if (RuntimeInfo.unused_deposit_pos == 0) {
			return Resources.NO_SPACE;
		}
		// place() must run first, because save() writes at this.id.
		place();
		this.save();
		// Persists the slot positions that place() changed.
		RuntimeInfo.saveData();
		return Resources.OKAY;
	}

	/**
	 * 建账以后增加存款：开户金额从所选账户转入，信用卡以所选账户为还款帐户
	 */
	public String insert(ActiveAccount from) {
		if (RuntimeInfo.unused_deposit_pos == 0) {
			return Resources.NO_SPACE;
		}
		if (from.getSum() < this.sum) {
			return Resources.SUM_IS_NOT_ENOUGH;
		}
		// A card is repaid from the account that opened it.
		if (this.type == 20) {
			this.accountid = from.getId();
		}
		// The opening sum leaves the source. A card opened at -10000 therefore adds 100.00 to it.
		move(from, -this.sum);
		place();
		this.save();
		log(from.getName(), this.bank, this.sum);
		RuntimeInfo.saveData();
		return Resources.OKAY;
	}

	/**
	 * 存取操作，action为存取操作的序号：
	 * 活期 0支取 1存款；信用卡 0还款 1取现；定期 0到期支取 1提前支取
	 */
	public String draw(ActiveAccount account, int action, int sum) {
		if (sum <= 0) {
			return Resources.SUM_IS_WRONG;
		}
		// Action 0 on a fixed-term deposit is the withdrawal at maturity.
		boolean atTerm = this.type >= 30 && action == 0;
		if (atTerm) {
			// RuntimeInfo.last_accessed serves as today. For a fixed-term deposit, date holds the
			// maturity set by place().
			if (RuntimeInfo.last_accessed.getValue() < this.date.getValue()) {
				return Resources.DEPOSIT_IS_NOT_AT_TERM;
			}
			// At maturity the whole balance is taken, whatever sum was asked for.
			sum = this.sum;
		}
		// Money comes into this deposit on a current deposit's 存款 and a card's 还款.
		boolean in = this.type == 10 ? action == 1 : this.type == 20 && action == 0;
		if (in) {
			if (account.getSum() < sum) {
				return Resources.SUM_IS_NOT_ENOUGH;
			}
		} else if (this.type == 20) {
			// A card may go down to minus its limit. With a balance of -3000 and a limit of 10000,
			// at most 7000 more can be taken.
			if (this.sum + this.draw_count < sum) {
				return Resources.CREDIT_OVERDRAFT;
			}
		} else if (this.sum < sum) {
			return Resources.SUM_IS_NOT_ENOUGH;
		}
		// The account moves opposite to the deposit. Repaying 500 gives change +500, and the
		// account loses 500.
		int change = in ? sum : -sum;
		move(account, -change);
		this.sum += change;
		if (in) {
			log(account.getName(), this.bank, sum);
		} else {
			log(this.bank, account.getName(), sum);
		}
		if (atTerm) {
			// 到期利息记为利息收入，并扣除利息税
			long interest = getInterestOfDeposit(sum, this.type % 10, Interest.getInterestById(this.type % 10 + 1));
			new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_INTEREST, (int) interest, this.bank).insert(account);
			new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_INTEREST_TAX, (int) getTaxOfDeposit(interest), this.bank).insert(account);
		}
		// Only a fixed-term deposit closes itself once empty. Current deposits and cards wait for
		// checkout.
		if (this.type >= 30 && this.sum == 0) {
			close();
		}
		// Runs after close() so the freed slot's new links are written too.
		this.save();
		RuntimeInfo.saveData();
		return Resources.OKAY;
	}

	/**
	 * 更改信息：名称，活期的收支帐户标志，信用卡的透支限额、还款帐户和还款日
	 */
	public String modify(int draw_count, byte accountid, int pay_day, String bank) {
		this.bank = bank;
		this.draw_count = draw_count;
		if (this.type == 20) {
			this.accountid = accountid;
			// On a card, the day of date is the repayment day.
			this.date.setDay((byte) pay_day);
		}
		// The cached account entry shares this deposit's id and shows its name.
		ActiveAccount account = ActiveAccount.getAccountById(this.id);
		if (account != null) {
			account.setName(bank);
		}
		this.save();
		return Resources.OKAY;
	}

	/**
	 * 销户：余额转入现金
	 */
	public String checkout(ActiveAccount cash) {
		if (this.type >= 30) {
			return Resources.HARD_DEPOSIT_CAN_NOT_BE_CHECKOUT;
		}
		// A card still in debt cannot be closed.
		if (this.sum < 0) {
			return Resources.DEPOSIT_CAN_NOT_BE_CHECKOUT;
		}
		move(cash, this.sum);
		log(this.bank, cash.getName(), this.sum);
		this.sum = 0;
		close();
		this.save();
		RuntimeInfo.saveData();
		return Resources.OKAY;
	}

	/**
	 * The new record takes the first free slot and keeps that slot's links, as in Credit. A
	 * fixed-term deposit keeps its maturity date: the start plus its term.
	 */
	private void place() {
		// Reads the free slot only to learn its links.
		Deposit old = new Deposit(RuntimeInfo.unused_deposit_pos);
		this.id = RuntimeInfo.last_deposit_pos = RuntimeInfo.unused_deposit_pos;
		RuntimeInfo.unused_deposit_pos = (byte) old.getNext();
		this.next = old.getNext();
		this.prev = old.getPrev();
		// The index gets the type rounded down to tens, so 31 is booked as 30.
		Index.setDepositKmIndex(this.id, this.type / 10 * 10);
		if (this.type >= 30) {
			int day = this.date.getDay();
			// Counts months from year 0. For 2024-01-31 with three months, this gives April; the
			// day starts at 28 and steps to 30, because the next day is in May.
			int months = this.date.getYear() * 12 + this.date.getMonth() - 1 + TERM_MONTHS[this.type % 10];
			// 到期月没有这一天时取该月的最后一天
			this.date = new FDate(months / 12, months % 12 + 1, Math.min(day, 28));
			while (this.date.getDay() < day && this.date.nextDate().getMonth() == this.date.getMonth()) {
				this.date = this.date.nextDate();
			}
		}
	}

	/**
	 * Unlinks this slot and moves it to just after the last used one, where it becomes the new
	 * free head, as Credit does on its case 5.
	 */
	private void close() {
		// A slot in the middle is unlinked and re-inserted right after the last used slot.
		if (this.id != RuntimeInfo.last_deposit_pos) {
			// The following used record takes over this record's prev link.
			Deposit deposit = new Deposit(this.next);
			deposit.setPrev(this.prev);
			deposit.save();
			// The same object is reused to relink the last used slot onto this one.
			deposit.reset(RuntimeInfo.last_deposit_pos);
			deposit.setNext(this.id);
			deposit.save();
			// Free head 0: every slot was used, so no free slot follows.
			if (RuntimeInfo.unused_deposit_pos != 0) {
				deposit.reset(RuntimeInfo.unused_deposit_pos);
				deposit.setPrev(this.id);
				deposit.save();
			}
			// A prev of 0 means this record was first in the chain.
			if (this.prev != 0) {
				deposit = new Deposit(this.prev);
				deposit.setNext(this.next);
				deposit.save();
			}
		} else {
			// The last used slot only steps the end back.
			RuntimeInfo.last_deposit_pos = (byte) this.prev;
		}
		// The slot now sits between the used end and the old free head, and becomes the new head.
		this.prev = RuntimeInfo.last_deposit_pos;
		this.next = RuntimeInfo.unused_deposit_pos;
		RuntimeInfo.unused_deposit_pos = this.id;
		Index.setDepositKmIndex(this.id, 0);
		// Drops the account from the cached list of accounts that can be chosen.
		RuntimeInfo.accounts.removeElement(ActiveAccount.getAccountById(this.id));
	}

	/**
	 * 账户金额变动：id为0的是现金，其余为存款
	 */
	private static void move(ActiveAccount account, int change) {
		// Cash is total 0. Any other id is loaded and saved so that its totals are rebooked.
		if (account.getId() == 0) {
			RuntimeInfo.setSum(0, RuntimeInfo.getSum(0) + change);
		} else {
			Deposit deposit = new Deposit((short) account.getId());
			deposit.setSum(deposit.getSum() + change);
			deposit.save();
		}
	}

	private static void log(String from, String to, int sum) {
		new CashAudit(RuntimeInfo.last_accessed, Resources.CASH_ACCOUNT, sum, new StringBuffer().append("从帐户").append(
				from).append(" 到 ").append(to).toString()).insert();
	}

	/**
	 * Adds (sign 1) or takes back (sign -1) a balance in the account totals: a fixed-term deposit
	 * in 定期, a card's overdraft in 债务, any other balance in 活期.
	 */
	private static void book(int type, int sum, int sign) {
		// Total 1 is 活期, 2 is 定期 and 4 is 债务. A card in credit counts in 活期. Debt is kept
		// positive: a sum of -3000 adds 3000 to total 4.
		int total = type >= 30 ? 2 : (type == 20 && sum < 0 ? 4 : 1);
		RuntimeInfo.setSum(total, RuntimeInfo.getSum(total) + sign * (total == 4 ? -sum : sum));
	}

	/**
	 * 存期的利息(分)，rate为年利率，171表示1.71%
	 */
	public static long getInterestOfDeposit(long sum, int term, int rate) {
		// The yearly rate in hundredths of a percent is applied per month. 100000 fen for three
		// months at 171 gives 51300000/120000 = 427 after truncation.
		return sum * rate * TERM_MONTHS[term] / 120000;
	}

	/**
	 * 利息税，税率为利率表中的第八项(百分数)
	 */
	public static long getTaxOfDeposit(long interest) {
		// The rate with id DEPOSIT_TERM.length, 8, is the interest tax in percent.
		return interest * Interest.getInterestById(DEPOSIT_TERM.length) / 100;
	}

	/**
	 * 月工资的个人所得税(分)：不足起征点为0，超出税率表时为-1
	 */
	public static long getPersonalTax(long wage) {
		long taxable = wage - TAX_THRESHOLD;
		if (taxable <= 0) {
			return 0;
		}
		long tax = 0;
		long low = 0;
		for (int i = 0; i < TAX_BOUNDS.length; i++) {
			if (taxable <= TAX_BOUNDS[i]) {
				return tax + (taxable - low) * (5 + 5 * i) / 100;
			}
			tax += (TAX_BOUNDS[i] - low) * (5 + 5 * i) / 100;
			low = TAX_BOUNDS[i];
		}
		return -1;
	}

	/**
	 * The record keeps the totals behind 帐户余额 and the cached accounts in step with its
	 * balance.
	 */
	public void save() {
		byte[] old = DBTool.getRecord(rsName, id);
		// A first byte of 0xff marks an unused slot, which has no balance to take back.
		if (old[0] != (byte) 0xff) {
			// The stored balance is removed first, so that each record is counted once in the
			// totals.
			book(old[2], (int) Convertor.toLong(old, 3, 4), -1);
		}
		book(this.type, this.sum, 1);
		DBTool.setRecord(rsName, id, getBytes());
		// The cached account list may not be built yet.
		if (RuntimeInfo.accounts != null) {
			ActiveAccount account = ActiveAccount.getAccountById(this.id);
			if (account != null) {
				account.setSum(this.sum);
			}
		}
	}

	public byte[] getBytes() {
		if (this.bank == null) this.bank = "";
		// The layout uses 16 fixed bytes, then two bytes for each character of the name.
		byte[] data = new byte[16 + this.bank.length() * 2];
		Convertor.fromDate(this.date, data, 0);
		data[2] = this.type;
		Convertor.fromInt(this.sum, data, 3);
		Convertor.fromShort(this.prev, data, 7);
		Convertor.fromShort(this.next, data, 9);
		Convertor.fromInt(this.draw_count, data, 11);
		data[15] = this.accountid;
		Convertor.fromString(this.bank, data, 16);
		return data;
	}

	public void reset(int id) {
		byte[] data = DBTool.getRecord(rsName, id);
		// Ids fit in a byte, so slots stay at or below 127.
		this.id = (byte) id;
		this.date = new FDate((short) Convertor.toLong(data, 0, 2));
		this.type = data[2];
		this.sum = (int) Convertor.toLong(data, 3, 4);
		this.prev = (short) Convertor.toLong(data, 7, 2);
		this.next = (short) Convertor.toLong(data, 9, 2);
		this.draw_count = (int) Convertor.toLong(data, 11, 4);
		this.accountid = data[15];
		this.bank = Convertor.toString(data, 16);
	}

	public String toString() {
		// Current deposits and cards show their kind; a fixed-term deposit shows its term.
		return new StringBuffer().append(this.bank).append("  ").append(Convertor.sumToString(this.sum)).append("  ").append(
				this.type < 30 ? DEPOSIT_TYPE[this.type / 10 - 1] : DEPOSIT_TERM[this.type % 10]).toString();
	}

	public byte getId() {
		return this.id;
	}

	public String getBank() {
		return this.bank;
	}

	public byte getType() {
		return this.type;
	}

	public int getSum() {
		return this.sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getDraw_count() {
		return this.draw_count;
	}

	public void setDraw_count(int draw_count) {
		this.draw_count = draw_count;
	}

	public byte getAccountid() {
		return this.accountid;
	}

	public void setAccountid(byte accountid) {
		this.accountid = accountid;
	}

	public FDate getDate() {
		return this.date;
	}

	public void setDate(FDate date) {
		this.date = date;
	}

	/* 存款纪录存储结构
	 * 0-1: 日期(定期为到期日期，信用卡的日为还款日)
	 * 2: 类型(10活期，20信用卡，31-36定期，个位为存期)
	 * 3-6: 余额
	 * 7-8: 上一条记录
	 * 9-10: 下一条记录
	 * 11-14: 活期的收支帐户标志(0/1)，或信用卡的透支限额
	 * 15: 信用卡的还款帐户(0为现金)
	 * 16-..: 名称
	 * 结构描述结束
	 */

	private byte id = 0; //编号，或记录位置(从1开始)
	private FDate date;
	private byte type = 0;
	private int sum;
	private int draw_count;
	private byte accountid;
	private String bank;

	public static final String rsName = "deposit";
}
