/*
 * Defines int codes for screens and operations in three groups: screen kinds (INIT to TEST),
 * generic actions (NEW, REPLACE, EXIT) and module or function codes. Module codes mostly nest by
 * decimal digits, a child being its parent's code followed by one more digit, e.g. SYSTEM_CONF 7,
 * DICT_CONFIG 72, SUBJECT_CONF 721, ADD_SUBJECT 7211. Values repeat across groups (NEW and MENU
 * are both 1), so a code only has meaning within the group it is checked against.
 */
package financing.context;

public final class Function {
	/* 界面操作选项 */
	public static final int INIT = 0;
	public static final int MENU = 1;
	public static final int FORM = 2;
	public static final int REPORT = 3;
	public static final int CHART = 4;
	public static final int DETAIL = 5;
	public static final int TEST = 9;

	/* 通用操作选项 */
	public static final int NEW = 1;
	public static final int REPLACE = 2;
	public static final int EXIT = 3;

	/* 模块操作选项 */
	public static final int MAIN = 0;
	public static final int INOUT_AUDIT = 1;
	public static final int MANAGEMENT = 2;
	public static final int DEPOSIT = 3;
	public static final int CREDIT = 4;
	public static final int EVECTION = 5;
	public static final int ASSISTANT = 6;
	public static final int SYSTEM_CONF = 7;
	public static final int HELP = 8;
	public static final int UPGRADE = 98;
	public static final int LOGIN = 99;

	/**
	 * Children of INOUT_AUDIT (1) take 11 to 16, but DELETE_AUDIT uses 86, so its parent cannot be
	 * read from its digits.
	 */
	public static final int OUT_AUDIT = 11;
	public static final int IN_AUDIT = 12;
	public static final int FIND_AUDIT = 13;
	public static final int CASH_AUDIT_LIST = 14;
	public static final int AUDIT_LIST = 15;
	public static final int DELETE_AUDIT = 86;
	public static final int KM_STAT = 16;
	public static final int PERIOD_REPORT = 21;
	public static final int ACCOUNT_INFO = 22;
	public static final int CASH_IMPROVE = 23;
	public static final int OUTCOME_ANALYSIS = 24;
	public static final int INCOME_ANALYSIS = 25;
	public static final int TERM_CONTRAST = 26;

	/**
	 * Children of PERIOD_REPORT (21), numbered 211 to 217 by appending one digit.
	 */
	public static final int CURRENT_MREPORT = 211;
	public static final int CURRENT_YREPORT = 212;
	public static final int MREPORT_LIST = 213;
	public static final int YREPORT_LIST = 214;
	public static final int MREPORT = 215;
	public static final int YREPORT = 216;
	public static final int MREPORT_AUDIT = 217;

	/**
	 * DEPOSIT_LIST has the same value as DEPOSIT (3), and CREDIT_LIST the same as CREDIT (4), so a
	 * test against the module code also matches the list code.
	 */
	public static final int DEPOSIT_LIST = 3;
	public static final int ADD_DEPOSIT = 31;
	public static final int DRAW_DEPOSIT = 32;
	public static final int MODIFY_DEPOSIT = 33;
	public static final int CHECKOUT_DEPOSIT = 34;

	public static final int CREDIT_LIST = 4;
	public static final int ADD_CREDIT = 41;
	public static final int MANAGE_CREDIT = 42;

	public static final int EVECTION_AUDIT = 51;
	public static final int EVECTION_CREDIT = 52;
	public static final int EVECTION_LIST = 53;
	public static final int EVECTION_AUDIT_LIST = 54;
	public static final int EVECTION_ADD = 55;
	public static final int DELETE_EVECTION_AUDIT = 56;
	/**
	 * PLAN (61) is a child of ASSISTANT (6) and is itself the parent of 611, 614 and 615; no
	 * constant here uses 612 or 613.
	 */
	public static final int PLAN = 61;
	public static final int ADD_PLAN = 611;
	public static final int DELETE_PLAN = 614;
	public static final int MODIFY_PLAN = 615;

	public static final int INTEREST_CALC = 62;
	public static final int PERSONAL_TAX = 63;

	public static final int ABOUT_SOFT = 71;
	public static final int DICT_CONFIG = 72;
	public static final int PARAM_CONFIG = 73;
	public static final int ACCOUNT_INIT = 74;
	public static final int PASSWORD_MODIFY = 75;
	public static final int SOFT_CONF = 76;

	public static final int SUBJECT_CONF = 721;
	public static final int INTEREST_LIST = 722;
	public static final int EKM_CONFIG = 723;
	public static final int INVESTDICT_CONFIG = 724;

	public static final int ADD_SUBJECT = 7211;
	public static final int MODIFY_SUBJECT = 7212;
	public static final int DELETE_SUBJECT = 7213;

	public static final int INTEREST_MODIFY = 7221;

	/**
	 * Children of SOFT_CONF (76), numbered 761 to 764.
	 */
	public static final int SOFT_REGISTER = 761;
	public static final int DATA_REBUILD = 762;
	public static final int KM_REBUILD = 763;
	public static final int INDEX_REBUILD = 764;
	public static final int REBUILD_DATA = 761;
}
