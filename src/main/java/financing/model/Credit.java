/*
 * Keeps lending, borrowing and investment records in fixed slots of the "credit" record store.
 * Each record holds a date, a type, a principal, an interest total, a name and prev/next slot
 * links. The slots are linked as one chain: RuntimeInfo.last_credit_pos marks the last slot in use
 * and RuntimeInfo.unused_credit_pos the first free slot after it, so creating a record takes the
 * free head and closing one moves it back to that boundary. insert and manageCredit move money
 * between a deposit account (or RuntimeInfo sum slot 0 when the account id is 0) and the record,
 * adjust the running totals in RuntimeInfo, write an audit entry and then persist RuntimeInfo and
 * the record.
 */
package financing.model;

import financing.context.Config;
import financing.context.Resources;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

/**
 * Types 1 and 2 are loans and borrowings; any other type is handled as an investment, and the type
 * also selects the "investkm" record whose text labels the entry.
 */
public final class Credit extends IValueObject {
	//1: 借出
	//2: 借入
	public static final int CREDIT_OUT = 1;
	public static final int CREDIT_IN = 2;

	/**
	 * Reads a slot in a layout without an interest field: the name starts at byte 12 and interest
	 * is set to 0; the int argument is not read.
	 */
	public Credit(short id, int j){
		byte[] data = DBTool.getRecord("credit", id);
		this.id = (byte)id;
		this.date = new FDate((short)Convertor.toLong(data, 0, 2));
		this.type = data[2];
		this.sum = (int)Convertor.toLong(data, 3, 4);
		this.interest = 0;
		this.prev = (short)Convertor.toLong(data, 7, 2);
		this.next = (short)Convertor.toLong(data, 9, 2);
		this.name = Convertor.toString(data, 12);
	}

	/**
	 * Reads a slot in the layout described above the fields, with interest at bytes 11-14 and the
	 * name from byte 15.
	 */
	public Credit(short id){
		byte[] data = DBTool.getRecord("credit", id);
		this.id = (byte)id;
		this.date = new FDate((short)Convertor.toLong(data, 0, 2));
		this.type = data[2];
		this.sum = (int)Convertor.toLong(data, 3, 4);
		this.prev = (short)Convertor.toLong(data, 7, 2);
		this.next = (short)Convertor.toLong(data, 9, 2);
		this.interest = (int)Convertor.toLong(data, 11, 4);
		this.name = Convertor.toString(data, 15);
	}

	/**
	 * Builds an unsaved record: id, prev and next stay 0 until insert or insertInInit assigns a
	 * slot.
	 */
	public Credit(FDate date, int type, int sum, String name){
		this.date = date;
		this.type = (byte)type;
		this.sum = sum;
		this.name = name;
		this.interest = 0;
	}

	/**
	 * Records an entry while RuntimeInfo.account_status is 0: it claims a slot and adds to the
	 * totals, but moves no account money and writes no audit. It does not check the amount itself;
	 * insert does that before delegating.
	 */
	public String insertInInit(){
		if(RuntimeInfo.unused_credit_pos == 0){
			return " 没有足够的空间";
		}

		// The free head's links are copied so the new record sits where that slot was in the
		// chain; e.g. free head 5 with next 6 makes this id 5, last_credit_pos 5 and the free head
		// 6. A next of 0 leaves no free slot, which later inserts refuse.
		Credit old = new Credit(RuntimeInfo.unused_credit_pos);
		this.id = RuntimeInfo.last_credit_pos 
			= RuntimeInfo.unused_credit_pos;
		RuntimeInfo.unused_credit_pos = (byte)old.getNext();
		this.next = old.getNext();
		this.prev = old.getPrev();
		//add index
		Index.setCreditKmIndex(this.id, this.type);
		//更新总资产
		if(this.type<=2){
			// Total slot by type: type 1 goes to slot 3, type 2 to slot 4, types above 2 to slot
			// 5.
			RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)+this.sum);
		}else{
			RuntimeInfo.setSum(5, RuntimeInfo.getSum(5)+this.sum);
		}

		// RuntimeInfo is written before the record; the record's slot holds the new links only
		// after save.
		RuntimeInfo.saveData();
		this.save();

		return "  操作成功完成!";
	}

	//创建从账户借出或借入记录
	public String insert(ActiveAccount account){
		String s;
		
		// Every check here returns before any balance, slot or total changes, so a refused call
		// leaves stored state as it was.
		if(this.getSum()<=0){
			return " 金额输入错误";
		}

		if(RuntimeInfo.unused_credit_pos == 0){
			return " 没有足够的空间";
		}

		if(RuntimeInfo.account_status == 0){
			return insertInInit();
		}

		Deposit d = null;
		// An account id of 0 means the money moves through RuntimeInfo sum slot 0 instead of a
		// Deposit.
		if(account.getId() != 0){
			d = new Deposit(account.getId());
		}
		//---------check sum
		if(this.type != CREDIT_IN &&
		   ((d == null && RuntimeInfo.getSum(0) < this.sum) ||
		    (d != null && d.getSum() < this.sum))){
			// Lending and investing both draw money out, so only a borrowing skips the balance
			// check; e.g. lending 500 with 300 in the source is refused here.
			return " 账户余额不足!";
		}

		//---------更新活动账户
		if(this.type == CREDIT_IN){
			// A borrowing brings money into the source; every other type takes it out.
			if(d == null){
				RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)+this.sum);
			}else{
				d.setSum(d.getSum()+this.sum);
			}
		}else{
			if(d == null){
				RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)-this.sum);
			}else{
				d.setSum(d.getSum()-this.sum);
			}
		}

		//update credit
		//更新总资产
		if(this.type<=2){
			RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)+this.sum);
		}else{
			RuntimeInfo.setSum(5, RuntimeInfo.getSum(5)+this.sum);
		}
		// 保存
		Credit old = new Credit(RuntimeInfo.unused_credit_pos);
		// Same slot allocation as insertInInit.
		this.id = RuntimeInfo.last_credit_pos 
			= RuntimeInfo.unused_credit_pos;
		RuntimeInfo.unused_credit_pos = (byte)old.getNext();
		this.next = old.getNext();
		this.prev = old.getPrev();
		//add index
		Index.setCreditKmIndex(this.id, this.type);

		//add audit
		int subtype;
		// Audit subtype follows the record type; any type other than 1 and 2 is logged as an
		// investment.
		if(this.type == CREDIT_OUT){subtype = Resources.CREDIT_OUT;}
		else if(this.type == CREDIT_IN){subtype = Resources.CREDIT_IN;}
		else{subtype = Resources.INVEST;};

		s = new StringBuffer().append("从帐户").append(account.getName()).append(
				" 到 ").append(Convertor.toString(DBTool.getRecord("investkm", this.type))).append(
				this.name).toString();
		// The cash audit is inserted before the deposit, RuntimeInfo and record are saved.
		CashAudit a = new CashAudit(RuntimeInfo.last_accessed, subtype, this.sum, s);
		a.insert();

		if(d != null){
			d.save();
		}
		RuntimeInfo.saveData();
		this.save();

		return "  操作成功完成!";
	}

	//操作某条借贷记录
	public String manageCredit(ActiveAccount inAccount, 
							   int action,
							   int sum){
		Deposit in = null;
		CashAudit ca = null;
		Audit a = null;
		String rtn = null;
		String s;
		
		// The positive-amount rule applies to every action, including 5, which otherwise ignores
		// sum.
		if(sum<=0){
			return " 金额输入错误";
		}

		// Only a positive account id loads a Deposit; otherwise RuntimeInfo sum slot 0 serves as
		// the balance.
		if(inAccount.getId() > 0){
			in = new Deposit(inAccount.getId());
		}

		// Action 1 takes money back, 2 adds to the position, 3 writes off or withdraws, 4 books
		// interest, 5 closes the record; any other value changes no balance but still saves and
		// reports success.
		switch(action){
		case 1: //收回
			// A loan or borrowing takes back at most what is still owed.
			if((this.type == CREDIT_OUT || this.type == CREDIT_IN) && sum > this.sum){
				return " 账户余额不足!";
			}
			// Collecting on a loan returns money to the account and shrinks both the principal and
			// the loan total.
			if(this.type == CREDIT_OUT){
				if(in == null){
					RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)+sum);
				}else{
					in.setSum(in.getSum()+sum);
				}
				this.setSum(this.sum-sum);
				RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)-sum);

				rtn = 
					new StringBuffer().append("从 ").append(
							Convertor.toString(DBTool.getRecord("investkm", this.type))).append(
							":").append(this.getName()).append(" 到帐户：").append(
									inAccount.getName()).toString();
				ca = new CashAudit(RuntimeInfo.last_accessed,
								   Resources.TAKE_CREDIT_OUT,
								   sum,
								   rtn);
				ca.insert();

			}else if(this.type == CREDIT_IN){
				// Repaying a borrowing needs enough in the source; the check precedes any change.
				if(in == null){
					if(RuntimeInfo.getSum(0)<sum){
						return " 账户余额不足!";
					}
				
					RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)-sum);
				}else{
					if(in.getSum() < sum){
						return " 账户余额不足!";
					}else{
						in.setSum(in.getSum()-sum);
					}
				
				}
				this.setSum(this.sum-sum);
				RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)-sum);

				rtn = 
					new StringBuffer().append("从帐户：").append(
							Convertor.toString(DBTool.getRecord("investkm", this.type))).append(
							":").append(this.getName()).append(" 到").append(inAccount.getName()).toString();
				ca = new CashAudit(RuntimeInfo.last_accessed,
								   Resources.RETURN_CREDIT_IN,
								   sum,
								   rtn);
				ca.insert();
			}else{ //琐碎收益
				// For an investment, collecting is booked as a gain: slot 6 and the record's
				// interest grow, the principal is unchanged, and the account is handed to
				// Audit.insert, whose result becomes the return value.
				RuntimeInfo.setSum(6, RuntimeInfo.getSum(6)+sum);
				s = new StringBuffer().append(this.name).append("  投资收益").toString();
				this.addInterest(sum);
				a = new Audit(RuntimeInfo.last_accessed,
							  Config.SUBJECT_GOOD_LUCK,
							  sum,
							  s);
				rtn = a.insert(inAccount);
				in = null;//hasn't to save
			}
			break;
		case 2: //所出
			// Lending more draws from the source; borrowing more adds to it; both raise the
			// principal and the type's total.
			if(this.type == CREDIT_OUT){
				if(in == null){
					if(RuntimeInfo.getSum(0)<sum){
						return " 账户余额不足!";
					}
				
					RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)-sum);
				}else{
					if(in.getSum() < sum){
						return " 账户余额不足!";
					}else{
						in.setSum(in.getSum()-sum);
					}
				
				}
				this.setSum(this.sum+sum);
				RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)+sum);

				rtn = 
					new StringBuffer().append("从帐户：").append(inAccount.getName()).append(
							" 到").append(Convertor.toString(DBTool.getRecord("investkm", this.type))).append(
							":").append(this.getName()).toString();

				ca = new CashAudit(RuntimeInfo.last_accessed,
								   Resources.CREDIT_OUT,
								   sum,
								   rtn);
				ca.insert();
			}else if(this.type == CREDIT_IN){
				if(in == null){
					RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)+sum);
				}else{
					in.setSum(in.getSum()+sum);
				}
				this.setSum(this.sum+sum);
				RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)+sum);

				rtn = 
					new StringBuffer().append("从 ").append(
							Convertor.toString(DBTool.getRecord("investkm", this.type))).append(
							":").append(this.getName()).append(" 到帐户：").append(
							inAccount.getName()).toString();

				ca = new CashAudit(RuntimeInfo.last_accessed,
								   Resources.CREDIT_IN,
								   sum,
								   rtn);
				ca.insert();
			}else{ //琐碎损失
				// An investment loss lowers interest and slot 6, the mirror of the gain under
				// action 1.
				this.addInterest(-sum);
				RuntimeInfo.setSum(6, RuntimeInfo.getSum(6)-sum);
				s = new StringBuffer().append(this.name).append("  投资亏损").toString();

				a = new Audit(RuntimeInfo.last_accessed,
							  Config.SUBJECT_CREDIT_BAD,
							  sum,
							  s);
				rtn = a.insert(inAccount);
				in = null;
			}
			break;
		case 3: //账户无法收回
			//sum代表sum+interest
			if(sum>this.sum + this.interest){
				// The limit counts principal plus interest; e.g. an investment with sum 100 and
				// interest 20 accepts up to 120, leaving sum -20 so that sum plus interest is 0
				// and action 5 may then close it.
				return " 账户余额不足!";
			}

			// A loan or borrowing written off only lowers principal and total and logs an Audit;
			// this method changes no deposit or slot 0 balance for it.
			if(this.type == CREDIT_OUT){
				s = "借出无法收回，损失";
				this.setSum(this.sum - sum);
				RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)-sum);
				rtn = s;
				a = new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_CREDIT_BAD, sum, s);
				a.insert(inAccount);
				in = null;
			}else if(this.type == CREDIT_IN){
				s = "借入不用还，意外收入";
				this.setSum(this.sum - sum);
				RuntimeInfo.setSum(this.type+2, RuntimeInfo.getSum(this.type+2)-sum);
				rtn = s;
				a = new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_GOOD_LUCK, sum, s);
				a.insert(inAccount);
				in = null;
			}else{ //投资
				// Withdrawing an investment pays into the account and lowers slot 5 instead of a
				// type-based slot.
				if(in == null){
					RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)+sum);
				}else{
					in.setSum(in.getSum()+sum);
				}
				
				this.setSum(this.sum-sum);
				RuntimeInfo.setSum(5, RuntimeInfo.getSum(5)-sum);

				rtn = new StringBuffer().append("从 ").append(
						Convertor.toString(DBTool.getRecord("investkm", this.type))).append(
						":").append(this.getName()).append(" 到帐户：").append(inAccount.getName()).toString();
				ca = new CashAudit(RuntimeInfo.last_accessed,
								   Resources.RETURNINVEST,
								   sum,
								   rtn);
				ca.insert();
			}
			break;
		case 4: //借入的利息支出/借出的利息收入
			// Loan interest leaves the record untouched; in is cleared so only the Audit records
			// it.
			if(this.type == CREDIT_OUT){
				s = "借出的利息收入";
				rtn = s;
				in = null;
				a = new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_INTEREST, sum, s);
				a.insert(inAccount);
			}else if(this.type == CREDIT_IN){
				// Interest on a borrowing is paid from the source after a balance check, and the
				// reduced deposit is saved at the end.
				if(in == null){
					if(RuntimeInfo.getSum(0)<sum){
						return " 账户余额不足!";
					}
					RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)-sum);
				}else{
					if(in.getSum() < sum){
						return " 账户余额不足!";
					}else{
						in.setSum(in.getSum()-sum);
					}
				
				}

				s = "借入的利息支出";
				rtn = s;
				a = new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_CREDIT_BAD, sum, s);
				a.insert(inAccount);
			}else{ //投资: 记录在自身
				// For an investment this action adds capital from the account rather than booking
				// interest.
				if(in == null){
					if(RuntimeInfo.getSum(0)<sum){
						return " 账户余额不足!";
					}
					RuntimeInfo.setSum(0, RuntimeInfo.getSum(0)-sum);
				}else{
					if(in.getSum() < sum){
						return " 账户余额不足!";
					}else{
						in.setSum(in.getSum()-sum);
					}
				
				}
				
				this.setSum(this.sum+sum);
				RuntimeInfo.setSum(5, RuntimeInfo.getSum(5)+sum);

				rtn = new StringBuffer().append("从帐户：").append(
						inAccount.getName()).append(" 到").append(
						Convertor.toString(DBTool.getRecord("investkm", this.type))).append(
						":").append(this.getName()).toString();
				ca = new CashAudit(RuntimeInfo.last_accessed,
								   Resources.ADDINVEST,
								   sum,
								   rtn);
				ca.insert();
			}
			break;
		case 5: //destroy
			// Only a record whose principal plus interest is exactly 0 may be closed.
			if(this.getSum() + this.getInterest() != 0){
				return " 账户余额不为0,不能销户!";
			}
			else{//删除纪录
				Credit credit;
				// Unlinking a middle record: its next takes its prev, the last used slot and the
				// free head are relinked around it, and its prev skips it, so it ends up between
				// the used part and the free part. One Credit object is reused via reset to edit
				// each neighbour in turn.
				if(this.id != RuntimeInfo.last_credit_pos){
					credit = new Credit(this.next);
					credit.setPrev(this.prev);
					credit.save();
					credit.reset(RuntimeInfo.last_credit_pos);
					credit.setNext(this.id);
					credit.save();
					// Free head 0: every slot was used, so no free slot follows.
					if(RuntimeInfo.unused_credit_pos != 0){
						credit.reset(RuntimeInfo.unused_credit_pos);
						credit.setPrev(this.id);
						credit.save();
					}
					// A prev of 0 marks the first record, which has no predecessor to relink.
					if(this.prev != 0) {
						credit = new Credit(this.prev);
						credit.setNext(this.next);
						credit.save();
					}
				}else{
					// The last record needs no relinking: the boundary moves back one and the slot
					// becomes the free head.
					RuntimeInfo.last_credit_pos = (byte)this.prev;
				}
			
				// This slot now heads the free part; its new links are stored by the save at the
				// end of the method.
				this.prev = RuntimeInfo.last_credit_pos;
				this.next = RuntimeInfo.unused_credit_pos;
				RuntimeInfo.unused_credit_pos = this.id;
			}
			break;
		}
		
		// A loan or borrowing whose principal reaches 0 is freed automatically with the same
		// relinking as action 5; e.g. collecting 300 on a loan of 300 frees its slot.
		if(this.sum == 0 && (this.type == CREDIT_OUT || 
							 this.type == CREDIT_IN)){//删除纪录
			Credit credit;
			if(this.id != RuntimeInfo.last_credit_pos){
				credit = new Credit(this.next);
				credit.setPrev(this.prev);
				credit.save();
				credit.reset(RuntimeInfo.last_credit_pos);
				credit.setNext(this.id);
				credit.save();
				if(RuntimeInfo.unused_credit_pos != 0){
					credit.reset(RuntimeInfo.unused_credit_pos);
					credit.setPrev(this.id);
					credit.save();
				}
				if(this.prev != 0) {
					credit = new Credit(this.prev);
					credit.setNext(this.next);
					credit.save();
				}
			}else{
				RuntimeInfo.last_credit_pos = (byte)this.prev;
			}
			
			this.prev = RuntimeInfo.last_credit_pos;
			this.next = RuntimeInfo.unused_credit_pos;
			RuntimeInfo.unused_credit_pos = this.id;
		}

		//状态保存
		if(in != null){
			// Branches that hand the account to Audit.insert clear in, so only deposits changed in
			// this method are saved.
			in.save();
		}

		RuntimeInfo.saveData();
		this.save();
		return "  操作成功完成!";
	}

	/**
	 * Overwrites this record's slot, so id must already be assigned.
	 */
	public void save(){
		DBTool.setRecord("credit", id, getBytes());
	}

	public byte[] getBytes(){
		byte[] data;
		if(this.name == null) this.name = "";
		// The header is 15 bytes and the name gets two bytes per character plus one more; e.g. a
		// 3-character name gives 22 bytes.
		data = new byte[16+this.name.length()*2];
		Convertor.fromDate(this.date, data, 0);
		data[2] = this.type;
		Convertor.fromInt(this.sum, data, 3);
		Convertor.fromShort(this.prev, data, 7);
		Convertor.fromShort(this.next, data, 9);
		Convertor.fromInt(this.interest, data, 11);
		Convertor.fromString(this.name, data, 15);
		return data;
	}

	/**
	 * Reloads this object from another slot in the current layout; deletion uses it to edit
	 * several neighbours with one object.
	 */
	public void reset(int id){
		byte[] data = DBTool.getRecord("credit", id);
		this.id = (byte)id;
		this.date = new FDate((short)Convertor.toLong(data, 0, 2));
		this.type = data[2];
		this.sum = (int)Convertor.toLong(data, 3, 4);
		this.prev = (short)Convertor.toLong(data, 7, 2);
		this.next = (short)Convertor.toLong(data, 9, 2);
		this.interest = (int)Convertor.toLong(data, 11, 4);
		this.name = Convertor.toString(data, 15);
	}

	public String toString(){
		// Shows the type label, principal plus interest, and name, in the columns of TITLE.
		return new StringBuffer().append(Convertor.toString(DBTool.getRecord("investkm", type))).append(" ").append(Convertor.sumToString(sum+interest)).append(" ").append(name).toString(); 
	}

	public FDate getDate(){
		return this.date;
	}

	public byte getId(){
		return this.id;
	}

	public String getName(){
		return this.name;
	}

	public int getSum(){
		return this.sum;
	}

	public byte getType(){
		return this.type;
	}

	public void setSum(int i){
		this.sum = i;
	}

	public int getInterest(){
		return this.interest;
	}

	/**
	 * Negative amounts record losses, so the total can go below zero.
	 */
	public void addInterest(int s){
		this.interest += s;
	}

	/* 借贷纪录存储结构
	 * 0-1: 创建日期
	 * 2: 类型
	 * 3-6: 金额
	 * 7-8: 上一条记录
	 * 9-10: 下一条记录
	 * 11-14: 利息
	 * 15-..: 借贷简介
	 * 结构描述结束
	 */

	private byte id = 0; //编号，或记录位置(从1开始)
	private FDate date; //创建日期
	private byte type = 0; //借贷种类
	private int sum; //借贷金额
	/**
	 * Within this class only addInterest, called for types other than 1 and 2, changes it after
	 * loading.
	 */
	private int interest;//利息，收益，或者损失
	private String name; //借贷简介

	/**
	 * Same store name that every read and write above passes to DBTool as a literal.
	 */
	public static final String rsName = "credit";
	public static final String TITLE = " 类型   金额  名称";
}
