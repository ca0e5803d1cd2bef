/*
 * Keeps one year's per-account totals in store "yreport", laid out like the monthly report. A date
 * short sits at bytes 0-1, totals at offsets 2 and 6, and 4-byte account slots are placed through
 * the index record at YREPORT_KM_INDEX_POSITION. Positions 1 to Config.MAX_YREPORT_NUM form a ring
 * driven by RuntimeInfo.last_yreport_pos. insert claims the next position and updates the date
 * index; modify and sub adjust a slot plus its rollups and save.
 */
package financing.model;

import financing.context.Config;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

/**
 * 年报表的数据对象
 */
public final class YReport extends IValueObject{
    private int id=0;
    /**
     * 年报的日期
     */
	private FDate date;
	/**
	 * 年度的科目发生额汇总
	 */
	private byte report[];
    public static final String rsName="yreport";
/**
 * 由i值构造一个YReport对象
 * @param i int 记录的位置
 */
	public YReport(int i) {
		report=DBTool.getRecord(rsName,i);
		id=i;
		date=new FDate((short) Convertor.toLong(report,0,2));
	}
/**
 * 构造一个空的YReport对象
 */
	public YReport() {
		// A fresh record keeps id 0 and a null date until insert fills both position and date
		// bytes.
		report=new byte[RuntimeInfo.report_length];
	}
/**
 * 由i值构造一个YReport对象
 * @param i int
 * @param b byte[]
 */
	public YReport(int i,byte[]b){
		this.report=b;
		id=i;
		date=new FDate((short) Convertor.toLong(report,0,2));
	}
	/**
	 * 添加一个年报,并将其设置为当前年报
	 * @param date FDate
	 */
	public void insert(FDate date){
		Convertor.fromShort((short)date.getValue(), report, 0);
		id=++RuntimeInfo.last_yreport_pos;
		// Past the maximum, counter and id restart at 1, overwriting the oldest year.
		if (id>Config.MAX_YREPORT_NUM) {
			RuntimeInfo.last_yreport_pos=1;
            id=1;
		}
		Index.setYReportDateIndex(id,date);
    save();
	}
	/**
	 * 对某一科目发生额进行修改,将金额增加sum
	 * type为科目在数据库中的编码
	 * @param type int
	 * @param sum int
	 */
	public void modify(byte type, int sum){
		int p=0;
		byte[] index=DBTool.getRecord("index",Config.YREPORT_KM_INDEX_POSITION);
		// With an index entry of 4 the slot is bytes 14 to 17, since the offset is entry*4-2.
		p=index[type]*4-2;
		int total= (int) Convertor.toLong(report, p, 4);
		total+=sum;
		Convertor.fromInt(total, report, p);
		// Rollups: the parent account and offset 2 for types below SRKM_BASE, or only offset 6 for
		// SRKM_BASE up to MAX_KM_NUM.
		if (type>=Config.ZCZKM_BASE&&type<Config.SRKM_BASE) {
			p=index[(type-Config.ZCZKM_BASE)/Config.ZCZKM_NUM+Config.ZCKM_BASE]*4-2;
			total= (int) Convertor.toLong(report, p, 4);
			total+=sum;
			Convertor.fromInt(total, report, p);
			p=2;
			total= (int) Convertor.toLong(report, p, 4);
			total+=sum;
			Convertor.fromInt(total, report, p);
		}
		else if (type>=Config.SRKM_BASE&&type<=Config.MAX_KM_NUM) {
			p=6;
			total= (int) Convertor.toLong(report, p, 4);
			total+=sum;
			Convertor.fromInt(total, report, p);
		}
   save();
	}
	/**
	 * 返回年度报表某一科目发生额的汇总
	 * @param kmid int 科目在数据库中的编码
	 * @return int
	 */
		public int getSumByKmid(int kmid){
		byte[] index=DBTool.getRecord("index",Config.YREPORT_KM_INDEX_POSITION);
		// Reads through the same index lookup that modify and sub write through, so these three
		// must keep sharing one index position.
		int p=index[kmid]*4-2;
		int result=(int) Convertor.toLong(report, p, 4);
		return result;
	}

	/**
	 * 对某一科目发生额进行修改,将金额减少sum
	 * @param type int
	 * @param sum int
	 */
	public void sub(byte type, int sum){
		// Undoes a modify with equal arguments, even after int wraparound.
		int p=0;
		byte[] index=DBTool.getRecord("index",Config.YREPORT_KM_INDEX_POSITION);
		p=index[type]*4-2;
		int total= (int) Convertor.toLong(report, p, 4);
		total-=sum;
		Convertor.fromInt(total, report, p);
		if (type>=Config.ZCZKM_BASE&&type<Config.SRKM_BASE) {
			p=index[(type-Config.ZCZKM_BASE)/Config.ZCZKM_NUM+Config.ZCKM_BASE]*4-2;
			total= (int) Convertor.toLong(report, p, 4);
			total-=sum;
			Convertor.fromInt(total, report, p);
			p=2;
			total= (int) Convertor.toLong(report, p, 4);
			total-=sum;
			Convertor.fromInt(total, report, p);
		}
		else if (type>=Config.SRKM_BASE&&type<=Config.MAX_KM_NUM) {
			p=6;
			total= (int) Convertor.toLong(report, p, 4);
			total-=sum;
			Convertor.fromInt(total, report, p);
		}
		save();
	}
  public void save(){
	  DBTool.setRecord(rsName,id,this.getBytes());
  }
  public byte[] getBytes(){
      return report;
  }
  public void reset(int id){
	  report=DBTool.getRecord(rsName,id);
	  this.id=id;
	  // Reloading replaces the array, so unsaved changes are lost.
	  date=new FDate((short) Convertor.toLong(report,0,2));
  }
  public String toString(){
	return null;
  }
  public  FDate getDate() {
	  return date;
  }
  public int getId(){
		return id;
	}
/**按日期查找记录,返回该记录在表中的位置*/
	public static int getPositionByDate(FDate date){
		int position=0,i=0;
    boolean find=false;
    byte[] indices=null;
		indices=DBTool.getRecord("index",Config.YREPORT_DATE_INDEX_POSITION);
		i=RuntimeInfo.last_yreport_pos;
		for (int k=0;k<Config.MAX_YREPORT_NUM;k++) {
			// Each index entry is a 2-byte short at offset (i-1)*2.
			FDate adate=new FDate((short) Convertor.toLong(indices,i*2-2,2));
			// Matches on year alone, so any date in that year finds the record.
			if(date.getYear()==adate.getYear()){
				position=i;
      find=true;
      break;
			}
			i--;
			if (i==0) i=Config.MAX_YREPORT_NUM;
		}
		// 0 stands for "no such year", since real positions start at 1.
		if (!find) return 0;
		return position;
	}
}
