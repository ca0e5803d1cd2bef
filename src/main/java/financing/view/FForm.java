/*
 * Builds and handles the data-entry forms of a mobile bookkeeping program on one shared Form.
 * create installs commands and listeners, and displayForm lays out the form for the current
 * function code. The ok command runs functionAction, which switches on the same code in a new
 * thread. The handler reads items by position, validates them, calls the model classes and reports
 * through returnToForm, returnToReport or returnToMenu. State lives in static fields: the form,
 * the function code, the value object being edited, and the km1/km2/km3 arrays that map choice
 * positions to ids. Each handler's item positions must match the order its form method appended
 * them.
 */
package financing.view;

import financing.context.Config;
import financing.context.Function;
import financing.context.RuntimeEnv;
import financing.context.RuntimeInfo;
import financing.controller.Controller;
import financing.model.ActiveAccount;
import financing.model.Audit;
import financing.model.Credit;
import financing.model.Deposit;
import financing.model.Eaudit;
import financing.model.Evection;
import financing.model.IValueObject;
import financing.model.Interest;
import financing.model.KM;
import financing.model.MReport;
import financing.model.Plan;
import financing.model.Registeration;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/*
 * 生成各功能的表单，包括表单的内容以及该表单动作时的调用
 */
public final class FForm implements CommandListener{

	/**
	 * Compared by identity in commandAction; create makes new instances each time and setToNull
	 * clears them, so the active commands belong to the latest create. Of the two OK-type
	 * commands, ok runs the current function while submit only leaves the form.
	 */
	static Command submit=null,ok=null,cancel=null,exit=null;
    /**
     * Value object being edited, set by the deposit, credit and similar form methods and cast back
     * by the matching handler on the worker thread. fillAccounts also reads it for the draw and
     * modify deposit cases, so those forms must set it before filling their account group.
     */
    static IValueObject vo=null;
    /**
     * One listener for the life of the class; each form with dependent choice groups stores its
     * groups in the listener's public fields before appending them.
     */
    static ChoicegroupListenner choicegroupListenner=new ChoicegroupListenner();//选择组监听器
	/**
	 * Map a choice index to a subject, type or record id, e.g. km2[2] is the id behind the third
	 * entry of the group filled with it. create allocates 11 and 16 slots, km3 is allocated only
	 * in findAuditForm; fill methods and the listener rewrite them whenever a group is refilled,
	 * so a handler must read the array its group was last filled into.
	 */
	static byte[] km1=null,km2=null,km3=null;
	/**
	 * The single form reused by every function; its items are cleared with deleteAll and rebuilt
	 * rather than a new form being made per screen.
	 */
	static Form form=null;
	/**
	 * Selects both the layout in displayForm and the handler in functionAction; 0 is the install
	 * screen.
	 */
	static int function=0;
	
	/**
	 * 创建表单，设置命令。进行必要的初始化
	 * @param function 路由目标
	 * @return 返回生成的表单
	 */
	public static Form create(int function){
		// Each call replaces the commands and id arrays; the title stays empty here and is set by
		// the form method displayForm picks. The item listener is attached before any items exist,
		// so the first change on a dependent group already reaches choicegroupListenner.
		ok=new Command("确定",Command.OK,1);
        cancel=new Command("返回",Command.BACK,1);
        submit=new Command("确认",Command.OK,1);
        exit=new Command("退出",Command.BACK,1);
        km1=new byte[11];
        km2=new byte[16];
        form=new Form("");//标题置空，以后再设置
        form.setItemStateListener(choicegroupListenner);
        FForm.function=function;
        // A fresh FForm serves as command listener; it carries no instance state, since every
        // field here is static.
        form.setCommandListener(new FForm());        
		return form;
	}
	
	/**
	 * 设置空值以便让垃圾收集器收回资源
	 */
	static void setToNull(){
		// Releases per-form state when the user leaves. Afterwards the id arrays are null, so
		// filling a form again needs create first; form and function are kept and only the items
		// are removed.
		ok=null;
		cancel=null;
		submit=null;
		exit=null;
		km1=null;
		km2=null;
		km3=null;
		vo=null;
		form.deleteAll();
	}
	
	/**
	 * 命令的事件监听处理
	 */
	public void commandAction(Command command, Displayable displayable) {
		// Cancel releases state before forwarding back, whereas submit, which long-running tasks
		// add once done, forwards without calling setToNull. Exit ends the MIDlet directly; ok
		// starts the current function's handler.
		if(command==cancel){
			setToNull();
			Controller.forward(Function.FORM,function,Function.EXIT);
		}else if(command==exit){
			RuntimeEnv.midlet.notifyDestroyed();
		}else if(command==submit){
			Controller.forward(Function.FORM,function,Function.EXIT);
		}else if(command==ok){
			functionAction();
		}
	}
	
	/**
	 * 不同功能表单的实现
	 */
	public static void displayForm(){
		// Each case appends items in a fixed order, and the matching handler in functionAction
		// reads them back with form.get by position, so the two must change together. Codes
		// without a case get a page offering only cancel.
		switch(function){
			case 0:
                softwareInitForm();
                break;
			case Function.TEST:
				testForm();
				break;
	        case Function.OUT_AUDIT:
                outAuditForm();
                break;
	        case Function.IN_AUDIT:
                inAuditForm();
                break;
	        case Function.FIND_AUDIT:
                findAuditForm();
                break;
	        case Function.KM_STAT:
	        	kmStatForm();
	        	break;
	        case Function.OUTCOME_ANALYSIS:
	        	outcomeAnalysisForm();
	        	 break;
	        case Function.INCOME_ANALYSIS:
	        	incomeAnalysisForm();
	        	break;
	        case Function.TERM_CONTRAST:
	        	termContrastForm();
	        	break;
	        case Function.ADD_DEPOSIT:
                addDepositForm();
                break;	        	
	        case Function.DRAW_DEPOSIT:
                drawDepositForm();
                break;
	        case Function.MODIFY_DEPOSIT:
                modifyDepositForm();
                break;
	        case Function.CHECKOUT_DEPOSIT:
                checkoutDepositForm();
                break;
	        case Function.ADD_CREDIT:
                addCreditForm();
                break;
	        case Function.MANAGE_CREDIT :
                manageCreditForm();
                break;	        	
	        case Function.EVECTION_AUDIT:
                addEauditForm();
                break;
	        case Function.EVECTION_CREDIT:
                creditEauditForm();
                break;
	        case Function.EVECTION_ADD:
                addEvectionForm();
                break;
	        case Function.DELETE_EVECTION_AUDIT:
                deleteVOForm();
                break;
	        case Function.INTEREST_CALC:
                interestCalculatorForm();
                break;
	        case Function.PERSONAL_TAX:
	             personalTaxForm();
	             break;
	        case Function.ABOUT_SOFT :
                aboutSoftForm();
                break;
	        case Function.PARAM_CONFIG:
                paramConfigForm();
                break;
	        case Function.ACCOUNT_INIT: 
                accountInitForm();
                break;
	        case Function.PASSWORD_MODIFY:
                modifyPasswordForm();
                break;
	        case Function.UPGRADE :
                upgradeForm();
                break;
	        case Function.LOGIN:
                loginForm();
                break;
	        case Function.ADD_PLAN:
                addPlanForm();
                break;
	        case Function.DELETE_PLAN:
                deletePlanForm();
                break;
	        case Function.MODIFY_PLAN:
                modifyPlanForm();
                break;
	        case Function.EKM_CONFIG :
	             ekmConfigForm();
	             break;
	        case Function.INVESTDICT_CONFIG:
	             investdictConfigForm();
	             break;
	        case Function.SOFT_REGISTER :
	             softRegisterForm();
	             break;
	        case Function.DATA_REBUILD :
	             dataRebuildForm();
	             break;
	        case Function.KM_REBUILD :
	             kmRebuildForm();
	             break;
	        case Function.INDEX_REBUILD :
	             indexRebuildForm();
	             break;
	        case Function.ADD_SUBJECT :
                addKmForm();
                break;
	        case Function.MODIFY_SUBJECT :
                modifyKmForm();
                break;
	        case Function.DELETE_SUBJECT :
                deleteKmForm();
                break;
	        case Function.INTEREST_MODIFY :
	        	modifyInterestForm();
	        	break;
	        default :
                noSuchFunction();
                break;
		}
	}
	
	/**
	 * 各功能处理地方，以线程启动
	 */
	static void functionAction(){
        // The general alert is skipped for install, login and the three rebuilds: install and the
        // rebuilds swap the form for a progress gauge instead, and login forwards at once or shows
        // its own message.
        if(function !=0 && function !=Function.DATA_REBUILD && function !=Function.LOGIN && function !=Function.KM_REBUILD
        		&& function !=Function.INDEX_REBUILD){
            FAlarm.show();
        }
        // Handlers run on their own thread so commandAction returns at once while record stores
        // are read or rebuilt.
        Thread processTask=new Thread(){
            public void run(){
		        try{
		            switch(function){
					case 0 :
			               softwareInit();
			               break;
					case Function.TEST:
						testAction();
						break;
			         case Function.OUT_AUDIT :
                             outAudit();
                             break;
			         case Function.IN_AUDIT :
                             inAudit();
                             break;
			         case Function.FIND_AUDIT :
                             findAudit();
                             break;
			         case Function.KM_STAT :
	                     kmStat();
	                     break;
			         case Function.OUTCOME_ANALYSIS :
	                     outcomeAnalysis();
	                     break;
			         case Function.INCOME_ANALYSIS :
	                     incomeAnalysis();
	                     break;
			         case Function.TERM_CONTRAST :
	                     termContrast();
	                     break;
			         case Function.ADD_DEPOSIT :
                         addDeposit();
                         break;
			         
			         case Function.DRAW_DEPOSIT :
                         drawDeposit();
                         break;	                 
			         case Function.MODIFY_DEPOSIT :
                         modifyDeposit();
                         break;
			         case Function.CHECKOUT_DEPOSIT :
                         checkoutDeposit();
                         break;	
			         case Function.ADD_CREDIT : 
                         addCredit();
                         break;
			         case Function.MANAGE_CREDIT :
    	                 manageCredit();
	                     break;
			         case Function.EVECTION_AUDIT : 
                         addEaudit();
                         break;
			         case Function.EVECTION_CREDIT : 
                         creditEaudit();
                         break;
			         case Function.EVECTION_ADD :
                         addEvection();
                         break;
			         case Function.DELETE_EVECTION_AUDIT :
                         deleteEvectionAudit();
                         break;
			         case Function.INTEREST_CALC :
                         interestCalculator();
                         break;
			         case Function.PERSONAL_TAX :
                         personalTax();
                         break;
			         case Function.PARAM_CONFIG :
                         paramconfig();
                         break;
			         case Function.ACCOUNT_INIT:
                         accountInit();
                         break;
			         case Function.PASSWORD_MODIFY :
                         modifyPassword();
                         break;
			         case Function.LOGIN:
                         loginAction();
                         break;
			         case Function.ADD_PLAN:
                         addPlan();
                         break;
			         case Function.DELETE_PLAN:
                         deletePlan();
                         break;
			         case Function.MODIFY_PLAN:
                         modifyPlan();
                         break;
			         case Function.EKM_CONFIG :
	                     ekmConfig();
	                     break;
			         case Function.INVESTDICT_CONFIG :
	                     investdictConfig();
	                     break;
			         case Function.SOFT_REGISTER :
	                     softRegister();
	                     break;
			         case Function.DATA_REBUILD :
	                     dataRebuild();
	                     break;
			         case Function.KM_REBUILD :
	                     kmRebuild();
	                     break;
			         case Function.INDEX_REBUILD :
	                     indexRebuild();
	                     break;
			         case Function.ADD_SUBJECT :
	                     addKm();
	                     break;
			         case Function.MODIFY_SUBJECT :
	                     modifyKm();
	                     break;
			         case Function.DELETE_SUBJECT :
	                     deleteKm();
	                     break;
			         case Function.INTEREST_MODIFY :
	                     modifyInterest();
	                     break;
			         default :
	                     noSuchFunction();
		                 break;
		            }
		        }catch(Exception e){
		            // Any exception in a handler, such as parseInt on non-numeric text or a
		            // ClassCastException when an item is not at the expected position, ends up
		            // here as an error alert.
		            FAlarm.showError(e.toString());
		            e.printStackTrace();
		        }
        	}
		};
		processTask.start();
	}
	
	/**
	 * 投资品种字典的修改表单
	 */
	static void investdictConfigForm(){
		form.setTitle("投资品种字典");
		form.addCommand(cancel);
		form.addCommand(ok);
		// Item 0 shows the entry picked in the FReport list; item 1 is the new name read by
		// investdictConfig.
		form.append("品种："+FReport.list.getString(FReport.list.getSelectedIndex()));
		form.append(new TextField("名称：","",8,TextField.ANY));
	}
	
	/**
	 * 修改投资品种名称
	 */
	static void investdictConfig(){
		String x=((TextField)form.get(1)).getString();
		if(x==""||x.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }
		// Record ids in the investkm store start at 1, so list index 2 writes record 3; ekmConfig
		// uses the same offset.
		DBTool.setRecord("investkm", FReport.list.getSelectedIndex()+1, Convertor.fromString(x));
		returnToReport("  操作成功完成!");
	}

	/**
	 * 用户配置出差的科目
	 */
	static void ekmConfigForm(){
		form.setTitle("出差科目更改");
		form.addCommand(cancel);
		form.addCommand(ok);
		form.append("科目："+FReport.list.getString(FReport.list.getSelectedIndex()));
		form.append(new TextField("名称：","",8,TextField.ANY));
	}
	
	/**
	 * 保存用户配置的出差科目
	 */
	static void ekmConfig(){
		String x=((TextField)form.get(1)).getString();
		if(x==""||x.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }
		// Same update as investdictConfig, on the ekm store whose records addEauditForm lists.
		DBTool.setRecord("ekm", FReport.list.getSelectedIndex()+1, Convertor.fromString(x));
		returnToReport("  操作成功完成!");
	}
	
	/**
	 * 科目汇总表单，窗体中安排了两个科目级联选择组件，
	 * 即一级科目和二级科目
	 */
	static void kmStatForm(){
		form.setTitle("科目汇总");
		form.addCommand(cancel);
		form.addCommand(ok);
		// Defaults the range to the first day of the current month through today.
		DateField df=new DateField("开始时间",DateField.DATE);
		Calendar c=Calendar.getInstance();
		c.setTime(new Date());
		c.set(Calendar.DAY_OF_MONTH,1);
		df.setDate(c.getTime());
		form.append(df);
		DateField df1=new DateField("截止时间",DateField.DATE);
		df1.setDate(new Date());
		form.append(df1);
		// fillYjKm puts income then expense in the first group (km1 = {2, 1}) and 请选择 followed by
		// the income subjects in the second (km2[0] = 0). Choosing expense makes the listener
		// replace the second group and append a third, which is why kmStat may read item 4.
		ChoiceGroup kemu1=new ChoiceGroup("",Choice.POPUP);
		ChoiceGroup kemu2=new ChoiceGroup("",Choice.POPUP);
		fillYjKm(kemu1,kemu2);//补充科目组
		choicegroupListenner.kemu1=kemu1;
		choicegroupListenner.kemu2=kemu2;
		form.append(kemu1);
		form.append(kemu2);
		form.append("本功能只能按月统计。");
	}
	
	/**
	 * 按月累计科目的发生额并显示
	 */
	static void kmStat(){
		FDate from=new FDate(((DateField)form.get(0)).getDate());
		FDate to=new FDate(((DateField)form.get(1)).getDate());
		// Dates after the last accessed day are refused; getValue results are compared as plain
		// numbers.
		if(from.getValue()>RuntimeInfo.last_accessed.getValue()||to.getValue()>RuntimeInfo.last_accessed.getValue()){
			returnToForm("不能查询未来日期");
			return;
		}
		if(from.getValue()>=to.getValue()){
			returnToForm("结束日期必须大于开始日期 ");
			return;
		}else if((short)(to.getValue()-from.getValue())>>9>=1){
			returnToForm("时间间隔太长，系统无法处理 ");
			return;
		}
		// Resolves the subject id from the cascade. Income (index 0) maps the second group through
		// km2, where 0 means 请选择 and falls back to income (2). Expense (index 1) tries the third
		// group through km2, then the second through km1, then expense itself (1). With km1 = {0,
		// 3, 4}, the second group at index 2 and the third left at 请选择, km becomes 4.
		int km=((ChoiceGroup)form.get(2)).getSelectedIndex();
		if(km==0){
			km=km2[((ChoiceGroup)form.get(3)).getSelectedIndex()];
			if(km==0){
				km=2;//未选择任何二级科目则取收入类
			}
		}else if(km==1){
			km=km2[((ChoiceGroup)form.get(4)).getSelectedIndex()];
			if(km==0){
				km=km1[((ChoiceGroup)form.get(3)).getSelectedIndex()];
				if(km==0){
					km=1;//未选择任何二级科目则取父科目为支出类
				}
			}
		}
		// From here the form becomes a read-only result page: inputs are removed and only cancel
		// remains.
		form.deleteAll();
		form.removeCommand(ok);
		int sum=0;
		// The index record stores one two-byte date per monthly report slot, slot n at bytes 2n-2
		// and 2n-1. From the end date's slot the loop adds each month's total for km, stepping
		// back and wrapping from slot 1 to MAX_MREPORT_NUM, until an empty entry or the start
		// month. A month is added before the stop tests, so with the end in slot 5 and the start
		// month in slot 3, slots 5, 4 and 3 are summed.
		byte[] index=DBTool.getRecord("index", Config.MREPORT_DATE_INDEX_POSITION);
		int pos=MReport.getPositionByDate(to);
		while(true){
			int date=(int)Convertor.toLong(index,pos*2-2,2);//为0时已是最开始的月
			sum+=new MReport(pos).getSumByKmid(km);
			if(date==0)
				break;
			FDate d1=new FDate((short)Convertor.toLong(index,pos*2-2,2));
			if(d1.getYear()==from.getYear()&&d1.getMonth()==from.getMonth()){
				break;
			}
			pos--;
			if(pos==0)
				pos=Config.MAX_MREPORT_NUM;
		}		
		form.append("科目："+RuntimeInfo.km[km]);
		form.append("\n开始："+from.toYYMMString());
		form.append("\n截至："+to.toYYMMString());
		form.append("\n发生额："+Convertor.sumToString(sum));
		// This runs on the worker thread, so the finished page is set on the display explicitly
		// rather than through returnToForm.
		RuntimeEnv.display.setCurrent(form);
	}
	
	/**
	 * 恢复科目的表单，只能在建帐阶段使用
	 */
	static void kmRebuildForm(){
		form.setTitle("恢复科目");
		form.addCommand(cancel);
		// account_status 1 is set by accountInit when setup finishes; after that only the warning
		// and cancel appear, so kmRebuild cannot start.
		if(RuntimeInfo.account_status==1){
			form.append("恢复科目只能在建帐阶段使用，以免引起账目混乱！");
		}else{
			form.addCommand(ok);
			form.append("科目将恢复出厂设置，请确定？");
		}		
	}
	
	/**
	 * 执行科目的恢复
	 */
	static void kmRebuild(){
		// Both commands are removed so the user cannot leave mid-rebuild; DBTool advances the 0 to
		// 1000 gauge and writes status text into info, and submit is offered once it returns.
		form.removeCommand(cancel);
		form.removeCommand(ok);
		form.deleteAll();
		Gauge g=new Gauge("进度",false,1000,0);
		StringItem info=new StringItem("","");
		form.append(g);
		form.append(info);
		DBTool.rebuildKm(g, info);
		form.addCommand(submit);
	}
	
	/**
	 * 重建系统索引的表单，建帐后才可使用
	 */
	static void indexRebuildForm(){
		form.setTitle("重建索引");
		form.addCommand(cancel);
		if(RuntimeInfo.account_status==1){
			form.addCommand(ok);
			form.append("需要几分钟时间，确认重建索引吗？");
		}else{
			form.append("建帐阶段不需要重建索引！");
		}
	}
	
	/**
	 * 执行重建索引的处理
	 */
	static void indexRebuild(){		
		form.removeCommand(cancel);
		form.removeCommand(ok);
		form.deleteAll();
		// No reference to this gauge is kept or passed on, so rebuildIndex receives no handle to
		// it.
		form.append(new Gauge("进度",false,1000,0));
		DBTool.rebuildIndex();
		form.addCommand(submit);
	}

	/**
	 * 软件注册表单，显示序列号和注册码，未注册时可输入注册码
	 */
	static void softRegisterForm(){
		form.setTitle("软件注册");
		form.addCommand(ok);
		form.addCommand(cancel);
		StringItem sn=null;
		sn=new StringItem("序列号：","");
		// Record 4 of runtimeinfo holds the serial shown here and record 5 the stored registration
		// code. When registered, ok is removed and the page is informational; otherwise a numeric
		// field at item 1 is appended for softRegister to read.
		byte[] x=DBTool.getRecord("runtimeinfo",4);
		sn.setText(new String(x));
		form.append(sn);
		if(RuntimeInfo.have_registered==1){
			sn=new StringItem("注册码：","");
			x=DBTool.getRecord("runtimeinfo",5);
			sn.setText(new String(x));
			form.append(sn);
			form.append("软件已注册！");
			form.removeCommand(ok);
		}else if(RuntimeInfo.have_registered!=1){
			TextField tf=new TextField("注册码：","",20,TextField.NUMERIC);
			form.append(tf);
			form.append("将注册码发送至register@mail.example，申请注册！");
		}
	}

	/**
	 * 系统参数设置，包含是否具备月初财务报告和还款日提前提醒等功能，
	 * 以及每页最大的流水数目，其中0为不提醒，1为提醒
	 */
	static void paramConfigForm(){
		form.addCommand(cancel);
		form.setTitle("参数设置");
		form.addCommand(ok);
		// Item 0 shows the current entries per page; paramconfig reads it back.
		form.append(new TextField("每页流水数：",""+RuntimeInfo.number_per_page,50,TextField.NUMERIC));
		ChoiceGroup cg=new ChoiceGroup("参数开关：",Choice.MULTIPLE);
		cg.append("月初财务报告",null);
		cg.append("还款日提前提醒",null);
		cg.append("信用卡自动还款",null);
		// param_config packs six switches in one byte: bits 6, 5 and 4 are the three options here,
		// bits 2, 1 and 0 the three report contents below. For example 0x45 (binary 1000101) ticks
		// the first option and the first and third report items.
		for(int i=0;i<3;i++){
			if(((RuntimeInfo.param_config>>(6-i))%2)>0){
				cg.setSelectedIndex(i,true);
			}
		}
		form.append(cg);
		cg=new ChoiceGroup("财务报告内容：",Choice.MULTIPLE);
		cg.append("投资借贷",null);
		cg.append("理财计划",null);
		cg.append("到期存款",null);
		for(int i=0;i<3;i++){
			if(((RuntimeInfo.param_config>>(2-i))%2)>0){
				cg.setSelectedIndex(i,true);
			}
		}
		form.append(cg);
	}
	
	/**
	 * 处理完参数设置后使参数生效设到RuntimeInfo中去
	 */
	static void paramconfig(){
		String x=((TextField)form.get(0)).getString();
		if(x==null||x.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }
		// The count is kept in one byte, so a page holds 1 to 127 entries. Text that is not a valid
		// int makes parseInt throw, which the thread in functionAction reports.
		int count=Integer.parseInt(x);
		if(count<1||count>127){
			returnToForm(" 每页流水数应为1到127");
			return;
		}
		RuntimeInfo.number_per_page=(byte)count;
		// Rebuilds param_config in the same bit layout the form was filled from. The four-slot
		// flag array is large enough for either three-entry group and is reused for both.
		byte param=0,flag=1;
		boolean[] b=new boolean[4];
		((ChoiceGroup)form.get(1)).getSelectedFlags(b);
		for(int i=0;i<3;i++){
			if(b[i]){
				param|=(byte)(flag<<(6-i));
			}
		}
		((ChoiceGroup)form.get(2)).getSelectedFlags(b);
		for(int i=0;i<3;i++){
			if(b[i]){
				param|=(byte)(flag<<(2-i));
			}
		}
		RuntimeInfo.param_config=param;
		RuntimeInfo.saveData();
		System.out.println(" "+param);
		returnToMenu("  操作成功完成!");
	}

	/**
	 *申请注册软件的短信方式
	 */
	static void buySoftForm(){
		form.addCommand(cancel);
		form.setTitle("申请注册");
		if(RuntimeInfo.have_registered==1){
			form.append("软件已经注册！！");
		}else{
			form.addCommand(ok);
			StringItem sn=null;
			sn=new StringItem("序列号：","");
			byte[] x=DBTool.getRecord("runtimeinfo",4);
			sn.setText(new String(x));
			form.append(sn);
			form.append(new TextField("留言：","",50,TextField.ANY));
			form.append("注册以及使用均为免费!!");
		}
	}
	
	/**
	 * 将序列号和留言以短信发送，申请注册
	 */
	static void buySoft(){
		byte[] x=DBTool.getRecord("runtimeinfo",4);
		String sn=new String(x);
		String content=((TextField)form.get(1)).getString();
		try{
			MessageConnection smsconn = (MessageConnection)Connector.open("sms://+10000000000");
			TextMessage smstxt = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
			smstxt.setPayloadText("示例记账2.2  "+sn+"  "+content);
			smsconn.send(smstxt);
		}catch(Exception e){
		}
		returnToMenu("  操作成功完成!");
	}
	
	/**
	 * 注册软件
	 */
	static void softRegister(){
		String regcode=((TextField)form.get(1)).getString();
		if(regcode==null||regcode.equals("")){
        	returnToForm("请输入注册码！");
			return;
        }
		// Codes shorter than 10 characters are refused without calling Registeration. A result
		// identical to the success literal leaves through returnToMenu; any other text stays on
		// the form as an alert.
		if(regcode.length()<10){
			returnToForm("请正确输入注册码！");
			return;
		}
		String rt=Registeration.register(regcode);
		if(rt=="  操作成功完成!"){
			returnToMenu(rt);
		}else{
			returnToForm(rt);
		}		
	}
	
	/**
	 * 修改存款信息
	 */
	static void modifyDepositForm(){
		form.addCommand(ok);
		form.addCommand(cancel);
		form.setTitle("更改信息");
		// The FReport list position is one ahead of its items array, hence the -1. The stored id
		// is narrowed to byte before widening to short, so only ids from -128 to 127 pass
		// unchanged.
		Deposit x=new Deposit((short)(byte)FReport.items[FReport.list.getSelectedIndex()-1]);
		vo=x;
		// Type 10 shows the name and an income/expense flag, where draw_count 1 preselects 是 at
		// index 0. Type 20 shows the name, the overdraft limit (held in draw_count), the repayment
		// day from the stored date, and the repayment account preselected by fillAccounts through
		// vo.
		if(x.getType()==10){
			form.append(new TextField("账户名称：",x.getBank(),20,TextField.ANY));
			ChoiceGroup cg=new ChoiceGroup("是否收支帐户",Choice.EXCLUSIVE);
			cg.append("是",null);
			cg.append("否",null);
			cg.setSelectedIndex(1-x.getDraw_count(),true);
			form.append(cg);
		}else if(x.getType()==20){
			form.append(new TextField("账户名称：",x.getBank(),20,TextField.ANY));
			form.append(new TextField("透支限额：",Convertor.sumToString(x.getDraw_count()),20,TextField.DECIMAL));
			form.append(new TextField("还款日期：",x.getDate().getDay()+"",2,TextField.NUMERIC));
			ChoiceGroup cg=new ChoiceGroup("还款帐户",Choice.POPUP);
			fillAccounts(cg);
			form.append(cg);
		}
	}
	
	/**
	 * 处理修改存款信息
	 */
	static void modifyDeposit(){
		Deposit od=(Deposit)vo;
		String bank=((TextField)form.get(0)).getString();
		if(bank==null||bank.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }
		int draw_count=0;
		byte accountid=0;
		int pay_day=0;
		if(od.getType()==10){
			// Inverse of the form mapping: 是 at index 0 gives draw_count 1.
			draw_count=1-((ChoiceGroup)form.get(1)).getSelectedIndex();
		}else if(od.getType()==20){
			String limit=((TextField)form.get(1)).getString();
	        if(limit==null||limit.equals("")){
	        	returnToForm(" 必须输入，不能为空");
				return;
	        }
			draw_count=(int)Convertor.stringToSum(limit);
			String day=((TextField)form.get(2)).getString();
	        if(day==null||day.equals("")){
	        	returnToForm(" 必须输入，不能为空");
				return;
	        }
			pay_day=Integer.parseInt(day);
			// getAccountByPos receives the choice index of the group fillAccounts filled.
			accountid=ActiveAccount.getAccountByPos(((ChoiceGroup)form.get(3)).getSelectedIndex()).getId();
		}
		String result=od.modify(draw_count,accountid,pay_day,bank);
		// Keeps the in-memory account type in step as 10 plus the flag, so a flagged account
		// becomes type 11, which fillAccounts admits for income and expense entry.
		if(od.getType()==10){
			ActiveAccount aa=ActiveAccount.getAccountById(od.getId());
			aa.setType((byte)(10+od.getDraw_count()));
		}
		returnToReport(result);
	}
	
	/**
	 * 显示关于软件表单
	 */
	static void aboutSoftForm(){
		form.addCommand(cancel);
		form.setTitle("关于软件");
		form.append("名称： 示例记账");
		form.append("\n版本： 2.2");
		form.append("\n开发者：示例工作室");
		form.append("\nEmail：register@mail.example");
		form.append("\n主页：http://www.home.example");
		form.append("\n用户手册请访问主页下载，有问题可留言。");
	}
	
	/**
	 * 显示重建业务数据的确认表单
	 */
	static void dataRebuildForm(){
		form.setTitle("重建数据");
		form.addCommand(ok);
		form.addCommand(cancel);
		form.append("数据一旦重建无法恢复,重建仅包括流水等业务数据,科目、利率、理财计划等字典数据不包括在内。您确定要重建数据吗？");
	}
	
	/**
	 * 重建业务数据，完成后重新读取账户
	 */
	static void dataRebuild(){
		form.removeCommand(cancel);
		form.removeCommand(ok);
		form.deleteAll();
		Gauge g=new Gauge("进度",false,1000,0);
		StringItem info=new StringItem("","");
		form.append(g);
		form.append(info);
		DBTool.rebuildFinancingData(g, info);
		// Accounts are reloaded because the rebuild replaces the data they were read from.
		RuntimeInfo.getAccounts();
		form.addCommand(submit);
	}

	/**
	 * 删除出差流水
	 */
	static void deleteEvectionAudit(){
		// Same list offset of one as the deposit forms.
		Eaudit e=new Eaudit(FReport.items[FReport.list.getSelectedIndex()-1]);
		returnToReport(e.delete()); 
	}

	/**
	 * 显示删除确认窗体
	 */
	static void deleteVOForm(){
		form.setTitle("删除操作");
		form.addCommand(ok);
		form.addCommand(cancel);
		// Shown for the evection delete, whose handler is deleteEvectionAudit.
		form.append("\n删除只有在输入错误的情况下操作，否则可能引起帐目混乱。您确定码？");
	}

	/**
	 * 显示期间对比的表单，需要选择报表类型（月、年）、科目、图表类型（柱状、曲线），
	 * 控制过程交由页面处理
	 */
	static void termContrastForm(){
		form.addCommand(ok);
		form.addCommand(cancel);
		ChoiceGroup bbType=new ChoiceGroup("报表类型",Choice.EXCLUSIVE);
		ChoiceGroup kemuType=new ChoiceGroup("选择科目(<=4个)",Choice.MULTIPLE);
		ChoiceGroup proType=new ChoiceGroup("图表类型",Choice.EXCLUSIVE);
		bbType.append("月报",null);
		bbType.append("年报",null);
		proType.append("柱状图",null);
		proType.append("曲线图",null);
		fillAllKm(kemuType);
		form.append(bbType);
		form.append(kemuType);
		form.append(proType);
	}

	/**
	 * No validation; the report type, subject and chart type groups stay on the form, and the
	 * chart view is forwarded with Function.NEW rather than the Function.REPLACE the two analysis
	 * forms use.
	 */
	static void termContrast(){
		Controller.forward(Function.CHART,function,Function.NEW);
	}
	
	/**
	 * 显示支出分析表单，选择月报或年报以及日期，提交后交由页面实现
	 */
	static void outcomeAnalysisForm(){
		form.setTitle("支出分析");
		form.addCommand(ok);
		form.addCommand(cancel);		
		ChoiceGroup cg=new ChoiceGroup("报表：",Choice.EXCLUSIVE);
		cg.append("月报",null);
		cg.append("年报",null);
		DateField df=new DateField("",DateField.DATE);
		df.setDate(new Date());
		form.append(cg);
		form.append(df);
	}
	
	/**
	 * 交由页面处理
	 */
	static void outcomeAnalysis(){
		Controller.forward(Function.CHART,function,Function.REPLACE);
	}

	/**
	 * 费用分析表单
	 */
	static void incomeAnalysisForm(){
		form.setTitle("费用分析");
		form.addCommand(ok);
		form.addCommand(cancel);		
		ChoiceGroup cg=new ChoiceGroup("报表：",Choice.EXCLUSIVE);
		cg.append("月报",null);
		cg.append("年报",null);
		DateField df=new DateField("",DateField.DATE);
		df.setDate(new Date());
		form.append(cg);
		form.append(df);	
	}

	/**
	 * 交由页面处理
	 */
	static void incomeAnalysis(){
		Controller.forward(Function.CHART,function,Function.REPLACE);
		}

	/**
	 * 显示个人所得税计算的表单
	 */
	static void personalTaxForm(){
		form.setTitle("所得税计算");
		form.addCommand(ok);
		form.addCommand(cancel);
		TextField sum=new TextField("工资数目(元)：","",20,TextField.DECIMAL);
		form.append(sum);
	}

	/**
	 * 计算个人所得税并显示结果
	 */
	static void personalTax(){
		String sum=((TextField)form.get(0)).getString();
		// Empty text is refused; getPersonalTax returns 0 and -1 as special cases, shown as text
		// instead of an amount. The result is not the success literal, so returnToForm leaves the
		// entered salary in place.
		if(sum.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }
		long s=Convertor.stringToSum(sum);
		long tax=Deposit.getPersonalTax(s);		
		StringBuffer sb=new StringBuffer();
		sb.append(" 收入：").append(Convertor.sumToString(s)).append("\n 所得税：");
		if(tax==0){
			sb.append("不足起征点");
		}else if(tax==-1){
			sb.append("收入太高，不知道怎么算");
		}else{
			sb.append(Convertor.sumToString(tax));
		}
		returnToForm(sb.toString());
	}
	
	/**
	 * 显示存款利息计算表单，选择存期后自动带出利率
	 */
	static void interestCalculatorForm(){
		form.setTitle("利息计算");
		form.addCommand(ok);
		form.addCommand(cancel);
		ChoiceGroup cq=new ChoiceGroup("存期：",Choice.POPUP);
		TextField sum=new TextField("金额(元)：","",20,TextField.DECIMAL);
		TextField interest=new TextField("年利率(%)：","",20,TextField.DECIMAL);
		// Entries 1 through length-2 of DEPOSIT_TERM are listed, so choice index i stands for term
		// i+1; cqChanged and interestCalculator rely on that shift.
		for(int i=1;i<Deposit.DEPOSIT_TERM.length-1;i++){
			cq.append(Deposit.DEPOSIT_TERM[i],null);
		}
		choicegroupListenner.cq=cq;
		choicegroupListenner.interestfield=interest;
		// Fires the listener once by hand so the rate field holds the stored rate for the first
		// listed term before any change.
		choicegroupListenner.itemStateChanged(cq);//初始时触发一次
		form.append(cq);
		form.append(sum);
		form.append(interest);
	}
	
	/**
	 * 计算利息并显示结果
	 */
	static void interestCalculator(){
		ChoiceGroup cq=(ChoiceGroup)form.get(0);
		TextField sum=(TextField)form.get(1);
		TextField interest=(TextField)form.get(2);
		if(sum.getString().equals("")||interest.getString().equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }
		long s=Convertor.stringToSum(sum.getString());
		// The term is passed as choice index + 1, matching the shifted list; the rate text is
		// parsed with stringToSum exactly like an amount.
		long i=Deposit.getInterestOfDeposit(s,cq.getSelectedIndex()+1,(int)Convertor.stringToSum(interest.getString()));
		long tax=Deposit.getTaxOfDeposit(i);	
		StringBuffer sb=new StringBuffer();
		sb.append(" 存期：").append(cq.getString(cq.getSelectedIndex()))
			.append("\n 金额：").append(Convertor.sumToString(s))
			.append("\n 利息：").append(Convertor.sumToString(i))
			.append("\n 利息税：").append(Convertor.sumToString(tax));
		returnToForm(sb.toString());
	}
	
	/**
	 * 登陆表单
	 */
	static void loginForm(){
		form.setTitle("用户登录");
		form.addCommand(ok);
		form.addCommand(exit);
		form.append("上次登录：\n"+RuntimeInfo.last_accessed.toString());
		form.append(new TextField("密码：","",20,TextField.NUMERIC|TextField.PASSWORD));
	}
	
	/**
	 * 登陆后动作处理，根据版本信息到达升级表单或主界面
	 */
	static void loginAction(){
		if(RuntimeInfo.checkPassword(((TextField)form.get(1)).getString())){
			// Data older than version 2 goes to the upgrade form (98), which replaces the form
			// state with its own; otherwise the main menu opens and the day is initialised. State
			// is released only after forwarding.
			if(RuntimeInfo.version<2){
				Controller.forward(Function.FORM,Function.UPGRADE,Function.REPLACE);
			}else{
				Controller.forward(Function.MENU,Function.MAIN,Function.REPLACE);
				RuntimeInfo.dayInit();
				setToNull();
			}
		}else{
			returnToForm(" 密码输入不正确！");			
		}
	}
	
	/**
	 * 修改密码表单及处理
	 */
	static void modifyPasswordForm(){
		form.setTitle("修改密码");
		form.addCommand(ok);
		form.addCommand(cancel);
		TextField old_password=new TextField("旧密码",
				"",20,TextField.NUMERIC|TextField.PASSWORD);
		old_password.setLayout(TextField.LAYOUT_SHRINK);
		form.append(old_password);
		TextField new_password=new TextField("新密码",
				"",20,TextField.NUMERIC|TextField.PASSWORD);
		new_password.setLayout(TextField.LAYOUT_EXPAND);
		form.append(new_password);
		TextField repeat_password=new TextField("重复",
				"",20,TextField.NUMERIC|TextField.PASSWORD);
		repeat_password.setLayout(TextField.LAYOUT_2);
		form.append(repeat_password);
	}
	
	static void modifyPassword(){
		String old_password=null,new_password=null;
		old_password=((TextField)form.get(0)).getString();
		new_password=((TextField)form.get(1)).getString();
		// Only the repeat is checked here; whether the old password is right is left to
		// changePassword, whose message decides between leaving and staying.
		if(!new_password.equals(((TextField)form.get(2)).getString())){
			returnToForm(" 两次输入不相同！");
			return;
		}		 
		returnToMenu(RuntimeInfo.changePassword(old_password,new_password));
	}
	
	/**
	 * 建账表单，输入现金帐户余额，建账完成后不能再次处理
	 */
	static void accountInitForm(){
		form.setTitle("系统建账");
		form.addCommand(cancel);
		if(RuntimeInfo.account_status==1){
			form.append(" 建账已经完毕，不能再次处理！");
		}else{
			form.addCommand(ok);
			form.append(new TextField("金额(元)","",20,TextField.DECIMAL));
			form.append("建账主要包括输入已有的存款和投资借贷项目，设置科目，然后输入您的现金帐户余额。");
		}
	}
	
	/**
	 * 系统建账，设置现金帐户余额并标记建账完成
	 */
	static void accountInit(){
		// Sets the balance of detail id 0 to the entered positive amount and marks setup done;
		// account_status 1 then gates kmRebuildForm, indexRebuildForm, accountInitForm and the
		// account choices in the deposit and credit forms.
		int detailid=0;
		String amount=((TextField)form.get(0)).getString();
		if(amount==null||amount.equals("")){
			returnToForm(" 请输入正确金额");
			return;
        }else{
        	int i=(int)Convertor.stringToSum(amount);
        	if(i<=0){
				returnToForm(" 金额输入错误");
				return;
			}else{
				RuntimeInfo.setSum(detailid,i);				
				RuntimeInfo.account_status=1;
				returnToMenu("  操作成功完成!");
				// Saved after returnToMenu has already popped the form.
				RuntimeInfo.saveData();
			}
		}		
	}
	
	/**
	 * 修改利率的表单，显示所选存期及当前利率
	 */
	static void modifyInterestForm(){
		form.setTitle("利率变更");
		form.addCommand(ok);
		form.addCommand(cancel);
		// Interest record ids are one above the term index: the label uses DEPOSIT_TERM at the
		// list index and the rate comes from record index + 1.
		int interest=Interest.getInterestById(FReport.list.getSelectedIndex()+1);
		form.append("存期: "+Deposit.DEPOSIT_TERM[FReport.list.getSelectedIndex()]);
		form.append(new TextField("利率(%)",""+Convertor.sumToString(interest),20,TextField.DECIMAL));
	}

	/**
	 * 处理利率的修改及生效
	 */
	static void modifyInterest(){
		int interest=0;
		String rate=((TextField)form.get(1)).getString();
		if(rate==null||rate.equals("")){
			returnToForm(" 请输入正确金额");
			return;
        }else{
        	interest=(int)Convertor.stringToSum(rate);
        	// Rates are accepted from 1 to 5000 in the integer units stringToSum yields, and
        	// stored under the same +1 record offset as the form used.
        	if(interest<=0){
				returnToForm(" 金额输入错误");
				return;
			}else if(interest>5000){
				returnToForm("美死你,不给改!!");
				return;
			}else{
				Interest.setInterest(interest,FReport.list.getSelectedIndex()+1);				
				returnToReport("  操作成功完成!");
			}
		}
	}
	
	/**
	 * 存取款表单，根据存款类型显示不同的操作选项
	 */
	static void drawDepositForm(){
		form.setTitle("存取操作");
		form.addCommand(ok);
		form.addCommand(cancel);
		Deposit deposit=new Deposit((short)(byte)FReport.items[FReport.list.getSelectedIndex()-1]);
		vo=deposit;
		ChoiceGroup kemu1=new ChoiceGroup("",Choice.POPUP);
		// Types 10 and 20 get their own action pairs; any other type, the fixed-term ones from 30
		// up, gets maturity or early withdrawal. drawDeposit passes the selected index as the
		// action.
		if(deposit.getType()==10){
			kemu1.append("支取",null);
			kemu1.append("存款",null);
		}else if(deposit.getType()==20){
			kemu1.append("还款",null);
			kemu1.append("取现",null);
		}else{
			kemu1.append("到期支取",null);
			kemu1.append("提前支取",null);
		}		
		form.append(kemu1);
		TextField sum=new TextField("金额(元)","",20,TextField.DECIMAL);	
		// For an overdraft account with a negative balance the amount is prefilled with that
		// balance as a positive figure.
		if(deposit.getType()==20&&deposit.getSum()<0){
			sum.setString(Convertor.sumToString(0-deposit.getSum()));
		}
		form.append(sum);
		// Fixed-term deposits get no account group, so item 2 exists only for types below 30,
		// matching the check in drawDeposit.
		if(deposit.getType()<30){//定期存款不显示账户选择组件
			ChoiceGroup cg=new ChoiceGroup("账户",Choice.POPUP);
			fillAccounts(cg);
			form.append(cg);
		}
		form.append("\n名称： "+deposit.getBank());
		// type/10 - 1 picks the deposit kind and, for fixed-term types, type % 10 picks the term:
		// type 33 shows DEPOSIT_TYPE[2] with DEPOSIT_TERM[3].
		if(deposit.getType()/10==3){
			form.append("\n储种： "+Deposit.DEPOSIT_TYPE[deposit.getType()/10-1]+" "+Deposit.DEPOSIT_TERM[deposit.getType()%10]);
		}else{
			form.append("\n储种： "+Deposit.DEPOSIT_TYPE[deposit.getType()/10-1]);
		}
		form.append("\n余额："+Convertor.sumToString(deposit.getSum()));
		if(deposit.getType()/10==3){
			form.append("\n开户日期："+deposit.getDate().toString());
		}
	}
	
	static void drawDeposit(){
		Deposit deposit=(Deposit)vo;
		int action=((ChoiceGroup)form.get(0)).getSelectedIndex();
        String amount=null;
        // For maturity withdrawal of a fixed-term deposit the amount field is not read; the fixed
        // text "10" is parsed so the positive check passes, and that sum is what draw receives.
        if(deposit.getType()>=30&&action==0){//定期到期支取不需要填写金额
        	amount="10";
        }else{
        	amount=((TextField)form.get(1)).getString();
	        if(amount==null||amount.equals("")){
	        	returnToForm(" 请输入正确金额");
				return;
	        }
        }
        int sum=(int)Convertor.stringToSum(amount);
        if(sum<=0){
			returnToForm(" 金额输入错误");
			return;
		}else{
			int accountPos=0;
			// Without an account group, the account at position 0 is passed.
			if(deposit.getType()<30){
				accountPos=((ChoiceGroup)form.get(2)).getSelectedIndex();
			}
			String result=deposit.draw(ActiveAccount.getAccountByPos(accountPos),action,sum);
			returnToReport(result);
		}
	}
	
	
	/**
	 * 投资借贷管理表单
	 */
	static void manageCreditForm(){
		form.setTitle("投资管理");
		form.addCommand(ok);	
		form.addCommand(cancel);
		Credit credit=new Credit((short)(byte)FReport.items[FReport.list.getSelectedIndex()-1]);// 根据选择的索引值找寻具体的对象
		vo=credit;
		ChoiceGroup kemu1=new ChoiceGroup("账户",Choice.POPUP);
		// Types 1 and 2 share four actions and other types get five; manageCredit receives the
		// action as choice index + 1.
		if(credit.getType()==1){
			kemu1.append("收回",null);
			kemu1.append("续借",null);
			kemu1.append("坏账",null);
			kemu1.append("利息",null);
		}else if (credit.getType()==2){
			kemu1.append("还款",null);
			kemu1.append("续借",null);
			kemu1.append("坏账",null);
			kemu1.append("利息",null);
		}else{
			kemu1.append("收益",null);
			kemu1.append("亏损",null);
			kemu1.append("回收",null);
			kemu1.append("追加",null);
			kemu1.append("销户",null);
		}
		// The account group is created before the amount field but appended after it, so items are
		// 0 action, 1 amount, 2 account, the order manageCredit reads.
		form.append(kemu1);
		ChoiceGroup kemu2=new ChoiceGroup("账户",Choice.POPUP);
		fillAccounts(kemu2);
		TextField sum=new TextField("金额(元)","",20,TextField.DECIMAL);	
		form.append(sum);
		form.append(kemu2);
		form.append("\n说明： "+credit.getName());
		// The credit type doubles as the investkm record id of its name.
		form.append("\n类型： "+Convertor.toString(DBTool.getRecord("investkm",credit.getType())));
		form.append("\n金额："+Convertor.sumToString(credit.getSum()));
		form.append("\n日期："+credit.getDate().toString());
	}
	
	static void manageCredit(){
		Credit credit=(Credit)vo;
		String amount=((TextField)form.get(1)).getString();
        if(amount==null||amount.equals("")){
        	returnToForm(" 请输入正确金额");
			return;
        }
        int sum=(int)Convertor.stringToSum(amount);
        if(sum<=0){
			returnToForm(" 金额输入错误");
			return;
		}
        returnToReport(credit.manageCredit(ActiveAccount.getAccountByPos(((ChoiceGroup)form.get(2)).getSelectedIndex())
        		,((ChoiceGroup)form.get(0)).getSelectedIndex()+1,sum));
	}	
	
	/**
	 * 存款销户表单，定期存款和透支中的账户不能在此销户
	 */
	static void checkoutDepositForm(){
		form.setTitle("存款销户");
		form.addCommand(cancel);
		Deposit deposit=new Deposit((short)(byte)FReport.items[FReport.list.getSelectedIndex()-1]);
		vo=deposit;
		// ok is added only for types below 30 that are not overdrawn, so checkoutDeposit runs just
		// for those.
		if(deposit.getType()>=30){
			form.append(" 定期账户全额提前支取后自动销户!");
		}else if(deposit.getType()==20&&deposit.getSum()<0){
			form.append(" 账户处于透支状态,不能销户!");
		}else{
			form.addCommand(ok);
			form.append("请确认销户操作?");
		}
		form.append("\n名称： "+deposit.getBank());
		if(deposit.getType()/10==3){
			form.append("\n储种： "+Deposit.DEPOSIT_TYPE[deposit.getType()/10-1]+" "+Deposit.DEPOSIT_TERM[deposit.getType()%10]);
		}else{
			form.append("\n储种： "+Deposit.DEPOSIT_TYPE[deposit.getType()/10-1]);
		}
		form.append("\n余额："+Convertor.sumToString(deposit.getSum()));
		if(deposit.getType()/10==3){
			form.append("\n开户日期："+deposit.getDate().toString());
		}
	}

	/**
	 * 销户处理
	 */
	static void checkoutDeposit(){
		// The first entry of RuntimeInfo.accounts is passed to checkout; the user picks no account
		// here.
		ActiveAccount aa=(ActiveAccount)RuntimeInfo.accounts.elementAt(0);
		Deposit deposit=(Deposit)vo;
		String result=deposit.checkout(aa);
		returnToReport(result);
	}
	
	/**
	 * 查询流水，按日期，按科目，按说明，按时间段，按金额
	 */
	static void findAuditForm(){
		// km3 is allocated only here. Item 1 starts as a date field for the default query type,
		// and the listener rebuilds everything after item 0 when the type changes.
		km3=new byte[11];
		form.setTitle("查询流水");
		form.addCommand(ok);	
		form.addCommand(cancel);
		ChoiceGroup kemu1=new ChoiceGroup("",Choice.POPUP);
		kemu1.append("按日期",null);
		kemu1.append("按科目",null);
		kemu1.append("按说明",null);
		kemu1.append("按时间段",null);
		kemu1.append("按金额",null);
		DateField sum=new DateField("",DateField.DATE);
		sum.setDate(new Date());
		form.append(kemu1);
		form.append(sum);
		choicegroupListenner.findaudit=kemu1;
	}
	
	/**
	 * 处理查询
	 */
	static void findAudit(){
		int choice=((ChoiceGroup)form.get(0)).getSelectedIndex();
		// Validates the inputs findAuditChanged laid out for the chosen type; the subject query
		// (1) has no check. The date range applies the same future, order and 512-span limits as
		// kmStat.
		switch(choice){
		case 0:
			DateField df=(DateField)form.get(1);
			FDate fd=new FDate(df.getDate());
			if(fd.getValue()>RuntimeInfo.last_accessed.getValue()){
				returnToForm("不能查询未来日期");
				return;
			}
			break;
		case 1:
			break;
		case 2:
			String others=((TextField)form.get(1)).getString();
	        if(others==null||others.equals("")){
	        	returnToForm(" 必须输入，不能为空");
				return;
	        }
			break;
		case 3:
			FDate from=new FDate(((DateField)form.get(1)).getDate());
			FDate to=new FDate(((DateField)form.get(2)).getDate());
			if(from.getValue()>RuntimeInfo.last_accessed.getValue()||to.getValue()>RuntimeInfo.last_accessed.getValue()){
				returnToForm("不能查询未来日期");
				return;
			}
			if(from.getValue()>=to.getValue()){
				returnToForm("结束日期必须大于开始日期 ");
				return;
			}
			if((short)(to.getValue()-from.getValue())>>9>=1){
				returnToForm("时间间隔太长，系统无法处理 ");
				return;
			}
			break;
		case 4:
			String amount=((TextField)form.get(1)).getString();
	        if(amount==null||amount.equals("")){
	        	returnToForm(" 请输入正确金额");
				return;
	        }
	        int sum=(int)Convertor.stringToSum(amount);
	        if(sum<=0){
				returnToForm(" 金额输入错误");
				return;
			}
			break;
		}
		// The report view is forwarded with this function code once validation passes.
		Controller.forward(Function.REPORT,function,Function.NEW);
	}
	
	/**
	 * 修改科目名称
	 */
	static void modifyKmForm(){
		form.setTitle("修改科目");
		form.addCommand(ok);
		form.addCommand(cancel);
		// Unlike the deposit forms, the list index is used without an offset. page[0] is the
		// parent: 2 income, 1 expense, 3 to 12 an expense category; for 1 the name comes from the
		// km store, otherwise from RuntimeInfo.km.
		short km=FReport.items[FReport.list.getSelectedIndex()];
		if(FReport.page[0]==2){
			form.append("收入类-->"+RuntimeInfo.km[km]);
		}else if(FReport.page[0]==1){
			form.append("支出类-->"+Convertor.toString(DBTool.getRecord("km",km)));
		}else if(FReport.page[0]>=3&&FReport.page[0]<13){
			form.append("支出类-->"+RuntimeInfo.km[FReport.page[0]]+"-->"+RuntimeInfo.km[km]);
		}
		TextField kmname=new TextField("新名称","",20,TextField.ANY);
		kmname.setString(RuntimeInfo.km[km]);
		form.append(kmname);
	}

	/**
	 * 处理修改科目名称
	 */
	static void modifyKm(){
		String kmname=((TextField)form.get(1)).getString();
		if(kmname==null||kmname.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }
		// A name equal to the current one is refused before any store write.
		if(kmname.equals(RuntimeInfo.km[FReport.items[FReport.list.getSelectedIndex()]])){
			returnToForm(" 不能输入相同的值！");
			return;
		}
		String result=KM.modifyKm(FReport.items[FReport.list.getSelectedIndex()],kmname);
		returnToReport(result);
	}
	
	/**
	 * 删除科目的确认表单
	 */
	static void deleteKmForm(){
		form.setTitle("删除科目");
		form.addCommand(ok);
		form.addCommand(cancel);
		short km=FReport.items[FReport.list.getSelectedIndex()];
		if(FReport.page[0]==2){
			form.append("收入类-->"+RuntimeInfo.km[km]);
		}else if(FReport.page[0]==1){
			form.append("支出类-->"+KM.getKmById(km));
		}else if(FReport.page[0]>=3&&FReport.page[0]<13){
			form.append("支出类-->"+RuntimeInfo.km[FReport.page[0]]+"-->"+RuntimeInfo.km[km]);
		}
		form.append(new StringItem("请您确认要删除该科目?",""));
	}

	/**
	 * 删除所选科目
	 */
	static void deleteKm(){
		returnToReport(KM.deleteKm(FReport.items[FReport.list.getSelectedIndex()]));
	}
	
	/**
	 * 增加科目的表单显示
	 */
	static void addKmForm(){
		form.setTitle("增加科目");
		form.addCommand(ok);
		form.addCommand(cancel);
		if(FReport.page[0]==2){
			form.append("父科目：收入类");
		}else if(FReport.page[0]==1){
			form.append("父科目：支出类");
		}else if(FReport.page[0]>=3&&FReport.page[0]<13){
			form.append("父科目：支出类-->"+Convertor.toString(DBTool.getRecord("km",FReport.page[0])));
		}
		form.append(new TextField("名称","",20,TextField.ANY));
	}

	/**
	 * 在当前父科目下增加科目
	 */
	static void addKm(){
		String name=((TextField)form.get(1)).getString();
		if(name==null||name.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }else{
        	// Items are replaced by a waiting text before KM.addNewKm runs with page[0] as parent.
        	form.deleteAll();
			form.append("\n\n\n    请稍候....");
        }		
		returnToReport(KM.addNewKm(FReport.page[0],name));
	}
	
	/**
	 * 增加理财计划的对话框实现
	 */
	static void addPlanForm(){
		form.setTitle("增加理财计划");
		form.addCommand(ok);
		form.addCommand(cancel);		
		ChoiceGroup kemu1=new ChoiceGroup("",Choice.POPUP);
		ChoiceGroup kemu2=new ChoiceGroup("",Choice.POPUP);
		// In plan mode the first group lists expense itself and its categories, the second the
		// categories again; the listener later maps 请选择 to id 1 when expense is chosen, so a plan
		// can target expense as a whole.
		fillZCKm(kemu1,kemu2);//补充支出科目组
		choicegroupListenner.kemu1=kemu1;
		choicegroupListenner.kemu2=kemu2;
		form.append(kemu1);
		form.append(kemu2);		
		form.append(new TextField("计划金额(元)：","",10,TextField.DECIMAL));
	}
	
	/**
	 * 增加理财计划的方法处理
	 */
	static void addPlan(){
		String sum=((TextField)form.get(2)).getString();
		if(sum==null||sum.equals("")){
        	returnToForm(" 请输入正确金额");
			return;
        }
        int i=(int)Convertor.stringToSum(sum);
        if(i<=0){
			returnToForm(" 请输入正确金额");
			return;
		}
        // The subject comes from the second group only, through km2.
        byte kmid=km2[((ChoiceGroup)form.get(1)).getSelectedIndex()];
        String result=new Plan().setPlan(kmid,i);
		returnToReport(result);		
	}
	
	/**
	 * 修改理财计划
	 */
	static void modifyPlanForm(){
		form.setTitle("修改理财计划");
		form.addCommand(ok);
		form.addCommand(cancel);
		Plan vo=new Plan();
		// Same list offset of one; the plan is addressed by that stored position, and modifyPlan
		// reads the amount back from item 1.
		short pos=FReport.items[FReport.list.getSelectedIndex()-1];
		form.append("科目："+RuntimeInfo.km[vo.getKmidByIndex(pos)]);	
		form.append(new TextField("计划金额",Convertor.sumToString(vo.getSumByIndex(pos)),20,TextField.DECIMAL));
	}

	/**
	 * 修改所选计划的金额
	 */
	static void modifyPlan(){
		String amount=((TextField)form.get(1)).getString();
        if(amount==null||amount.equals("")){
        	returnToForm(" 请输入正确金额");
			return;
        }
        int sum=(int)Convertor.stringToSum(amount);
        if(sum<=0){
			returnToForm(" 请输入正确金额");
			return;
		}
		short index=FReport.items[FReport.list.getSelectedIndex()-1];
		returnToReport(new Plan().modify(index,sum));
	}
	
	/**
	 * 删除选择的记录
	 */
	static void deletePlanForm(){
		form.setTitle("删除理财计划");
		form.addCommand(ok);
		form.addCommand(cancel);		
		Plan vo=new Plan();
		short pos=FReport.items[FReport.list.getSelectedIndex()-1];
		form.append("科目："+RuntimeInfo.km[vo.getKmidByIndex(pos)]);	
		form.append(new TextField("计划金额",Convertor.sumToString(vo.getSumByIndex(pos)),20,TextField.DECIMAL));
		form.append("您确认要删除吗？");
	}

	/**
	 * 删除所选计划
	 */
	static void deletePlan(){
		short index=FReport.items[FReport.list.getSelectedIndex()-1];
		returnToReport(new Plan().delete(index));
	}
	
	/**
	 * 增加投资表单
	 */
	static void addCreditForm(){
		form.setTitle("投资管理");
		form.addCommand(ok);
		form.addCommand(cancel);
		ChoiceGroup kemu1=new ChoiceGroup("类型",Choice.POPUP);
		RecordStore rs=DBTool.openRecordStore("investkm");
		byte data[]=null;
		int j=0;
		// investkm holds up to 16 type records; a first byte of -1 marks a free slot and is
		// skipped. km2 collects used ids in order: with records 1, 2 and 5 used, km2 starts {1, 2,
		// 5}.
		for(int i=1;i<=16;i++){
			if((data=DBTool.getRecord(rs,i))[0]!=-1){
				kemu1.append(Convertor.toString(data),null);
				km2[j++]=(byte)i;
			}
		}
		DBTool.closeRecordStore(rs);
		form.append(kemu1);
		form.append(new TextField("金额(元)：","",10,TextField.DECIMAL));	
		form.append(new TextField("名称：","",16,TextField.ANY));
		// The account group exists only after setup; addCredit reads item 3 only in that case.
		if(RuntimeInfo.account_status==1){
			ChoiceGroup cg=new ChoiceGroup("账户",Choice.POPUP);
			fillAccounts(cg);
			form.append(cg);
		}
	}
	
	/**
	 * 处理增加投资借贷的问题
	 */
	static void addCredit(){
		try{
			String amount=null,others=null;
			int sum=0;
			amount=((TextField)form.get(1)).getString();
			others=((TextField)form.get(2)).getString();
	        if(amount==null||amount.equals("")){
	        	returnToForm(" 请输入正确金额");
				return;
	        }
	        sum=(int)Convertor.stringToSum(amount);
	        if(sum<=0){
				returnToForm(" 金额输入错误");
				return;
			}
	        if(others==null||others.equals("")){
	        	returnToForm(" 必须输入，不能为空");
				return;
	        }
        	byte type=km2[((ChoiceGroup)form.get(0)).getSelectedIndex()];
        	Credit credit=new Credit(RuntimeInfo.last_accessed,type,sum,others);
        	String result=null;
        	// During setup the credit is stored without an account; afterwards it is booked
        	// against the selected account.
        	if(RuntimeInfo.account_status==0){
        		result=credit.insertInInit();
        	}else{
        		result=credit.insert(ActiveAccount.getAccountByPos(((ChoiceGroup)form.get(3)).getSelectedIndex()));
        	}
			returnToReport(result);
		}catch(Exception e){
			FAlarm.showError(e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 增加出差的表单，当前出差未结束时不能增加
	 */
	static void addEvectionForm(){
		form.addCommand(cancel);
		form.setTitle("新出差");
		// evection_status 0 means an evection is in progress and 1 that none is, as the two
		// messages in these forms show.
		if(RuntimeInfo.evection_status==0){
			form.append(" 当前出差还没有结束,不能增加新出差！");
		}else{
			form.addCommand(ok);
			form.append("增加新出差后,上次出差的流水将丢失.");
			DateField date=new DateField("",DateField.DATE);
			date.setDate(new Date());
			form.append(date);
			form.append(new TextField("说明：","",20,TextField.ANY));
		}
	}

	/**
	 * 增加出差的处理
	 */
	static void addEvection(){
		String others=((TextField)form.get(2)).getString();
		if(others.equals("")||others==null){
			returnToForm("不能为空，请输入");
		}else{
			DateField date=(DateField)form.get(1);
			// A new evection starts with sum 0 from the date and text on the form.
			Evection evection=new Evection(new FDate(date.getDate()),0,others);
			returnToReport(evection.insert());
		}
	}	
	
	/**
	 * 增加出差帐表单显示
	 */
	static void addEauditForm(){
		form.setTitle("增加流水");
		form.addCommand(cancel);
		if(RuntimeInfo.evection_status==1){
			form.append("\n  目前没有出差，请增加新的出差！！");
		}else{
			form.addCommand(ok);
			ChoiceGroup kemu1=new ChoiceGroup("科目",Choice.POPUP);
			int j=0;
			RecordStore rs=DBTool.openRecordStore("ekm");
			byte data[]=null;
			// Scans ekm records 1 to 10, skipping those whose first byte is -1, and records each
			// used id in km2 so addEaudit can map the choice back.
			for(int i=1;i<=10;i++){
				if((data=DBTool.getRecord(rs,i))[0]!=-1){
					km2[j++]=(byte)i;
					kemu1.append(Convertor.toString(data),null);
				}
			}
			DBTool.closeRecordStore(rs);
			form.append(kemu1);
			form.append(new TextField("金额(元)：","",10,TextField.DECIMAL));
			form.append(new TextField("说明：","",20,TextField.ANY));
			StringItem info=new StringItem("","");
			form.append(info);
			// The label shows the remaining loan of the evection at last_evection_pos.
			Evection evection=new Evection(RuntimeInfo.last_evection_pos);
			info.setLabel("借款还有"+Convertor.sumToString(evection.getSum())+"元");
		}
	}

	
	/**
	 * 增加出差流水的处理，说明为空时以空格代替
	 */
	static void addEaudit(){
		byte kemu=km2[((ChoiceGroup)form.get(0)).getSelectedIndex()];
		int sum=0;
		String amount=((TextField)form.get(1)).getString();
		String others=((TextField)form.get(2)).getString();
        if(amount==null||amount.equals("")){
			returnToForm(" 请输入正确金额");
        	return;
        }else{
        	sum=(int)Convertor.stringToSum(amount);
        	if(sum<=0){
				returnToForm(" 金额输入错误");
				return;
        	}
        }
    	if(others==null||others.equals("")){
    		others=" ";
    	}
    	// Entries are recorded with type 1 under the chosen ekm id. returnToForm keeps the user
    	// here, and on success rebuilds the form so the loan label is reread.
    	Eaudit e=new Eaudit(RuntimeInfo.last_accessed,1,kemu,sum,others);
    	returnToForm(e.insert());
	}
	
	/**
	 * 出差借款还款表单
	 */
	static void creditEauditForm(){
		form.setTitle("借款还款");
		form.addCommand(cancel);
		if(RuntimeInfo.evection_status==1){
			form.append("\n  目前没有出差，请增加新的出差！！");
		}else{
			form.addCommand(ok);
			ChoiceGroup kemu1=new ChoiceGroup("类型",Choice.POPUP);
			// EATYPE is listed from index 1, so choice i shows EATYPE[i+1] and creditEaudit
			// records type i + 2.
			for(int i=1;i<Eaudit.EATYPE.length;i++){
				kemu1.append(Eaudit.EATYPE[i],null);
			}
			form.append(kemu1);
			form.append(new TextField("金额(元)：","",10,TextField.DECIMAL));
			form.append(new TextField("说明：","",20,TextField.ANY));
			StringItem info=new StringItem("","");
			form.append(info);
			Evection evection=new Evection(RuntimeInfo.last_evection_pos);
			info.setLabel("借款还有"+Convertor.sumToString(evection.getSum())+"元");
		}
	}
	
	/**
	 * 出差借款还款处理，类型5不需要输入金额，处理后返回菜单
	 */
	static void creditEaudit(){
		String others=null;
		// Type 5 (choice index 3) reads neither amount nor text: it is stored with sum 0 and a
		// single space, and on success leaves to the menu instead of staying for more entries.
		int type=((ChoiceGroup)form.get(0)).getSelectedIndex()+2;
		int sum=0;
		if(type!=5){
			String amount=((TextField)form.get(1)).getString();
			others=((TextField)form.get(2)).getString();
	        if(amount==null||amount.equals("")){
	        	returnToForm(" 请输入正确金额");
				return;
	        }
	        sum=(int)Convertor.stringToSum(amount);
	        if(sum<=0){
				returnToForm(" 金额输入错误");
				return;
			}
		}
        if(others==null||others.equals("")){
        	others=" ";
        }
        Eaudit eaudit=new Eaudit(RuntimeInfo.last_accessed,type,0,sum,others);
		String ret=eaudit.insert();
        if(type==5){
        	returnToMenu(ret);
        }else{
        	returnToForm(ret);
        }
	}

	/**
	 * 新增存款
	 */
	static void addDepositForm(){
		form.setTitle("增加存款");
		form.addCommand(ok);
		form.addCommand(cancel);
		// The initial layout equals the one czChanged builds for the first kind, so addDeposit
		// reads the same positions whether or not the kind was changed.
		ChoiceGroup cz=new ChoiceGroup("",Choice.POPUP);
		fillCZ(cz);
		choicegroupListenner.cz=cz;
		form.append(cz);
		form.append(new TextField("金额(元)：","",10,TextField.DECIMAL));
		form.append(new TextField("账户名称：","",20,TextField.ANY));
		ChoiceGroup kemu1=new ChoiceGroup("是否收支帐户",Choice.EXCLUSIVE);
		kemu1.append("是",null);
		kemu1.append("否",null);
		kemu1.setSelectedIndex(1,true);//默认为非收支帐户
		form.append(kemu1);
	}
	
	/**
	 * 新增存款的处理，根据存款类型读取不同的输入项
	 */
	static void addDeposit(){
		// Type is 10, 20 or 30 from the kind index; item positions then follow czChanged's layout
		// for that kind.
		byte type=(byte)((((ChoiceGroup)form.get(0)).getSelectedIndex()+1)*10);
		byte cg3=0;
		String amount,day,bank;
		int sum=0;
		// A separate FDate built from the value, so setting the repayment day below leaves
		// RuntimeInfo.last_accessed untouched.
		FDate date=new FDate((short)(RuntimeInfo.last_accessed.getValue()));
		if(type==10){
			// For type 10, sum holds the 0/1 flag; for type 20 it holds the overdraft limit. In
			// both cases the balance comes from amount.
			sum=1-((ChoiceGroup)form.get(3)).getSelectedIndex();
			amount=((TextField)form.get(1)).getString();
			bank=((TextField)form.get(2)).getString();
		}else if(type==20){
			day=((TextField)form.get(3)).getString();
	        if(day==null||day.equals("")){
	        	returnToForm(" 必须输入，不能为空");
				return;
	        }
	        // The repayment day must be 1 to 31 and becomes the day of the stored date.
	        cg3=(byte)Integer.parseInt(day);
	        if(cg3<=0||cg3>31){
	        	returnToForm("还款日期不正确 ！");
	        	return;
	        }else{
	        	date.setDay(cg3);
	        }
	        day=((TextField)form.get(2)).getString();
	        if(day==null||day.equals("")){
	        	returnToForm(" 必须输入，不能为空");
				return;
	        }
	        sum=(int)Convertor.stringToSum(day);
	        if(sum<=0){
	        	returnToForm("透支限额必须大于0 ！");
	        	return;
	        }
			amount=((TextField)form.get(1)).getString();
			bank=((TextField)form.get(4)).getString();
			// cg3 is reused: after the day check it holds the repayment account position once
			// setup is done.
			if(RuntimeInfo.account_status==1){
				cg3=(byte)((ChoiceGroup)form.get(5)).getSelectedIndex();
			}
		}else{
			// The term index raises the type: term choice 2 gives 30 + 3 = 33, which
			// drawDepositForm splits back into kind and term.
			cg3=(byte)((ChoiceGroup)form.get(1)).getSelectedIndex();
			type+=cg3+1;
			amount=((TextField)form.get(2)).getString();
			bank=((TextField)form.get(3)).getString();
			if(RuntimeInfo.account_status==1){
				cg3=(byte)((ChoiceGroup)form.get(4)).getSelectedIndex();
			}
		}
        if(amount==null||amount.equals("")||bank==null||bank.equals("")){
        	returnToForm(" 必须输入，不能为空");
			return;
        }else{
        	int i=(int)Convertor.stringToSum(amount);
        	// Ordinary accounts accept zero or positive balances, fixed-term only positive,
        	// overdraft a negative balance up to the limit: with limit 5000, -6000 is refused
        	// because 6000 > 5000.
        	if((type<20&&i<0)||(type>=30&&i<=0)){
        		returnToForm(" 金额输入错误");
				return;
        	}else if(type==20&&i<0&&-i>sum){
        		returnToForm("余额不能超过透支限额 ！");
	        	return;
        	}else{
	        	Deposit deposit=new Deposit(date,type,i,sum,bank);
	            String result="";
	            if(RuntimeInfo.account_status==0){
	            	result=deposit.insertInInit();
	            }else{
	            	result=deposit.insert(ActiveAccount.getAccountByPos(cg3));
	            }
	            // Only a successful type 10 or 20 deposit becomes an ActiveAccount, so later
	            // account groups list it.
	            if(result=="  操作成功完成!"&&(deposit.getType()==10
	            		||deposit.getType()==20)){
					RuntimeInfo.accounts.addElement(new ActiveAccount(deposit));
            	}
				returnToReport(result);
			}
        }		
	}
	
	/**
	 * 收入记账数据的录入，通过对话框表单实现
	 */
	static void inAuditForm(){
		form.setTitle("收入记账");
		form.addCommand(ok);
		form.addCommand(cancel);
		ChoiceGroup kemu1=new ChoiceGroup("",Choice.POPUP);
		ChoiceGroup kemu3=new ChoiceGroup("账户",Choice.POPUP);
		fillSRKm(kemu1);//收入类填充科目组
		fillAccounts(kemu3);
		form.append(kemu1);
		form.append(new TextField("金额(元)：","",10,TextField.DECIMAL));
		form.append(new TextField("说明：","",20,TextField.ANY));
		form.append(kemu3);
	}
	
	/**
	 * 收入记账的处理，还有就是对账户的相应处理。
	 */
	static void inAudit(){
		String others=null;
		int sum=0;
		String amount=((TextField)form.get(1)).getString();
		others=((TextField)form.get(2)).getString();
        if(amount==null||amount.equals("")){
        	returnToForm(" 请输入正确金额");
			return;
        }else{
        	sum=(int)Convertor.stringToSum(amount);
        	if(sum<=0){
				returnToForm(" 金额输入错误");
				return;
        	}	
        }
        if(others==null||others.equals("")){
        	others=" ";
        }
		int row=((ChoiceGroup)form.get(0)).getSelectedIndex();
		byte type=0;
		// fillSRKm split the ids: the first ten rows map through km1, later rows through km2
		// offset by ten, so row 12 reads km2[2].
		if(row<10){
			type=km1[((ChoiceGroup)form.get(0)).getSelectedIndex()];
		}else{
			type=km2[((ChoiceGroup)form.get(0)).getSelectedIndex()-10];
		}
        Audit audit=new Audit(RuntimeInfo.last_accessed,type,sum,others);
		returnToForm(audit.insert(ActiveAccount.getAccountByPos(((ChoiceGroup)form.get(3)).getSelectedIndex())));
	}
	
	/**
	 * 支出记账数据的录入，通过对话框表单实现
	 */
	static void outAuditForm(){
		form.setTitle("支出记账");
		form.addCommand(ok);
		form.addCommand(cancel);
		ChoiceGroup kemu1=new ChoiceGroup("",Choice.POPUP);
		ChoiceGroup kemu2=new ChoiceGroup("",Choice.POPUP);
		ChoiceGroup kemu3=new ChoiceGroup("账户",Choice.POPUP);
		fillZCKm(kemu1,kemu2);//支出类填充科目组 
		choicegroupListenner.kemu1=kemu1;
		choicegroupListenner.kemu2=kemu2;
		fillAccounts(kemu3);
		// Item order is first group, second group, amount, text, account, date; outAudit reads
		// these positions.
		DateField date=new DateField("日期",DateField.DATE);
		Calendar c=Calendar.getInstance();
		c.setTime(RuntimeInfo.last_accessed.getDate());
		date.setDate(c.getTime());
		form.append(kemu1);
		form.append(kemu2);
		form.append(new TextField("金额(元)：","",10,TextField.DECIMAL));		
		form.append(new TextField("说明：","",20,TextField.ANY));
		form.append(kemu3);
		form.append(date);		
	}
	
	/**
	 * 支出记账处理，成功后附带显示该科目的理财计划状态
	 */
	static void outAudit(){
		String others=null;
		int sum=0;
		String amount=((TextField)form.get(2)).getString();
		others=((TextField)form.get(3)).getString();
        if(amount==null||amount.equals("")){
			returnToForm(" 请输入正确金额");
        	return;
        }else{
        	sum=(int)Convertor.stringToSum(amount);
        	// Only negative amounts are refused here, so a zero amount can be recorded.
        	if(sum<0){
				returnToForm(" 请输入正确金额");
				return;
        	}	
        }
        FDate fd=null;
		DateField date=(DateField)form.get(5);
		fd=new FDate(date.getDate());
		// A date equal to the last accessed day reuses that FDate object; later dates are refused
		// and earlier ones keep the value from the field.
		if(fd.getValue()==RuntimeInfo.last_accessed.getValue()){//日期只能小于等于系统日期
			fd=RuntimeInfo.last_accessed;
		}else if(fd.getValue()>RuntimeInfo.last_accessed.getValue()){
			returnToForm(" 日期不能大于今天！");
			return;
		}
        if(others==null||others.equals("")){
        	others=" ";
        }
		byte type=km2[((ChoiceGroup)form.get(1)).getSelectedIndex()];
        Audit audit=new Audit(fd,type,sum,others);
		String hint=audit.insert(ActiveAccount.getAccountByPos(((ChoiceGroup)form.get(4)).getSelectedIndex()));
		String result=null;
		// On success any plan status for the subject is put before the message. The combined text
		// is no longer the success literal, so returnToForm would not rebuild; result keeps the
		// literal and the rebuild is done below on this thread.
		if(hint=="  操作成功完成!"){
			Plan plan=new Plan();
			String status=plan.getStatusByKmid(RuntimeInfo.last_mreport_pos,type);
			if(status!=null){
				result=hint;
				hint=status+"\n\n"+hint;
			}
		}
		returnToForm(hint);
		if(result == "  操作成功完成!"){//提示含计划状态时需自行重建表单
			form.deleteAll();
			displayForm();
		}
	}
	
	/**
	 * 软件升级表单，显示升级进度及可能的错误提示
	 */
	static void upgradeForm(){
		form.setTitle("软件升级");
		// This is an indefinite running gauge; subjects and accounts are read from the upgraded
		// data, and dayInit runs, as at a start with current data. 确认 is offered only then:
		// Controller.addFrame shows this form once it has been built.
		Gauge g=new Gauge("进度",false,-1,Gauge.CONTINUOUS_RUNNING);
		StringItem info=new StringItem("","");
		form.append(g);
		form.append(info);
		try{
			// Upgrade errors are appended as text rather than thrown on, so the environment is
			// still initialised and submit still offered.
			DBTool.upgrade(g,info);
		}catch(Exception e){
			e.printStackTrace();
			form.append("错误："+e.toString());
		}
		RuntimeInfo.envInit();
		RuntimeInfo.dayInit();
		form.addCommand(submit);
	}

	/**
	 * 显示软件初始化的确认表单
	 */
	static void softwareInitForm(){
		form.setTitle("软件安装");
		form.append("请访问www.home.example下载用户手册.初始化需要约2-3分钟，请确定。");
		form.addCommand(ok);	
		form.addCommand(exit);
	}
	
	/**
	 * 创建新数据库
	 */
	static void softwareInit(){
		// Commands are removed so the install cannot be left midway; errors appear as text and
		// submit is added after the attempt, failed or not.
		form.removeCommand(exit);
		form.removeCommand(ok);
		form.deleteAll();
		Gauge g=new Gauge("进度",false,1000,0);
		StringItem info=new StringItem("","");
		form.append(g);
		form.append(info);
		try{
			DBTool.createNewDatabase(g,info);
		}catch(Exception e){
			form.append("错误："+e.toString());
		}
		form.addCommand(submit);
	}
	
	static void noSuchFunction(){
		form.addCommand(cancel);
		// Shows the unhandled function code number.
		form.append("此功能目前没有实现: "+function);
	}
	
	/**
	 * 填充存款类型
	 * @param cz
	 */
	static void fillCZ(ChoiceGroup cz){
		// Choice index i is kind i, which addDeposit turns into type (i + 1) * 10.
		for(int i=0;i<Deposit.DEPOSIT_TYPE.length;i++){
			cz.append(Deposit.DEPOSIT_TYPE[i],null);	
		}
	}
	
	/**
	 * 按当前功能填充账户组。
	 * @param cg
	 */
	static void fillAccounts(ChoiceGroup cg){
		ActiveAccount aa=null;
		// Each account's pos is reset to -1 and only listed accounts get their choice index.
		// Filters by function: outgoing entry allows types 0, 11 and 20; income 0 and 11; adding
		// deposits or credits and managing credits exclude type 20; drawing also drops the deposit
		// itself; functions without a case list nothing.
		for(byte i=0;i<RuntimeInfo.accounts.size();i++){
			aa=(ActiveAccount)RuntimeInfo.accounts.elementAt(i);
			aa.setPos((byte)-1);
			switch (function) {
			case Function.OUT_AUDIT:
				if (aa.getType() != 0
						&& aa.getType() != 11
						&& aa.getType() != 20)
					continue;
				cg.append(aa.toString(), null);
				aa.setPos((byte) (cg.size() - 1));
				break;
			case Function.IN_AUDIT:
				if (aa.getType() != 0
						&& aa.getType() != 11)
					continue;
				cg.append(aa.toString(), null);
				aa.setPos((byte) (cg.size() - 1));
				break;
			case Function.ADD_DEPOSIT:
			case Function.ADD_CREDIT:
			case Function.MANAGE_CREDIT:
				if (aa.getType() == 20)
					continue;
				cg.append(aa.toString(), null);
				aa.setPos((byte) (cg.size() - 1));
				break;
			case Function.DRAW_DEPOSIT: // 支取选择组件里要屏蔽透支账户
				if (aa.getType() == 20)
					continue;
				if (aa.getId() == ((Deposit) vo).getId())
					continue;
				cg.append(aa.toString(), null);
				aa.setPos((byte) (cg.size() - 1));
				// When drawing from an overdraft account its stored repayment account is
				// preselected.
				if (((Deposit) vo).getType() == 20) {
					if (aa.getId() == ((Deposit) vo).getAccountid()) {// 透支账户还款提前显示一个默认还款账户
						cg.setSelectedIndex(cg.size() - 1, true);
					}
				}
				break;
			case Function.MODIFY_DEPOSIT:
				if (aa.getType() == 20)
					continue;
				cg.append(aa.toString(), null);
				aa.setPos((byte) (cg.size() - 1));
				if ((aa.getId()) == ((Deposit) vo).getAccountid()) {// 默认选中当前的还款账户
					cg.setSelectedIndex(cg.size() - 1, true);
				}
				break;
			}
		}
	}
	
	/**
	 * 填充支出科目选择组件，理财计划时一级组件还包括支出类本身
	 * @param kemu1
	 * @param kemu2
	 */
	static void fillZCKm(ChoiceGroup kemu1,ChoiceGroup kemu2){
		int i=0,index1=0,index2=0;
		// Plan mode puts expense (id 1) first in the first group, then categories 3 to 12 in both
		// groups. Otherwise the first group lists categories 3 to 12 through km1 and the second
		// ids 13 to 22, the child block kemu1Changed computes for category 3.
		if(function==Function.ADD_PLAN){
			kemu1.append(RuntimeInfo.km[1],null);
			km1[index1++]=1;
			for(i=0;i<10;i++){
				if(RuntimeInfo.km[3+i]!=null){
			    	kemu1.append(RuntimeInfo.km[3+i],null);
			    	km1[index1++]=(byte)(3+i);	
			    	kemu2.append(RuntimeInfo.km[3+i],null); //因为是理财计划的，一级二级都加进去
			    	km2[index2++]=(byte)(3+i);
				}
			}			
		}else{
			for(i=0;i<10;i++){
				if(RuntimeInfo.km[3+i]!=null){
			    	kemu1.append(RuntimeInfo.km[3+i],null);
			    	km1[index1++]=(byte)(3+i);
				}
			}
			index1=0;
			for(i=0;i<10;i++){
				if(RuntimeInfo.km[13+i]!=null){
			    	kemu2.append(RuntimeInfo.km[13+i],null);
			    	km2[index1++]=(byte)(13+i);
				}
			}			
		}		
	}
	
	/**
	 * 填充收入记账所需科目，前10个记入km1，其余记入km2
	 * @param kemu1
	 */
	static void fillSRKm(ChoiceGroup kemu1){
		int i=0,index1=0;
		for(i=0;i<15;i++){
			// Income ids run 113 to 127 with 127 left out; from the eleventh listed subject on,
			// ids go to km2 starting at index 0, matching inAudit's row - 10.
			if(RuntimeInfo.km[113+i]!=null&&113+i!=127){//排除127号科目
				kemu1.append(RuntimeInfo.km[113+i],null);
				if(index1<10){
					km1[index1++]=(byte)(113+i);
				}else{
					km2[index1++-10]=(byte)(113+i);
				}
			}
		}
	}
	
	/**
	 * 填充所有科目选择，为报表期间对比功能所用
	 * @param kemu1
	 */
	static void fillAllKm(ChoiceGroup kemu1){
		// The prefix marks the level: ids 1 and 2 bare, 13 to 112 with "-->", 3 to 12 and from 113
		// on with "->".
		for(int i=1;i<128;i++){
			if(RuntimeInfo.km[i]!=null){
				if(i<=2){
					kemu1.append(RuntimeInfo.km[i],null);
				}else if(i>=13&&i<113){
					kemu1.append("-->"+RuntimeInfo.km[i],null);
				}else{
					kemu1.append("->"+RuntimeInfo.km[i],null);
				}
			}
		}
	}
	
	/**
	 * 填充一级科目(收入和支出)以及收入类的二级科目，科目汇总和流水查询中用到
	 * @param kemu1
	 * @param kemu2
	 */
	static void fillYjKm(ChoiceGroup kemu1,ChoiceGroup kemu2){
		int i=0,index1=0;
		// The first group gets income (2) then expense (1); the second starts with 请选择 mapped to
		// 0, which kmStat treats as no selection.
		kemu1.append(RuntimeInfo.km[2],null);
		km1[index1++]=2;
		kemu1.append(RuntimeInfo.km[1],null);
		km1[index1++]=1;
		index1=0;
		kemu2.append("请选择",null);
		km2[index1++]=0;
		for(i=0;i<15;i++){
			if(RuntimeInfo.km[113+i]!=null){
				kemu2.append(RuntimeInfo.km[113+i],null);
				km2[index1++]=(byte)(113+i);
			}
		}		
	}
	
	/**
	 * 显示提示，操作成功时重建当前表单
	 * @param hint
	 */
	static void returnToForm(String hint){
		// The alert returns to the top of the display stack, this form. Only a hint identical to
		// the success literal (equal string literals are one interned object) triggers a rebuild:
		// a new thread clears the items and displayForm lays out the same function afresh,
		// emptying inputs for the next entry.
		FAlarm.show(hint,(Displayable)RuntimeEnv.displayStack.peek());
		if(hint=="  操作成功完成!"){
			Thread t=new Thread(){
				public void run(){
					form.deleteAll();
					displayForm();
				}
			};
			t.start();
		}
	}
	
	/**
	 * 当成功时刷新报表并返回报表
	 * @param hint
	 */
	static void returnToReport(String hint){
		// On success the report list is refreshed before the form is popped, so the report under
		// the alert shows the change; state is then released. On failure the form and its inputs
		// stay.
		System.out.println(hint);
		if(hint=="  操作成功完成!"){
			FReport.refresh();//先刷新列表
			RuntimeEnv.displayStack.pop();//弹出该页面
			FAlarm.show(hint,(Displayable)RuntimeEnv.displayStack.peek());
			setToNull();
		}else{
			FAlarm.show(hint,(Displayable)RuntimeEnv.displayStack.peek());
		}
	}
	
	/**
	 * 当成功返回到上一菜单处。
	 * @param hint
	 */
	static void returnToMenu(String hint){
		// Like returnToReport without the list refresh.
		if(hint=="  操作成功完成!"){
			RuntimeEnv.displayStack.pop();//弹出该页面
			FAlarm.show(hint,(Displayable)RuntimeEnv.displayStack.peek());
			setToNull();
		}else{
			FAlarm.show(hint,(Displayable)RuntimeEnv.displayStack.peek());
		}		
	}
	
	/**
	 *选择组监听器类，各类表单的选择组件的联动或者默认值分类在方法中处理
	 */
	static class ChoicegroupListenner implements ItemStateListener{
		
		/**
		 * Hold the groups of the current form, set by its form method or rebuilt here; they keep
		 * whatever the last form stored.
		 */
		public ChoiceGroup kemu1=null,kemu2=null,kemu3=null,cz=null,cq=null,findaudit=null;
		public TextField interestfield=null;
		
		/**
		 * 分不同的组件设定不同的处理过程
		 * @param item
		 */
		public void itemStateChanged(Item item){
			// Events are matched by identity against these fields; changes on other items, such as
			// text fields, are ignored.
			if(item==kemu1){
				kemu1Changed();
			}else if(item==kemu2){
				kemu2Changed();
			}else if(item==findaudit){
				findAuditChanged();
			}else if(item==cq){
				cqChanged();
			}else if(item==cz){
				czChanged();
			}
		}
		
		/**
		 * 选择存期后自动取出利息并显示
		 */
		private void cqChanged(){
			if(FForm.function==Function.INTEREST_CALC){//利息计算
				// The rate record id is choice index + 2: choice i is term i + 1, and terms are
				// stored one above their index, as modifyInterest does.
				byte[] result=DBTool.getRecord("interest",cq.getSelectedIndex()+2);
				interestfield.setString(Convertor.sumToString(Convertor.toLong(result)));
			}
		}
		
		/**
		 * 流水查询中根据选择的查询方式切换输入组件
		 */
		private void findAuditChanged(){
			int size=form.size();
			// Deletes everything after item 0 by removing index 1 repeatedly, then appends inputs
			// for the new query type at the positions findAudit reads: a date, the subject groups,
			// a text, two dates or an amount.
			for(int i=1;i<size;i++){
				form.delete(1);
			}
			switch(findaudit.getSelectedIndex()){
			case 0:
				DateField date=new DateField("",DateField.DATE);
				date.setDate(new Date());
				form.append(date);
				break;
			case 1:
				// New groups go into kemu1 and kemu2 so their changes reach the cascade handlers.
				kemu1=new ChoiceGroup("",Choice.POPUP);
				kemu2=new ChoiceGroup("",Choice.POPUP);
				fillYjKm(kemu1,kemu2);//补充科目组
				form.append(kemu1);
				form.append(kemu2);
				break;
			case 2:
				form.append(new TextField("","",60,TextField.ANY));
				break;
			case 3:
				DateField from=new DateField("",DateField.DATE);
				from.setDate(new Date());
				DateField to=new DateField("",DateField.DATE);
				to.setDate(new Date());
				form.append(from);
				form.append(to);
				break;
			case 4:
				form.append(new TextField("","",60,TextField.DECIMAL));
				break;
			default:
				break;
			}
		}
		
		/**
		 * 确定存款类型后，相关其他组件的显示问题
		 */
		private void czChanged(){
			// Removes all items after the kind group, then builds the layout for the new kind. The
			// fixed-term term group is stored in cq, but cqChanged acts only for the interest
			// calculator, so choosing a term here fills nothing.
			int size=form.size()-1;
			for(int i=0;i<size;i++){
				form.delete(1);
			}
			if(cz.getSelectedIndex()==0){
				form.append(new TextField("金额(元)：" ,"",20,TextField.DECIMAL));
				form.append(new TextField("账户名称：" ,"",20,TextField.ANY));
				ChoiceGroup kemu1=new ChoiceGroup("是否收支帐户",Choice.EXCLUSIVE);
				kemu1.append("是",null);
				kemu1.append("否",null);
				kemu1.setSelectedIndex(1,true);
				form.append(kemu1);
			}else if(cz.getSelectedIndex()==1){
				form.append(new TextField("金额(元)：" ,"",20,TextField.DECIMAL));
				form.append(new TextField("透支限额：" ,"",10,TextField.DECIMAL));
				form.append(new TextField("还款日期：" ,"",2,TextField.NUMERIC));
				form.append(new TextField("账户名称：","",20,TextField.ANY));
				if(RuntimeInfo.account_status==1){
					ChoiceGroup cg3=new ChoiceGroup("还款帐户",Choice.POPUP);
					fillAccounts(cg3);
					form.append(cg3);
				}
			}else if(cz.getSelectedIndex()==2){
				cq=new ChoiceGroup("存期",Choice.POPUP);
				for(int i=1;i<Deposit.DEPOSIT_TERM.length-1;i++){
					cq.append(Deposit.DEPOSIT_TERM[i],null);
				}
				form.append(cq);
				form.append(new TextField("金额(元)：" ,"",20,TextField.DECIMAL));
				form.append(new TextField("账户名称：" ,"",20,TextField.ANY));
				if(RuntimeInfo.account_status==1){
					ChoiceGroup cg3=new ChoiceGroup("支出帐户",Choice.POPUP);
					fillAccounts(cg3);
					form.append(cg3);
				}
			}
		}
		
		/**
		 *选择组2响应，查询和科目汇总中选择支出类二级科目后填充三级组件
		 */
		private void kemu2Changed(){
			int size=0,kmid=0,i=0,start=0;
			// Acts only in the query and totals forms with expense chosen: removes the items after
			// the second group (from item 3 in the query form, item 4 in totals) and appends a new
			// third group.
			if((function==Function.KM_STAT||function==Function.FIND_AUDIT)
					&&kemu1.getSelectedIndex()==1){
				size=form.size();				
				if(function==Function.FIND_AUDIT){
					for(i=3;i<size;i++){
						form.delete(3);
					}
				}else if(function==Function.KM_STAT){
					for(i=4;i<size;i++){
						form.delete(4);
					}
				}
				kemu3=new ChoiceGroup("",Choice.POPUP);
				if(kemu2.getSelectedIndex()>0){
					// Each category owns ten ids: start = 13 + (id - 3) * 10, so category 4 lists
					// ids 23 to 32. km2 is rewritten with 0 for 请选择 followed by the listed ids.
					start=13+(km1[kemu2.getSelectedIndex()]-2-1)*10;
					i=0;
					kemu3.append("请选择",null);
					km2[i++]=0;
					for(kmid=0;kmid<10;kmid++){
						if(RuntimeInfo.km[start+kmid]!=null){
							kemu3.append(RuntimeInfo.km[start+kmid],null);
							km2[i++]=(byte)(start+kmid);
						}
					}
				}else if(kemu2.getSelectedIndex()==0){
					kemu3.append("请选择",null);
				}
				form.append(kemu3);
			}
		}
		
		/**
		 * 选择组1响应，按当前功能重新填充下级科目组件
		 */
		private void kemu1Changed(){
			int i=0,index2=0,start=0;
			// start is computed before the branch from the first group's id; in plan mode expense
			// (id 1) would give -7, so that case resets it to 3 and lists the categories again,
			// with 请选择 mapped to 1.
			start=13+(km1[kemu1.getSelectedIndex()]-2-1)*10;
			kemu2.deleteAll();
			if(function==Function.ADD_PLAN){
				// The second group is taken out and reinserted at position 1 after refilling.
				form.delete(1);
				if(kemu1.getSelectedIndex()==0){//支出
					kemu2.append("请选择",null);
					km2[index2++]=1;
					start=3;
				}
				for(i=0;i<10;i++){
					if(RuntimeInfo.km[start+i]!=null){
						kemu2.append(RuntimeInfo.km[i+start],null);
						km2[index2++]=(byte)(i+start);
					}
				}
				form.insert(1,kemu2);
			}else if(function!=Function.FIND_AUDIT&&function!=Function.KM_STAT){
				kemu2.deleteAll();
				for(i=0;i<10;i++){
					// Other entry forms refill the second group in place with the chosen
					// category's children, leaving id 105 out.
					if(RuntimeInfo.km[i+start]!=null&&i+start!=105){//排除105号科目
						kemu2.append(RuntimeInfo.km[i+start],null);
						km2[index2++]=(byte)(i+start);
					}
				}
			}else{
				// For the query and totals forms the second group is replaced: items from position
				// 2 (query) or 3 (totals) are removed and a new group appended. Income lists 请选择
				// and ids 113 to 127 through km2; expense lists 请选择 and categories 3 to 12 through
				// km1 and adds an empty third group.
				int size=form.size();
				if(function==Function.FIND_AUDIT){
					for(i=2;i<size;i++){
						form.delete(2);
					}
				}else if(function==Function.KM_STAT){
					for(i=3;i<size;i++){
						form.delete(3);
					}
				}
				kemu2=new ChoiceGroup("",Choice.POPUP);
				if(kemu1.getSelectedIndex()==0){
					i=0;
					kemu2.append("请选择",null);
					km2[i++]=0;
					for(start=0;start<15;start++){
						if(RuntimeInfo.km[113+start]!=null){
							kemu2.append(RuntimeInfo.km[113+start],null);
							km2[i++]=(byte)(113+start);
						}
					}	
					form.append(kemu2);
				}else if (kemu1.getSelectedIndex()==1){
					i=0;
					kemu2.append("请选择",null);
					km1[i++]=0;
					for(start=0;start<10;start++){
						if(RuntimeInfo.km[3+start]!=null){
							kemu2.append(RuntimeInfo.km[3+start],null);
							km1[i++]=(byte)(3+start);
						}
					}
					i=0;
					kemu3=new ChoiceGroup("",Choice.POPUP);
					kemu3.append("请选择",null);
					km2[i++]=0;
					form.append(kemu2);	
					form.append(kemu3);
				}
			}
		}
		
	}

	static void testAction(){
		MessageConnection smsconn=null;
		try{
			// Sends a text message to the number in item 0 with the text in item 1; the same
			// confirmation appears whether or not sending threw.
			smsconn=(MessageConnection)Connector.open("sms://+"+((TextField)form.get(0)).getString());
			TextMessage smstxt=(TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
			smstxt.setPayloadText(((TextField)form.get(1)).getString());
			smsconn.send(smstxt);
		}catch(Exception e){
		}
		returnToForm("发送成功");
	}
	
	static void testForm(){
		form.setTitle("测试内容");
		form.append(new TextField("对方号码","",60,TextField.ANY));
		form.append(new TextField("短信内容","",60,TextField.ANY));
		form.addCommand(ok);	
		form.addCommand(cancel);
		form.append("yreport_pos="+ RuntimeInfo.last_yreport_pos);
		// Lists each position of index record 11 whose byte is 10 or 20 as a Deposit with its
		// type, after showing last_yreport_pos.
		byte[] index=DBTool.getRecord("index",11);
		for(int i=1;i<index.length;i++){
			if(index[i]==10||index[i]==20){
				Deposit a=new Deposit((short)i);
				form.append(a.toString()+" " +a.getType());
			}
		}
	}
	
}
