/*
 * Collects compile-time constants for a file-based store: storage file names, a format version
 * byte, fixed record lengths, per-file record caps, index sizes and slot positions, and reserved
 * subject numbers. Every field is static final and holds no state. Java inlines constant
 * primitives and strings into the code that reads them, so changing a value means recompiling
 * everything that uses it. Several sizes are computed from other constants here, so editing one
 * limit also changes the sizes built from it.
 */
package financing.context;

public final class Config {
	/* 版本号 */
	public static final byte version = 2;

	/* 文件名称定义 */
	public static final String RUNTIMEINFO = "runtimeinfo"; // 系统配置信息
	public static final String KM = "km"; // 科目存储文件
	public static final String AUDIT = "audit";
	public static final String CASHAUDIT = "cashaudit";
	public static final String DEPOSIT = "deposit";
	public static final String CREDIT = "credit";
	public static final String MREPORT = "mreport";
	public static final String YREPORT = "yreport";
	public static final String PLAN = "plan";
	public static final String AUTO = "auto";
	public static final String EAUDIT = "eaudit";
	public static final String INDEX = "index";
	public static final String INTEREST = "interest";
	public static final String EVECTION = "evection";
	public static final String EKM = "ekm";// 扩展科目
	public static final String INVESTKM = "investkm"; // 投资科目

	/* 系统科目 */
	public static final int MAX_INVESTKM_NUM = 16;
	public static final int MAX_EKM_NUM = 10;
	/**
	 * The 127 cap equals 8*16-1, and SUBJECT_GOOD_LUCK below sits exactly at this cap.
	 */
	public static final int MAX_KM_NUM = 127; // 8*16-1 目前每个账户最多127个科目
	public static final int YJKM_NUM = 2;
	public static final int ZCKM_NUM = 10;
	public static final int SRKM_NUM = 15;
	public static final int ZCZKM_NUM = 10;
	/**
	 * Each block of subject numbers runs from BASE to BASE+NUM-1: YJKM 1-2, ZCKM 3-12, ZCZKM 13-22
	 * and SRKM 113-127. The SRKM block therefore ends exactly at MAX_KM_NUM.
	 */
	public static final int YJKM_BASE = 1; // 1-2
	/**
	 * ZCKM_BASE is computed from YJKM_BASE and YJKM_NUM (1+2=3), but ZCZKM_BASE is a literal 13.
	 * Raising YJKM_NUM to 3 would give ZCKM 4-13, which then overlaps ZCZKM_BASE.
	 */
	public static final int ZCKM_BASE = YJKM_BASE + YJKM_NUM; // 3-12
	public static final int SRKM_BASE = 113;
	public static final int ZCZKM_BASE = 13;
	/* 基本纪录的信息最大长度 */
	public static final int AUDIT_LENGTH = 52;
	public static final int CASHAUDIT_LENGTH = 51;
	public static final int DEPOSIT_LENGTH = 31;
	public static final int CREDIT_LENGTH = 31;
	public static final int AUTO_LENGTH = 47;
	public static final int EAUDIT_LENGTH = 52;
	public static final int PLAN_LENGTH = 50;
	public static final int EVECTION_LENGTH = 104;
	/* 基本记录纪录数量限制 */
	public static final int MAX_AUDIT_NUM = 300;
	public static final int MAX_CASHAUDIT_NUM = 100;
	public static final int MAX_DEPOSIT_NUM = 40;
	public static final int MAX_CREDIT_NUM = 40;
	public static final int MAX_EAUDIT_NUM = 100;
	public static final int MAX_INDEX_NUM = 10;
	public static final int MAX_PLAN_NUM = 10;
	public static final int MAX_EVECTION_NUM = 10; // 最大出差次数
	public static final int MAX_YREPORT_NUM = 10;
	public static final int MAX_MREPORT_NUM = 36;

	/* 纪录索引文件长度 */
	public static final int AUDIT_DATE_INDEX_LENGTH = 732;
	/**
	 * Set to MAX_AUDIT_NUM (300 here), whereas the date index lengths beside it are plain literals
	 * that do not follow any cap.
	 */
	public static final int AUDIT_KM_INDEX_LENGTH = MAX_AUDIT_NUM;
	public static final int CASHAUDIT_DATE_INDEX_LENGTH = 732;
	public static final int CASHAUDIT_KM_INDEX_LENGTH = MAX_CASHAUDIT_NUM;
	public static final int EAUDIT_DATE_INDEX_LENGTH = 732;
	public static final int EAUDIT_KM_INDEX_LENGTH = MAX_EAUDIT_NUM;
	public static final int YREPORT_DATE_INDEX_LENGTH = 20;
	/**
	 * The report KM indexes use a literal 128, one more than MAX_KM_NUM, and stay at 128 if that
	 * cap changes.
	 */
	public static final int YREPORT_KM_INDEX_LENGTH = 128;
	public static final int MREPORT_DATE_INDEX_LENGTH = 72;
	public static final int MREPORT_KM_INDEX_LENGTH = 128;
	public static final int DEPOSIT_INDEX_LENGTH = MAX_DEPOSIT_NUM;
	public static final int CREDIT_INDEX_LENGTH = MAX_CREDIT_NUM;

	/* 纪录索引文件记录位置 */
	public static final int AUDIT_DATE_INDEX_POSITION = 1;
	public static final int AUDIT_KM_INDEX_POSITION = 2;
	public static final int CASHAUDIT_DATE_INDEX_POSITION = 3;
	public static final int CASHAUDIT_KM_INDEX_POSITION = 4;
	public static final int EAUDIT_DATE_INDEX_POSITION = 5;
	public static final int EAUDIT_KM_INDEX_POSITION = 6;
	public static final int YREPORT_DATE_INDEX_POSITION = 7;
	public static final int YREPORT_KM_INDEX_POSITION = 8;
	public static final int MREPORT_DATE_INDEX_POSITION = 9;
	public static final int MREPORT_KM_INDEX_POSITION = 10;
	public static final int DEPOSIT_INDEX_POSITION = 11;
	public static final int CREDIT_INDEX_POSITION = 12;

	/* 系统配置信息定义 */
	public static final int SYS_RUNTIMEINFO_POS = 1; // 总记录
	public static final int SYS_PASSWORD_POS = 2;
	public static final int SOFTWARE_INDENTITY_POS = 3;
	public static final int SOFTWARE_SERIAL_POS = 4;
	public static final int SOFTWARE_REGISTER_CODE_POS = 5;
	public static final int SYS_AUTHOR_POS = 6;
	public static final int SYS_EMAIL_POS = 7;
	public static final int SYS_HOMEURL_POS = 8;

	/* 系统定义子目 */
	public static final int SUBJECT_SYSTEM_OUT = 12; // 系统外信用卡支出
	public static final int SUBJECT_INTEREST_TAX = 103;// 个人所得税
	public static final int SUBJECT_EVECTION_OUT = 104; // 出差信用卡支出
	public static final int SUBJECT_CREDIT_BAD = 105; // 信用卡坏账
	public static final int SUBJECT_GOOD_LUCK = 127; // 幸运帐户
	public static final int SUBJECT_EVECTION_IN = 126;// 出差转账
	public static final int SUBJECT_INTEREST = 124;// 利息
}
