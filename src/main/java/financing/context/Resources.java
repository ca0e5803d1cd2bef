/*
 * Keeps user-facing text and small lookup tables in static fields: message strings, label arrays
 * and byte codes that index into those arrays. The arrays are final only as references, so any
 * code can replace their elements at run time.
 */
package financing.context;

/*
 * 常用文本定义
 */
public class Resources
{
        //错误提示
    public static final String dbErrorMsg = "数据操作失败";
    public static final String actionMsg = "操作提示";
    public static final String OKAY= "  操作成功完成!";
    public static final String EXPIRED_INFO= " 软件超过使用期限，请注册!注册为免费,请进入系统设置->软件维护->申请注册菜单申请注册码.";
    public static final String REGISTER_FAIL= "  注册码不合法，注册失败!";
    public static final String SUM_IS_NOT_ENOUGH=" 账户余额不足!";
    public static final String DEPOSIT_CAN_NOT_BE_CHECKOUT=" 账户处于透支状态,不能销户!";
    public static final String CREDIT_CAN_NOT_BE_CHECKOUT=" 账户余额不为0,不能销户!";
    public static final String  HARD_DEPOSIT_CAN_NOT_BE_CHECKOUT =" 定期账户全额提前支取后自动销户!";
    public static final String SUM_IS_NULL=" 请输入正确金额";
    public static final String SUM_IS_WRONG=" 金额输入错误";
    public static final String CAN_NOT_BE_NULL=" 必须输入，不能为空";
    
    public static final String NO_SPACE=" 没有足够的空间";
    public static final String PLAN_ALREADY_EXIT=" 此科目的理财计划已经存在！";
    public static final String CAN_NOTE_BE_EQUAL=" 不能输入相同的值！";
    public static final String IS_NOTE_EQUALS=" 两次输入不相同！";
    
    public static final String PASSWORD_INCORRECT=" 密码输入不正确！";
    public static final String EVECTION_NOT_CLOSED=" 当前出差还没有结束,不能增加新出差！";
    public static final String DEPOSIT_IS_NOT_AT_TERM=" 存款还没有到期！";
    
    public static final String CREDIT_OVERDRAFT   =" 透支超过限额！";
    public static final String CREDIT_CAN_NOT_DRAW   =" 信用卡不能转帐！";
    public static final String DATE_IS_UNVALID=" 日期不能大于今天！";
    //系统信息项目名称
    public static final String[] ACCOUNT_NAME={"现金","活期","定期","债权","债务","投资","损益","净资产"};
    /**
     * CASH_TYPE has ten labels, and the byte codes CASH_ACCOUNT (0) through ADDINVEST (9) index it
     * by position, so CASH_TYPE[INVEST] is the label at index 5. Adding a type means changing the
     * array and the codes together.
     */
    public static final String[] CASH_TYPE={"转账","借出","借入","还借款","收欠款","投资","收益","损失","回收","追加"};
    public static final byte CASH_ACCOUNT=0; //转账帐户
    public static final byte CREDIT_OUT=1;  //A-->B
    public static final byte CREDIT_IN=2;   // B-->A
    public static final byte RETURN_CREDIT_IN=3;//RC-->B
    public static final byte TAKE_CREDIT_OUT=4; //A-->RC
    public static final byte INVEST = 5;       //投资
    public static final byte INCOME = 6;       //收益
    public static final byte OUTCOME = 7;      //损益
    public static final byte RETURNINVEST = 8;//回收
    public static final byte ADDINVEST = 9;   //追加
    
    /**
     * Both arrays start with every element null (7 and 10 slots), so any read before an element is
     * assigned returns null.
     */
    public static final String[] BANK_ACCOUNT=new String[7];
    public static final String[] BANK_ACCOUNT_NAME=new String[10];

}
