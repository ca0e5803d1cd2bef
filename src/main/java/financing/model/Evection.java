/*
 * Holds one trip as one record of the "evection" store at a fixed byte layout. The record keeps
 * the dates, the running cash balance, the borrowed, fee and returned totals, the closing balance
 * and per-subject totals. Eaudit entries change these totals through the setters and save. insert
 * opens a new trip in the next slot and resets the eaudit chain. closeEvection ends the trip and
 * posts its balance as an Audit on the first account. RuntimeInfo.evection_status is 0 while a
 * trip is open and 1 after it closes.
 */
package financing.model;

import financing.context.Config;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

import javax.microedition.rms.RecordStore;

public class Evection extends IValueObject {
	public static String TITLE = " 日期  余额  说明  ";//标题，显示出差报销单专用
    public final static String rsName = "evection";//出差报销单数据库名称
    int id = 0;//报销单记录id
    FDate startdate = null;//出差开始日期
    FDate enddate = null;//出差结束日期
    private int sum = 0;//出差总共发生的费用(记入下一个出差期间的实际现金)
    private int borrow_sum = 0;//借款总数
    private int fee_sum = 0;//餐费总数
    private int return_sum = 0;//还款总数
    private int final_sum = 0;//结束时，剩余现金总数
    private String comments = null;//出差说明
    /**
     * Indexed by subject number minus 1. It occupies bytes 24 up to 24 + 4*MAX_EKM_NUM, which
     * stays below the comment at byte 64 only while MAX_EKM_NUM is at most 10.
     */
    private int[] kmsum = new int[Config.MAX_EKM_NUM];
    
    public Evection(int id) {
    	byte[] data = DBTool.getRecord(rsName, id);
    	this.id = id;
    	startdate = new FDate((short)Convertor.toLong(data, 0, 2));
    	enddate = new FDate((short)Convertor.toLong(data, 2, 2));
    	sum = (int)Convertor.toLong(data, 4, 4);
    	borrow_sum = (int)Convertor.toLong(data, 8, 4);
    	fee_sum = (int)Convertor.toLong(data, 12, 4);
    	return_sum = (int)Convertor.toLong(data, 16, 4);
    	final_sum = (int)Convertor.toLong(data, 20, 4);
    	for (int i = 0; i < Config.MAX_EKM_NUM; i++) {
    		kmsum[i] = (int)Convertor.toLong(data, 24 + i * 4, 4);
    	}
    	comments = Convertor.toString(data, 64, 40);
    }
    
    /**
     * 创建一个乘车报销单
     * @param date
     * @param sum
     * @param comments
     */
    public Evection(FDate date, int sum, String comments) {
    	startdate = date;
    	// End date value is 0, and id stays 0 until insert assigns a slot.
    	enddate = new FDate((short)0);
    	this.sum = sum;
    	this.comments = comments;
    }
    
    /**
     * 添加一个新的乘车报销单，如果当前的报销单没有结束，则不添加并给出相应的提示。
     */
    public String insert() {
    	// Only one trip may be open; status 0 means the current one has not been closed.
    	if (RuntimeInfo.evection_status == 0) {
    		return " 当前出差还没有结束,不能增加新出差！";
    	}
    	// Slots are reused in a ring: once the position passes MAX_EVECTION_NUM, the new trip
    	// overwrites slot 1.
    	id = ++RuntimeInfo.last_evection_pos;//新报销单的位置
    	if (id > Config.MAX_EVECTION_NUM) {//分10次循环
    		RuntimeInfo.last_evection_pos = 1;
    		id = 1;//从开头重新添加；
    	}
    	RuntimeInfo.evection_status = 0;//当前出差没有结束
    	//如果是到站第一次增加乘坐记录，需要初始化相关的空间
    	// 上次出差用过的流水空间按建库时的样子重排：新出差的第一条流水前面没有流水
    	if (RuntimeInfo.last_eaudit_pos > 0) {
           	byte[] empty = new byte[Config.EAUDIT_LENGTH];
           	empty[0] = (byte)0xff;
           	RecordStore rs = DBTool.createRecordStore("eaudit");    	
            Convertor.fromShort((short)0, empty, 8);//prev
            Convertor.fromShort((short)2, empty, 10);//next
            DBTool.setRecord(rs, 1, empty);
            int i = 2;
            for (; i < Config.MAX_EAUDIT_NUM; i++) {//这里需要注意，如果增加就餐记录方法内不同
            	Convertor.fromShort((short)(i - 1), empty, 8);//prev
            	Convertor.fromShort((short)(i + 1), empty, 10);//next
            	DBTool.setRecord(rs, i, empty);
            }
            Convertor.fromShort((short)(i - 1), empty, 8);//prev
            Convertor.fromShort((short)1, empty, 10);//next
            DBTool.setRecord(rs, i, empty);
            DBTool.closeRecordStore(rs);
    	}
    	// An empty used part and free head 1 match the rebuilt chain, so Eaudit.insert fills from
    	// record 1.
    	RuntimeInfo.last_eaudit_pos = 0;
    	RuntimeInfo.unused_eaudit_pos = 1;
    	save();
        RuntimeInfo.saveData();
    	return "  操作成功完成!";
    }
    
    /**
     * 结束本次出差信息记录，
     * 在结束本次出差前，系统将比较本次服务累计所得，然后进行相应的处理
     * @param enddate
     */
    public void closeEvection(FDate enddate) {
    	// A nonzero balance is posted to the first account. For example, sum -150 becomes an
    	// outgoing Audit of 150, sum 200 becomes an incoming one of 200, and zero posts nothing.
    	// The balance is then zeroed, so callers must read it first, as Eaudit.insert does.
    	RuntimeInfo.evection_status = 1;
    	this.enddate = enddate;
    	if (sum > 0) {//盈利
    		Audit a = new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_EVECTION_IN, sum, comments);
    		a.insert((ActiveAccount)RuntimeInfo.accounts.elementAt(0));
    	} else if (sum < 0) {//亏损
    		Audit a = new Audit(RuntimeInfo.last_accessed, Config.SUBJECT_EVECTION_OUT, -sum, comments);
    		a.insert((ActiveAccount)RuntimeInfo.accounts.elementAt(0));
    	}
    	sum = 0;
    	save();//更新乘车记录单，
        RuntimeInfo.saveData();
    }
    
    public void save() {
    	DBTool.setRecord(rsName, id, getBytes());
    }

    /**
     * 转换内部变量到字节数组
     * @return
     */
	public byte[] getBytes() {
		if (comments == null) comments = "";
    	byte[] data = new byte[64 + comments.length() * 2];
    	Convertor.fromDate(startdate, data, 0);
    	Convertor.fromDate(enddate, data, 2);
    	Convertor.fromInt(sum, data, 4);
    	Convertor.fromInt(borrow_sum, data, 8);
    	Convertor.fromInt(fee_sum, data, 12);
    	Convertor.fromInt(return_sum, data, 16);
    	Convertor.fromInt(final_sum, data, 20);
    	for (int i = 0; i < Config.MAX_EKM_NUM; i++) {
    		Convertor.fromInt(kmsum[i], data, 24 + i * 4);
    	}
    	Convertor.fromString(comments, data, 64);
		return data;
	}

    /**
     * 重新查询数据库，将查询到的信息加载到内部变量
     * @param id
     */
    public void reset(int id) {
    	byte[] data = DBTool.getRecord(rsName, id);
    	this.id = id;
    	startdate = new FDate((short)Convertor.toLong(data, 0, 2));
    	enddate = new FDate((short)Convertor.toLong(data, 2, 2));
    	sum = (int)Convertor.toLong(data, 4, 4);
    	borrow_sum = (int)Convertor.toLong(data, 8, 4);
    	fee_sum = (int)Convertor.toLong(data, 12, 4);
    	return_sum = (int)Convertor.toLong(data, 16, 4);
    	final_sum = (int)Convertor.toLong(data, 20, 4);  
    	for (int i = 0; i < Config.MAX_EKM_NUM; i++) {
    		kmsum[i] = (int)Convertor.toLong(data, 24 + i * 4, 4);
    	}
    	comments = Convertor.toString(data, 64, 40);
    }
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	// The open current trip shows its live balance; any other trip shows the balance kept at
    	// closing.
    	int sum = this.final_sum;
    	if (this.id == RuntimeInfo.last_evection_pos && RuntimeInfo.evection_status == 0) {
    		sum = this.sum;
    	}
    	sb.append(startdate.toShortString()).append("  ").append(Convertor.sumToString(sum)).append("  "
    			).append(comments);
    	return sb.toString();
    }

	public String getComments() {
		return comments;
	}

	public void setComments(String string) {
		comments = string;
	}

	public int getId() {
		return id;
	}

	public FDate getEnddate() {
		return enddate;
	}

	public FDate getStartdate() {
		return startdate;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int l) {
		sum = l;
	}

	public int getBorrow_sum() {
		return borrow_sum;
	}

	public void setBorrow_sum(int l) {
		borrow_sum = l;
	}

	public int getFee_sum() {
		return fee_sum;
	}

	public void setFee_sum(int l) {
		fee_sum = l;
	}

	public int getFinal_sum() {
		return final_sum;
	}

	public void setFinal_sum(int l) {
		final_sum = l;
	}

	public int getReturn_sum() {
		return return_sum;
	}

	public void setReturn_sum(int l) {
		return_sum = l;
	}

	//科目编号从1开始
	public int getKmsum(int key) {
		// Key 0 or a key above MAX_EKM_NUM throws ArrayIndexOutOfBoundsException.
		return kmsum[key - 1];
	}

	public void setKmsum(int key, int l) {
		kmsum[key - 1] = l;
	}

}
