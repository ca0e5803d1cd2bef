/*
 * Keeps cash entries in the "cashaudit" record store, chained through prev and next slots like the
 * ledger entries, but without an account or any balance change. insert appends at the tail: it
 * takes the first free slot, makes it last_cashaudit_pos and moves unused_cashaudit_pos on to that
 * slot's next. The comment text starts at byte 11, not 12.
 */
package financing.model;

import financing.context.Resources;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

public final class CashAudit extends IValueObject{
    public static String TITLE = " 日期   科目  金额 ";
    public final static String rsName = "cashaudit";
    private int id = 0;
    private FDate date;
    private int kmid;
    private int sum;
    private String comments;
   
    public CashAudit(int index){
        byte[] data = DBTool.getRecord(CashAudit.rsName, index);
        this.id = index;
        this.date  = new FDate((short)Convertor.toLong(data,0,2));
        this.kmid  = data[2];
        this.sum   = (int)Convertor.toLong(data,3,4);
        this.setPrev((short)Convertor.toLong(data,7,2));
        this.setNext((short)Convertor.toLong(data,9,2));
        this.comments = Convertor.toString(data,11,40);
    }
    public CashAudit(FDate date, int kmid, int sum, String comments){
        this.date   = date;
        this.kmid    = kmid;
        this.sum     = sum;
        this.comments   = comments;
    }
    
    public String insert(){
    	if(sum <= 0)
    		return " 金额输入错误";
    	CashAudit audit = new CashAudit(RuntimeInfo.unused_cashaudit_pos);
		// The new entry keeps the free slot's links, so no neighbour is rewritten. The date plays
		// no part in where the entry goes, and nothing beyond a positive amount is checked.
		this.id  = RuntimeInfo.last_cashaudit_pos = RuntimeInfo.unused_cashaudit_pos;
		RuntimeInfo.unused_cashaudit_pos = audit.getNext();
		this.next =   audit.getNext();
    	this.prev = audit.getPrev();
        Index.setCashAuditKmIndex(this.id,this.kmid);
        this.save();
        return "  操作成功完成!";
    }
    public String delete(){
    	return null;
    }
    public void save(){
        DBTool.setRecord(CashAudit.rsName,id,this.getBytes());
    }
    public byte[] getBytes(){
    	if(comments == null)
    		comments = "";
        // Layout: bytes 0-1 date, 2 type, 3-6 amount, 7-8 prev, 9-10 next, then the comment text
        // from byte 11 at two bytes per character.
        byte[] data = new byte[12+2 * comments.length()];
        Convertor.fromDate(date,data,0);
        data[2] = (byte)kmid;
        Convertor.fromInt(sum,data,3);
        Convertor.fromShort(prev,data,7);
        Convertor.fromShort(next,data,9);
        Convertor.fromString(comments,data,11);
        return data;
    }

    public void reset(int id){
        byte[] data = DBTool.getRecord(CashAudit.rsName,id);
        this.id      = id;
        this.date    = new FDate((short)Convertor.toLong(data,0,2));
        this.kmid    = data[2];
        this.sum     = (int)Convertor.toLong(data,3,4);
        this.prev = (short)Convertor.toLong(data,7,2);
        this.next = (short)Convertor.toLong(data,9,2);
        this.comments   = Convertor.toString(data,11,40);
    }
    public String toString(){
        // Type names come from Resources.CASH_TYPE, indexed by kmid.
        return date.toShortString() + "  " + Resources.CASH_TYPE[kmid] + "  " + Convertor.sumToString(sum);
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
	public String getComments() {
		return comments;
	}
}
