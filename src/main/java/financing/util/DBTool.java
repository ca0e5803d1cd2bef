/*
 * Wraps MIDP RecordStore calls for the app's stores, and builds, upgrades and repairs those
 * stores. Each record wrapper catches any Exception, shows it through FAlarm, or in
 * deleteRecordStore only prints it, and then returns null or 0, so callers keep running after a
 * failure. The String-name variants open the store, act and close it again, while the RecordStore
 * variants leave opening and closing to the caller. createNewDatabase, rebuildKm,
 * rebuildFinancingData and upgrade lay out records by ID in a fixed order and set shared
 * RuntimeInfo state such as last_accessed and report_length. They also drive a Gauge toward 1000
 * with status text, and rebuildIndex recomputes the per-day audit index from the audit chain.
 */
package financing.util;

import financing.context.Config;
import financing.context.RuntimeEnv;
import financing.context.RuntimeInfo;
import financing.model.Audit;
import financing.model.CashAudit;
import financing.model.Credit;
import financing.model.Deposit;
import financing.model.Eaudit;
import financing.model.Index;
import financing.model.MReport;
import financing.model.Registeration;
import financing.model.YReport;
import financing.view.FAlarm;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

/**
 * Holds only static methods. The wrappers are static synchronized, so they share the DBTool class
 * lock, and the String-name variants re-enter it when they call openRecordStore and
 * closeRecordStore.
 */
public final class DBTool {
    
    /**
     * Opens an existing store without creating it. A missing store, or any other failure, shows an
     * alarm with ID -1 and returns null, so a caller that uses the result directly must expect
     * null.
     */
    public synchronized static RecordStore openRecordStore(String name) {
        RecordStore rs = null;
        try {
            /* 打开记录仓库 */
            rs = RecordStore.openRecordStore(name, false /*不是首次打开*/);
        } catch (Exception e) {
            /* 失败，报警信息 */
            returnExceptionMsg(e,name, -1, "openRecordStore");
        }
        return rs;
    }
    
    /**
     * Opens the store and creates it if absent. An existing store is opened with its records kept,
     * so the rebuild methods delete a store first when its records must start again from ID 1.
     */
    public synchronized static RecordStore createRecordStore(String name) {
        RecordStore rs = null;
        try {
            /* 创建记录仓库 */
            rs = RecordStore.openRecordStore(name, true /*首次打开*/);
        } catch (Exception e) {
            /* 失败，报警信息 */
            returnExceptionMsg(e, name, -1, "createRecordStore");
        }
        return rs;
    }
    
    /**
     * A failure is only printed and never shown as an alarm, so deleting an absent store passes
     * quietly. Under MIDP a store still open in this MIDlet cannot be deleted, so each open needs
     * its close before this call.
     */
    public synchronized static void deleteRecordStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            System.out.println("in " + "deleteRecordStore" + " ("+name+")  \n"
                    + e.toString()); //调试信息
        }
    }
    
    /**
     * Appends the whole buffer as one record. The new ID is not returned, so the setup code relies
     * on a fresh store handing out IDs 1, 2, 3 and so on in the order of these calls.
     */
    public synchronized static void addRecord(RecordStore rs, byte[] buffer) {
        try {
            /* 在打开的记录仓库中追加一条记录 */
            rs.addRecord(buffer, 0, buffer.length /*记录的起始地址和长度*/);
        } catch (Exception e) {
            /* 失败，输出报警信息 */
            returnExceptionMsg(e, rs, 0, "addRecord1");
        }
    }
    
    /**
     * Appends only length bytes from offset. This lets the index setup write records of 732, 300,
     * 100, 20, 128, 72 and 41 bytes from one zeroed 732-byte buffer.
     */
    public synchronized static void addRecord(RecordStore rs, byte[] buffer, int offset, int length) {
        try {
            /* 在打开的记录仓库中追加一条记录 */
            rs.addRecord(buffer, offset, length /*记录的起始地址和长度*/);
        } catch (Exception e) {
            /* 失败，输出报警信息 */
            returnExceptionMsg(e, rs, 0, "addRecord2");
        }
    }
    
    /**
     * Returns the bytes of record id, or null after an alarm if the read fails. The store stays
     * open either way.
     */
    public synchronized static byte[] getRecord(RecordStore rs, int id) {
        byte[] record = null;
        try {
            /* 按记录ID从仓库读取一条记录 */
            record = rs.getRecord(id);
        } catch (Exception e) {
            /* 失败，输出报警信息 */
            returnExceptionMsg(e, rs, 0, "getRecord1");
        }
        return record;
    }
    
    /**
     * Copies record id into buffer from offset and returns its length, or 0 after an alarm. An
     * empty record also gives 0. The buffer must have room for the whole record, which is why
     * upgrade reads eaudit into 52 bytes and evection into 104.
     */
    public synchronized static int getRecord(RecordStore rs, int id, byte[] buffer, int offset) {
        int length = 0;
        try {
            /* 按记录ID从仓库读取一条记录 */
            length = rs.getRecord(id, buffer, offset);
        } catch (Exception e) {
            /* 失败，输出报警信息 */
            returnExceptionMsg(e, rs, 0, "getRecord2");
        }
        return length;
    }
    
    /**
     * Opens, reads and closes the named store. If the open fails, rs is null and the read throws,
     * so the catch reports the failure a second time under getRecord3, skips the close and returns
     * null.
     */
    public synchronized static byte[] getRecord(String rsname, int id) {
        byte[] record = null;
        RecordStore rs = null;
        try {
            /* 打开记录仓库 */
            rs = openRecordStore(rsname);
            /* 按记录ID从仓库读取一条记录 */
            record = rs.getRecord(id);
            /* 关闭仓库 */
            closeRecordStore(rs);
        } catch (Exception e) {
            returnExceptionMsg(e, rsname, id, "getRecord3");
            // The store is also closed after a failed read, so each open made here is matched by a
            // close.
            if (rs != null) closeRecordStore(rs);
        }
        return record;
    }
    
    /**
     * Uses the same open, read and close sequence as the byte[] variant, but fills the caller's
     * buffer and returns the length, or 0 on failure.
     */
    public synchronized static int getRecord(String rsname, int id, byte[] buffer, int offset) {
        int length = 0;
        RecordStore rs = null;
        try {
            /* 打开记录仓库 */
            rs = openRecordStore(rsname);
            /* 按记录ID从仓库读取一条记录 */
            length = rs.getRecord(id, buffer, offset);
            /* 关闭仓库 */
            closeRecordStore(rs);
        } catch (Exception e) {
            returnExceptionMsg(e, rsname, id, "getRecord4");
            if (rs != null) closeRecordStore(rs);
        }
        return length;
    }
    
    /**
     * Returns the size in bytes of record id in the named store, opening and closing it around the
     * query. The result is 0 on failure.
     */
    public synchronized static int getRecordSize(String name, int id) {
        int size = 0;
        RecordStore rs = null;
        try {
            rs = openRecordStore(name);
            size = rs.getRecordSize(id);
            closeRecordStore(rs);
        } catch (Exception e) {
            returnExceptionMsg(e, name, id, "getRecordSize1");
            if (rs != null) closeRecordStore(rs);
        }
        return size;
    }
    
    /**
     * Runs the same size query on a store the caller keeps open.
     */
    public synchronized static int getRecordSize(RecordStore rs, int id) {
        int size = 0;
        try {
            size = rs.getRecordSize(id);
        } catch (Exception e) {
            returnExceptionMsg(e, rs, id, "getRecordSize2");
        }
        return size;
    }
    
    /**
     * Replaces record id with the whole buffer. The record takes the buffer's length, so writing a
     * subject name over an 8-byte placeholder leaves a record exactly as long as the name bytes.
     */
    public synchronized static void setRecord(RecordStore rs, int id, byte[] buffer) {
        try {
            rs.setRecord(id, buffer, 0, buffer.length);
        } catch (Exception e) {
            returnExceptionMsg(e, rs, id, "setRecord1");
        }
    }
    
    /**
     * Replaces record id with length bytes from offset. The Config subject writes pass 0 and
     * data.length, which gives the same result as the whole-buffer form.
     */
    public synchronized static void setRecord(RecordStore rs, int id, byte[] buffer, int offset, int length) {
        try {
            rs.setRecord(id, buffer, offset, length);
        } catch (Exception e) {
            returnExceptionMsg(e, rs, id, "setRecord2");
        }
    }
    
    /**
     * Opens the named store, replaces one record and closes it again. createSerial uses the offset
     * form below for its two runtimeinfo records.
     */
    public synchronized static void setRecord(String name, int id, byte[] buffer) {
        RecordStore rs = null;
        try {
            rs = openRecordStore(name);
            rs.setRecord(id, buffer, 0, buffer.length);
            closeRecordStore(rs);
        } catch (Exception e) {
            returnExceptionMsg(e, name, id, "setRecord3");
            if (rs != null) closeRecordStore(rs);
        }
    }
    
    public synchronized static void setRecord(String name, int id, byte[] buffer, int offset, int length) {
        RecordStore rs = null;
        try {
            rs = openRecordStore(name);
            rs.setRecord(id, buffer, offset, length);
            closeRecordStore(rs);
        } catch (Exception e) {
            returnExceptionMsg(e, name, id, "setRecord4");
            if (rs != null) closeRecordStore(rs);
        }
    }
    
    /**
     * MIDP counts opens, so each open or create here needs its own close before the store is
     * really closed or can be deleted.
     */
    public synchronized static void closeRecordStore(RecordStore rs){
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
            returnExceptionMsg(e, rs, 0, "closeRecordStore");
        }
    }
    
    /**
     * Builds a message of the form "in <method> RS:<name> ID:<id>" followed by the exception text.
     * It shows the message through FAlarm over the Displayable on top of RuntimeEnv.displayStack.
     */
    public synchronized static void returnExceptionMsg(Exception e, String name, int id, String method) {
        FAlarm.show(
                "in " + method + " "
                + "RS:" + name
                + " ID:" + id + "  "
                + e.toString(), (Displayable)RuntimeEnv.displayStack.peek()); //调试信息
    }
    
    /**
     * Builds the same message, taking the name from the store. If getName throws, for example on a
     * closed store or a null rs, the fallback alarm carries only the method and the exception.
     */
    public synchronized static void returnExceptionMsg(Exception e, RecordStore rs, int id, String method) {
        try {
            FAlarm.show(
                "in " + method + " "
                + "RS:" + rs.getName()
                + " ID:" + id + "  "
                + e.toString(), (Displayable)RuntimeEnv.displayStack.peek()); //调试信息
        } catch (Exception ex) {
            FAlarm.show(
                "in " + method + " "
                + e.toString(), (Displayable)RuntimeEnv.displayStack.peek()); //调试信息
        }
    }
    
    /**
     * 重建科目表. 按初始化中的方式重建
     */
    public static void rebuildKm(Gauge gauge, StringItem helpMsgItem) {
        // Deletes and recreates km, mreport and yreport with the default subjects. Only records 7
        // to 10 of the existing index store are rewritten.
        RecordStore mrep=null, yrep=null;
        
        // The three stores are deleted before they are created so that createRecordStore does not
        // reopen them with old records. The new records must start from ID 1.
        deleteRecordStore("km");
        deleteRecordStore("mreport");
        deleteRecordStore("yreport");
        
        byte[] record = new byte[8];
        RecordStore km = createRecordStore("km");
        gauge.setValue(0);
        helpMsgItem.setText("重新设置科目");
        // Creates 127 placeholder records of 8 bytes, each led by 0xff, so every subject ID from 1
        // to 127 exists for the setRecord calls below. Any ID not named later stays a placeholder.
        record[0] = (byte)0xff;
        for(int i=1;i<=127;i++) {
            addRecord(km, record);
            gauge.setValue(5*i);
        }
        
        gauge.setValue(620);
        // Only name[0] to name[10] are used. The first block uses indexes 1 to 10, so each index
        // equals its record ID.
        String[] name = new String[13];
        
        /* 第一、二级科目 */
        name[1] = "支出类";
        name[2] = "收入类";
        name[3] = "生活费用";
        name[4] = "服装费";
        name[5] = "交通费";
        name[6] = "通讯费";
        name[7] = "教育支出";
        name[8] = "休闲娱乐";
        name[9] = "交际支出";
        name[10] = "医疗支出";
        // Writes records 1 to 10 from name[1..10].
        for(int i=1;i<11;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i, paramArray);
        }
        gauge.setValue(630);
        
        /* 第三级科目 */
        name[0] = "食品";
        name[1] = "粮油";
        name[2] = "水费";
        name[3] = "电费";
        name[4] = "燃气费";
        name[5] = "电费";
        name[6] = "调味品";
        name[7] = "维修费";
        gauge.setValue(640);
        // The third-level names fill blocks spaced ten apart: IDs 13 to 20 here, then 23 to 27, 33
        // to 37, 43 to 45 and 53 to 55. The IDs between the blocks stay placeholders.
        for(int i=0;i<8;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13, paramArray);
        }
        
        /* 第三级科目 */
        name[0] = "正装";
        name[1] = "休闲服装";
        name[2] = "鞋";
        name[3] = "内衣";
        name[4] = "小件服装";
        gauge.setValue(650);
        for(int i=0;i<5;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+10, paramArray);
        }
        
        /* 第三级科目 */
        name[0] = "公交车";
        name[1] = "出租车";
        name[2] = "火车";
        name[3] = "飞机";
        name[4] = "轮船";
        gauge.setValue(650);
        for(int i=0;i<5;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+20, paramArray);
        }
        
        /* 第三级科目 */
        name[0] = "手机费用";
        name[1] = "固话费用";
        name[2] = "电话卡";
        gauge.setValue(660);
        for(int i=0;i<3;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+30, paramArray);
        }
        
        /* 第三级科目 */
        name[0] = "学习用具";
        name[1] = "书籍";
        name[2] = "培训";
        gauge.setValue(670);
        for(int i=0;i<3;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+40, paramArray);
        }
        
        /* 收入科目 */
        name[0] = "工资";
        name[1] = "奖金";
        name[2] = "补贴";
        name[3] = "礼金";
        name[4] = "其他";
        gauge.setValue(680);
        for(int i=0;i<5;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            // Income names go to IDs 113 to 117.
            setRecord(km, i+113, paramArray);
        }
        
        /* 内置支出 */
        byte[] data = Convertor.fromString("内置支出");
        // The fixed subjects go to IDs taken from Config constants, which other code reads to find
        // them. Each of those IDs must lie within 1 to 127, or setRecord fails with an alarm.
        setRecord(km, Config.SUBJECT_SYSTEM_OUT, data, 0, data.length);
        
        /* 利息税 */
        data = Convertor.fromString("利息税");
        setRecord(km, Config.SUBJECT_INTEREST_TAX, data, 0, data.length);
        
        /* 出差亏损 */
        data = Convertor.fromString("出差亏损");
        setRecord(km, Config.SUBJECT_EVECTION_OUT, data, 0, data.length);
        
        /* 投资亏损 */
        data = Convertor.fromString("投资损失");
        setRecord(km, Config.SUBJECT_CREDIT_BAD, data, 0, data.length);
        gauge.setValue(690);
        
        /* 利息收入 */
        data = Convertor.fromString("利息收入");
        setRecord(km, Config.SUBJECT_INTEREST, data, 0, data.length);
        
        /* 出差收益 */
        data = Convertor.fromString("出差收入");
        setRecord(km, Config.SUBJECT_EVECTION_IN, data, 0, data.length);
        
        /* 投资收益 */
        data = Convertor.fromString("投资收益");
        setRecord(km, Config.SUBJECT_GOOD_LUCK, data, 0, data.length);
        gauge.setValue(700);
        
        // km is closed before RuntimeInfo.getKmForReportIndex runs, and the ordinal loop below
        // reads RuntimeInfo.km only after that call.
        closeRecordStore(km);
        
        RuntimeInfo.getKmForReportIndex();
        gauge.setValue(720);
        
        /* 初始化报表索引 */
        int count=0;
        byte[] index = new byte[128];
        // Each non-null subject slot i gets its 1-based position among the non-null slots. With
        // km[1], km[2] and km[13] set and slots 3 to 12 null, index[1]=1, index[2]=2 and
        // index[13]=3. Three subjects then give a report record length of 3*4+2 = 14 bytes.
        for(int i=1;i<RuntimeInfo.km.length;i++) {
            if(RuntimeInfo.km[i]!=null) {
                count++;
                index[i]=(byte)count;
            }
        }
        gauge.setValue(730);
        // index is opened rather than created, so it must already exist with records 7 to 10.
        RecordStore rs = openRecordStore("index");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12 for FDate.
        RuntimeInfo.last_accessed = new FDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
        // report_length must be set here, before the report record buffer below is sized from it.
        RuntimeInfo.report_length=(short)(count*4+2);
        // Records 8 and 10 both receive the same ordinal table.
        setRecord(rs, 8, index);
        setRecord(rs, 10, index);
        // The report stores are made anew below, so their date indexes start empty.
        setRecord(rs, 7, new byte[20]);
        setRecord(rs, 9, new byte[72]);
        closeRecordStore(rs);
        gauge.setValue(740);
        
        /* 创建月报表 */
        helpMsgItem.setText("设置月报....");
        System.out.println("创建月报....");
        mrep = createRecordStore("mreport");
        // Each report record is report_length bytes led by 0xff. mreport gets 36 records (12 × 3),
        // and yreport reuses this same buffer, so its 10 records have the same length.
        record = new byte[RuntimeInfo.report_length];
        record[0] = (byte)0xff;
        for(int i=1;i<=12*3;i++) {
            addRecord(mrep, record);
            gauge.setValue(740+5*i);
        }
        closeRecordStore(mrep);
        // MReport.insert is called after mreport is closed and after last_accessed is set, because
        // it is given that date.
        new MReport().insert(RuntimeInfo.last_accessed);
        
        /* 初始化年报表 */
        helpMsgItem.setText("设置年报....");
        System.out.println("创建年报....");
        yrep = createRecordStore("yreport");
        for(int i=1;i<=10;i++) {
            addRecord(yrep, record);
            gauge.setValue(920 + 5*i);
        }
        closeRecordStore(yrep);
        new YReport().insert(RuntimeInfo.last_accessed);
        gauge.setValue(990);
        // saveData runs after last_accessed and report_length are updated, and getKm is then
        // called against the rebuilt km store.
        RuntimeInfo.saveData();
        RuntimeInfo.getKm();
        gauge.setValue(1000);
        helpMsgItem.setText("科目恢复成功");
    }
    
    /**
     * Builds a random number of at most eight digits and stores it, together with a key that
     * Registeration.encrypt derives from it, in runtimeinfo.
     */
    public static void createSerial() {
        int _key = 100000003;
        Random r = new Random();
        StringBuffer str = new StringBuffer();
        int value = 0;
        int tmp = 0;
        
        for(int i=0;i<8;) {
            // nextInt can be negative, so the remainder runs from -8 to 8. Adding 9 to values of 0
            // and below maps them into 1 to 9, so -8 becomes 1 and 0 becomes 9.
            tmp = r.nextInt()%9;
            if(tmp<=0) {
                tmp=tmp + 9;
            }
            // tmp%9 turns 9 into 0, so each step appends a digit from 0 to 8. Eight steps give at
            // most 88888888, which fits in an int. Leading zero digits shorten the number, so a
            // first digit of 0 leaves seven digits.
            value = value*10 + tmp%9;
            i++;
        }
        str.append(value);
        // The key comes from the number and the fixed int _key.
        String key = Registeration.encrypt(value, _key);
        
        byte[] record = str.toString().getBytes();
        // Writes the number as text into runtimeinfo record 3 and the key text into record 4. Both
        // records must already exist, and createNewDatabase ensures this by adding eight records
        // before it calls this method.
        setRecord("runtimeinfo", 3, record, 0, record.length);
        record = key.getBytes();
        setRecord("runtimeinfo", 4, record, 0, record.length);
        System.out.println(str.toString());
    }
    
    /**
     * 数据库升级
     */
    public static synchronized void upgrade(Gauge gauge, StringItem helpMsgItem) {
        byte[] data=null;
        helpMsgItem.setLabel("正在进行升级...");
        
        /* 第零个版本升级到1 */
        if(RuntimeInfo.version==0) {
            // The version blocks run in sequence. The first block ends by setting version to 1, so
            // a store at version 0 is also raised to 2 in the same call. A store already at
            // version 2 only reaches saveData.
            Deposit deposit = null;
            int year,month;
            byte day;
            
            // The deposit index holds one state byte per deposit ID. Byte 0 is never read, and
            // values of 0 or below mark unused IDs that are skipped.
            data = getRecord("index", Config.DEPOSIT_INDEX_POSITION);
            helpMsgItem.setLabel("升级存款表数据...");
            for(int i=1;i<data.length;i++) {
                if(data[i]<=0) {
                    continue;
                }
                deposit = new Deposit((short)i);
                // State 1 becomes 10 with a draw count of 1. States 2 and 20 become 20 with a draw
                // count of 10000 and account 0. Every other positive state keeps its byte and has
                // its date moved forward by its term.
                if(data[i]==1) {
                    deposit.setDraw_count(1);
                    data[i]=10;
                }else if(data[i]==2 || data[i]==20) {
                    deposit.setDraw_count(10000);
                    deposit.setAccountid((byte)0);
                    data[i]=20;
                    
                    // A negative sum is subtracted from totals 1 and 4, which raises each total by
                    // its size. A sum of -500 adds 500 to both.
                    if(deposit.getSum()<0) {
                        RuntimeInfo.setSum(1, RuntimeInfo.getSum(1)-deposit.getSum());
                        RuntimeInfo.setSum(4, RuntimeInfo.getSum(4)-deposit.getSum());
                    }
                }else {
                    year = deposit.getDate().getYear();
                    month = deposit.getDate().getMonth();
                    day = deposit.getDate().getDay();
                    // type%10 picks the term: code 1 adds 3 months, code 2 adds 6 months, and
                    // codes 3 to 6 add 1, 2, 3 and 5 years. Any other code leaves the date as it
                    // is.
                    switch(deposit.getType()%10) {
                        case 1: month = month + 3; break;
                        case 2: month = month + 6;break;
                        case 3: year = year + 1;break;
                        case 4: year = year + 2;break;
                        case 5: year = year + 3;break;
                        case 6: year = year + 5;break;
                    }
                    // At most 6 months are added, so one wrap of 12 is enough. Month 11 plus 6
                    // gives 17, which becomes month 5 of the next year.
                    if(month>12) {
                        year=year+1;
                        month=month-12;
                    }
                    // The day is clamped to fit the target month. Day 31 in a 30-day month becomes
                    // 30. Days 29 to 31 in February become 29 in a leap year (divisible by 400, or
                    // by 4 but not by 100) and 28 otherwise. Month 8, day 31 with code 2 therefore
                    // gives month 2 of the next year, with day 29 or 28.
                    if((month==4 || month==6 || month==9 || month==11) && day==31) {
                        day=30;
                    }else if(month==2 && day>28) {
                        if((year%400==0) || (year%4==0 && year%100!=0)) {
                            day=29;
                        }else {
                            day=28;
                        }
                    }
                    deposit.setDate( new FDate(year, month, day) );
                }
                // Every positive entry is saved, whichever branch it took.
                deposit.save();
            }
            deposit=null;
            // The rewritten state bytes go back to the index only after all deposits are saved.
            setRecord("index", Config.DEPOSIT_INDEX_POSITION, data);
            
            Audit audit = null; 
            /* 升级流水表 */
            helpMsgItem.setLabel("升级收支流水表...");
            // When the audit chain has entries, the record after the newest entry gets prev 0, and
            // the free chain starting at unused_audit_pos is hooked in after the newest entry.
            // eaudit and cashaudit get the same treatment below.
            if(RuntimeInfo.last_audit_pos>0) {
                audit = new Audit(RuntimeInfo.last_audit_pos);
                audit.reset(audit.getNext());
                audit.setPrev((short)0);
                audit.save();
                audit.reset(RuntimeInfo.last_audit_pos);
                // With no free start, the newest entry's successor becomes that start. Otherwise
                // the newest entry's next is set to the free start, the last record of the store
                // links on to the old successor t, and the free start takes the newest entry as
                // its prev.
                if(RuntimeInfo.unused_audit_pos==0){
                    RuntimeInfo.unused_audit_pos = audit.getNext();
                }else {
                    short t = audit.getNext();
                    audit.setNext(RuntimeInfo.unused_audit_pos);
                    audit.save();
                    // 300 is the last audit record ID, matching the 300-record audit store that
                    // createNewDatabase builds.
                    audit.reset(300);
                    audit.setNext(t);
                    audit.save();
                    audit.reset(RuntimeInfo.unused_audit_pos);
                    audit.setPrev(RuntimeInfo.last_audit_pos);
                    audit.save();
                }
            }
            
            /* 升级出差流水表 */
            helpMsgItem.setLabel("升级出差流水表...");
            // Each eaudit record gains one byte at offset 3, set to 1. Reading stops at the first
            // record whose 4-byte value at offset 4 is 0, or after record 100.
            RecordStore eaudits = openRecordStore("eaudit");
            byte[] record = new byte[52];
            for(int i=1;i<=100;i++) {
                int length = getRecord(eaudits, i, record, 0);
                if(Convertor.toLong(record, 4, 4)==0) {
                    break;
                }else {
                    // The shift runs from the end, so each byte moves before it is overwritten.
                    // With length 51, bytes 3 to 50 move to 4 to 51 and 52 bytes are written,
                    // which is why the buffer holds 52. The prev and next shorts move from offsets
                    // 7 and 9 to 8 and 10, where createNewDatabase places them for eaudit.
                    for(int j=length;j>3;j--) {
                        record[j] = record[j-1];
                    }
                    record[3] = (byte)1;
                    setRecord(eaudits, i, record, 0, length+1);
                }
            }
            
            closeRecordStore(eaudits);
            /* 升级出差流水链表 */
            helpMsgItem.setLabel("升级出差流水链表...");
            Eaudit eaudit=null;
            if(RuntimeInfo.last_eaudit_pos>0) {
                eaudit = new Eaudit(RuntimeInfo.last_eaudit_pos);
                eaudit.reset(eaudit.getNext());
                eaudit.setPrev((short)0);
                eaudit.save();
                eaudit.reset(RuntimeInfo.last_eaudit_pos);
                if(RuntimeInfo.unused_eaudit_pos==0){
                    RuntimeInfo.unused_eaudit_pos = eaudit.getNext();
                }else {
                    short t = eaudit.getNext();
                    eaudit.setNext(RuntimeInfo.unused_eaudit_pos);
                    eaudit.save();
                    // 100 is the last eaudit record ID.
                    eaudit.reset(100);
                    eaudit.setNext(t);
                    eaudit.save();
                    eaudit.reset(RuntimeInfo.unused_eaudit_pos);
                    eaudit.setPrev(RuntimeInfo.last_eaudit_pos);
                    eaudit.save();
                }
            }
            
            CashAudit cash = null;
            /* 升级转账流水表 */
            helpMsgItem.setLabel("升级转帐流水表...");
            if(RuntimeInfo.last_cashaudit_pos>0) {
                cash = new CashAudit(RuntimeInfo.last_cashaudit_pos);
                cash.reset(cash.getNext());
                cash.setPrev((short)0);
                cash.save();
                cash.reset(RuntimeInfo.last_cashaudit_pos);
                if(RuntimeInfo.unused_cashaudit_pos==0) {
                    RuntimeInfo.unused_cashaudit_pos = cash.getNext();
                }else {
                    short t = cash.getNext();
                    cash.setNext(RuntimeInfo.unused_cashaudit_pos);
                    cash.save();
                    // 100 is the last cashaudit record ID.
                    cash.reset(100);
                    cash.setNext(t);
                    cash.save();
                    cash.reset(RuntimeInfo.unused_cashaudit_pos);
                    cash.setPrev(RuntimeInfo.last_cashaudit_pos);
                    cash.save();
                }
            }
            
            
            /* 升级存款表 */
            helpMsgItem.setLabel("升级存款表...");
            // For deposits and credits, the newest entry's next becomes the unused position, and
            // that record's prev becomes the newest entry.
            if(RuntimeInfo.last_deposit_pos>0) {
                deposit=new Deposit(RuntimeInfo.last_deposit_pos);
                deposit.reset(deposit.getNext());
                deposit.setPrev((short)0);
                deposit.save();
                deposit.reset(RuntimeInfo.last_deposit_pos);
                deposit.setNext(RuntimeInfo.unused_deposit_pos);
                deposit.save();
                deposit.reset(RuntimeInfo.unused_deposit_pos);
                deposit.setPrev(RuntimeInfo.last_deposit_pos);
                deposit.save();
            }
            
            Credit credit = null;
            /* 升级借贷表 */
            helpMsgItem.setLabel("升级借贷表...");
            if(RuntimeInfo.last_credit_pos>0) {
                credit=new Credit(RuntimeInfo.last_credit_pos);
                credit.reset(credit.getNext());
                credit.setPrev((short)0);
                credit.save();
                credit.reset(RuntimeInfo.last_credit_pos);
                credit.setNext(RuntimeInfo.unused_credit_pos);
                credit.save();
                credit.reset(RuntimeInfo.unused_credit_pos);
                credit.setPrev(RuntimeInfo.last_credit_pos);
                credit.save();
            }
            
            
            helpMsgItem.setLabel("增加出差科目表...");
            System.out.println("创建出差科目....");
            byte[] rec = new byte[8];
            // ekm gets the same layout as in createNewDatabase: 10 placeholder records of 8 bytes
            // led by 0xff, with names in IDs 1 to 4.
            RecordStore ekm = createRecordStore("ekm");
            rec[0] = (byte)0xff;
            for(int i=1;i<=10;i++) {
                addRecord(ekm, rec);
            }
            byte[] k = Convertor.fromString("车船费");
            setRecord(ekm, 1, k);
            k = Convertor.fromString("住宿费");
            setRecord(ekm, 2, k);
            k = Convertor.fromString("办公用品");
            setRecord(ekm, 3, k);
            k = Convertor.fromString("交际费用");
            setRecord(ekm, 4, k);
            closeRecordStore(ekm);
            
            /* 升级出差表 */
            helpMsgItem.setLabel("升级出差表...");
            // Each of the 10 evection records is widened. The bytes from offset 24 move 40 places
            // later and their old positions are zeroed, then bytes 12 to 15 are copied to 24 to
            // 27. For a 64-byte record, bytes 24 to 63 end up at 64 to 103.
            RecordStore ereport = openRecordStore("evection");
            data=new byte[104];
            
            for(int i=1;i<=10;i++) {
                int length=getRecord(ereport, i, data, 0);
                for(int j=0;j<length-24;j++) {
                    data[j+24+40]=data[j+24];
                    data[24+j]=0;
                }
                for(int j=0;j<4;j++) {
                    data[24+j]=data[12+j];
                }
                // The full 104-byte buffer is written, so each record becomes 104 bytes whatever
                // its old length.
                setRecord(ereport, i, data);
            }
            closeRecordStore(ereport);
            
            // Setting version here lets the next block run in the same call.
            RuntimeInfo.version=1;
        }
        
        if(RuntimeInfo.version==1) {
            helpMsgItem.setLabel("升级投资管理表...");
            // Walks the credit chain from the newest entry through prev and saves each record. The
            // oldest record, which ends the loop, is saved after it, so every credit reachable
            // from last_credit_pos is written back through Credit.save.
            if(RuntimeInfo.last_credit_pos>0) {
                Credit credit = new Credit(RuntimeInfo.last_credit_pos, 0);
                while(credit.getPrev()!=0) {
                    credit.save();
                    credit = new Credit(credit.getPrev(), 0);
                }
                credit.save();
            }
            helpMsgItem.setLabel("升级转账流水表...");            
            // csh is 51 bytes, the cashaudit record size that createNewDatabase uses. Only the
            // shorts at offsets 7 and 9 are set, and all other bytes stay 0.
            byte[] csh = new byte[51];
            RecordStore cshau = openRecordStore("cashaudit");
            // Rewrites all 100 cashaudit records as an empty circular list (record i has prev i-1
            // and next i+1, record 100 has next 1). Clearing last_cashaudit_pos and restarting
            // the free slots at record 1 drops the existing transfer entries.
            Convertor.fromShort((short)0, csh, 7);
            Convertor.fromShort((short)2, csh, 9);
            setRecord(cshau, 1, csh);
            for(int i=2;i <= 99;i++) {
                Convertor.fromShort((short)(i-1), csh, 7);
                Convertor.fromShort((short)(i+1), csh, 9);
                setRecord(cshau, i, csh);
            }
            Convertor.fromShort((short)99, csh, 7);
            Convertor.fromShort((short)1, csh, 9);
            setRecord(cshau, 100, csh);
            RuntimeInfo.last_cashaudit_pos=0;
            RuntimeInfo.unused_cashaudit_pos=1;
            closeRecordStore(cshau);
            
            helpMsgItem.setLabel("升级投资品种表...");
            byte[] rik = new byte[8];
            // investkm gets 16 placeholder records of 8 bytes led by 0xff, with names in IDs 1 to
            // 8, as in createNewDatabase.
            RecordStore invk = createRecordStore("investkm");
            rik[0] = (byte)0xff;
            for(int i=1;i<=16;i++) {
                addRecord(invk, rik);
            }
            byte[] k = Convertor.fromString("借出");
            setRecord(invk, 1, k);
            k = Convertor.fromString("借入");
            setRecord(invk, 2, k);
            k = Convertor.fromString("股票");
            setRecord(invk, 3, k);
            k = Convertor.fromString("期货");
            setRecord(invk, 4, k);
            k = Convertor.fromString("基金");
            setRecord(invk, 5, k);
            k = Convertor.fromString("理财");
            setRecord(invk, 6, k);
            k = Convertor.fromString("保险");
            setRecord(invk, 7, k);
            k = Convertor.fromString("入股");
            setRecord(invk, 8, k);
            closeRecordStore(invk);
            
            helpMsgItem.setLabel("调整部分科目...");
            // The string-name setRecord opens and closes km separately for each of these two
            // renames.
            data = Convertor.fromString("投资收益");
            setRecord("km", Config.SUBJECT_GOOD_LUCK, data, 0, data.length);
            data = Convertor.fromString("投资损失");
            setRecord("km", Config.SUBJECT_CREDIT_BAD, data, 0, data.length);
            
            RuntimeInfo.version=2;
        }
        
        // saveData runs whether or not a version block ran, after version and the chain positions
        // have been changed in RuntimeInfo.
        RuntimeInfo.saveData();
        helpMsgItem.setLabel("升级成功完成！");
    }
    
    /**
     * 创建新的包含新功能点的数据库
     */
    public synchronized static void createNewDatabase(Gauge gauge, StringItem helpMsgItem) {
        RecordStore rs=null, runtime=null, mrep=null, yrep=null, ekm=null;
        int count=0;
        String[] name;
        byte[] record;
        helpMsgItem.setText("初始化数据库...");
        gauge.setValue(0);
        
        /* 系统信息 */
        helpMsgItem.setText("创建系统信息...");
        System.out.println("创建系统信息....");
        // runtimeinfo gets eight 1-byte records led by 0xff, with IDs 1 to 8. It is closed before
        // createSerial, which reopens it by name to fill records 3 and 4.
        runtime = createRecordStore("runtimeinfo");
        record = new byte[1];
        record[0] = (byte)0xff;
        for(int i=0;i<8;i++) {
            addRecord(runtime, record);
        }
        closeRecordStore(runtime);
        createSerial();
        gauge.setValue(10);
        
        /* 理财计划 */
        helpMsgItem.setText("创建业务字典...");
        System.out.println("创建理财计划....");
        // plan holds one zeroed 50-byte record.
        runtime = createRecordStore("plan");
        record = new byte[50];
        addRecord(runtime, record);
        closeRecordStore(runtime);
        gauge.setValue(22);
        
        /* 设置利率表 */
        System.out.println("创建利率表....");
        // Each rate goes through Convertor.fromInt into rt and is added as a 4-byte record, so IDs
        // 1 to 8 follow the array order.
        runtime = createRecordStore("interest");
        int[] rates = new int[]{98,171,199,201,211,222,232,20};
        byte[] rt = new byte[4];
        for(int i=0;i<rates.length;i++) {
            Convertor.fromInt(rates[i], rt);
            addRecord(runtime, rt);
        }
        closeRecordStore(runtime);
        gauge.setValue(32);
        
        /* 创建出差科目表 */
        helpMsgItem.setText("创建出差科目字典....");
        System.out.println("创建出差科目...");
        byte[] rek = new byte[8];
        ekm = createRecordStore("ekm");
        rek[0] = (byte)0xff;
        // Adds 10 ekm placeholders. The gauge steps at i = 5 and 10, showing 40 and then 50.
        for(int i=1;i<=10;i++) {
            addRecord(ekm, rek);
            if(i%5==0){
                gauge.setValue(30 + 10*i/5);
            }
        }
        byte[] k = Convertor.fromString("车船费");
        setRecord(ekm, 1, k);
        k = Convertor.fromString("住宿费");
        setRecord(ekm, 2, k);
        k = Convertor.fromString("办公用品");
        setRecord(ekm, 3, k);
        k = Convertor.fromString("交际费用");
        setRecord(ekm, 4, k);
        
        gauge.setValue(60);
        closeRecordStore(ekm);
        
        /* 创建投资品种字典 */
        helpMsgItem.setText("创建投资品种字典....");
        System.out.println("创建投资品种字典...");
        byte[] rik = new byte[8];
        RecordStore invk = createRecordStore("investkm");
        rik[0] = (byte)0xff;
        // Adds 16 investkm placeholders. The gauge shows 40, 50 and 60 at i = 5, 10 and 15, then
        // 70 after the loop.
        for(int i=1;i<=16;i++) {
            addRecord(invk, rik);
            if(i%5==0){
                gauge.setValue(30 + 10*i/5);
            }
        }
        gauge.setValue(70);
        k = Convertor.fromString("借出");
        setRecord(invk, 1, k);
        k = Convertor.fromString("借入");
        setRecord(invk, 2, k);
        k = Convertor.fromString("股票");
        setRecord(invk, 3, k);
        k = Convertor.fromString("期货");
        setRecord(invk, 4, k);
        k = Convertor.fromString("基金");
        setRecord(invk, 5, k);
        k = Convertor.fromString("理财");
        setRecord(invk, 6, k);
        k = Convertor.fromString("保险");
        setRecord(invk, 7, k);
        k = Convertor.fromString("入股");
        setRecord(invk, 8, k);
        
        gauge.setValue(80);
        closeRecordStore(invk);
        
        /* 创建科目表 */
        helpMsgItem.setText("创建科目字典....");
        System.out.println("创建科目....");
        byte [] rj = new byte[8];
        RecordStore km = createRecordStore("km");
        rj[0] = (byte)0xff;
        // Adds 127 km placeholders. The gauge is set to 80 + i*6/10 every ten records, for example
        // 86 at i=10 and 152 at i=120.
        for(int i=1;i<=127;i++) {
            addRecord(km, rj);
            if(i%10==0){
                gauge.setValue(80 + i*6/10);
            }
        }
        gauge.setValue(155);
        name = new String[13];
        /* 第一、二级科目 */
        name[1] = "支出类";
        name[2] = "收入类";
        name[3] = "生活费用";
        name[4] = "服装费";
        name[5] = "交通费";
        name[6] = "通讯费";
        name[7] = "教育支出";
        name[8] = "休闲娱乐";
        name[9] = "交际支出";
        name[10] = "医疗支出";
        // Subject names and IDs match rebuildKm: 1 to 10, then 13 to 20, 23 to 27, 33 to 37, 43 to
        // 45, 53 to 55 and 113 to 117, plus the Config subjects.
        for(int i=1;i<11;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i, paramArray);
        }
        gauge.setValue(160);
                
        /* 第三级科目 */
        name[0] = "食品";
        name[1] = "粮油";
        name[2] = "水费";
        name[3] = "电费";
        name[4] = "燃气费";
        name[5] = "电费";
        name[6] = "调味品";
        name[7] = "维修费";
        for(int i=0;i<8;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13, paramArray);
        }
                
        /* 第三级科目 */
        name[0] = "正装";
        name[1] = "休闲服装";
        name[2] = "鞋";
        name[3] = "内衣";
        name[4] = "小件服装";
        for(int i=0;i<5;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+10, paramArray);
        }
                
        /* 第三级科目 */
        name[0] = "公交车";
        name[1] = "出租车";
        name[2] = "火车";
        name[3] = "飞机";
        name[4] = "轮船";
        for(int i=0;i<5;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+20, paramArray);
        }
        
        gauge.setValue(170);
        /* 第三级科目 */
        name[0] = "手机费用";
        name[1] = "固话费用";
        name[2] = "电话卡";
        for(int i=0;i<3;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+30, paramArray);
        }
                
        /* 第三级科目 */
        name[0] = "学习用具";
        name[1] = "书籍";
        name[2] = "培训";
        for(int i=0;i<3;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+13+40, paramArray);
        }
        
        /* 收入科目 */
        name[0] = "工资";
        name[1] = "奖金";
        name[2] = "补贴";
        name[3] = "礼金";
        name[4] = "其他";
        for(int i=0;i<5;i++) {
            byte[] paramArray = Convertor.fromString(name[i]);
            setRecord(km, i+113, paramArray);
        }
        
        /* 内置支出 */
        byte[] data = Convertor.fromString("内置支出");
        setRecord(km, Config.SUBJECT_SYSTEM_OUT, data, 0, data.length);
        
        /* 利息税 */
        data = Convertor.fromString("利息税");
        setRecord(km, Config.SUBJECT_INTEREST_TAX, data, 0, data.length);
        
        /* 出差亏损 */
        data = Convertor.fromString("出差亏损");
        setRecord(km, Config.SUBJECT_EVECTION_OUT, data, 0, data.length);
        
        /* 投资亏损 */
        data = Convertor.fromString("投资损失");
        setRecord(km, Config.SUBJECT_CREDIT_BAD, data, 0, data.length);
        
        /* 利息收入 */
        data = Convertor.fromString("利息收入");
        setRecord(km, Config.SUBJECT_INTEREST, data, 0, data.length);
        
        /* 出差收益 */
        data = Convertor.fromString("出差收入");
        setRecord(km, Config.SUBJECT_EVECTION_IN, data, 0, data.length);
        
        /* 投资收益 */
        data = Convertor.fromString("投资收益");
        setRecord(km, Config.SUBJECT_GOOD_LUCK, data, 0, data.length);
        
        closeRecordStore(km);
        gauge.setValue(180);
        
        helpMsgItem.setText("创建收支流水....");
        System.out.println("创建流水....");
        RecordStore audits = null;
        byte[] audit = new byte[52];
        audit[0] = (byte)0xff;
        audits = createRecordStore("audit");
        // audit becomes a 300-record chain with prev at offset 7 and next at offset 9. Record 1
        // has prev 0 and next 2, record k from 2 to 299 has prev k-1 and next k+1, and record 300
        // has next 1. Every record starts with 0xff.
        Convertor.fromShort((short)0, audit, 7);
        Convertor.fromShort((short)2, audit, 9);
        addRecord(audits, audit);
        // Record 1 is already added, so loop index i writes record i+1, whose neighbours are i and
        // i+2.
        for(int i=1;i<299;i++) {
            Convertor.fromShort((short)i, audit, 7);
            Convertor.fromShort((short)(i+2), audit, 9);
            addRecord(audits, audit);
            // The gauge reaches 550 at i=296, where the cashaudit step begins.
            if(i%8==0){
                gauge.setValue(180 + i*10/8);
            }
        }
        Convertor.fromShort((short)299, audit, 7);
        Convertor.fromShort((short)1, audit, 9);
        addRecord(audits, audit);
        closeRecordStore(audits);
        
        helpMsgItem.setText("创建转账流水....");
        System.out.println("创建转账流水....");
        // cashaudit uses the same chain over 100 records of 51 bytes, with record 100 linking back
        // to 1.
        byte[] caudit= new byte[51];
        caudit[0]=(byte)0xff;
        RecordStore cash = createRecordStore("cashaudit");
        Convertor.fromShort((short)0, caudit, 7);
        Convertor.fromShort((short)2, caudit, 9);
        addRecord(cash, caudit);
        for(int i=1;i<99;i++) {
            Convertor.fromShort((short)i, caudit, 7);
            Convertor.fromShort((short)(i+2), caudit, 9);
            addRecord(cash, caudit);
            if(i%8==0){
                gauge.setValue(550 + i*10/8);
            }
        }
        Convertor.fromShort((short)99, caudit, 7);
        Convertor.fromShort((short)1, caudit, 9);
        addRecord(cash, caudit);
        closeRecordStore(cash);
        
        helpMsgItem.setText("创建存款表....");
        System.out.println("创建存款....");
        // deposit uses 40 records of 31 bytes chained the same way, but record 40 has next 0, so
        // the chain ends instead of wrapping.
        byte[] deposit = new byte[31];
        deposit[0] = (byte)0xff;
        RecordStore de = createRecordStore("deposit");
        Convertor.fromShort((short)0, deposit, 7);
        Convertor.fromShort((short)2, deposit, 9);
        addRecord(de, deposit);
        for(int i=1;i<39;i++) {
            Convertor.fromShort((short)i, deposit, 7);
            Convertor.fromShort((short)(i+2), deposit, 9);
            addRecord(de, deposit);
            if(i%8==0){
                gauge.setValue(670 + i*10/8);
            }
        }
        Convertor.fromShort((short)39, deposit, 7);
        Convertor.fromShort((short)0, deposit, 9);
        addRecord(de, deposit);
        closeRecordStore(de);
        
        helpMsgItem.setText("创建投资管理表....");
        System.out.println("创建投资管理表....");
        // credit repeats the deposit layout: 40 records of 31 bytes, with the last record's next
        // set to 0.
        byte[] credit = new byte[31];
        credit[0] = (byte)0xff;
        RecordStore cr = createRecordStore("credit");
        Convertor.fromShort((short)0, credit, 7);
        Convertor.fromShort((short)2, credit, 9);
        addRecord(cr, credit);
        for(int i=1;i<39;i++) {
            Convertor.fromShort((short)i, credit, 7);
            Convertor.fromShort((short)(i+2), credit, 9);
            addRecord(cr, credit);
            if(i%8==0){
                gauge.setValue(720 + i*10/8);
            }
        }
        Convertor.fromShort((short)39, credit, 7);
        Convertor.fromShort((short)0, credit, 9);
        addRecord(cr, credit);
        closeRecordStore(cr);
        
        helpMsgItem.setText("创建出差表....");
        System.out.println("创建出差....");
        // evection gets 10 zeroed records of 104 bytes, the width that upgrade gives older
        // records.
        byte[] evection=new byte[104];
        RecordStore ev = createRecordStore("evection");
        for(int i=0;i<10;i++) {
            addRecord(ev, evection);
        }
        closeRecordStore(ev);
        
        gauge.setValue(780);
        helpMsgItem.setText("创建出差流水....");
        System.out.println("创建出差流水....");
        // eaudit holds 100 records of 52 bytes, chained like cashaudit but with prev at offset 8
        // and next at offset 10.
        byte[] etaudit = new byte[52];
        etaudit[0] = (byte)0xff;
        RecordStore ea = createRecordStore("eaudit");
        Convertor.fromShort((short)0, etaudit, 8);
        Convertor.fromShort((short)2, etaudit, 10);
        addRecord(ea, etaudit);
        for(int i=1;i<99;i++) {
            Convertor.fromShort((short)i, etaudit, 8);
            Convertor.fromShort((short)(i+2), etaudit, 10);
            addRecord(ea, etaudit);
            if(i%8==0){
                gauge.setValue(780 + i*10/8);
            }
        }
        Convertor.fromShort((short)99, etaudit, 8);
        Convertor.fromShort((short)1, etaudit, 10);
        addRecord(ea, etaudit);
        closeRecordStore(ea);
        
        /* 查询表创建 */
        helpMsgItem.setText("创建索引表....");
        System.out.println("创建索引表....");
        rs=createRecordStore("index");
        // The order of these calls fixes the index IDs. Records 1, 3 and 5 are 732 bytes (366
        // slots); 2, 4, 6 and 7 are 300, 100, 100 and 20; 8 and 10 are the 128-byte subject
        // ordinals; 9 is 72; 11 and 12 are 41, one byte per deposit or credit ID from 1 to 40
        // (byte 0 is skipped), and upgrade reads 11 that way.
        byte[] index = new byte[732];
        addRecord(rs, index, 0, 732);
        addRecord(rs, index, 0, 300);
        
        addRecord(rs, index, 0, 732);
        addRecord(rs, index, 0, 100);
        
        addRecord(rs, index, 0, 732);
        addRecord(rs, index, 0, 100);
        addRecord(rs, index, 0, 20);
        
        addRecord(rs, index, 0, 128);
        addRecord(rs, index, 0, 72);
        addRecord(rs, index, 0, 128);
        addRecord(rs, index, 0, 41);
        addRecord(rs, index, 0, 41);
        gauge.setValue(900);
        // getKmForReportIndex runs after km has been filled and closed.
        RuntimeInfo.getKmForReportIndex();
        gauge.setValue(910);
        /* 初始化报表索引 */
        count=0;
        // Uses the same ordinal and report_length computation as rebuildKm. Records 8 and 10 of
        // the new index get the ordinals, while records 7 and 9 stay zeroed as they were created.
        index = new byte[128];
        for(int i=1;i<RuntimeInfo.km.length;i++) {
            if(RuntimeInfo.km[i]!=null) {
                count++;
                index[i]=(byte)count;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        RuntimeInfo.last_accessed = new FDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
        RuntimeInfo.report_length=(short)(count*4+2);
        setRecord(rs, 8, index);
        setRecord(rs, 10, index);
        closeRecordStore(rs);
        // Index.setAuditDateIndex is called after index is closed and after last_accessed has been
        // set.
        Index.setAuditDateIndex(1, RuntimeInfo.last_accessed);

        gauge.setValue(920);
        /* 创建月报表 */
        helpMsgItem.setText("创建月报....");
        System.out.println("创建月报....");
        mrep = createRecordStore("mreport");
        record = new byte[RuntimeInfo.report_length];
        record[0] = (byte)0xff;
        // Here i runs from 0 to 35, which still adds 36 records. The gauge updates at i = 0, 8,
        // 16, 24 and 32.
        for(int i=0;i<12*3;i++) {
            addRecord(mrep, record);
            if(i%8==0) {
                gauge.setValue(920 + i*10/8);
            }
        }
        closeRecordStore(mrep);
        new MReport().insert(RuntimeInfo.last_accessed);
        
        /* 初始化年报表 */
        helpMsgItem.setText("创建年报....");
        System.out.println("创建年报....");
        yrep = createRecordStore("yreport");
        // yreport reuses the mreport buffer, so its year records are also report_length bytes.
        for(int i=1;i<=10;i++) {
            addRecord(yrep, record);
            if(i%6==0) {
                gauge.setValue(970 + i*10/6);
            }
        }
        closeRecordStore(yrep);
        new YReport().insert(RuntimeInfo.last_accessed);
        
        gauge.setValue(980);
        // getKm, getAccounts and saveData run last, once every store exists and last_accessed and
        // report_length are set.
        RuntimeInfo.getKm();
        gauge.setValue(990);
        RuntimeInfo.getAccounts();
        
        RuntimeInfo.saveData();
        gauge.setValue(1000);
        helpMsgItem.setText("初始化完成....");
    }
    
    /**
     * 重置恢复存款、借贷数据库<br>
     * <ul>
     * <li>重置存款</li>
     * <li>重置借贷</li>
     * <li>重置出差</li>
     * <li>重置流水，流水链表</li>
     * <li>重置索引</li>
     * <li>重置月报、年报</li>
     * </ul>
     */
    public static void rebuildFinancingData(Gauge gauge, StringItem helpMsgItem) {
        RecordStore rs = null, mrep=null, yrep = null;
        int count = 0;
        byte[] record;
        // Only the six transaction stores are deleted here. runtimeinfo, plan, interest, km, ekm
        // and investkm keep their contents, and index and the two report stores are deleted
        // further down.
        deleteRecordStore("audit");
        deleteRecordStore("cashaudit");
        deleteRecordStore("deposit");
        deleteRecordStore("credit");
        deleteRecordStore("evection");
        deleteRecordStore("eaudit");
        gauge.setValue(10);
        
        helpMsgItem.setText("处理运行信息....");
        System.out.println("处理运行信息....");
        // RuntimeInfo.rebuild runs before any of the deleted stores is recreated.
        RuntimeInfo.rebuild();
        gauge.setValue(20);
        
        helpMsgItem.setText("创建收支流水....");
        System.out.println("创建流水....");
        RecordStore audits = null;
        byte[] audit = new byte[52];
        audit[0] = (byte)0xff;
        // The six stores are rebuilt with the same layouts as in createNewDatabase: 300 audit, 100
        // cashaudit, 40 deposit, 40 credit, 10 evection and 100 eaudit records. Only the gauge
        // steps differ.
        audits = createRecordStore("audit");
        Convertor.fromShort((short)0, audit, 7);
        Convertor.fromShort((short)2, audit, 9);
        addRecord(audits, audit);
        for(int i=1;i<299;i++) {
            Convertor.fromShort((short)i, audit, 7);
            Convertor.fromShort((short)(i+2), audit, 9);
            addRecord(audits, audit);
            // The gauge steps every 7 records and shows 440 at i=294, where the cashaudit step
            // starts.
            if(i%7==0){
                gauge.setValue(20 + i*10/7);
            }
        }
        Convertor.fromShort((short)299, audit, 7);
        Convertor.fromShort((short)1, audit, 9);
        addRecord(audits, audit);
        closeRecordStore(audits);
        
        helpMsgItem.setText("创建转账流水....");
        System.out.println("创建转账流水....");
        byte[] caudit= new byte[51];
        caudit[0]=(byte)0xff;
        RecordStore cash = createRecordStore("cashaudit");
        Convertor.fromShort((short)0, caudit, 7);
        Convertor.fromShort((short)2, caudit, 9);
        addRecord(cash, caudit);
        for(int i=1;i<99;i++) {
            Convertor.fromShort((short)i, caudit, 7);
            Convertor.fromShort((short)(i+2), caudit, 9);
            addRecord(cash, caudit);
            // The gauge shows 600 at i=96, the value the deposit step starts from.
            if(i%6==0){
                gauge.setValue(440 + i*10/6);
            }
        }
        Convertor.fromShort((short)99, caudit, 7);
        Convertor.fromShort((short)1, caudit, 9);
        addRecord(cash, caudit);
        closeRecordStore(cash);
        
        
        helpMsgItem.setText("创建存款表....");
        System.out.println("创建存款....");
        byte[] deposit = new byte[31];
        deposit[0] = (byte)0xff;
        RecordStore de = createRecordStore("deposit");
        Convertor.fromShort((short)0, deposit, 7);
        Convertor.fromShort((short)2, deposit, 9);
        addRecord(de, deposit);
        for(int i=1;i<39;i++) {
            Convertor.fromShort((short)i, deposit, 7);
            Convertor.fromShort((short)(i+2), deposit, 9);
            addRecord(de, deposit);
            // The gauge shows 660 at i=36, where the credit step starts.
            if(i%6==0){
                gauge.setValue(600 + i*10/6);
            }
        }
        Convertor.fromShort((short)39, deposit, 7);
        Convertor.fromShort((short)0, deposit, 9);
        addRecord(de, deposit);
        closeRecordStore(de);
        
        helpMsgItem.setText("创建投资管理表....");
        System.out.println("创建投资管理表....");
        byte[] credit = new byte[31];
        credit[0] = (byte)0xff;
        RecordStore cr = createRecordStore("credit");
        Convertor.fromShort((short)0, credit, 7);
        Convertor.fromShort((short)2, credit, 9);
        addRecord(cr, credit);
        for(int i=1;i<39;i++) {
            Convertor.fromShort((short)i, credit, 7);
            Convertor.fromShort((short)(i+2), credit, 9);
            addRecord(cr, credit);
            // The gauge shows 720 at i=36, matching the value set before eaudit.
            if(i%6==0){
                gauge.setValue(660 + i*10/6);
            }
        }
        Convertor.fromShort((short)39, credit, 7);
        Convertor.fromShort((short)0, credit, 9);
        addRecord(cr, credit);
        closeRecordStore(cr);
        
        helpMsgItem.setText("创建出差表....");
        System.out.println("创建出差....");
        byte[] evection=new byte[104];
        RecordStore ev = createRecordStore("evection");
        for(int i=0;i<10;i++) {
            addRecord(ev, evection);
        }
        closeRecordStore(ev);
        
        gauge.setValue(720);
        helpMsgItem.setText("创建出差流水....");
        System.out.println("创建出差流水....");
        byte[] etaudit = new byte[52];
        etaudit[0] = (byte)0xff;
        RecordStore ea = createRecordStore("eaudit");
        Convertor.fromShort((short)0, etaudit, 8);
        Convertor.fromShort((short)2, etaudit, 10);
        addRecord(ea, etaudit);
        for(int i=1;i<99;i++) {
            Convertor.fromShort((short)i, etaudit, 8);
            Convertor.fromShort((short)(i+2), etaudit, 10);
            addRecord(ea, etaudit);
            if(i%6==0){
                // The gauge shows 880 at i=96, matching the value set after the index is built.
                gauge.setValue(720 + i*10/6);
            }
        }
        Convertor.fromShort((short)99, etaudit, 8);
        Convertor.fromShort((short)1, etaudit, 10);
        addRecord(ea, etaudit);
        closeRecordStore(ea);
        
        // index, mreport and yreport are deleted only at this point. They are rebuilt with the
        // same record sizes as in createNewDatabase, with ordinals recomputed from the current km.
        deleteRecordStore("index");
        deleteRecordStore("mreport");
        deleteRecordStore("yreport");
        /* 查询表创建 */
        helpMsgItem.setText("创建索引表....");
        System.out.println("创建索引表....");
        rs=createRecordStore("index");
        byte[] index = new byte[732];
        addRecord(rs, index, 0, 732);
        addRecord(rs, index, 0, 300);
        
        addRecord(rs, index, 0, 732);
        addRecord(rs, index, 0, 100);
        
        addRecord(rs, index, 0, 732);
        addRecord(rs, index, 0, 100);
        addRecord(rs, index, 0, 20);
        
        addRecord(rs, index, 0, 128);
        addRecord(rs, index, 0, 72);
        addRecord(rs, index, 0, 128);
        addRecord(rs, index, 0, 41);
        addRecord(rs, index, 0, 41);
        
        gauge.setValue(880);
        RuntimeInfo.getKmForReportIndex();
        gauge.setValue(890);
        /* 初始化报表索引 */
        count=0;
        index = new byte[128];
        for(int i=1;i<RuntimeInfo.km.length;i++) {
            if(RuntimeInfo.km[i]!=null) {
                count++;
                index[i]=(byte)count;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        RuntimeInfo.last_accessed = new FDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
        RuntimeInfo.report_length=(short)(count*4+2);
        setRecord(rs, 8, index);
        setRecord(rs, 10, index);
        closeRecordStore(rs);
        Index.setAuditDateIndex(1, RuntimeInfo.last_accessed);

        gauge.setValue(900);
        /* 创建月报表 */
        helpMsgItem.setText("创建月报....");
        System.out.println("创建月报....");
        mrep = createRecordStore("mreport");
        record = new byte[RuntimeInfo.report_length];
        record[0] = (byte)0xff;
        // Adds 36 month records, with the gauge moving from 910 at i=6 to 960 at i=36.
        for(int i=1;i<=12*3;i++) {
            addRecord(mrep, record);
            if(i%6==0) {
                gauge.setValue(900 + i*10/6);
            }
        }
        closeRecordStore(mrep);
        new MReport().insert(RuntimeInfo.last_accessed);
        
        /* 初始化年报表 */
        helpMsgItem.setText("创建年报....");
        System.out.println("创建年报....");
        yrep = createRecordStore("yreport");
        for(int i=1;i<=10;i++) {
            addRecord(yrep, record);
            if(i%6==0) {
                gauge.setValue(960 + i*10/6);
            }
        }
        closeRecordStore(yrep);
        new YReport().insert(RuntimeInfo.last_accessed);
        
        RuntimeInfo.getKm();
        gauge.setValue(990);
        RuntimeInfo.getAccounts();
        
        RuntimeInfo.saveData();
        gauge.setValue(1000);
    }
    
    /**
     * Rebuild index from Audit records.
     */
    public static void rebuildIndex() {
        // Rebuilds index record 1 as 366 two-byte slots, one per Index.getHashOfDate value, each
        // holding the ID of the audit entry just before that day. The walk starts at
        // last_audit_pos, so that must name the newest audit.
        Audit audit = null;
        RecordStore index = openRecordStore("index");
        // rec is index record 1, which createNewDatabase makes 732 bytes long. It is cleared first
        // so no slot keeps an ID from before.
        byte[] rec = getRecord(index, 1);
        for(int i=0;i<rec.length;i++) {
            rec[i]=0;
        }
        int pos=0;
        int old_i=0;
        FDate d=null;
        // With no entries, every slot stays 0.
        if(RuntimeInfo.last_audit_pos==0) {
            setRecord(index, 1, rec);
            closeRecordStore(index);
            return;
        }
        
        audit = new Audit(RuntimeInfo.last_audit_pos);
        // Walks from the newest entry to the oldest through prev. When an entry's predecessor has
        // another date, that entry is the earliest of its day, so the predecessor's ID goes into
        // that day's slot.
        while(audit.getPrev()!=0) {
            // Prints each visited entry's ID and date to standard output.
            System.out.print("\n "+audit.getId()+"  "+audit.getDate().toString());
            pos = audit.getId();
            d = audit.getDate();
            audit.reset(audit.getPrev());
            if( d.getValue() != audit.getDate().getValue() ) {
                // Take entries 3, 4 and 5, with 3 on day D-1 and both 4 and 5 on day D. Stepping
                // from 5 to 4 writes nothing. Stepping from 4 to 3 finds a new date and writes 3
                // into D's slot.
                Convertor.fromShort((short)audit.getId(), rec, Index.getHashOfDate(d)*2);
            }
            
        }
        
        /* 把最早一条流水的索引记录设置到约定的地方 */
        old_i = Index.getHashOfDate(audit.getDate());
        // The loop above stops on the oldest entry without storing it, so its predecessor (0, none)
        // is stored here.
        Convertor.fromShort((short)audit.getPrev(), rec, old_i*2);
        
        // pos now holds the newest entry's day hash.
        audit.reset(RuntimeInfo.last_audit_pos);
        pos = Index.getHashOfDate(audit.getDate());
        // Day hashes wrap after 366. When the newest day hashes below the oldest, the range runs
        // from old_i up to slot 365 and on from slot 0 to pos.
        
        /* 把不存在日期的索引值置和前一天相同 */
        if(old_i < pos) {
            // An empty slot takes the value of the slot after it, and the descending walk carries
            // that value back over a run of empty days. A day with no entries thus points at the
            // last entry before the next recorded day: slots 10=7, 11 empty and 12=9 leave slot 11
            // at 9. The walk stops above old_i because the oldest day's slot holds 0, which would
            // read as empty.
            for(int i=pos;i>old_i;i--) {
                if(rec[i*2]==0 && rec[i*2+1]==0) {
                    rec[i*2] = rec[i*2+2];
                    rec[i*2+1] = rec[i*2+3];
                }
            }
        }else if(pos < old_i) {
            // The range wraps here, so slots pos down to 0 are filled first, each from the slot
            // after it.
            for(int i=pos;i>=0;i--) {
                if(rec[i*2]==0 && rec[i*2+1]==0) {
                    rec[i*2] = rec[i*2+2];
                    rec[i*2+1] = rec[i*2+3];
                }
            }
            // Slot 365 (bytes 730 and 731) is the last one; when it is empty and not the oldest
            // day's, it takes slot 0, which follows it after the wrap.
            if(old_i<365&&rec[731]==0&&rec[730]==0) {
                rec[730]=rec[0];
                rec[731]=rec[1];
            }
            
            // Slots 364 down to old_i+1 are then filled the same way.
            for(int i=365-1;i>old_i;i--) {
                if(rec[i*2]==0 && rec[i*2+1]==0) {
                    rec[i*2] = rec[i*2+2];
                    rec[i*2+1] = rec[i*2+3];
                }
            }
        }
        
        // The days after the newest entry's, up to last_accessed, hold the newest entry, as the day
        // start leaves them; past slot 365 the days run on from slot 0.
        int today = Index.getHashOfDate(RuntimeInfo.last_accessed);
        // If the newest day hashes to 364 and today hashes to 2, i runs from 365 to 368 and writes
        // slots 365, 0, 1 and 2.
        for(int i=pos+1;i<=today+(today<pos?366:0);i++) {
            Convertor.fromShort(RuntimeInfo.last_audit_pos, rec, i%366*2);
        }
        
        // Prints the second byte of each slot from old_i+5 (capped at 365) down to slot 1.
        for(int i=Math.min(old_i+5,365);i>0;i--) {
                System.out.print("\n"+rec[i*2+1]);
        }
        setRecord(index, 1, rec);

        closeRecordStore(index);
    }

}
