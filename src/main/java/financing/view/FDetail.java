/*
 * Shows one detail form for the record selected in the report list, with its layout chosen by the
 * function number given to create. All fields are static, so only one detail screen exists at a
 * time. create builds the form and resets flag to 0, and displayDeatil then dispatches by function
 * to one of the per-record methods. Each method either fills in the record's fields when flag is
 * 0, or acts on the command chosen. commandAction turns a pressed command into flag and calls
 * displayDeatil again, so one method handles both the first display and the later actions.
 */
package financing.view;

import financing.context.Function;
import financing.context.Resources;
import financing.context.RuntimeEnv;
import financing.context.RuntimeInfo;
import financing.controller.Controller;
import financing.model.ActiveAccount;
import financing.model.Audit;
import financing.model.CashAudit;
import financing.model.Credit;
import financing.model.Deposit;
import financing.model.Eaudit;
import financing.model.Evection;
import financing.util.Convertor;
import financing.util.DBTool;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

/**
 * 详细信息显示与命令监听实现类
 */
public final class FDetail implements CommandListener {

	/**
	 * Shared by every method here; commandAction and each display method act on whatever form
	 * create built last.
	 */
	public static Form  detail = null;
	/**
	 * Set by create and used by displayDeatil to choose the layout; auditDetail overwrites it with
	 * DELETE_AUDIT on its delete step.
	 */
	static int          function = 0;
	static Command cancel     = null;      // 返回
	static Command modify     = null;      // 存取 / 管理
	static Command delete     = null;      // 删除 / 更改信息
	static Command checkout   = null;      // 销户
	static Command ok         = null;      // 确认
	
	// 0 显示详细信息，1 修改，2 删除，3 销户
	static int flag = 0;
	
	/**
	 * The reset of flag makes the next displayDeatil call show fields rather than act. Only cancel
	 * goes on the form here; delete is built but added later by the display methods, and modify
	 * and checkout are built there too.
	 */
	public static Form create(int _function) {
		flag = 0;
		detail = new Form("");
		function = _function;
		cancel     = new Command("返回", Command.OK, 1);
		delete     = new Command("删除", Command.SCREEN, 2); 
		detail.setCommandListener(new FDetail());
		detail.addCommand(cancel);
		return detail;
	}

	//各功能命令事件分发...
	public void commandAction(Command c, Displayable s) {
		// Returns at once, so the form is not redrawn after the exit request, and releases the
		// statics.
		if (c == cancel) {
			Controller.forward(Function.DETAIL, function, Function.EXIT);
			setToNull();
			return;
		} else if (c == modify) {
			// Each of these branches only records the chosen action; the displayDeatil call below
			// then forwards to another screen or changes this form.
			flag = 1;
		} else if (c == delete) {
			flag = 2;
		} else if (c == checkout) {
			flag = 3;
		} else if (c == ok) {
			// ok exists only after auditDetail's delete step, so this branch is reached only from
			// that confirmation.
			deleteAudit();
			return;
		}
		displayDeatil();
	}

	//释放资源
	static void setToNull(){
		// Leaves ok, function and flag unchanged; the next create call resets flag.
		detail     = null;
		cancel     = null;
		modify     = null;
		delete     = null;
		checkout   = null;
	}
	
	/** 根据功能号显示详细信息 */
	public static void displayDeatil(){
		// The three audit functions share one layout; any other value ends in the fallback
		// message.
		switch(function){
		case Function.DEPOSIT_LIST:
			depositDetail();
			break;
		case Function.CREDIT_LIST:
			creditDetail();
			break;
		case Function.FIND_AUDIT:
		case Function.AUDIT_LIST:
		case Function.MREPORT_AUDIT:
			auditDetail();
			break;
		case Function.CASH_AUDIT_LIST:
			cashAuditDetail();
			break;
		case Function.EVECTION_LIST:
			evectionDetail();
			break;
		case Function.EVECTION_AUDIT_LIST:
			eauditDetail();
			break;
		default:
			noSuchFunction();
		}
		return;
	}
	
	/** 显示存款详细信息 */
	static void depositDetail(){
		// Flag 0 draws the fields. Flags 1, 2 and 3 replace this screen with the withdraw, modify
		// or close form.
		if(flag==0){
			modify     = new Command("存取", Command.SCREEN, 0);
			checkout   = new Command("销户", Command.SCREEN, 0);
			detail.addCommand(cancel);
			if(RuntimeInfo.account_status==1)
				detail.addCommand(modify);
			detail.setTitle("存款信息");
			// The list's first row holds no record, hence the minus one. The double cast keeps
			// only the low 8 bits, sign-extended; for example, 300 becomes 44.
			Deposit d = new Deposit((short)(byte)FReport.items[FReport.list.getSelectedIndex()-1]);
			// Only types below 30 get the close-account command, and only when account_status is
			// 1.
			if(d.getType()<30 && RuntimeInfo.account_status==1)
				detail.addCommand(checkout);
			detail.append("名称： " + d.getBank());
			// Below 30 the tens digit picks DEPOSIT_TYPE, so type 20 gives index 1. Otherwise the
			// units digit picks DEPOSIT_TERM, so type 33 gives index 3.
			detail.append("\n储种： " + (d.getType()<30?Deposit.DEPOSIT_TYPE[(d.getType()/10-1)]:Deposit.DEPOSIT_TERM[d.getType()%10]));
			detail.append("\n余额：" + Convertor.sumToString(d.getSum()));
			// For type 20, getDraw_count holds the overdraft limit. An account id of zero or less
			// shows cash as the repayment account.
			if(d.getType()==20){
				delete = new Command("更改信息", Command.SCREEN, 0);
				detail.addCommand(delete);
				detail.append("\n还款日期：" + (d.getDate().toString()) + " 日");
				detail.append("\n透支限额：" + (Convertor.sumToString(d.getDraw_count())));
				detail.append("\n还款帐户：" + (d.getAccountid()>0?new Deposit((short)d.getAccountid()).getBank():"现金"));
			}else if(d.getType()==10){
				// For type 10, getDraw_count is a 1 or other flag that marks the income/expense
				// account.
				detail.append("\n收支帐户："+ (d.getDraw_count()==1?"是":"否"));
				delete = new Command("更改信息", Command.SCREEN, 0);
				detail.addCommand(delete);
			}else if(d.getType()>=30){
				detail.append("\n到期日期：" + (d.getDate().toString()));
			}
		}else if(flag==1){
			Controller.forward(Function.FORM, Function.DRAW_DEPOSIT, Function.REPLACE);
		}else if(flag==2){
			Controller.forward(Function.FORM, Function.MODIFY_DEPOSIT, Function.REPLACE);
		}else if(flag==3){
			Controller.forward(Function.FORM, Function.CHECKOUT_DEPOSIT, Function.REPLACE);
		}
	}
	
	/** 显示投资账户详细信息 */
	static void creditDetail(){
		if(flag==0){
			modify     = new Command("管理", Command.SCREEN, 0);
			detail.addCommand(cancel);
			if(RuntimeInfo.account_status==1)
				detail.addCommand(modify);
			detail.setTitle("投资账户信息");
			Credit d = new Credit((short)(byte)FReport.items[FReport.list.getSelectedIndex()-1]);
			detail.append("姓名： " + d.getName());
			detail.append("\n类型： " + Convertor.toString(DBTool.getRecord("investkm", d.getType())));
			// The balance shown is principal plus interest: with a sum of 1000 and interest of 50
			// it shows 1050, while the next line shows only the 50.
			detail.append("\n余额：" + Convertor.sumToString(d.getSum()+d.getInterest()));
			detail.append("\n损益：" + Convertor.sumToString(d.getInterest()));
		}else if(flag==1){
			Controller.forward(Function.FORM, Function.MANAGE_CREDIT, Function.REPLACE);
		}else if(flag==2 || flag==3){
		}
	}
	
	/** 显示转账流水详细信息 */
	static void cashAuditDetail(){
		// Clears the form first, and nothing depends on flag, so any command simply redraws the
		// same record.
		detail.deleteAll();
		detail.addCommand(cancel);
		detail.setTitle("转账流水信息");
		CashAudit c = new CashAudit(FReport.items[FReport.list.getSelectedIndex()-1]);
		detail.append("科目： " + Resources.CASH_TYPE[c.getKmid()]);
		detail.append("\n金额：" + Convertor.sumToString(c.getSum()));
		detail.append("\n日期：" + c.getDate().toString());
		detail.append("\n操作：" + Resources.CASH_TYPE[c.getKmid()]);
		detail.append("\n说明：" + c.getComments());
	}
	
	/** 显示流水详细信息 */
	static void auditDetail(){
		// Clearing happens before the flag check, so on the delete step the form holds only the
		// warning inserted below.
		detail.deleteAll();
		if(flag==0){
			detail.addCommand(cancel);
			detail.addCommand(delete);
			detail.setTitle("流水信息");
			Audit a = new Audit(FReport.items[FReport.list.getSelectedIndex()-1]);
			detail.append("科目： " + RuntimeInfo.km[a.getKmid()]);
			detail.append("\n金额：" + Convertor.sumToString(a.getSum()));
			detail.append("\n日期：" + a.getDate().toString());
			detail.append("\n支付账户：" + ActiveAccount.getAccountById(a.getAccountid()).getName());
			detail.append("\n说明：" + a.getComments());
		}else if(flag==1){
		}else if(flag==2){
			function = Function.DELETE_AUDIT;
			StringItem s = new StringItem("", "删除只有在输入错误的情况下操作，否则可能引起帐目混乱。您确定码？");
			detail.insert(0, s);
			// Swaps delete for confirm, so the next press goes through commandAction to
			// deleteAudit.
			ok     = new Command("确认", Command.SCREEN, 2); 
			detail.removeCommand(delete);
			detail.addCommand(ok);
		}
	}
	
	static void deleteAudit(){
		// Reloads the selected audit and deletes it; the returned text decides the branch below.
		String mssg = new Audit(FReport.items[FReport.list.getSelectedIndex()-1]).delete();
		// On the success message the report list is refreshed and this screen is popped, so the
		// alert returns to the screen beneath. Otherwise the alert returns to the current top
		// screen.
		if(mssg == "  操作成功完成!"){
			FReport.refresh();
			RuntimeEnv.displayStack.pop();
			FAlarm.show(mssg, (Displayable)RuntimeEnv.displayStack.peek());
			setToNull();
		}else{
			FAlarm.show(mssg, (Displayable)RuntimeEnv.displayStack.peek());
		}
	}
	
	/** 显示出差详细信息 */
	static void evectionDetail(){
		// No deleteAll here, so the fields are appended to whatever the form already holds.
		detail.setTitle("出差信息");
		if(flag==0){
			detail.addCommand(cancel);
			Evection e = new Evection(FReport.items[FReport.list.getSelectedIndex()-1]);
			detail.append("出差时间： " + e.getStartdate().toShortString());
			// An end-date value of 0 leaves out the end-time line.
			if(e.getEnddate().getValue() != 0)
				detail.append("\n结束时间： " + e.getEnddate().toShortString());
			detail.append("\n说明：" + e.getComments());
			// The running balance is shown only when evection_status is 0 and this record sits at
			// last_evection_pos; every other record shows the final profit or loss.
			if((RuntimeInfo.evection_status==0) && (e.getId()==RuntimeInfo.last_evection_pos))
				detail.append("\n余额：" + Convertor.sumToString(e.getSum()));
			else
				detail.append("\n盈亏：" + Convertor.sumToString(e.getFinal_sum()));
			detail.append("\n借款：" + Convertor.sumToString(e.getBorrow_sum()));
			detail.append("\n报销：" + Convertor.sumToString(e.getReturn_sum()));
			detail.append("\n花销：" + Convertor.sumToString(e.getFee_sum()));
			byte kmrecord[] = null;
			// The store is opened once for the ten category lookups and closed after the loop.
			RecordStore km = DBTool.openRecordStore("ekm");
			for(int i=1;i<=10;i++){
				kmrecord = DBTool.getRecord(km, i);
				// Skips categories whose record starts with the byte 0xff, and categories with a
				// zero or negative sum.
				if(kmrecord[0]!=(byte)0xff && e.getKmsum(i)>0)
					detail.append("\n   " + Convertor.toString(kmrecord) + ": " + Convertor.sumToString(e.getKmsum(i)));
			}
			DBTool.closeRecordStore(km);
		}else if(flag==1){
		}else if(flag==2){
		}
	}
	
	/** 显示出差流水详细信息 */
	static void eauditDetail(){
		detail.setTitle("出差流水信息");
		if(flag==0){
			detail.addCommand(cancel);
			detail.addCommand(delete);
			// When evection_status is 1 the delete command is removed again, leaving only cancel.
			if(RuntimeInfo.evection_status==1)
				detail.removeCommand(delete);
			Eaudit e = new Eaudit(FReport.items[FReport.list.getSelectedIndex()-1]);
			// Type 1 gives 0 and takes its label from the ekm store by the record's category; for
			// example, type 3 gives 2 and indexes EATYPE.
			int type = e.getType()-1;
			detail.append("类别： " + (type==0?Convertor.toString(DBTool.getRecord("ekm", e.getKm())):Eaudit.EATYPE[type]));
			detail.append("\n金额：" + Convertor.sumToString(e.getSum()));
			detail.append("\n说明：" + e.getComments());
			detail.append("\n日期：" + e.getDate().toString());
		}else if(flag==1){
		}else if(flag==2){
			// Delete on an evection audit goes to a separate form instead of an in-place
			// confirmation.
			Controller.forward(Function.FORM, Function.DELETE_EVECTION_AUDIT, Function.REPLACE);
		}
	}
	
	/** 显示功能未实现的提示 */
	static void noSuchFunction(){
		// Shows the unmatched function number.
		detail.addCommand(cancel);
		detail.append("此功能目前没有实现: " + function);
	}
	
}
