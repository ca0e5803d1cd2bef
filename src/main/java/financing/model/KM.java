/*
 * Manages subject names in the "km" store and keeps the monthly and yearly report records and
 * their subject-index records in step. A record whose first byte is 0xff is a free subject slot.
 * Adding a subject lengthens every report record by one 4-byte int and stores the new int count as
 * that subject's index. Deleting a subject shifts report bytes down by 4, renumbers higher indexes
 * and marks the slot free again.
 */
package financing.model;

import financing.context.Config;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;

import javax.microedition.rms.RecordStore;

/**
 * 这个类用于存储和读取科目信息
 *
 */
public final class KM {
    /**
     * 为指定类别增加新的科目
     * @param kmtype
     * @param kmname
     * @return
     */
    public static String addNewKm(int kmtype, String kmname) {
    	int beginId = 0, endId = 0;
		RecordStore rs = null;
		// Each subject class owns a range of record ids. A kmtype outside 1 to 12 leaves the range
		// empty, so the method reports no space.
		if (kmtype == 2) {//收入类
			beginId = Config.SRKM_BASE;//第一个收入类科目位置
			endId = Config.SRKM_BASE + Config.SRKM_NUM;//收入类科目最大范围
		} else if (kmtype == 1) {//支出类
			beginId = Config.ZCKM_BASE;//第一个支出类科目位置
			endId = Config.ZCKM_BASE + Config.ZCKM_NUM;//支出类科目最大范围
		} else if (kmtype >= 3 && kmtype < 13) {//费用类
			// The fee block is chosen by kmtype - ZCKM_BASE times ZCZKM_NUM past ZCZKM_BASE.
			beginId = Config.ZCZKM_BASE + (kmtype - Config.ZCKM_BASE) * Config.ZCZKM_NUM;//第一个费用类科目位置
			endId = beginId + Config.ZCZKM_NUM;//费用类科目最大范围
		}
		rs = DBTool.openRecordStore("km");
		int i = beginId;//记录科目位置
		for (; i < endId; i++) {
			if (DBTool.getRecord(rs, i)[0] == (byte)0xff) {//查询第一个没有被使用的科目的位置
				break;
			}
		}
		if (i == endId) {//没有找到可用的位置
			DBTool.closeRecordStore(rs);
			return " 没有足够的空间";
		}
		//说明有可用费用类科目
		byte[] data = Convertor.fromString(kmname);
		DBTool.setRecord(rs, i, data);
		DBTool.closeRecordStore(rs);
        //重整相关索引
		//前两个索引修改科目名称的时候需要处理
		//处理mreport和yreport
		rs = DBTool.openRecordStore("mreport");
		// Every report record is rewritten into a buffer 4 bytes longer, making room for the new
		// subject's int.
		RuntimeInfo.report_length += 4;//每条报表记录增加4个字节
		byte[] mreport = new byte[RuntimeInfo.report_length];//最新的报表数组
		for (int k = 1; k <= Config.MAX_MREPORT_NUM; k++) {//36个月度报表
			DBTool.getRecord(rs, k, mreport, 0);//mreport中的科目顺序自动后移
			DBTool.setRecord(rs, k, mreport);
		}
		DBTool.closeRecordStore(rs);	      
		rs = DBTool.openRecordStore("yreport");
		byte[] yreport = new byte[RuntimeInfo.report_length];//最新的报表数组
		for (int k = 1; k <= Config.MAX_YREPORT_NUM; k++) {//10个年度报表
			DBTool.getRecord(rs, k, yreport, 0);//yreport中的科目顺序自动后移
			DBTool.setRecord(rs, k, yreport);
		}
		DBTool.closeRecordStore(rs);		
		// For example, report_length 40 becomes 44, so offset is 11. That value is stored as the
		// new subject's index in both report index records.
		int offset = RuntimeInfo.report_length / 4;//新增一个科目以后，报表记录增加的4个字节相当于增加一个整数
		byte[] indices = DBTool.getRecord("index", Config.MREPORT_KM_INDEX_POSITION);
		indices[i] = (byte)offset;//应该是新的报表的长度，是报表记录的组成部分多少。
		DBTool.setRecord("index", Config.MREPORT_KM_INDEX_POSITION, indices);
		indices = DBTool.getRecord("index", Config.YREPORT_KM_INDEX_POSITION);
		indices[i] = (byte)offset;
		DBTool.setRecord("index", Config.YREPORT_KM_INDEX_POSITION, indices);
		RuntimeInfo.km[i] = kmname;		
		RuntimeInfo.km[kmtype] = Convertor.toString(DBTool.getRecord("km", kmtype));//科目大类的名字可能变化
		return "  操作成功完成!";
	}
    
    /**
     * 修改指定id的科目名称
     * @param kmindex
     * @param newname
     * @return
     */
    public static String modifyKm(int kmindex, String newname) {
		// The cached name is replaced only if the slot is cached; the store record is written
		// either way.
		if (RuntimeInfo.km[kmindex] != null) {//表示科目名称需要修改
			RuntimeInfo.km[kmindex] = newname;		
		}
		//修改科目名称才需要保存新的名称到数据库
		byte[] inner = Convertor.fromString(newname);
		//修改科目：
		DBTool.setRecord("km", kmindex, inner);
		return "  操作成功完成!";
    }
    
    /**
     * 删除指定的科目，并相应更新报表的内容
     * @param kmindex
     * @return
     */
    public static String deleteKm(int kmindex) {
    	int offset = 0;
    	
		// Indexes above the deleted subject's drop by one so they stay contiguous. The deleted
		// subject's own value is kept as offset for both report shifts and then cleared.
		byte[] indices = DBTool.getRecord("index", Config.MREPORT_KM_INDEX_POSITION);
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] > indices[kmindex]) {
				indices[i]--;
			}
		}
		offset = indices[kmindex];
		indices[kmindex] = 0;
		DBTool.setRecord("index", Config.MREPORT_KM_INDEX_POSITION, indices);
		indices = DBTool.getRecord("index", Config.YREPORT_KM_INDEX_POSITION);
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] > indices[kmindex]) {
				indices[i]--;
			}
		}
		indices[kmindex] = 0;
		DBTool.setRecord("index", Config.YREPORT_KM_INDEX_POSITION, indices);
		//更新月度统计表内容
		RecordStore rs = DBTool.openRecordStore("mreport");
		for (int j = 1; j <= Config.MAX_MREPORT_NUM; j++) {
			byte[] mreport = DBTool.getRecord(rs, j);
			//这里假定增删数组成员并不会导致其大小发生变化。（Length会变）
			for (int i = offset * 4 - 2; i < mreport.length - 4; i++) {//全部依次前移4个字节,先移动四个字节,
				mreport[i] = mreport[i + 4];
			}
			DBTool.setRecord(rs, j, mreport, 0, RuntimeInfo.report_length - 4);
		}
		DBTool.closeRecordStore(rs);
		
		//更新年度统计表内容
		rs = DBTool.openRecordStore("yreport");
		byte[] yreport = null;
		for (int j = 1; j <= Config.MAX_YREPORT_NUM; j++) {
			yreport = DBTool.getRecord(rs, j);
			//这里假定增删数组成员并不会导致其大小发生变化。（Length会变）
			for (int i = offset * 4 - 2; i < yreport.length - 4; i++) {//全部依次前移4个字节,先移动四个字节,
				yreport[i] = yreport[i + 4];
			}
			DBTool.setRecord(rs, j, yreport, 0, RuntimeInfo.report_length - 4);
		}
		DBTool.closeRecordStore(rs);
		//标记该科目无效
		yreport[0] = (byte)0xff;
		DBTool.setRecord("km", kmindex, yreport, 0, 8);
		RuntimeInfo.report_length -= 4;//每条报表记录减少4个字节
		RuntimeInfo.km[kmindex] = null;
		RuntimeInfo.saveData();
		return "  操作成功完成!";
    }
    
    /**
     * 根据传入的id返回科目的字符串形式
     * @param key
     * @return
     */
    public static String getKmById(int key) {
    	return Convertor.toString(DBTool.getRecord("km", key));
    }
}
