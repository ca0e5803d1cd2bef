/*
 * Stores one entry of the current trip, typed 1 to 5, as a fixed-layout record of the "eaudit"
 * store, and keeps the totals of the Evection at RuntimeInfo.last_evection_pos in step. Records
 * are chained through prev/next: used ones end at RuntimeInfo.last_eaudit_pos and free ones start
 * at RuntimeInfo.unused_eaudit_pos. insert fills the first free record and moves that boundary
 * forward. delete reverses the totals and makes its record the new free head. Both save
 * RuntimeInfo before saving the record.
 */
package financing.model;

import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

//列车内就餐记录
public final class Eaudit extends IValueObject {
    public static String TITLE = " 日期   科目  金额 ";//标题，显示乘车记录专用
    /**
     * Labels are indexed by type - 1, e.g. type 4 shows EATYPE[3].
     */
    public static final String[] EATYPE = new String[5];//乘车费用记录类型描述
    private int id = 0;//存储id
    private FDate date;//发车日期
    private byte type;//就餐记录类型
    private byte km;//科目
    private int sum ;//金额
    private String comments ;//摘要
    
    static {
    	EATYPE[0] = "支出";
    	EATYPE[1] = "借款";
    	EATYPE[2] = "报销";
    	EATYPE[3] = "还款";
    	EATYPE[4] = "结束出差";
    }
    
    public static final String rsName = "eaudit";//列车内就餐记录数据库名称
    
    /**
     * 根据给定的内部id查询一条列车内就餐记录
     * @param id
     */
    public Eaudit(int id) {
    	// Layout: bytes 0-1 date, 2 type, 3 subject, 4-7 sum, 8-9 prev, 10-11 next, and comment
    	// text from byte 12, matching getBytes.
    	byte[] data = DBTool.getRecord(rsName, id);
    	this.id = id;
    	date = new FDate((short)Convertor.toLong(data, 0, 2));
    	type = data[2];
    	km = data[3];
    	sum = (int)Convertor.toLong(data, 4, 4);
    	setPrev((short)Convertor.toLong(data, 8, 2));
    	setNext((short)Convertor.toLong(data, 10, 2));
    	comments = Convertor.toString(data, 12, 40);
    }
    
    /**
     * 创建一个列车内就餐记录
     * @param date
     * @param type
     * @param km
     * @param sum
     * @param comments
     */
    public Eaudit(FDate date, int type, int km, int sum, String comments) {
    	this.date = date;
    	this.type = (byte)type;
    	this.km = (byte)km;
    	this.sum = sum;
    	this.comments = comments;
    }
    
    /**
     * 将一条新的记录插入排序空白区域之后，并更新相关的索引
     * @return
     */
    public String insert() {
    	// For example, with a trip sum of 500, a type 1 entry of 120 under subject 2 leaves sum at
    	// 380 and adds 120 to fee_sum and to subject 2's total. Types 2 and 3 add to sum, and type
    	// 4 subtracts from it.
    	Evection evection = new Evection(RuntimeInfo.last_evection_pos);
    	if (type == 1) {
    		evection.setSum(evection.getSum() - sum);
    		evection.setFee_sum(evection.getFee_sum() + sum);
    		//设置科目统计数组
    		evection.setKmsum(km, evection.getKmsum(km) + sum);
    		evection.save();//更新报销单
    	} else if (type == 2) {
    		evection.setSum(evection.getSum() + sum);
    		evection.setBorrow_sum(evection.getBorrow_sum() + sum);
    		evection.save();//更新报销单
    	} else if (type == 3) {
    		evection.setSum(evection.getSum() + sum);
    		evection.setReturn_sum(evection.getReturn_sum() + sum);
    		evection.save();//更新报销单
    	} else if (type == 4) {
    		evection.setSum(evection.getSum() - sum);
    		evection.save();//更新报销单
    	} else if (type == 5) {
    		// final_sum must be set before closeEvection, because closeEvection zeroes the trip
    		// sum.
    		sum = evection.getSum();//记录结束前最终剩余的现金
    		evection.setFinal_sum(evection.getSum());//计算最终现金剩余
    		evection.closeEvection(RuntimeInfo.last_accessed);//结束本次乘车记录
    	}
    	// For example, with free head 5 whose next is 6, this entry becomes record 5,
    	// last_eaudit_pos becomes 5 and unused_eaudit_pos becomes 6. prev/next are copied because
    	// the record keeps its place in the chain.
    	Eaudit old = new Eaudit(RuntimeInfo.unused_eaudit_pos);//排序空白去第一条记录
    	this.id = RuntimeInfo.last_eaudit_pos = RuntimeInfo.unused_eaudit_pos;
    	RuntimeInfo.unused_eaudit_pos = old.getNext();
    	this.next = old.getNext();
    	this.prev = old.getPrev();
    	RuntimeInfo.saveData();
    	this.save();
        return "  操作成功完成!";
    }
    
	public String delete() {
		// Must run on an entry loaded from the store, since it reverses insert using the stored
		// type, sum, prev and next.
		Evection evection = new Evection(RuntimeInfo.last_evection_pos);
		if (type == 1) {
			evection.setSum(evection.getSum() + sum);
			evection.setFee_sum(evection.getFee_sum() - sum);
			//设置科目统计数组
			evection.setKmsum(km, evection.getKmsum(km) - sum);
    		evection.save();//更新报销单
    	} else if (type == 2) {
    		evection.setSum(evection.getSum() - sum);
    		evection.setBorrow_sum(evection.getBorrow_sum() - sum);
    		evection.save();//更新报销单
    	} else if (type == 3) {
    		evection.setSum(evection.getSum() - sum);
    		evection.setReturn_sum(evection.getReturn_sum() - sum);
    		evection.save();//更新报销单
    	} else if (type == 4) {
    		evection.setSum(evection.getSum() + sum);
    		evection.save();//更新报销单
    	} else if (type == 5) {
    		
    	}
		// A record other than the last used one is unlinked and relinked after the last used
		// record. Each neighbour is saved before reset rereads the store into the same object, or
		// its change would be lost.
		if (id != RuntimeInfo.last_eaudit_pos) {
			Eaudit eaudit = new Eaudit(next);
			eaudit.setPrev(prev);
			eaudit.save();
			eaudit.reset(RuntimeInfo.last_eaudit_pos);
			eaudit.setNext((short)id);
			eaudit.save();
			eaudit.reset(RuntimeInfo.unused_eaudit_pos);
			eaudit.setPrev((short)id);
			eaudit.save();
			// prev 0 means there is no predecessor to relink.
			if (prev != 0) {
				eaudit = new Eaudit(prev);
				eaudit.setNext(next);
				eaudit.save();
			}
		} else {
			RuntimeInfo.last_eaudit_pos = prev;
		}
		// The freed record becomes the free head, so the next insert reuses it.
		this.prev = RuntimeInfo.last_eaudit_pos;
		this.next = RuntimeInfo.unused_eaudit_pos;
		RuntimeInfo.unused_eaudit_pos = (short)id;
		RuntimeInfo.saveData();
		this.save();
		return "  操作成功完成!";
	}
	
    public void save() {
    	DBTool.setRecord(rsName, id, getBytes());
    }

    /**
     * 转换内部变量到字节数组
     * @return
     */
	public byte[] getBytes() {
		// Null comments are stored as empty; the buffer allows two bytes per character after the
		// 12-byte header.
		if (comments == null) comments = "";
    	byte[] data = new byte[12 + comments.length() * 2];
    	Convertor.fromDate(date, data, 0);
    	data[2] = type;
    	data[3] = km;
    	Convertor.fromInt(sum, data, 4);
    	Convertor.fromShort(prev, data, 8);
    	Convertor.fromShort(next, data, 10);
    	Convertor.fromString(comments, data, 12);
		return data;
	}

    /**
     * 重新查询数据库，将查询到的信息加载到内部变量
     * @param id
     */
    public void reset(int id) {
    	byte[] data = DBTool.getRecord(rsName, id);
    	this.id = id;
    	date = new FDate((short)Convertor.toLong(data, 0, 2));
    	type = data[2];
    	km = data[3];
    	sum = (int)Convertor.toLong(data, 4, 4);
    	setPrev((short)Convertor.toLong(data, 8, 2));
    	setNext((short)Convertor.toLong(data, 10, 2));
    	comments = Convertor.toString(data, 12, 40);
    }
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	// Type 1 shows the subject name read from record km of the "ekm" store.
    	if (type == 1) {
    		sb.append(date.toShortString()).append("  ").append(
    				Convertor.toString(DBTool.getRecord("ekm", km))).append("  ").append(Convertor.sumToString(sum));
    	} else {
        	sb.append(date.toShortString()).append("  ").append(
        		EATYPE[type - 1]).append("  ").append(Convertor.sumToString(sum));
    	}
    	return sb.toString();
    }

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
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

	public int getType() {
		return type;
	}

	public byte getKm() {
		return km;
	}

	public void setKm(byte b) {
		km = b;
	}

}
