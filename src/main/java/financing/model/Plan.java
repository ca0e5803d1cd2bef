/*
 * Holds every plan in one record at position 1 of store "plan". The record is cut into
 * Config.MAX_PLAN_NUM slots of plan_length bytes: an account id byte, then a 4-byte amount, with
 * id 0 marking a free slot. setPlan, delete and modify edit the shared array and save at once.
 * getStatusByKmid compares a plan's amount against the matching total from a monthly report.
 */
package financing.model;

import financing.context.Config;
import financing.context.RuntimeInfo;
import financing.util.Convertor;
import financing.util.DBTool;

/**封装理财计划*/
public final class Plan extends IValueObject{//每条计划占plan_length字节：科目id一字节,金额四字节
  public byte[] plan=null;
  static final String rsName="plan";
  public static int plan_length=5;
  public Plan(){
    plan=DBTool.getRecord(rsName,1);
  }
  public String setPlan(int type,int sum) {
    int j=0;
    // One plan per account: an existing slot with this id refuses the request before any free slot
    // is sought.
    for (int i=0;i<Config.MAX_PLAN_NUM;i++) {
      if (type==plan[plan_length*i]){
        return " \u6b64\u79d1\u76ee\u7684\u7406\u8d22\u8ba1\u5212\u5df2\u7ecf\u5b58\u5728\uff01";
      }
    }
    for (int i=0;i<Config.MAX_PLAN_NUM;i++) {
      if (0==plan[plan_length*i]) {
        // j is one-based, so 0 can signal that every slot is taken.
        j=i+1;
        break;
      }
    }
    if (j==0) return " \u6ca1\u6709\u8db3\u591f\u7684\u7a7a\u95f4";
    plan[(j-1)*plan_length]=(byte) type;
    Convertor.fromInt(sum, plan,(j-1)*plan_length+1);
    save();
    return "  \u64cd\u4f5c\u6210\u529f\u5b8c\u6210!";
  }
  public String delete(int position) {//删除计划时：
    // Zeroing all five bytes frees the slot, because a zero id is what setPlan looks for. The
    // position is 0-based.
    for (int i=0;i<plan_length;i++) {
      plan[position*plan_length+i]=0;
    }
    save();
    return "  \u64cd\u4f5c\u6210\u529f\u5b8c\u6210!";
  }
  public String modify(int position,int sum) {//修改计划时：
    Convertor.fromInt(sum,plan,position*plan_length+1);
    save();
    return "  \u64cd\u4f5c\u6210\u529f\u5b8c\u6210!";
  }

  public int getSumByIndex(int position){ //根据位置返回其金额
    return (int)Convertor.toLong(plan,position*plan_length+1,4);
  }
  public int getKmidByIndex(int position){ //根据位置返回其科目id
    return plan[position*plan_length];
  }
  public int getSumByKmid(int type){ //返回该科目类型的计划金额,不存在时返回0
    int result=0;
    // The first slot with this id wins. Without a match the result stays 0, so "no plan" and "a
    // plan of 0" look alike.
    for (int i=0;i<Config.MAX_PLAN_NUM;i++) {
      if (type==plan[plan_length*i]){//找到相同类型的计划
        return (int)Convertor.toLong(plan,plan_length*i+1,4);
      }
    }
    return result;
  }
  public int getSumById(int position){ //根据位置返回其金额
    return (int)Convertor.toLong(plan,plan_length*position+1,4);
  }
  public String getStatusByKmid(int reportId,int type) {
    int rSum=new MReport(reportId).getSumByKmid(type);//发生额汇总
    int pSum=getSumByKmid(type);//计划支出汇总
    // Reports only an exceeded positive plan: a plan of 500 with 620 spent produces a message, but
    // 480 spent or a plan of 0 does not.
    if (pSum>0&&pSum<rSum) {
      return new StringBuffer().append("  \u79d1\u76ee: ").
      append(RuntimeInfo.km[type]).append("\n  \u8ba1\u5212\u652f\u51fa:").
      append(Convertor.sumToString(pSum)).
      append("\n  \u76ee\u524d\u652f\u51fa: ").
      append(Convertor.sumToString(rSum)).toString();
    }
    // Otherwise repeats the check for the parent account, derived with the same formula as in
    // MReport.modify.
    rSum=new MReport(reportId).getSumByKmid((type-Config.ZCZKM_BASE)/Config.ZCZKM_NUM+Config.ZCKM_BASE);
    pSum=getSumByKmid((type-Config.ZCZKM_BASE)/Config.ZCZKM_NUM+Config.ZCKM_BASE);
    if (pSum>0&&pSum<rSum) {
      return new StringBuffer().append("  \u79d1\u76ee:").
          append(RuntimeInfo.km[(type-13)/10+3]).append("\n  \u8ba1\u5212\u652f\u51fa:").
          append(Convertor.sumToString(pSum)).
          append("\n  \u76ee\u524d\u652f\u51fa: ").
          append(Convertor.sumToString(rSum)).
          toString();
    }
    // null means neither the account nor its parent is over plan.
    return null;
  }
  public void save(){
    DBTool.setRecord(rsName,1,getBytes());
  }
  public byte[] getBytes(){
    return plan;
  }
  public void reset(int id){

  }
  public String toString(){
    return null;
  }
}
