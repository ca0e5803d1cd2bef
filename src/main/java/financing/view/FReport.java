/*
 * Shows the app's finance reports and dictionaries in one lcdui List and reacts to that list's
 * commands. create() must run first: it stores the function number and builds the commands and the
 * page and items arrays. displayReport() then sets the browse range for that function, and
 * displayPage() passes control to the renderer that fills the list. All state is static and
 * shared: function, the page array of range and paging values, items (which maps each shown row to
 * a record position or subject id), rsName and vo. commandAction() changes function or page on
 * select, paging and back, then displayNewPage() swaps a fresh List onto the display stack and
 * renders again, while add, modify and delete hand over to Controller.
 */
package financing.view;

import financing.context.Config;
import financing.context.Function;
import financing.context.Resources;
import financing.context.RuntimeEnv;
import financing.context.RuntimeInfo;
import financing.controller.Controller;
import financing.model.Audit;
import financing.model.CashAudit;
import financing.model.Credit;
import financing.model.Deposit;
import financing.model.Eaudit;
import financing.model.Evection;
import financing.model.IValueObject;
import financing.model.Index;
import financing.model.Plan;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/* 事件处理器，负责处理所有的报表*/
public final class FReport implements CommandListener
{
  /**
   * Values kept in page[5]. A newly created page array holds 0 there, so browsing starts FORWARD
   * without an explicit assignment.
   */
  public static byte FORWARD=0,BACKWARD=1,REFRESH=2;
  /**
   * The single List every renderer appends to. newPage() replaces it, so code must read this field
   * again after any displayNewPage() call rather than keep an old reference.
   */
  public static List list = null;          //报表列表

  /**
   * Current function number that displayPage() switches on. commandAction() rewrites it when
   * moving into a sub-view (report list to report, month report to its audits) and back out again.
   */
  static int function=0;
  /**
   * Built once per create(). Each renderer adds only the commands that fit its view; cancel is
   * added to every fresh List.
   */
  static Command cancel=null,prev=null,add=null,next=null,modify=null,delete=null;    
/*
  页面参数：page[0]、page[1]为浏览范围的两端，page[2]为每页项数，
  page[3]、page[4]为当前页的两端，page[5]为翻页方向，
  page[6]~page[11]保存进入查询流水前的页面参数，page[12]为原功能号，page[13]为所选科目
*/  
  static short[] page=null;     
/*  页面项目索引，保存当前页面显示项目在科目或流水中的位置  */
  static short[] items=null;
  /**
   * Store name read by interestReport, planReport and periodReport. It is set by displayReport()
   * or by the report cases of displayPage(), so it must be assigned before those renderers run.
   */
  static String rsName=null;    //数据库名
  /**
   * One reusable cursor object. inoutAudit() calls reset(pos) on it and then reads toString(),
   * getPrev() or getNext(), so a single instance walks the whole record chain.
   */
  public static IValueObject vo=null;
/*  创建指定功能号的报表：设置Command，创建List并设置CommandListener，然后返回list的引用  */
  public static List create(int function)
  {
    // Stored before the list exists because the listener and every renderer read the static field,
    // not a parameter.
    FReport.function=function;
    add=new Command("增加",Command.SCREEN,0);
    modify=new Command("修改",Command.SCREEN,1);                
    delete=new Command("删除",Command.SCREEN,2);                                
    next=new Command("下一页",Command.SCREEN,1);
    prev=new Command("上一页",Command.SCREEN,1);
    cancel=new Command("返回",Command.OK,1);
    // Fresh zeros mean level 0 (the top subjects) for the hierarchical views and FORWARD paging
    // for the chained lists.
    page=new short[14];
    // items maps each shown row to its source position; it holds one page, and at least the 15
    // rows of the longest subject level, which the dictionary and the reports show whole.
    items=new short[Math.max(RuntimeInfo.number_per_page,15)];	//根据配置文件设置
    list=new List("",List.IMPLICIT);
    // The listener instance holds no fields of its own; everything it acts on is static.
    list.setCommandListener(new FReport());
    list.addCommand(cancel);
    return list;
  }
	
  /**
   * Drops the static references after the report is left, so the next create() starts from new
   * objects. commandAction() calls it right after forwarding EXIT.
   */
  static void setToNull() 
  {
    list=null;add=null;
    delete=null;cancel=null;
    page=null;items=null;
    prev=null;next=null;
    rsName=null;vo=null;	
  }
	
  /**
   * Chooses the branch by comparing the command's identity with the static command fields, then by
   * the current function number.
   */
  public void commandAction(Command command,Displayable displayable) 
  {
    // SELECT_COMMAND is what an IMPLICIT List fires when a row is chosen.
    if(command==List.SELECT_COMMAND)  
    {	
      System.out.println(" "+function+" "+215+"  "+page[0]);
      // Rows in these three dictionaries have no sub-view; they are changed only through modify
      // and delete.
      if(function==Function.INTEREST_LIST
         ||function==Function.EKM_CONFIG
         ||function==Function.INVESTDICT_CONFIG)
        return;
      // Subject-tree views: page[0] is the level being shown and items holds the subject id of
      // each row, so choosing a row makes its id the next level.
      if(function==Function.SUBJECT_CONF||function==Function.MREPORT
      ||function==Function.YREPORT||function==Function.CURRENT_MREPORT
      ||function==Function.CURRENT_YREPORT)
      {
        // Ids of 13 and above have no child level. Only month reports at a detail level (page[0]
        // of 2 or more) open the audits booked on that subject; in the other views the selection
        // is ignored.
        if(items[list.getSelectedIndex()]>=13)
        {
          if((function==Function.MREPORT||function==Function.CURRENT_MREPORT)
             &&page[0]>=2)
          {
            System.out.println(" "+function+" "+215+"  "+page[2]);
            // Saves page[0..5] into page[6..11], the old function into page[12] and the subject
            // into page[13], so cancel in MREPORT_AUDIT can restore the month report exactly.
            for(int i=0;i<6;i++)
              page[i+6]=page[i];
            page[2]=RuntimeInfo.number_per_page;
            page[12]=(short)function;
            page[13]=items[list.getSelectedIndex()];
            function=Function.MREPORT_AUDIT;
            FDate fdate=null;
            // The month comes from last_accessed for the current report. Otherwise it comes from
            // the first two bytes of mreport record page[8], which is the saved page[2], the
            // report's record number.
            if(page[12]==Function.CURRENT_MREPORT)
              fdate=new FDate((short)RuntimeInfo.last_accessed.getValue());
            else
              fdate=new FDate((short)Convertor.toLong(DBTool.getRecord("mreport",
                     page[8]),0,2));
            System.out.println("year"+fdate.getYear()+"  month:  "+fdate.getMonth());
            // Day 1 makes page[0] the first audit of that month, the lower end of the range.
            fdate.setDay((byte)1);
            page[0]=Index.getAuditIndexOfDate(fdate);
            // For the current month the range runs up to the newest audit. Otherwise it stops at
            // the first audit of the next month; month 12 of year Y rolls to month 1 of year Y+1.
            if(fdate.getYear()==RuntimeInfo.last_accessed.getYear()
            &&fdate.getMonth()==RuntimeInfo.last_accessed.getMonth())
              page[1]=RuntimeInfo.last_audit_pos;
            else
            {
              if(fdate.getMonth()<12)
                fdate.setMonth((byte)(fdate.getMonth()+1));
              else
              {
                fdate.setYear((short)(fdate.getYear()+1));
                fdate.setMonth((byte)1);
              }
              page[1]=Index.getAuditIndexOfDate(fdate);
            }
            // Paging starts at the upper end of the range, because FORWARD walks from page[4]
            // toward older records.
            page[4]=page[1];page[3]=page[1];
            System.out.println("3page[0]="+page[0]+
                               "   page[1]="+page[1]+
                               "   page[2]="+page[2]+
                               "  page[3]="+page[3]+
                               "   page[4]="+page[4]);
            function=Function.MREPORT_AUDIT;
            displayNewPage();
            return;
          }
          else
            return;
        }
        // Remembers the chosen row, which kmReport and periodReport select on the next render and
        // then reset to 0. The chosen subject id becomes the next level: 1 leads to level 1, 2 to
        // level 2, and 3 to 12 to levels 3 to 12.
        page[1]=(short)(byte)list.getSelectedIndex();
        page[0]=items[list.getSelectedIndex()];
        displayNewPage();
      }
      else
      {
        // MREPORT_LIST and YREPORT_LIST sit two below MREPORT and YREPORT (cancel subtracts 2
        // again). The chosen slot number goes into page[2], which periodReport reads as the record
        // number.
        if(function==Function.MREPORT_LIST||function==Function.YREPORT_LIST)
        {
          page[2]=items[list.getSelectedIndex()];
          function=function+2;
          displayNewPage();
          return;
        }
        // Row 0 of these lists is the header, and choosing it leaves the report. Any other row
        // opens its detail, except in the account summary.
        if(list.getSelectedIndex()==0)
          Controller.forward(Function.REPORT,function,Function.EXIT);
        else
        {
          if(function==Function.ACCOUNT_INFO)
            return;
          Controller.forward(Function.DETAIL,function,Function.NEW);
        }
      }
    }
    else if(command==cancel) 
    {
      // Going back climbs the subject tree: levels 3 to 12 are children of level 1, and levels 1
      // and 2 are children of the top level 0.
      if((function==Function.SUBJECT_CONF||function==Function.MREPORT
        ||function==Function.YREPORT||function==Function.CURRENT_MREPORT
        ||function==Function.CURRENT_YREPORT)
      &&page[0]>0)
      {
        if(page[0]>=3)
          page[0]=1;
        else if(page[0]>=1)
          page[0]=0;
        displayNewPage();
        return;
      }
      else if(function==Function.MREPORT_AUDIT)
      {
        // Undoes the drill-in from a month report: restores the six saved page values and the
        // function stored in page[12].
        for(int i=0;i<6;i++)
          page[i]=page[i+6];
        function=page[12];
        displayNewPage();
        return;
      }
      else if((function==Function.MREPORT
        ||function==Function.YREPORT)&&page[0]==0)
        {
          function=function-2;
          page[2]=RuntimeInfo.number_per_page;
          displayNewPage();
          return;
        }
        else
        {
          // setToNull() runs after forward, so no further command can reach the cleared fields
          // through this list.
          Controller.forward(Function.REPORT,function,Function.EXIT);
          setToNull();
        }
    }
    else if(command==next) 
    {
      // The report list pages by number in page[4]; the chained lists only set a direction and let
      // the renderer move page[3] and page[4].
      if(function==Function.MREPORT_LIST)
        page[4]++;
      else
        page[5]=FORWARD;
      displayNewPage();
    }
    else if(command==prev) 
    {
      if(function==Function.MREPORT_LIST)
        page[4]--;
      else
        page[5]=BACKWARD;
      displayNewPage();
    }
    else if(command==modify) 
    {
      // items holds subject ids only in the subject dictionary. The other branches below do not
      // use selectKm.
      short selectKm=items[list.getSelectedIndex()];
      if(function==Function.SUBJECT_CONF)
      {
        if(selectKm==Config.SUBJECT_CREDIT_BAD||selectKm==Config.SUBJECT_EVECTION_IN||selectKm==Config.SUBJECT_EVECTION_OUT
           ||selectKm==Config.SUBJECT_GOOD_LUCK||selectKm==Config.SUBJECT_INTEREST||selectKm==Config.SUBJECT_INTEREST_TAX
           ||selectKm==Config.SUBJECT_SYSTEM_OUT)
        {
          FAlarm.show("系统科目，不能修改 ！！",list);
          return;
        }
        Controller.forward(Function.FORM,Function.MODIFY_SUBJECT,Function.NEW);    
      }
      else if(function==Function.PLAN)
      {
        // Row 0 of the plan list is its header, so only later rows can be changed or deleted.
        if(list.getSelectedIndex()>0)
          Controller.forward(Function.FORM,Function.MODIFY_PLAN,Function.NEW);
      }
      else if(function==Function.INTEREST_LIST)
      {
        Controller.forward(Function.FORM,Function.INTEREST_MODIFY,Function.NEW);
      }
      else if(function==Function.INVESTDICT_CONFIG)
      {
        // Row index plus 1 is the investkm record number; records 1 and 2 are built-in and cannot
        // be edited.
        if(list.getSelectedIndex()+1<=2)
        {
          FAlarm.show("系统内置，不能修改 ！！",list);
          return;
        }
        Controller.forward(Function.FORM,function,Function.NEW);	
      }
      else
      {
        Controller.forward(Function.FORM,function,Function.NEW);	  
      }
    }
    else if(command==delete) 
    {
      if(function==Function.SUBJECT_CONF)
      {
        short selectKm=items[list.getSelectedIndex()];
        if(selectKm==Config.SUBJECT_CREDIT_BAD||selectKm==Config.SUBJECT_EVECTION_IN||selectKm==Config.SUBJECT_EVECTION_OUT
           ||selectKm==Config.SUBJECT_GOOD_LUCK||selectKm==Config.SUBJECT_INTEREST||selectKm==Config.SUBJECT_INTEREST_TAX
           ||selectKm==Config.SUBJECT_SYSTEM_OUT)
        {
          FAlarm.show("系统科目，不能删除 ！！",list);
          return;
        }
        Controller.forward(Function.FORM,Function.DELETE_SUBJECT,Function.NEW);	
      }
      else if(function==Function.EKM_CONFIG)
      {
        // An 8-byte record whose first byte is -1 marks an empty slot, which ekmReport and
        // investdictReport show as "无". The row is changed in place instead of being rendered
        // again.
        byte[] record=new byte[8];
        record[0]=-1;
        DBTool.setRecord("ekm",list.getSelectedIndex()+1,record);
        list.set(list.getSelectedIndex(),"无",null);
      }
      else if(function==Function.INVESTDICT_CONFIG)
      {
        byte[] record=new byte[8];
        int selectKm=list.getSelectedIndex()+1;
        if(selectKm<=2)
        {
          FAlarm.show("系统内置，不能删除 ！！",list);
          return;
        }
        record[0]=-1;
        DBTool.setRecord("investkm",selectKm,record);
        list.set(list.getSelectedIndex(),"无",null);
      }
      else if(function==Function.PLAN)
      {
        if(list.getSelectedIndex()>0)
          Controller.forward(Function.FORM,Function.DELETE_PLAN,Function.NEW);
      }
    }
    else if(command==add) 
    {
      // Capacity per subject level: level 2 lists ids 113 to 127, so 15 slots; level 1 (ids 3 to
      // 12) and each level from 3 up hold 10 slots. The top level never shows add.
      if(function==Function.SUBJECT_CONF
        &&(page[0]==2&&list.size()==15
        ||page[0]==1&&list.size()==10
        ||page[0]>2&&list.size()==10))
      {
        FAlarm.show("子科目数目已经达到限制！",list);
        return;
      } 
      if(function==Function.SUBJECT_CONF)
        Controller.forward(Function.FORM,Function.ADD_SUBJECT,Function.NEW);
      else if(function==Function.EVECTION_LIST)
        Controller.forward(Function.FORM,Function.EVECTION_ADD,Function.NEW);
      else if(function==Function.PLAN)
        Controller.forward(Function.FORM,Function.ADD_PLAN,Function.NEW);
      else 
        Controller.forward(Function.FORM,function*10+1,Function.NEW);
    }
  }
	
/*  根据功能号设置页面参数和数据库名，然后显示报表  */
  public static void displayReport() 
  {
    // Chained lists start with page[0]=0 as the lower stop and the newest position as the upper
    // end. page[3] and page[4] both start there, so the first FORWARD page begins with the newest
    // record.
    page[2]=RuntimeInfo.number_per_page;
    switch(function)
    {
      case Function.DEPOSIT_LIST:
        page[0]=0;
        page[1]=RuntimeInfo.last_deposit_pos;
        page[3]=page[4]=RuntimeInfo.last_deposit_pos;
        // The constructor arguments are placeholders; inoutAudit() loads each record into this
        // object with reset().
        vo=new Deposit(null,(byte)0,0,0,null);
        break;

      case Function.CREDIT_LIST:
        page[0]=0;
        page[1]=RuntimeInfo.last_credit_pos;
        page[3]=page[4]=RuntimeInfo.last_credit_pos;
        vo=new Credit(null,0,0,null);
        break;

      // The range comes from the query form that FForm still holds.
      case Function.FIND_AUDIT:
        findTargetAuditPosition();
        break;

      case Function.CASH_AUDIT_LIST:
        page[0]=0;
        page[1]=RuntimeInfo.last_cashaudit_pos;
        page[3]=page[4]=RuntimeInfo.last_cashaudit_pos;
        vo=new CashAudit(null,0,0,"");
        break;

      case Function.AUDIT_LIST:
        page[0]=0;
        page[1]=RuntimeInfo.last_audit_pos;
        page[3]=page[4]=RuntimeInfo.last_audit_pos;
        vo=new Audit(null,0,0,null);
        break;

      case Function.EVECTION_LIST:
        rsName="evection";break;

      case Function.EVECTION_AUDIT_LIST:
        page[0]=0;
        page[1]=RuntimeInfo.last_eaudit_pos;
        page[3]=page[4]=RuntimeInfo.last_eaudit_pos;
        vo=new Eaudit(null,0,0,0,null);
        break;

      case Function.PLAN:
        rsName="plan";
        break;

      case Function.SUBJECT_CONF:
        rsName="km";page[0]=0;
        break;

      case Function.INTEREST_LIST:
        rsName="interest";page[0]=0;
        break;

      case Function.EKM_CONFIG:
        rsName="ekm";
        break;

      case Function.INVESTDICT_CONFIG:
        rsName="investkm";
        break;

      default:
        break;
    }
    displayPage();
    RuntimeEnv.display.setCurrent(list);
  }

  /**
   * Replaces the top of the display stack instead of pushing, so back from a drill-down does not
   * return to the old list. The new List gets only cancel; the renderer adds the rest.
   */
  static void newPage() 
  {
    list=new List("",List.IMPLICIT);
    RuntimeEnv.displayStack.pop();
    RuntimeEnv.displayStack.push(list);
    RuntimeEnv.display.setCurrent(list);
    list.setCommandListener(new FReport());
    list.addCommand(cancel);
  }

  static void displayNewPage() 
  {
    newPage();
    displayPage();
    RuntimeEnv.display.setCurrent(list);
  }

/*  根据功能号设置报表标题和内容项  */
  static void displayPage() 
  {
    // CURRENT_MREPORT and CURRENT_YREPORT fall through into MREPORT and YREPORT after pointing
    // page[2] at the newest report record.
    switch(function)
    {
      case Function.DEPOSIT_LIST:
      case Function.CREDIT_LIST:
      case Function.CASH_AUDIT_LIST:
      case Function.AUDIT_LIST:
      case Function.EVECTION_AUDIT_LIST:
        if(!(function==Function.AUDIT_LIST
           ||function==Function.CASH_AUDIT_LIST
           ||function==Function.EVECTION_AUDIT_LIST))
          list.addCommand(add);
        inoutAudit();break;

      case Function.FIND_AUDIT:
        findAuditReport();break;
      case Function.ACCOUNT_INFO:
        accountStatus();break;
      case Function.EVECTION_LIST:
        evectionReport();break;
      case Function.PLAN:
        planReport();break;
      case Function.CURRENT_MREPORT:
        page[2]=RuntimeInfo.last_mreport_pos;
      case Function.MREPORT:
        rsName="mreport";
        periodReport();break;
      case Function.CURRENT_YREPORT:
        page[2]=RuntimeInfo.last_yreport_pos;
      case Function.YREPORT:
        rsName="yreport";
        periodReport();break;
      case Function.MREPORT_LIST:
      case Function.YREPORT_LIST:
        // page[3] is reused here as the report kind: 0 for monthly, 1 for yearly.
        if(function==Function.MREPORT_LIST)
          page[3]=0;
        else if(function==Function.YREPORT_LIST)
          page[3]=1;
        periodReportList();break;
      case Function.MREPORT_AUDIT:
        mreportAuditReport();break;
      case Function.SUBJECT_CONF:
        kmReport();break;
      case Function.INTEREST_LIST:
        interestReport();break;
      case Function.EKM_CONFIG:
        ekmReport();break;
      case Function.INVESTDICT_CONFIG:
        investdictReport();break;
      default:
        noSuchFunction();break;
    }
  }

  /**
   * One row per deposit term; record i+1 of the store holds that term's rate as a long.
   */
  static void interestReport() 
  {
    list.setTitle("利率字典");
    list.addCommand(modify);
    RecordStore rs=DBTool.openRecordStore(rsName);
    for(int i=0;i<Deposit.DEPOSIT_TERM.length;i++)
      list.append("    "+Deposit.DEPOSIT_TERM[i]+" "+Convertor.sumToString(Convertor.toLong(DBTool.getRecord(rs,(i+1)))),
                  null);
    DBTool.closeRecordStore(rs);
  }
	
  /**
   * Subject tree by level: 0 shows ids 1 and 2, level 1 shows ids 3 to 12, level 2 shows ids 113
   * to 127, and level k from 3 up shows (k-3)*10+13 to that value plus 9. For example, level 3
   * shows 13 to 22 and level 12 shows 103 to 112.
   */
  static void kmReport() 
  {
    list.setTitle("科目字典");
    RecordStore rs=DBTool.openRecordStore("km");
    String record=null;
    int j=0;
    switch(page[0])
    {
      case 0:
        {
          // The two top subjects are always listed, and this level adds no edit commands, so they
          // cannot be changed.
          for(int i=1;i<=2;i++)
          {
            record=Convertor.toString(DBTool.getRecord(rs,i));
            list.append(record,null);
            items[j++]=(short)i;
          }
          list.setSelectedIndex(page[1],true);
          page[1]=0;
        }
        break;
      case 1:
        {
          list.addCommand(add);
          list.addCommand(modify);
          list.addCommand(delete);
          for(int i=3;i<13;i++)
          {
            record=Convertor.toString(DBTool.getRecord(rs,i));
            // Empty slots are skipped and j only advances on shown rows, so items[row] stays the
            // subject id of that row.
            if(record!=null)
            {
              list.append(record,null);
              items[j++]=(short)i;
            }
          }
          list.setSelectedIndex(page[1],true);
          page[1]=0;
        }
        break;
      case 2:
        {
          list.addCommand(add);
          list.addCommand(modify);
          list.addCommand(delete);
          for(int i=113;i<=127;i++)
          {
            record=Convertor.toString(DBTool.getRecord(rs,i));
            if(record!=null)
            {
              list.append(record,null);
              items[j++]=(short)i;
            }
          }
          list.setSelectedIndex(page[4],true);
        }
        break;
      default:
        {
          list.addCommand(add);
          list.addCommand(modify);
          list.addCommand(delete);
          // For example, page[0]=5 gives min=33, the ten ids 33 to 42.
          int min=(page[0]-3)*10+13;
          for(int i=min;i<min+10;i++)
          {
            record=Convertor.toString(DBTool.getRecord(rs,i));
            if(record!=null)
            {
              list.append(record,null);
              items[j++]=(short)i;
            }
          }
        }
    }
    DBTool.closeRecordStore(rs);
  }	

  /**
   * Ten fixed slots. Row index plus 1 is the record number, which the delete branch of
   * commandAction() relies on, so empty slots are shown as "无" rather than left out.
   */
  static void ekmReport() 
  {
    list.setTitle("出差科目字典");
    RecordStore rs=DBTool.openRecordStore("ekm");
    list.addCommand(modify);
    list.addCommand(delete);
    String record=null;
    byte[] temp=null;
    for(int i=1;i<=10;i++)
    {
      temp=DBTool.getRecord(rs,i);
      list.append(temp[0]==-1?"无":Convertor.toString(temp),null);
    }
    DBTool.closeRecordStore(rs);
  }	

  /**
   * Same layout as ekmReport but with 16 slots.
   */
  static void investdictReport() 
  {
    list.setTitle("投资品种字典");
    RecordStore rs=DBTool.openRecordStore("investkm");
    list.addCommand(modify);
    list.addCommand(delete);
    String record=null;
    byte[] temp=null;
    for(int i=1;i<=16;i++)
    {
      temp=DBTool.getRecord(rs,i);
      list.append(temp[0]==-1?"无":Convertor.toString(temp),null);
    }
    DBTool.closeRecordStore(rs);
  }	

  /**
   * Record 1 holds 10 plan slots of Plan.plan_length bytes each: byte 0 is a subject id (0 marks
   * an empty slot) and the next 4 bytes are the amount. items maps row n+1, after the header, to
   * slot items[n].
   */
  static void planReport() 
  {
    list.setTitle("理财计划");
    list.append(" 类型   金额  名称",null);
    int j=0;
    byte[] temp=DBTool.getRecord(rsName,1);
    for(int i=0;i<10;i++)
    {
      if(temp[i*Plan.plan_length]!=0)	//检查记录的有效性
      {
        list.append(RuntimeInfo.km[temp[i*Plan.plan_length]]+"  "
                    +Convertor.sumToString(Convertor.toLong(temp,i*Plan.plan_length+1,4)),
                    null);
        items[j++]=(short)i;
      }
    }
	// Add is offered only while a slot is free; delete and modify only when at least one plan
	// exists.
	if(j<10)
	  list.addCommand(add);
	if(j>0)
	{
	  list.addCommand(delete);
	  list.addCommand(modify);
	}
  }
	
  /**
   * Rows 0 to 4 show the sums of accounts 0 to 4 directly.
   */
  static void accountStatus() 
  {
    list.setTitle("账户余额");
    list.append(" 名称   余额",null);
    for(int i=0;i<5;i++)
    {
      list.append(Resources.ACCOUNT_NAME[i]+"  "
                  +Convertor.sumToString(RuntimeInfo.getSum(i)),
                  null);
    }
    // Row 5 includes account 6 in its figure, while row 6 shows account 6 alone.
    list.append(Resources.ACCOUNT_NAME[5]+"  "
                +Convertor.sumToString(RuntimeInfo.getSum(5)+RuntimeInfo.getSum(6)),
                null);
    list.append(Resources.ACCOUNT_NAME[6]+"  "
                +Convertor.sumToString(RuntimeInfo.getSum(6)),
                null);
    // The total adds accounts 0 to 3, 5 and 6 and subtracts account 4.
    list.append(Resources.ACCOUNT_NAME[7]+"  "
                +Convertor.sumToString(RuntimeInfo.getSum(0)+RuntimeInfo.getSum(1)
                                      +RuntimeInfo.getSum(2)+RuntimeInfo.getSum(3)
                                      -RuntimeInfo.getSum(4)+RuntimeInfo.getSum(5)
                                      +RuntimeInfo.getSum(6)),
                null);
  }
  
  /**
   * Pages through a record chain with the vo cursor: page[0] and page[1] bound the chain, page[3]
   * and page[4] are the newest and oldest ends of the current page, and page[5] gives the
   * direction.
   */
  static void inoutAudit() 
  {
    switch(function)
    {
      case Function.DEPOSIT_LIST:
        list.addCommand(add);
        list.setTitle("存款浏览");
        list.append("  名称  余额  储种 ",null);
        break;
      case Function.CREDIT_LIST:
        list.addCommand(add);
        list.setTitle("投资管理");
        list.append(" 类型   金额  名称",null);
        break;
      case Function.CASH_AUDIT_LIST:
        list.setTitle("转帐流水");
        list.append(CashAudit.TITLE,null);
        break;
      case Function.AUDIT_LIST:
        list.setTitle("收支流水");
        list.append(Audit.TITLE,null);
        break;

      case Function.EVECTION_AUDIT_LIST:
        list.setTitle("出差流水");
        list.append(Eaudit.TITLE,null);
        break;
    }
    // A newest position of 0 means the chain is empty; the header row is replaced by the notice.
    if(page[1]==0)
      list.set(0,"目前没有纪录！",null);
    else
    {
      list.addCommand(next);
      list.addCommand(prev);
      short tempPos=0;int i=0;
      // Appends from page[4] toward older records, storing each position in items. It stops early
      // on reaching either bound; reaching page[1] means the walk has come round to the newest
      // record again. The next command is removed when no older page is left.
      if(page[5]==FORWARD)
      {
        tempPos=page[4];page[3]=page[4];
        for(int j=0;j<page[2];j++)
        {
          vo.reset(tempPos);
          items[i++]=tempPos;
          list.append(vo.toString(),null);
          page[4]=tempPos;
          tempPos=vo.getPrev();
          if(tempPos==page[0]||tempPos==page[1])
          {
            list.removeCommand(next);    
            break;
          }
        }
        // After the loop page[4] points at the first unshown record, so the next FORWARD page
        // starts there. When the lower stop 0 was reached it stays on the last shown record.
        if(tempPos!=0)
          page[4]=tempPos;
      }
      else if(page[5]==BACKWARD)
      {
        // BACKWARD walks newer via getNext from page[3]. Rows are inserted right after the header
        // and items are filled from the page's last slot, so the order stays newest first.
        i=page[2]-1;
        vo.reset(page[3]);
        for(int j=0;j<page[2];j++)
        {
          tempPos=vo.getNext();
          vo.reset(tempPos);
          items[i--]=tempPos;
          list.insert(1,vo.toString(),null);
        }
        // The old upper end becomes the new lower end, and the newest record loaded becomes
        // page[3]. With page[2]=5, items is filled from index 4 down to 0.
        page[4]=page[3];page[3]=tempPos;
      }
      // When the page's upper end is the newest record, there is nothing newer to show.
      if(page[3]==page[1])           //已到第一页
        list.removeCommand(prev);
    }
  }

  /**
   * Reads a date index record of 2-byte slots, one per stored report. The slots form a ring from 1
   * to the MAX constant, with the newest at last_mreport_pos or last_yreport_pos.
   */
  static void periodReportList() 
  {
    rsName="index";
    int recordNumber=0;
    byte[] temp=null;
    if(page[3]==0)
      recordNumber=Config.MREPORT_DATE_INDEX_POSITION;
    else if(page[3]==1)
      recordNumber=Config.YREPORT_DATE_INDEX_POSITION;
    temp=DBTool.getRecord(rsName,recordNumber);
    int recordNum=0;
    int j=0;
    if(page[3]==0)
    {
/*获得总记录数，用于确定能否下翻页*/
      for(int i=0;i<temp.length/2;i++)
      {
        // A slot with both bytes 0 is empty; only filled slots count toward the number of pages.
        if(!(temp[i*2]==0&&temp[i*2+1]==0))
          recordNum++;
      }
      list.addCommand(next);    
      list.addCommand(prev);    
      // Pages run from 0 to (recordNum-1)/page[2]; with 23 reports and 10 per page that is 0 to 2.
      // A next press beyond the last page is undone here.
      if(page[4]>(recordNum-1)/page[2])
      {
        page[4]--;return;
      }
      else
      {
        if(page[4]==(recordNum-1)/page[2])
          list.removeCommand(next);
        if(page[4]==0)
          list.removeCommand(prev);
        list.setTitle("月报列表");
        // First slot of page page[4], counted back from the newest. A result of 0 or less wraps
        // past slot 1, so newest 4 on page 1 at 10 per page gives MAX-6.
        recordNum=RuntimeInfo.last_mreport_pos-page[4]*page[2];
        if(recordNum<=0)
          recordNum=Config.MAX_MREPORT_NUM+recordNum;        
        for(int i=0;i<page[2];i++)
        {
          // Slot numbers wrap from 1 back to the top of the ring; an empty slot ends the list.
          if(recordNum==0)
            recordNum=Config.MAX_MREPORT_NUM;              
          if(Convertor.toLong(temp,recordNum*2-2,2)==0)
            return;

          FDate fdate=new FDate((short)Convertor.toLong(temp,recordNum*2-2,2));
          list.append(""+fdate.getYear()+"年"+fdate.getMonth()+"月",null);
          items[j++]=(short)recordNum--;
        }
      }
    }
    else if(page[3]==1)
    {
      list.setTitle("年报列表");
      // Yearly reports are not paged; up to page[2] entries are listed from the newest slot
      // downward.
      recordNum=RuntimeInfo.last_yreport_pos;
      for(int i=0;i<page[2];i++)
      {
        if(recordNum==0)
          recordNum=Config.MAX_YREPORT_NUM;              

        if(Convertor.toLong(temp,recordNum*2-2,2)==0)
          return;

        FDate fdate=new FDate((short)Convertor.toLong(temp,recordNum*2-2,2));
        list.append(""+fdate.getYear()+"年",null);
        items[j++]=(short)recordNum--;
      }
    }
  }

  /**
   * Renders record page[2] of the month or year store. The record starts with a 2-byte date, and
   * columnInfo maps each subject id to its column.
   */
  static void periodReport() 
  {
    list.setTitle("定期报表");
    byte[] temp=DBTool.getRecord(rsName,page[2]);
    byte[] columnInfo=null;      //科目在报表记录中的列索引
    FDate fdate=new FDate((short)Convertor.toLong(temp,0,2));
    if(function==Function.CURRENT_MREPORT||function==Function.MREPORT)
    {
      columnInfo=DBTool.getRecord("index",Config.MREPORT_KM_INDEX_POSITION);
      list.setTitle(""+fdate.getYear()+"-"+fdate.getMonth()+" 月报");
    }
    else if(function==Function.CURRENT_YREPORT||function==Function.YREPORT)
    {
      columnInfo=DBTool.getRecord("index",Config.YREPORT_KM_INDEX_POSITION);
      list.setTitle(""+fdate.getYear()+" 年报");
    }
  int j=0;
  switch(page[0])
  {
    case 0:
      {
        for(int i=1;i<=2;i++)
        {
          // Column c is the 4 bytes at offset c*4-2, right after the date; column 3 is read at
          // bytes 10 to 13.
          list.append(RuntimeInfo.km[i]+"  "
                     +Convertor.sumToString(Convertor
                     .toLong(temp,columnInfo[i]*4-2,4)),null);
          items[j++]=(short)i;
        }
	// Net income is subject 2 minus subject 1; the next row is GOOD_LUCK minus CREDIT_BAD.
	list.append("净收入  "
                   +Convertor.sumToString(Convertor.toLong(temp,columnInfo[2]*4-2,4)
                                          -Convertor.toLong(temp,columnInfo[1]*4-2,4)),
                   null);
        list.append("损益    "
                    +Convertor.sumToString(Convertor.toLong(temp,columnInfo[Config.SUBJECT_GOOD_LUCK]*4-2,4)
                                           -Convertor.toLong(temp,columnInfo[Config.SUBJECT_CREDIT_BAD]*4-2,4)),
                    null);
        // These two rows have no level below them: 0 keeps the top level.
        items[j++]=0;
        items[j++]=0;
        list.setSelectedIndex(page[1],true);
        page[1]=0;
      }
      break;
    case 1:
      for(int i=3;i<13;i++)
      {
        if(RuntimeInfo.km[i]!=null)
        {
          list.append(RuntimeInfo.km[i]+"  "
                      +Convertor.sumToString(Convertor.toLong(temp,columnInfo[i]*4-2,4)),
                      null);
          items[j++]=(short)i;
        }
      }
      list.setSelectedIndex(page[1],true);
      page[1]=0;
      break;
    case 2:
      for(int i=113;i<=127;i++)
      {
        if(RuntimeInfo.km[i]!=null)
        {
          list.append(RuntimeInfo.km[i]+"  "
                     +Convertor.sumToString(Convertor.toLong(temp,columnInfo[i]*4-2,4)),
                      null);
          items[j++]=(short)i;
        }
      }
      break;
    default:
      {
        int start=(page[0]-3)*10+13;
        for(int i=start;i<start+10;i++)
        {
          if(RuntimeInfo.km[i]!=null)
          {
            list.append(RuntimeInfo.km[i]+"  "
                       +Convertor.sumToString(Convertor.toLong(temp,columnInfo[i]*4-2,4)),
                       null);
            items[j++]=(short)i;
          }
        }
      }
    }
  }
  
  /**
   * Reads up to 10 slots of a ring, newest first from last_evection_pos and wrapping from 1 back
   * to 10. A slot with start date 0 ends the list.
   */
  static void evectionReport() 
  {
    list.setTitle("出差管理");
    list.append(Evection.TITLE,null);
    list.addCommand(add);
    Evection temp=new Evection(null,0,"");
    int evectionPos=RuntimeInfo.last_evection_pos;
    int j=0;
    if(evectionPos>0)
    {
      for(int i=0;i<10;i++)
      {
        temp.reset(evectionPos);
        if(temp.getStartdate().getValue()==0)
          return;
        list.append(temp.toString(),null);
        items[j++]=(short)evectionPos;
        evectionPos--;
        if(evectionPos==0)
          evectionPos=10;
      }
    }
  }
	
/*  显示月报中所选科目的流水  */
  static void mreportAuditReport() 
  {
    System.out.println("2page[0]="+page[0]+
                       "   page[1]="+page[1]+
                       "   page[2]="+page[2]+
                       "  page[3]="+page[3]+
                       "   page[4]="+page[4]);
    list.setTitle("查询流水");
  if(RuntimeInfo.last_audit_pos==0)
    list.append("没有查询结果!",null);
  else
  {
    list.addCommand(next);    
    list.addCommand(prev);

    short tempPos=0;int i=0;
    // Equal bounds mean the month has no audits at all.
    if(page[0]==page[1])
    {
      list.append("查询结果为空！",null);
      list.removeCommand(next);
      list.removeCommand(prev);
    }
    else
    {
      list.append(Audit.TITLE,null);
      i=0;
      // FORWARD resumes at page[4]; BACKWARD starts from page[3] and fills items from the last
      // index down.
      if(page[5]==FORWARD)
      {
        i=0;
        tempPos=page[4];
      }
      else if(page[5]==BACKWARD)
      {
        i=page[2]-1;
        tempPos=page[3];
      }
      Audit audit=new Audit(tempPos);
      int j=0;
      short km=page[13];
      // j counts only matching audits, so one page may step over many records of other subjects
      // before it fills or reaches a bound.
      while(j<page[2])
      {
        if(page[5]==FORWARD)
        {
          if(km==audit.getKmid())
          {
            list.append(audit.toString(),null);
            items[i++]=tempPos;  
            j++;
          }
          tempPos=audit.getPrev();
          if(tempPos!=page[0])
            audit.reset(tempPos);
          else
            break;
        }
        else if(page[5]==BACKWARD)
        {
          tempPos=audit.getNext();
          audit.reset(tempPos);
          if(km==audit.getKmid())
          {
            list.insert(1,audit.toString(),null);
            items[i--]=tempPos;    
            j++;
          }
          if(tempPos==page[1])
            break;
        }
      }
      // Moves the page window the same way inoutAudit does, using the last position the walk
      // reached.
      if(page[5]==FORWARD)
      {
        page[3]=page[4];
        page[4]=tempPos;
      }
      else if(page[5]==BACKWARD)
      {
        page[4]=page[3];
        page[3]=tempPos;
      }
      // No older page exists when the lower bound was reached or the walk did not move. The third
      // test covers the whole-chain case, whose lower bound is 0.
      if(page[4]==page[0]||page[3]==page[4]
         ||page[0]==0&&page[4]==RuntimeInfo.last_audit_pos)
        list.removeCommand(next);
      if(page[3]==page[1]||page[3]==page[4])
        list.removeCommand(prev);
    }
  }
}
	
  static void findAuditReport() 
  {
    System.out.println("1page[0]="+page[0]+
                       "   page[1]="+page[1]+
                       "   page[2]="+page[2]+
                       "  page[3]="+page[3]+
                       "   page[4]="+page[4]);
    list.setTitle("查询流水");
  if(RuntimeInfo.last_audit_pos==0)
    list.append("没有查询结果!",null);
  else
  {
    list.addCommand(next);    
    list.addCommand(prev);
    short tempPos=0;int i=0;
    // Kind of query picked in the form's first item: 0 is a date, 1 a subject, 2 a comment text, 3
    // a date span and 4 an amount. findTargetAuditPosition() set the range for it.
    int choice=((ChoiceGroup)FForm.form.get(0)).getSelectedIndex();
    if(page[0]==page[1])
    {
      list.append("查询结果为空！",null);
      list.removeCommand(next);
      list.removeCommand(prev);
    }
    else
    {
      list.append(Audit.TITLE,null);
      i=0;
      if(page[5]==FORWARD)
      {
        i=0;
        tempPos=page[4];
      }
      else if(page[5]==BACKWARD)
      {
        i=page[2]-1;
        tempPos=page[3];
      }
      Audit audit=new Audit(tempPos);
      switch(choice)
      {
        // Date queries need no filter, because the range already covers exactly those dates.
        case 0:
        case 3:
          for(int j=0;j<page[2];j++)
          {
            if(page[5]==FORWARD)
            {
              list.append(audit.toString(),null);
              items[i++]=tempPos;
              tempPos=audit.getPrev();
              if(tempPos==page[0])
                break;
              audit.reset(tempPos);
            }
            else if(page[5]==BACKWARD)
            {
              tempPos=audit.getNext();
              audit.reset(tempPos);
              list.insert(1,audit.toString(),null);
              items[i--]=tempPos;
              if(tempPos==page[1])
                break;
            }
          }
          break;
        case 1:
        {
          // Picks the subject id from the form's choice groups. An unset child choice falls back
          // to its parent, and finally to the top subjects 2 or 1.
          int km=((ChoiceGroup)FForm.form.get(1)).getSelectedIndex();
          if(km==0)
          {
            km=FForm.km2[((ChoiceGroup)FForm.form.get(2)).getSelectedIndex()];
            if(km==0)
              km=2;
          }
          else if(km==1)
          {
            km=FForm.km2[((ChoiceGroup)FForm.form.get(3)).getSelectedIndex()];
            if(km==0)
            {
              km=FForm.km1[((ChoiceGroup)FForm.form.get(2)).getSelectedIndex()];
              if(km==0)
                km=1;
            }
          }
          int j=0;
          while(j<page[2])
          {
            if(page[5]==FORWARD)
            {
              // Matches the id itself or any of its descendants: 1 covers ids 13 to 112, 2 covers
              // 113 and above, and a level-1 id k covers its block of ten, so k=4 matches ids 23
              // to 32 because (id-13)/10 equals 1.
              if(km==audit.getKmid()
                 ||km==1&&audit.getKmid()>=13&&audit.getKmid()<113
                 ||km>=3&&km<13&&(audit.getKmid()-13)/10==km-3
                 ||km==2&&audit.getKmid()>=113)
              {
                list.append(audit.toString(),null);
                items[i++]=tempPos;  
                j++;
              }
              tempPos=audit.getPrev();
              if(tempPos!=page[0])
                audit.reset(tempPos);
              else
                break;
            }
            else if(page[5]==BACKWARD)
            {
              tempPos=audit.getNext();
              audit.reset(tempPos);
              if(km==audit.getKmid()
                 ||km==1&&audit.getKmid()>=13&&audit.getKmid()<113
                 ||km>=3&&km<13&&(audit.getKmid()-13)/10==km-3
                 ||km==2&&audit.getKmid()>=113)
              {
                list.insert(1,audit.toString(),null);
                items[i--]=tempPos;    
                j++;
              }
              if(tempPos==page[1])
                break;
            }
          }
          break;
        }
        case 2:
        {
          int j=0;
          // A row matches when its comment contains the typed text anywhere.
          String comment=((TextField)FForm.form.get(1)).getString();
          while(j<page[2])
          {
            if(page[5]==FORWARD)
            {
              if(audit.getComments().indexOf(comment)>=0)
              {
                list.append(audit.toString(),null);
                items[i++]=tempPos;  
                j++;
              }
              tempPos=audit.getPrev();
              if(tempPos!=page[0])
                audit.reset(tempPos);
              else
                break;
            }
            else if(page[5]==BACKWARD)
            {
              tempPos=audit.getNext();
              audit.reset(tempPos);
              if(audit.getComments().indexOf(comment)>=0)
              {
                list.insert(1,audit.toString(),null);
                items[i--]=tempPos;    
                j++;
              }
              if(tempPos==page[1])
                break;
            }
          }
          break;
        }
        case 4:
        {
          int j=0;
          // The typed amount is parsed once into the same unit as getSum(), and rows must match it
          // exactly.
          int sum=(int)Convertor.stringToSum(((TextField)FForm.form.get(1)).getString());
          while(j<page[2])
          {
            if(page[5]==FORWARD)
            {
              if(sum==audit.getSum())
              {
                list.append(audit.toString(),null);
                items[i++]=tempPos;  
                j++;
              }
              tempPos=audit.getPrev();
              if(tempPos!=page[0])
                audit.reset(tempPos);
              else
                break;
            }
            else if(page[5]==BACKWARD)
            {
              tempPos=audit.getNext();
              audit.reset(tempPos);
              if(sum==audit.getSum())
              {
                list.insert(1,audit.toString(),null);
                items[i--]=tempPos;    
                j++;
              }
              if(tempPos==page[1])
                break;
            }
          }
          break;
        }
        default:break;
      }
      if(page[5]==FORWARD)
      {
        page[3]=page[4];
        page[4]=tempPos;
      }
      else if(page[5]==BACKWARD)
      {
        page[4]=page[3];
        page[3]=tempPos;
      }
      if(page[4]==page[0]||page[3]==page[4]
         ||page[0]==0&&page[4]==RuntimeInfo.last_audit_pos)
        list.removeCommand(next);
      if(page[3]==page[1]||page[3]==page[4])
        list.removeCommand(prev);
    }
  }
}
	
/*  根据查询条件确定流水的浏览范围  */
  static void findTargetAuditPosition() 
  {
    // Sets the range for findAuditReport(): page[0] is the lower stop, page[1] the upper end, and
    // page[3] and page[4] both start at page[1].
    int choice=((ChoiceGroup)FForm.form.get(0)).getSelectedIndex();
    FDate fdate=null;
    FDate gdate=null;
    switch(choice)
    {
      case 0:
        fdate=new FDate(((DateField)FForm.form.get(1)).getDate());
        // For the last accessed day the range runs up to the newest audit. Equal ends mean no
        // audits that day, and 0,0 makes findAuditReport() print the empty result.
        if(fdate.getValue()==RuntimeInfo.last_accessed.getValue())
        {
          page[0]=Index.getAuditIndexOfDate(fdate);
          page[1]=RuntimeInfo.last_audit_pos;
          if(page[0]==page[1])
            page[1]=page[0]=0;
        }
        else
        {
          // For an earlier day the range ends at the first audit of the following day.
          page[0]=Index.getAuditIndexOfDate(fdate);
          page[1]=Index.getAuditIndexOfDate(fdate.nextDate());
          if(page[0]==page[1]&&page[1]==RuntimeInfo.last_audit_pos)
            page[1]=page[0]=0;
        }
        page[4]=page[1];page[3]=page[1];    
        break;
      case 1:
      case 2:
      case 4:
        // Subject, text and amount queries scan the whole chain, down to the stop value 0.
        page[0]=0;
        page[1]=RuntimeInfo.last_audit_pos;
        page[4]=page[1];page[3]=page[1];    
        break;
      case 3:
        fdate=new FDate(((DateField)FForm.form.get(1)).getDate());
        gdate=new FDate(((DateField)FForm.form.get(2)).getDate());
        // A span runs from the first audit of the start date to the newest audit, or to the first
        // audit after the end date.
        page[0]=Index.getAuditIndexOfDate(fdate);
        if(gdate.getValue()==RuntimeInfo.last_accessed.getValue())
          page[1]=RuntimeInfo.last_audit_pos;
        else
          page[1]=Index.getAuditIndexOfDate(gdate.nextDate());
        page[4]=page[1];page[3]=page[1];    
        break;
      default:break;
    }
    System.out.println("2page[0]="+page[0]+
                       "   page[1]="+page[1]+
                       "   page[2]="+page[2]+
                       "  page[3]="+page[3]+
                       "   page[4]="+page[4]);
  }

/*  未实现的功能号  */
  static void noSuchFunction() 
  {
    // Fallback for function numbers with no renderer; the number is shown in the row.
    list.addCommand(cancel);
    list.append("此功能目前没有实现: "+function,null);
  }
	
  /**
   * Brings the open list up to date in the same List object: chained lists restart FORWARD from
   * the current page's upper end, or from the new newest record if one was added.
   */
  static void refresh()
  {
    System.out.println("in fresh()!!");
    page[5]=FORWARD;
    switch(function)
    {
      case Function.DEPOSIT_LIST:
        // Same newest position: the current page is drawn again from its upper end. Otherwise the
        // browse range is reset to the new newest deposit.
        if(page[1]==RuntimeInfo.last_deposit_pos)
        {
          page[4]=page[3];
          break;
        }
        page[4]=page[3]=RuntimeInfo.last_deposit_pos;
        page[0]=0;page[1]=RuntimeInfo.last_deposit_pos;
        break;
      case Function.CREDIT_LIST:
        if(page[1]==RuntimeInfo.last_credit_pos)
        {
          page[4]=page[3];
          break;
        }
        page[4]=page[3]=RuntimeInfo.last_credit_pos;
        page[0]=0;page[1]=RuntimeInfo.last_credit_pos;
        break;
      case Function.FIND_AUDIT:
        // Removes the chosen row in place. Row r maps to items[r-1] because of the header, so
        // later entries shift down one slot; when only the header is left, it becomes the notice.
        for(int i=list.getSelectedIndex();i<list.size()-1;i++)
          items[i-1]=items[i];
        list.delete(list.getSelectedIndex());
        if(list.size()==1)
          list.set(0,"没有查询结果!",null);
        return;
      case Function.AUDIT_LIST:
        for(int i=list.getSelectedIndex();i<list.size()-1;i++)
          items[i-1]=items[i];
        list.delete(list.getSelectedIndex());
        if(list.size()==1)
          list.set(0,"目前没有流水!",null);
        return;
      case Function.EVECTION_LIST:
      case Function.PLAN:
      case Function.SUBJECT_CONF:
      case Function.INTEREST_LIST:
      case Function.EKM_CONFIG:
      case Function.INVESTDICT_CONFIG:
        break;
      case Function.EVECTION_AUDIT_LIST:
        if(page[1]==RuntimeInfo.last_eaudit_pos)
          page[4]=page[3];
        else
        {
          page[4]=page[3]=RuntimeInfo.last_eaudit_pos;
          page[0]=0;page[1]=RuntimeInfo.last_eaudit_pos;
        }
        page[4]=page[3];
        break;
      default:
        return;
    }
    // Renders into the same List again, without touching the display stack.
    list.deleteAll();
    displayPage();
  }
}
