/*
 * Keeps the program's runtime state in static fields, stores it as one byte record in the
 * "runtimeinfo" store, and runs the start-of-day work. getData reads that record and saveData
 * writes it back in the same field order. dayInit compares today with last_accessed and, on a
 * later day, inserts year and month reports, builds the monthly and credit-card alarm text, moves
 * last_accessed forward and saves. envInit starts a thread that loads the category names (km) and
 * the account list. dayInit and that thread share runtime_status: each sets 2 or 1 unless it is
 * already 3, and on finishing moves 1 or 2 to 3 and 3 to 0, so after both have finished, in either
 * order or overlapping, it is back to 0.
 */
package financing.context;

import financing.model.ActiveAccount;
import financing.model.Deposit;
import financing.model.Index;
import financing.model.MReport;
import financing.model.Plan;
import financing.model.YReport;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;
import financing.view.FAlarm;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

public final class RuntimeInfo {
	public static byte runtime_status = 0; // 类初始化、日初始化和页面初始化时判断
	// 如果为0则表示运行环境已准备就绪
	// 如果为1表示类初始化正在执行
	// 如果为2表示日初始化正在执行
	// 如果为3表示页面初始化正在执行

	public static final byte max_audit_count = 120;// 单个日志范围最多审计数量
	public static final int soft_id = 100000003;

	public static FDate last_accessed;// 最后运行此程序的日期

	/**
	 * Record pointers into the other stores, saved by saveData in declaration order; rebuild
	 * resets each last_* to 0 and each unused_* to 1.
	 */
	public static short last_audit_pos = 0;
	public static short unused_audit_pos = 1;
	public static short last_cashaudit_pos = 0;
	public static short unused_cashaudit_pos = 1;
	public static short last_eaudit_pos = 0;
	public static short unused_eaudit_pos = 1;
	public static byte last_deposit_pos = 0;
	public static byte unused_deposit_pos = 1;
	public static byte last_credit_pos = 0;
	public static byte unused_credit_pos = 1;
	public static byte last_evection_pos = 0;
	/**
	 * Saved and loaded like the other pointers, but rebuild leaves it unchanged.
	 */
	public static byte last_plan_pos;
	public static byte last_mreport_pos = 0;
	public static byte last_yreport_pos = 0;
	public static byte evection_status = 1;// 0表示排序完成，1表示排序未开始，2表示排序中断
	/**
	 * Set by getKmForReportIndex to 2 plus 4 per non-null category, e.g. 20 categories give 82.
	 */
	public static short report_length = 0;
	public static byte account_status = 0;
	public static byte audit_count = 1;// 最多审计120条
	public static byte have_registered = 0;
	/**
	 * Seven running totals, four bytes each in the record; index 0 is the cash balance, and
	 * alarmOfMonth shows 3 and 4 as claims and debts.
	 */
	private static int[] sum = new int[7];
	public static Vector accounts = null;
	/**
	 * getKm fills indexes 1 to 127 from the "km" store; slots 3 to 12 are treated as first-level
	 * categories, with the ten sub-categories of slot 3+i at 13+i*10 to 22+i*10.
	 */
	public static String[] km = new String[128];

	/**
	 * Also reset to 10 when an old record without the trailing bytes is loaded.
	 */
	public static byte number_per_page = 10;
	/*
	 * param_config是一个二进制数，每位二进制表示一个配置：
	 * 
	 * 第6位 月初生成月度提醒
	 * 第5位 信用卡还款日提醒
	 * 第4位 信用卡还款日自动还款
	 * 第2位 月度提醒中包括债权债务
	 * 第1位 月度提醒中包括理财计划
	 * 第0位 月度提醒中包括本月到期的定期存款
	 */
	public static byte param_config = 0;
	public static byte version = 2;

	public static void dayInit() {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, so MONTH + 1 gives the 1-based month FDate expects.
		calendar.setTime(new Date());// 获取当前时间
		FDate current_date = new FDate(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)); // 获取当前时间
		StringBuffer alarm_str = new StringBuffer();
		// A value of 3 is kept so that finishing here brings the status down to 0 instead of up to
		// 3.
		if (runtime_status != 3)
			runtime_status = 2;
		try {
			// Needs getData to have set last_accessed; if it is null, the exception is caught
			// below and shown as an error.
			if (current_date.getValue() > last_accessed.getValue()) {// 新的一天第一次运行
				if (current_date.getYear() > last_accessed.getYear())// insert a new YReport
					new YReport().insert(current_date);
				// A year change counts even when the month number drops, as from month 12 to month
				// 1.
				if (current_date.getYear() > last_accessed.getYear()
						|| current_date.getMonth() > last_accessed.getMonth()) {// insert a new MReport
					// Runs before the new MReport is inserted, so it reads the report at
					// last_mreport_pos as it stands; e.g. param_config 0x40 gives (0x40 >> 6) % 2
					// == 1.
					if ((param_config >> 6) % 2 == 1)// 判断是否开启提醒
						alarmOfMonth(alarm_str, current_date);
					new MReport().insert(current_date);
				}
				// Stamps the current audit log position with today's date.
				Index
						.setAuditDateIndex(last_audit_pos,
								current_date);//修改审计日志的日期
				// A card's automatic repayment is logged on last_accessed, so that is today first.
				last_accessed = current_date;
				// Either bit 5 (reminder) or bit 4 (automatic repayment) is enough to scan the
				// credit cards.
				if ((param_config >> 5) % 2 == 1||(param_config >> 4) % 2 == 1)// 判断是否开启定期还款提醒
						alarmOfDay(alarm_str, current_date);// 信用卡定期还款提醒

				// The new last_accessed is saved before the alarm is shown, so this block runs
				// once per day.
				saveData();
				if (alarm_str.length() > 1) {
					FAlarm.showAlarm(alarm_str.toString(),
							(Displayable) RuntimeEnv.displayStack.peek());// 提醒
				}
			}
		} catch (Exception e) {
			// Any failure is only reported, and the status update below still runs.
			FAlarm.showError(e.toString());
		}
		if (runtime_status == 1 || runtime_status == 2)// 类初始化或日初始化为下一级初始化的完成。
			runtime_status = 3;
		else if (runtime_status == 3)// 日初始化和页面初始化时，在此将run_time的值调回0
			runtime_status = 0;
	}

	// 启动线程读入当前数据库中账目分类和账户
	public static void envInit() {
		(new InitKmAccountThread()).start();// 从数据库中读取种类
	}

	// 把运行信息写入数据库
	public static void saveData() {

		// 把当前对象信息写入数据库中
		byte[] config = new byte[80];
		// Layout: date 2 bytes, six shorts 12, nine bytes, report_length 2, three bytes, seven
		// ints 28, three bytes, 59 bytes in all.
		int position = 0;
		Convertor.fromDate(last_accessed, config, position);
		position += 2;
		Convertor.fromShort(last_audit_pos, config, position);
		position += 2;
		Convertor.fromShort(unused_audit_pos, config, position);
		position += 2;
		Convertor.fromShort(last_cashaudit_pos, config, position);
		position += 2;
		Convertor.fromShort(unused_cashaudit_pos, config, position);
		position += 2;
		Convertor.fromShort(last_eaudit_pos, config, position);
		position += 2;
		Convertor.fromShort(unused_eaudit_pos, config, position);
		position += 2;
		config[position++] = last_deposit_pos;
		config[position++] = unused_deposit_pos;
		config[position++] = last_credit_pos;
		config[position++] = unused_credit_pos;
		config[position++] = last_evection_pos;
		
		config[position++] = last_plan_pos;
		
		config[position++] = last_mreport_pos;
		config[position++] = last_yreport_pos;
		config[position++] = evection_status;
		Convertor.fromShort(report_length, config, position);
		position += 2;
		config[position++] = account_status;
		config[position++] = audit_count;
		config[position++] = have_registered;
		for (int i = 0; i < sum.length; i++) {
			Convertor.fromInt(sum[i], config, position);
			position += 4;
		}
		config[position++] = number_per_page;
		config[position++] = param_config;
		config[position++] = version;
		
		// Only the first position bytes (59) of the 80-byte buffer are written.
		DBTool.setRecord("runtimeinfo", Config.SYS_RUNTIMEINFO_POS, config, 0, position);
	}

	// 从数据库读入运行信息，按记录长度兼容旧版本的记录格式
	public static void getData() {
		// Assumes the record exists; the field order must match saveData exactly.
		int position = 0;
		byte[] config = DBTool.getRecord("runtimeinfo", Config.SYS_RUNTIMEINFO_POS);
		last_accessed = new FDate((short) Convertor.toLong(config, position, 2));
		position += 2;
		last_audit_pos = (short) Convertor.toLong(config, position, 2);
		position += 2;
		unused_audit_pos = (short) Convertor.toLong(config, position, 2);
		position += 2;
		last_cashaudit_pos =(short) Convertor.toLong(config, position, 2);
		position += 2;
		unused_cashaudit_pos = (short)Convertor.toLong(config, position, 2);
		position += 2;
		last_eaudit_pos = (short)Convertor.toLong(config, position, 2);
		position += 2;
		unused_eaudit_pos = (short)Convertor.toLong(config, position, 2);
		position += 2;
		last_deposit_pos = config[position++];
		unused_deposit_pos = config[position++];
		last_credit_pos = config[position++];
		unused_credit_pos = config[position++];
		last_evection_pos = config[position++];
		last_plan_pos = config[position++];
		last_mreport_pos = config[position++];
		last_yreport_pos = config[position++];
		evection_status = config[position++];
		report_length = (short) Convertor.toLong(config, position, 2);
		position += 2;
		account_status= config[position++];
		audit_count = config[position++];
		have_registered = config[position++];
		// Records shorter than 51 bytes hold five sums and no trailing bytes (28 + 20 = 48);
		// exactly 51 adds the three config bytes; longer ones have all seven sums (59). With five
		// sums, sum[5] and sum[6] keep their current values.
		if (config.length < 51) {
			for( int i=0; i<5; i++){
			sum[i] = (int) Convertor.toLong(config, position, 4);
			position += 4;
			}
			number_per_page=10;
			param_config=0;
			version=0;
		} else if (config.length == 51) {
			for( int i=0; i<5; i++){
			sum[i] = (int) Convertor.toLong(config, position, 4);
			position += 4;
			}
			number_per_page = config[position++];
			param_config=config[position++];
			version=config[position++];
		} else { 
		for (int i = 0; i < sum.length; i++) {
			sum[i] = (int) Convertor.toLong(config, position, 4);
			position += 4;
		}
		number_per_page = config[position++];
		param_config=config[position++];
		version=config[position++];
			// Debug print of the record length next to the bytes consumed.
			System.out.println("len of runtimeinfo : "+config.length+"  "+position);
		}

	}

	/**
	 * Resets pointers and totals in memory only; nothing is saved until saveData runs, and
	 * last_accessed, report_length, audit_count and the config bytes are left as they are.
	 */
	public static void rebuild() {
		last_audit_pos = 0;
		unused_audit_pos = 1;
		
		last_cashaudit_pos = 0;
		unused_cashaudit_pos = 1;
		last_eaudit_pos = 0;
		unused_eaudit_pos = 1;
		last_deposit_pos = 0;
		unused_deposit_pos = 1;
		last_credit_pos = 0;
		unused_credit_pos = 1;
		last_evection_pos = 0;
		last_mreport_pos = 0;
		last_yreport_pos = 0;
		evection_status = 1;
		account_status = 0;
		for (int i = 0; i < sum.length; i++)
			sum[i] = 0;
	}

	public static void getKm() {
		byte[] aline = null;
		RecordStore rs = null;
		rs = DBTool.openRecordStore("km");
		// Record i goes to km[i]; index 0 is never filled.
		for (int i = 1; i < km.length; i++) {
			aline = DBTool.getRecord(rs, i);
			km[i] = Convertor.toString(aline);
		}
		// 没有子科目的一级科目不显示
		for (int i = 0; i < 10; i++) {
			boolean have_sub_km = false;
			if (km[3+i] != null) {
				for (int j = 0; j < 10; j++) {
					if (km[13+i*10+j] != null) {
						have_sub_km = true;
						break;
					}
				}
			}
			if (!have_sub_km)
				km[3 + i] = null;
		}
		DBTool.closeRecordStore(rs);
	}

	public static void getKmForReportIndex() {
		byte[] aline = null;
		RecordStore rs = null;
		int length = 2;
		rs = DBTool.openRecordStore("km");
		// Loads the same names as getKm but keeps first-level slots that have no sub-categories.
		for (int i = 1; i < km.length; i++) {
			aline = DBTool.getRecord(rs, i);
			km[i] = Convertor.toString(aline);
			if (km[i] != null) {
				length += 4;
			}
		}
		report_length = (short) length;
		DBTool.closeRecordStore(rs);
	}

	//获取账户
	// The day start may use the accounts while they are read, so the list is shown only whole.
	public static void getAccounts() {
		// Built in a local list and assigned at the end; cash comes first with the balance from
		// sum[0].
		Vector list = new Vector();
		list.addElement(new ActiveAccount("现金", (byte)0, (byte)0, sum[0]));
		byte[] aline = DBTool.getRecord("index", Config.DEPOSIT_INDEX_POSITION);
		// Byte 0 is skipped; each position whose byte is 10 or 20 is the id passed to
		// ActiveAccount.
		for (int i = 1; i < aline.length; i++) {
			if (aline[i] == 10 || aline[i] == 20) {
				//根据数据库 记录内容 分别解析出子账户和信用卡账户
				list.addElement(new ActiveAccount(i));
			}
		}
		accounts = list;
	}

	//获取注册信息
	public static String checkForRegistration() {
		// Returns null in every case.
		return null;
	}

	/**
	 * Needs last_accessed set and at least seven entries in Resources.ACCOUNT_NAME.
	 */
	public static void printAllParam() {
		System.out.println(" last_accessed = " + last_accessed.toString());
		System.out.println(" last_audit_pos = " + last_audit_pos);
		System.out.println(" unused_audit_pos = " + unused_audit_pos);
		System.out.println(" last_cashaudit_pos = " + last_cashaudit_pos);
		System.out.println(" unused_cashaudit_pos = " + unused_cashaudit_pos);
		System.out.println(" last_eaudit_pos = " + last_eaudit_pos);
		System.out.println(" unused_eaudit_pos = " + unused_eaudit_pos);
		System.out.println(" last_deposit_pos = " + last_deposit_pos);
		System.out.println(" unused_deposit_pos = " + unused_deposit_pos);
		System.out.println(" last_credit_pos = " + last_credit_pos);
		System.out.println(" unused_credit_pos = " + unused_credit_pos);
		System.out.println(" last_evection_pos = " + last_evection_pos);
		
		System.out.println(" last_plan_pos = " + last_plan_pos);
		
		System.out.println(" last_mreport_pos = " + last_mreport_pos);
		System.out.println(" last_yreport_pos = " + last_yreport_pos);
		System.out.println(" evection_status = " + evection_status);
		System.out.println(" report_length = " + report_length);
		System.out.println(" account_status = " + account_status);
		System.out.println(" audit_count = " + audit_count);
		System.out.println(" have_registered = " + have_registered);
		for (int i = 0; i < sum.length; i++) {
			System.out.println(Resources.ACCOUNT_NAME[i] + " = " + sum[i]);
		}
	}

	public static String changePassword(String old_password, String new_password) {
		RecordStore rs = null;
		String result=null;
		rs = DBTool.openRecordStore("runtimeinfo");
		byte[] aline = DBTool.getRecord(rs, Config.SYS_PASSWORD_POS);
		String password=null;
		// A first byte of 0xff means no password, so an empty old_password matches then.
		if (aline[0] != (byte) 0xff)
			password = new String(aline);
		else
			password = "";
		if (password.equals(old_password)) {
			if (new_password.length() > 0)
				aline = new_password.getBytes();
			else {
				// 无密码时以0xff开头的记录表示
				aline = new byte[2];
				// The second byte is left 0; only the first byte marks the record as empty.
				aline[0] = (byte) 0xff;
			}
			// Written only after the old password matched; otherwise the record is left unchanged.
			DBTool.setRecord(rs, Config.SYS_PASSWORD_POS, aline);
			result= "  操作成功完成!";
		} else{
			result= " 密码输入不正确！";
		}
		DBTool.closeRecordStore(rs);
		return result;
	}

	public static boolean checkPassword(String password) {
		// An empty password argument matches when no password is stored.
		byte[] aline = DBTool.getRecord("runtimeinfo",Config.SYS_PASSWORD_POS);
		// 无密码时以0xff开头的记录表示，同changePassword
		String temp = aline[0] != (byte) 0xff ? new String(aline) : "";
		if (temp != null) {
			return temp.equals(password);
		} else {
			return false;
		}

	}
	public static int getSum(int type){
		return sum[type];
	}
	public static void setSum(int type,int value){
		// Setting the cash total (type 0) also updates the first account so the list and sum[0]
		// agree; a type outside 0 to 6 throws.
		if(type==0&&accounts!=null&&accounts.size()>0){
			((ActiveAccount)accounts.elementAt(0)).setSum(value);
		}
		sum[type]=value;
	}
	
	static void alarmOfDay(StringBuffer buffer, FDate current_date) {//按日检查提醒
		byte[] aline = DBTool.getRecord("index",Config.DEPOSIT_INDEX_POSITION);
		Deposit temp = null;
		// Only index byte 20 is checked here; alarmOfMonth checks byte 30.
		for (int i = 1; i < aline.length; i++) {
			if (aline[i] == 20){// 记录存在
					temp = new Deposit((short)i);
				// && binds before ||, so with bit 5 and a negative balance, a card due on day 15
				// gets a reminder on days 13 and 14 (12 + 3 is not above 15), and on day 15 only
				// if bit 4 is set.
				if ((param_config>>5)%2==1&&temp.getSum() < 0&&(current_date.getDay()<temp.getDate().getDay()&&// 如需还款且还款日未到且为定期还款提醒
								current_date.getDay()+3>temp.getDate().getDay()||
								current_date.getDay()==temp.getDate().getDay()&&
								(param_config>>4)%2==1))
					buffer.append("信用卡：").append(temp.getBank()).append(
							"还款日为 ").append(temp.getDate().getDay()).append(
							"\n");
				// 定期还款
				if ((param_config>>4)%2==1&&temp.getSum() < 0&&temp.getDate().getDay() == current_date.getDay()) {// 还款日为今日且需还款
				// A balance of -50000 gives a positive 50000 to draw from the card's linked
				// account.
				int sum = 0 - temp.getSum();
				String result=temp.draw(new ActiveAccount(temp.getAccountid()), 0, sum);
				// Counted as success only when draw returns that same success string object; any
				// other text is shown with a note to record it by hand.
				if(result=="  操作成功完成!")
					buffer.append("信用卡：").append(temp.getBank()).append(
							" 还款").append(Convertor.sumToString(sum))
							.append("元！\n");
				else 
					buffer.append("信用卡：").append(temp.getBank()).append(
							result+" 还款失败，请手工记帐！\n");
				}
			}
		}
	}

	static void alarmOfMonth(StringBuffer buffer, FDate current_date) {
		// Category 1 is reported as spending and 2 as income, and net is income minus spending.
		MReport mreport = new MReport(last_mreport_pos);
		buffer.append("月支出：").append(
				Convertor.sumToString(mreport.getSumByKmid(1))).append(
				"\n月收入：").append(
				Convertor.sumToString(mreport.getSumByKmid(2))).append(
				"\n净收入：").append(
				Convertor.sumToString(mreport.getSumByKmid(2)
						- mreport.getSumByKmid(1)));
		// Bit 2 adds the claim and debt totals, sum[3] and sum[4].
		if ((param_config>>2)%2==1)
			buffer.append("\n\n债权：").append(Convertor.sumToString(sum[3])).append(
				"\n债务：").append(Convertor.sumToString(sum[4]));
		// The heading is added even when bit 1 is clear and no plans are listed.
		buffer.append("\n\n理财计划");
		if ((param_config>>1)%2==1) {
			Plan plan = new Plan();
			int current_sum = 0, sum = 0;
			for (int i = 0; i < Config.MAX_PLAN_NUM; i++)// 读入10个理财计划
				if (plan.plan[i*Plan.plan_length] != 0) {
					current_sum = mreport.getSumByKmid(plan.getKmidByIndex(i));
					sum = plan.getSumByIndex(i);
					buffer.append("\n科目:").append(km[plan.getKmidByIndex(i)]).append(
							"\n  计划支出:").append(Convertor.sumToString(sum)).append(
							"\n  目前支出: ").append(
							Convertor.sumToString(current_sum));
				}
		}
		
		// As with plans, the heading is added whatever bit 0 says.
		buffer.append("\n\n定期存款");
		if ((param_config>>0)%2==1) {
			byte[] aline = DBTool.getRecord("index",Config.DEPOSIT_INDEX_POSITION);
			Deposit temp = null;
			for (int i = 1; i < aline.length; i++) {
				if (aline[i] == 30)// 记录存在
				{
					temp = new Deposit((short)i);
					// Lists deposits that fall due in the current year and month.
					if (temp.getDate().getYear() == current_date.getYear()
							&& temp.getDate().getMonth() == current_date
									.getMonth())
						buffer.append("\n").append(temp.getBank()).append(
								" 本月到期");
				}
			}
		}
	}

	/**
	 * Loads categories and then accounts, with the same status steps as dayInit, so whichever of
	 * the two finishes last returns the status to 0.
	 */
	static class InitKmAccountThread extends Thread {
		public void run() {
			if (runtime_status != 3)
				runtime_status = 1;
			try {
				// getKm runs before getAccounts; a failure in either skips the rest and is shown,
				// and the status update below still runs.
				getKm();
				getAccounts();
			} catch (Exception e) {
				FAlarm.showError(e.toString());
			}
			if (runtime_status == 1 || runtime_status == 2)// 类初始化或日初始化为下一级初始化的完成。
				runtime_status = 3;
			else if (runtime_status == 3)// 日初始化和页面初始化时，在此将run_time的值调回0
				runtime_status = 0;
		}
	}
}
