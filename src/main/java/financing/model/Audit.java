/*
 * Keeps ledger entries in the "audit" record store as a doubly linked chain in date order, with
 * prev and next slot numbers in each record. Slots past RuntimeInfo.last_audit_pos, starting at
 * unused_audit_pos, form the free list in the same chain. insert checks limits and the balance,
 * takes the first free slot and links it after the last entry before the next day. It then updates
 * the day indexes, the month and year reports and the subject index. delete undoes the balance and
 * reports and returns its slot to the head of the free list.
 */
package financing.model;

import financing.context.Config;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

public final class Audit extends IValueObject{
    public static String TITLE = " 日期   科目  金额 ";
    public final static String rsName = "audit";
    private int id = 0;
    private FDate date;
    private int kmid;
    private int sum;
    private byte accountid; 
    private String comments;
   
    public Audit(int index){
        byte[] data = DBTool.getRecord(Audit.rsName, index);
        this.id = index;
        this.date  = new FDate((short)Convertor.toLong(data,0,2));
        this.kmid  = data[2];
        this.sum   = (int)Convertor.toLong(data,3,4);
        this.setPrev((short)Convertor.toLong(data,7,2));
        this.setNext((short)Convertor.toLong(data,9,2));
        this.accountid  = data[11];
        this.comments = Convertor.toString(data,12,40);
    }
    public Audit(FDate date, int kmid, int sum, String comments){
        this.date   = date;
        this.kmid    = kmid;
        this.sum     = sum;
        this.comments   = comments;
    }
    
    public String insert(ActiveAccount account){
    	// Unregistered copies refuse new entries once audit_count passes 120; the count only grows
    	// while the copy is unregistered.
    	if(RuntimeInfo.have_registered != 0x01 &&
    			RuntimeInfo.audit_count > 120){
    		return " 软件超过使用期限，请注册!" +
    			"注册为免费,请进入系统设置->软件维护->申请注册菜单申请注册码.";
    	}
    	if(sum <= 0)
    		return " 金额输入错误";
    	// This is a reference comparison, so only the very FDate object held in last_accessed
    	// counts as today. A back-dated entry follows the entry that the next day's slot holds,
    	// the last one before that day; a result of 0 means no entry is indexed before it.
    	short after = RuntimeInfo.last_audit_pos;
    	if(this.date != RuntimeInfo.last_accessed){
        	after = Index.getAuditIndexOfDate(this.date.nextDate());
        	if(after == 0)return "不能补记软件安装日期以前的流水！";
    	}
    	//接下来与账户结合起来，修改各种账户的金额；
    	Deposit deposit = null;
    	this.accountid  = account.getId();
    	//转帐的时候不处理现金，和存款金额变化；
    	if(this.kmid != Config.SUBJECT_CREDIT_BAD && this.kmid != Config.SUBJECT_GOOD_LUCK){
    		if(account.getId() == 0){
    			if(this.kmid < Config.SRKM_BASE && RuntimeInfo.getSum(0) < this.sum){
    				return " 账户余额不足!";
    			}else if(this.kmid < Config.SRKM_BASE){
	    			RuntimeInfo.setSum(0, RuntimeInfo.getSum(0) - this.sum);
	    	    }else{
	    			RuntimeInfo.setSum(0, RuntimeInfo.getSum(0) + this.sum);
	    		}
	    	}else{
    			deposit = new Deposit((short)account.getId());
    			// Type 10 accounts must cover the amount. Type 20 may go below zero by up to the
    			// draw count: balance 100 and draw count 500 allow spending up to 600, which
    			// leaves -500. Other types are debited without a check.
    			if(this.kmid < Config.SRKM_BASE && deposit.getType() == 10 && deposit.getSum() < this.sum){
    				return " 账户余额不足!";
    			}else if(this.kmid < Config.SRKM_BASE && deposit.getType() == 20 && 
    			(deposit.getSum() + deposit.getDraw_count() < this.sum)){
    				return " 透支超过限额！";    			
    			}else if(this.kmid < Config.SRKM_BASE){
	    			deposit.setSum(deposit.getSum() - this.sum);
	    	    }else{
	    			deposit.setSum(deposit.getSum() + this.sum);
	    		}
	    	    deposit.save();
	    		deposit = null;
    		}
        }
    	// The chain changes only once the entry is accepted. The free slot right after the tail
    	// takes it, so its links already fit when it becomes the new tail.
    	Audit audit = new Audit(RuntimeInfo.unused_audit_pos);
    	// Claims the head of the free list and advances the head to the slot after it.
    	this.id = RuntimeInfo.unused_audit_pos;
    	RuntimeInfo.unused_audit_pos = audit.getNext();
    	this.next = audit.getNext();
    	this.prev = audit.getPrev();
    	// When the entry goes right after the tail, the slot's links already fit, so only
    	// last_audit_pos moves.
    	if(after == RuntimeInfo.last_audit_pos){
    		RuntimeInfo.last_audit_pos = (short)this.id;
    	}else{
        	//尾部接上下一个空位，
        	audit.reset(this.prev);
        	// These two writes cut the slot out from between the tail and the next free slot,
        	// joining those two directly.
        	audit.setNext(this.next);
        	audit.save();
        	audit.reset(this.next);
        	audit.setPrev(this.prev);
        	audit.save();
        	//插在该条记录之后，
        	audit.reset(after);
        	// Splices the entry in after the chosen one: with after 5 whose next is 6 and new slot
        	// 9, the chain reads 5, 9, 6.
        	this.prev = after;
        	this.next = audit.getNext();
        	audit.setNext((short)this.id);
        	audit.save();
        	audit.reset(this.next);
        	audit.setPrev((short)this.id);
        	audit.save();
    	}
    	// The later days' slots that held that entry now hold this one.
    	Index.setAuditIndexOfDelete(this.date, after, this.id);
    	MReport mreport = null;
    	int mreportPos = MReport.getPositionByDate(this.date);
    	// Position 0 means no month report covers this date, and none is changed; the year report
    	// below follows the same rule.
    	if(mreportPos != 0){
    		mreport = new MReport(mreportPos);
    		mreport.modify((byte)this.kmid,this.sum);
    	}
    	YReport yreport = null;
    	int yreportPos = YReport.getPositionByDate(this.date);
    	if(yreportPos != 0){
    		yreport = new YReport(yreportPos);
    		yreport.modify((byte)this.kmid,this.sum);
    	}
        Index.setAuditKmIndex(this.id,this.kmid);
        if(RuntimeInfo.have_registered != 0x01)
        	RuntimeInfo.audit_count ++; 
        // saveData persists the moved last_audit_pos and unused_audit_pos and the count; the
        // entry's own record is written last, by save.
        RuntimeInfo.saveData();
        this.save();
        return "  操作成功完成!";
    }
    public String delete(){
    	int mreportPos = 0;
    	int yreportPos = 0;
    	Deposit deposit = null;
        // Expense subjects, from ZCZKM_BASE up to SRKM_BASE, are refunded to the account, and
        // income subjects up to MAX_KM_NUM are taken back; any other subject changes no balance.
        if(this.kmid >= Config.ZCZKM_BASE && this.kmid < Config.SRKM_BASE){
            if(this.accountid == 0){
            	RuntimeInfo.setSum(0, RuntimeInfo.getSum(0) + this.sum);
            }else{
            	deposit = new Deposit((short)this.accountid);
            	deposit.setSum(deposit.getSum() + this.sum);
            	deposit.save();
            	deposit = null;
            }
        }else if(this.kmid >= Config.SRKM_BASE && this.kmid <= Config.MAX_KM_NUM){
            if(this.accountid == 0){
            	RuntimeInfo.setSum(0, RuntimeInfo.getSum(0) - this.sum);
            }else{
            	deposit = new Deposit((short)this.accountid);
            	// Only a deposit is checked, and the check comes before any write, so a refused
            	// delete leaves everything as it was; cash is debited without a check.
            	if(deposit.getSum() < this.sum)
            		return " 账户余额不足!";
            	deposit.setSum(deposit.getSum() - this.sum);
            	deposit.save();
            	deposit = null;
            }
        }
        byte[] data = DBTool.getRecord("index", Config.MREPORT_DATE_INDEX_POSITION);
        mreportPos = RuntimeInfo.last_mreport_pos;
        boolean find = false;
        // Walks the report date index backwards from the newest slot, wrapping from 1 to
        // MAX_MREPORT_NUM, and compares dates with their low five bits dropped (value / 32). Slot
        // n's date sits at bytes 2n-2 and 2n-1, so slot 1 is at bytes 0-1.
        int now = this.date.getValue() / 32;
        for(int i = 0; i < Config.MAX_MREPORT_NUM; i++){
        	if(now == (Convertor.toLong(data, 2*mreportPos-2,2) / 32)){
        		find = true;
        		break;
        	}
        	mreportPos--;
        	if(mreportPos == 0) mreportPos = Config.MAX_MREPORT_NUM;
        }
        //删除一个月删除流水之前的月报表；
    	if(find ==true){
    		(new MReport(mreportPos)).sub((byte)this.kmid, this.sum);
    	}
    	data = DBTool.getRecord("index", Config.YREPORT_DATE_INDEX_POSITION);
    	yreportPos = RuntimeInfo.last_yreport_pos;
        find = false;
        // Same walk for the year report, comparing dates with their low nine bits dropped (value /
        // 512).
        now = this.date.getValue() /512;
        for(int i = 0; i < Config.MAX_YREPORT_NUM; i++){
        	if(now == (Convertor.toLong(data, 2*yreportPos-2,2) /512)){
        		find = true;
        		break;
        	}
        	yreportPos--;
        	if(yreportPos == 0) yreportPos = Config.MAX_YREPORT_NUM;
        }
        //删除流水之前的年报表；
    	if(find ==true){
    		(new YReport(yreportPos)).sub((byte)this.kmid, this.sum);
    	}
        // Runs before this.prev is overwritten below, so day slots that pointed at this entry now
        // point at the entry before it.
        Index.setAuditIndexOfDelete(this.date,this.id,this.prev);
        //现在将本条记录在连表中删除；
        // The record is unlinked from its place and moved to just after the tail, where it becomes
        // the first free slot.
        if(this.id != RuntimeInfo.last_audit_pos){
            // Joins next back to prev, links the tail to this slot and points the old free head
            // back at it; prev 0 means the entry was first and has no record before it to patch.
            Audit audit = new Audit(this.next);
            audit.setPrev(this.prev);
            audit.save();
            audit.reset(RuntimeInfo.last_audit_pos);
            audit.setNext( (short) this.id);
            audit.save();
            audit.reset(RuntimeInfo.unused_audit_pos);
            audit.setPrev( (short) this.id);
            audit.save();
            if(this.prev != 0){
            	audit = new Audit(this.prev);
            	audit.setNext(this.next);
            	audit.save();
            }
        }else{
            // Removing the tail only moves last_audit_pos back, since the slot already sits right
            // after the new tail.
            RuntimeInfo.last_audit_pos = this.prev;
        }
        this.prev = RuntimeInfo.last_audit_pos;
        this.next = RuntimeInfo.unused_audit_pos;
        RuntimeInfo.unused_audit_pos = (short)this.id;
        this.save();
        RuntimeInfo.saveData();
        return "  操作成功完成!";
    }

    public void save(){
        DBTool.setRecord(Audit.rsName,id,this.getBytes());
    }

    public byte[] getBytes(){
    	if(comments == null)
    		comments = "";
        // Twelve fixed bytes come first: 0-1 date, 2 subject, 3-6 amount, 7-8 prev, 9-10 next, 11
        // account id. The comment text follows at two bytes per character, and a null comment is
        // stored as empty.
        byte[] data = new byte[12+2 * comments.length()];
        Convertor.fromDate(date,data,0);
        data[2] = (byte)kmid;
        Convertor.fromInt(sum,data,3);
        Convertor.fromShort(prev,data,7);
        Convertor.fromShort(next,data,9);
        data[11] = accountid;
        Convertor.fromString(comments,data,12);
        return data;
    }

    /**
     * Reloads this object from slot id, so one instance can visit and edit several records in
     * turn, as insert and delete do.
     */
    public void reset(int id){
        byte[] data = DBTool.getRecord(Audit.rsName,id);
        this.id      = id;
        this.date    = new FDate((short)Convertor.toLong(data,0,2));
        this.kmid    = data[2];
        this.sum     = (int)Convertor.toLong(data,3,4);
        this.setPrev((short)Convertor.toLong(data,7,2));
        this.setNext( (short)Convertor.toLong(data,9,2));
        this.accountid = data[11];
        this.comments   = Convertor.toString(data,12,40);
    }
    public String toString(){
        // Subject names come from RuntimeInfo.km, indexed by kmid.
        return date.toShortString() + "  " + RuntimeInfo.km[kmid] + "  " + Convertor.sumToString(sum);
    }
	public String getComments() {
		return comments;
	}
	public FDate getDate() {
		return date;
	}
	public int getId() {
		return id;
	}
	public int getKmid() {
		return kmid;
	}
	public int getSum() {
		return sum;
	}
	public byte getAccountid() {
		return accountid;
	}
}
