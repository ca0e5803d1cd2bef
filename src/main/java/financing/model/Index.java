package financing.model;

import financing.context.Config;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

import javax.microedition.rms.RecordStore;

public final class Index {
	/**
	 * 根据给定的日期得出审计记录的位置
	 * @param auditdate
	 * @return
	 */
	public static short getAuditIndexOfDate(FDate auditdate) {
		// Dates after last_accessed have no slot in the index yet, so the newest position is
		// returned.
		if (auditdate.getValue() > RuntimeInfo.last_accessed.getValue()) {
			return RuntimeInfo.last_audit_pos;
		}
		byte[] idx = DBTool.getRecord("index", Config.AUDIT_DATE_INDEX_POSITION);
		// Index record 1 holds one 2-byte position per day-of-year slot.
		return (short)Convertor.toLong(idx, 2 * getHashOfDate(auditdate), 2);
	}
	
	/**
	 * 审计记录删除之后，设置新的审计位置
	 * @param auditdate
	 * @param oldpos
	 * @param newpos
	 */
	public static void setAuditIndexOfDelete(FDate auditdate, int oldpos, int newpos) {
		byte[] idx = DBTool.getRecord("index", Config.AUDIT_DATE_INDEX_POSITION);
		// A slot holds the last entry before its day. From the day after auditdate up to today,
		// the run of slots that held oldpos is repointed to newpos; past slot 365 the days run on
		// from slot 0, as in setAuditDateIndex.
		int today = getHashOfDate(RuntimeInfo.last_accessed);
		int day = getHashOfDate(auditdate);
		for (int i = day + 1; i <= today + (today < day ? 366 : 0)
				&& (short)Convertor.toLong(idx, i % 366 * 2, 2) == oldpos; i++) {
			Convertor.fromShort((short)newpos, idx, i % 366 * 2);
		}
		DBTool.setRecord("index", Config.AUDIT_DATE_INDEX_POSITION, idx);//保存idx
	}
	
	
	/**
	 * 设置月度报表的日期索引
	 * @param pos
	 * @param date
	 */
	public static void setMReportDateIndex(int pos, FDate date) {
		// The day start writes the date indexes while InitKmAccountThread reads index record 11,
		// and the host closes a store at its first close, whoever opened it; so these read and
		// write by name, each call opening and closing the store under DBTool's lock.
		byte[] idx = DBTool.getRecord("index", Config.MREPORT_DATE_INDEX_POSITION);
		// pos is 1-based. For example, pos 1 writes bytes 0-1 and pos 3 writes bytes 4-5.
		Convertor.fromShort((short)date.getValue(), idx, 2 * pos - 2);//从开始到结束
		DBTool.setRecord("index", Config.MREPORT_DATE_INDEX_POSITION, idx);
	}
	
	/**
	 * 设置年度报表的日期索引
	 * @param pos
	 * @param date
	 */
	public static void setYReportDateIndex(int pos, FDate date) {
		byte[] idx = DBTool.getRecord("index", Config.YREPORT_DATE_INDEX_POSITION);
		Convertor.fromShort((short)date.getValue(), idx, 2 * pos - 2);//从开始到结束
		DBTool.setRecord("index", Config.YREPORT_DATE_INDEX_POSITION, idx);
	}
	
	/**
	 * 设置科目的索引
	 * @param id
	 * @param kmid
	 */
	public static void setAuditKmIndex(int id, int kmid) {
		RecordStore rs = DBTool.openRecordStore("index");
		byte[] idx = DBTool.getRecord(rs, Config.AUDIT_KM_INDEX_POSITION);
		// The subject is kept in one byte, so only its low 8 bits are stored.
		idx[id] = (byte)kmid;
		DBTool.setRecord(rs, Config.AUDIT_KM_INDEX_POSITION, idx);
		DBTool.closeRecordStore(rs);
	}

	/**
	 * 设置审计记录的日期索引
	 * @param pos
	 * @param date
	 */
	public static void setAuditDateIndex(int pos, FDate date) {
		byte[] idx = DBTool.getRecord("index", Config.AUDIT_DATE_INDEX_POSITION);
		// Every day from the day after last_accessed up to date gets pos. If date's slot is
		// earlier in the year, the days run on past slot 365 and wrap round to slot 0.
		for (int i = getHashOfDate(RuntimeInfo.last_accessed) + 1;  i <= getHashOfDate(date)
				+ (getHashOfDate(date) < getHashOfDate(RuntimeInfo.last_accessed) ? 366 : 0); i++) {
			if (i < 366) {
				Convertor.fromShort((short)pos, idx, i * 2);
			} else {
				Convertor.fromShort((short)pos, idx, i * 2 - 732);
			}
		}
		DBTool.setRecord("index", Config.AUDIT_DATE_INDEX_POSITION, idx);
	}
	
	/**
	 * 得到日期的hash，也就是该日期在一年中距1月1日的天数(二月按29天计)
	 * @param date
	 * @return
	 */
	public static int getHashOfDate(FDate date) {
		int iDate = 0;
		byte month = date.getMonth();
		for (int i = 1; i < month; i++) {
			if (i== 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
				iDate += 31;
			} else if (i == 4 || i == 6 || i == 9 || i == 11) {
				iDate += 30;
			} else if (i == 2) {
				iDate += 29;
			}
		}
		return iDate + date.getDay() - 1;
	}

	/**
	 * 设置现金审计记录科目索引
	 * @param id
	 * @param kmid
	 */
	public static void setCashAuditKmIndex(int id, int kmid) {
		RecordStore rs = DBTool.openRecordStore("index");
		byte[] idx = DBTool.getRecord(rs, 3);
		idx[id] = (byte)kmid;
		DBTool.setRecord(rs, 3, idx);
		DBTool.closeRecordStore(rs);
	}
	
	/**
	 * 设置现金审计记录的日期索引
	 */
	public static void setCashAuditDateIndex() {
		
	}

	/**
	 * 设置列车内乘餐记录的日期索引
	 */
	public static void setEAuditDateIndex() {
		
	}
	
	/**
	 * 设置列车内乘餐记录的科目索引
	 * @param id
	 * @param kmid
	 */
	public static void setEAuditKmIndex(int id, int kmid) {
		RecordStore rs = DBTool.openRecordStore("index");
		byte[] idx = DBTool.getRecord(rs, 5);
		idx[id] = (byte)kmid;
		DBTool.setRecord(rs, 5, idx);
		DBTool.closeRecordStore(rs);
	}
	

	/**
	 * 设置定期记录的科目索引
	 * @param id
	 * @param type
	 */
	public static void setDepositKmIndex(int id, int type) {
		RecordStore rs = DBTool.openRecordStore("index");
		byte[] idx = DBTool.getRecord(rs, Config.DEPOSIT_INDEX_POSITION);
		idx[id] = (byte)type;
		DBTool.setRecord(rs, Config.DEPOSIT_INDEX_POSITION, idx);
		DBTool.closeRecordStore(rs);
	}

	/**
	 * 设置信用卡的科目索引
	 * @param id
	 * @param type
	 */
	public static void setCreditKmIndex(int id, int type) {
		RecordStore rs = DBTool.openRecordStore("index");
		byte[] idx = DBTool.getRecord(rs, Config.CREDIT_INDEX_POSITION);
		idx[id] = (byte)type;
		DBTool.setRecord(rs, Config.CREDIT_INDEX_POSITION, idx);
		DBTool.closeRecordStore(rs);
	}
}
