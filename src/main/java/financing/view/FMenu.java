/*
 * Runs a tree of list menus in which the function number encodes the path, one decimal digit per
 * level, each digit being the 1-based row chosen. Selecting a row appends its digit. Back drops
 * the last digit and makes it the row to highlight in the parent menu. A resulting submenu number
 * is redrawn through the controller, and a leaf number is routed to a report, chart or form
 * screen. create builds the list from getMenu, whose element 0 is the title. function and
 * curfunction are static, so the menu position survives between screens.
 */
package financing.view;

import financing.context.Function;
import financing.context.RuntimeEnv;
import financing.context.RuntimeInfo;
import financing.controller.Controller;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * 总功能菜单与各个子功能菜单的命令监听实现类
 */
public final class FMenu implements CommandListener {

    static List     menu = null;                     //主菜单与通用菜单列表
    static int      function = 0;                     //执行的功能号 ： 每一位表示对应一级菜单中所选项的序号，
                                                      //                  如 75 表示 系统设置->密码设置

    static byte     curfunction = 1;                  //当前菜单的所选项序号，用于在显示菜单时保持选中项。

    static Command  exit = null;                      //菜单的退出/返回命令

    //产生各种菜单：以列表显示
    public static List create(int itemnum) {
        // With an IMPLICIT list, choosing a row fires List.SELECT_COMMAND, which commandAction
        // handles.
        menu = new List("", List.IMPLICIT);  //产生列表菜单
        // Only the top menu offers exit; every submenu offers back.
        if (function == Function.MAIN) {
            exit = new Command("退出", Command.OK, 1);
        } else {
            exit = new Command("返回", Command.OK, 1);
        }
        menu.setCommandListener(new FMenu());           //设置菜单的命令监听
        menu.addCommand(exit);
        menu.addCommand(exit);
        // getMenu returns null for any number it does not list, so create must only be called
        // while function holds a menu number.
        String[] labellist = getMenu(function);    //根据功能号获得菜单
        menu.setTitle(labellist[0]);                    //列表菜单的题头标题
        // Label i goes into list row i-1, because element 0 is the title.
        for (int i = 1; i < labellist.length; i++) { 	//将所有选项添加到列表中
            menu.append("      " + labellist[i], null);
        }
        // curfunction is 1-based and rows are 0-based.
        menu.setSelectedIndex(curfunction - 1, true);   //设置列表的选中项为最新的所选项
        return menu;
    }

    //菜单命令监听事件
    public void commandAction(Command c, Displayable s) {
        if (c == List.SELECT_COMMAND) {
            menuAcion(1);
        } else if (c == exit) {
            menuAcion(0);
        }
    }

    //各菜单项参数整理后向监听控制器发送执行请求…
    private static void menuAcion(int menucommand) {
        int i = 0;
        // Both paths read the row first; the back path then overwrites it at the next step.
        curfunction = (byte) (menu.getSelectedIndex() + 1);
        if (menucommand == 1) {
            // For example, function 7 with the fifth row gives 75.
            function = function * 10 + curfunction;         //计算功能号

            //子菜单功能号：显示下一级菜单
            if (function == Function.INOUT_AUDIT || function == Function.MANAGEMENT || function == Function.PERIOD_REPORT || function == Function.ASSISTANT ||
            		function == Function.SYSTEM_CONF || function == Function.EVECTION || function == Function.SOFT_CONF || function == Function.DICT_CONFIG) {
                // A new submenu opens on its first row and replaces the current screen.
                curfunction = 1;
                Controller.forward(Function.MENU, function, Function.REPLACE);

            } else {

                // tempfunc keeps the leaf number while function steps back to the parent, so
                // returning from the leaf lands in this menu.
                int tempfunc = function;
                function /= 10;
                // While account_status is 0, numbers 10 to 19, 20 to 29 except ACCOUNT_INFO, 50 to
                // 59, and the two named functions are refused; for example, 13 is blocked. The
                // alert returns to the menu and no screen opens.
                if (RuntimeInfo.account_status == 0 &&
                        ((tempfunc >= 10 && tempfunc < 20) || (tempfunc >= 20 && tempfunc < 30 && tempfunc != Function.ACCOUNT_INFO) ||
                        (tempfunc >= 50 && tempfunc < 60) || tempfunc == Function.DRAW_DEPOSIT || tempfunc == Function.MANAGE_CREDIT)) {
                    FAlarm.showAlarm(" 系统建账期间，不能使用此功能！！", menu);
                    return;
                }
                // Any nonzero runtime_status blocks every leaf function.
                if(RuntimeInfo.runtime_status != 0){
                    FAlarm.showAlarm("  系统正在初始化，请稍候....", menu);
                    return;            	
                }

                //以下功能号转入确认界面
                if (tempfunc == Function.AUDIT_LIST || tempfunc == Function.EVECTION_AUDIT_LIST || tempfunc == Function.PERIOD_REPORT || tempfunc == Function.DEPOSIT_LIST || tempfunc == Function.CREDIT_LIST || 
                		tempfunc == Function.CURRENT_MREPORT || tempfunc == Function.CURRENT_YREPORT || 
                		tempfunc == Function.MREPORT_LIST || tempfunc == Function.YREPORT_LIST ||  
                		tempfunc == Function.ACCOUNT_INFO || tempfunc == Function.CASH_AUDIT_LIST || tempfunc == Function.EVECTION_LIST || tempfunc == Function.PLAN ||
                		tempfunc == Function.INTEREST_LIST || tempfunc == Function.SUBJECT_CONF || tempfunc == Function.EKM_CONFIG ||  tempfunc == Function.INVESTDICT_CONFIG) {
                    // List and report functions open as NEW screens on top of the menu instead of
                    // replacing it.
                    Controller.forward(Function.REPORT, tempfunc, Function.NEW);
                } else {
                	if (tempfunc == Function.CASH_IMPROVE) {
                        Controller.forward(Function.CHART, tempfunc, Function.NEW);
                	}else{
                        //其余功能转入详细界面
                        Controller.forward(Function.FORM, tempfunc, Function.NEW);
                	}
                }
            }
        } else if (menucommand == 0) {
            // Back at the top level ends the MIDlet.
            if (function == Function.MAIN) {
                RuntimeEnv.midlet.notifyDestroyed();
            } else {
                //提取上一级功能号，如 23　就要变成2
                curfunction = (byte) (function % 10); //function = 12 curfunction = 2
                function /= 10;
                Controller.forward(Function.MENU, function, Function.REPLACE);
            }
        }
    }

    // 获取本功能下的所有菜单，作为列表菜单的选项
    public static String[] getMenu(int function) {
        // Stays null when no branch matches the number.
        String meuselem[] = null;

        if (function == Function.MAIN) {
            // The array holds one more element than the number of options, because element 0 is
            // the title.
            meuselem = new String[8];            //总功能菜单选项。
            // 第0个空间用于存储所有选项的题头信息，即列表菜单的 TITLE　参数
            meuselem[0] = "  天行健理财   ";
            // An entry's index is the digit that selecting it appends, so entry 7 here leads to
            // menu 7.
            meuselem[1] = " 记 帐 查 询 ";
            meuselem[2] = " 财 务 分 析 ";
            meuselem[3] = " 存 款 管 理 ";
            meuselem[4] = " 投 资 管 理 ";
            meuselem[5] = " 出 差 记 账 ";
            meuselem[6] = " 理 财 助 手 ";
            meuselem[7] = " 系 统 设 置 ";
        } else if (function == Function.INOUT_AUDIT) {
            meuselem = new String[7];
            meuselem[0] = "  记帐查询   ";
            meuselem[1] = " 支 出 记 帐 ";
            meuselem[2] = " 收 入 记 帐 ";
            meuselem[3] = " 查 询 流 水 ";
            meuselem[4] = " 转 账 流 水 ";
            meuselem[5] = " 收 支 流 水 ";
            meuselem[6] = " 收 支 统 计 ";
        } else if (function == Function.MANAGEMENT) {
            meuselem = new String[7];
            meuselem[0] = "  财务分析   ";
            meuselem[1] = " 定 期 报 表 ";
            meuselem[2] = " 帐 户 余 额 ";
            meuselem[3] = " 资产变化图  ";
            meuselem[4] = " 费 用 分 析 ";
            meuselem[5] = " 收 入 分 析 ";
            meuselem[6] = " 同 期 对 比 ";
        } else if (function == Function.PERIOD_REPORT) {
            meuselem = new String[5];
            meuselem[0] = "  定期报表   ";
            meuselem[1] = " 当 前 月 报 ";
            meuselem[2] = " 当 前 年 报 ";
            meuselem[3] = " 月 报 查 询 ";
            meuselem[4] = " 年 报 查 询 ";
        } else if (function == Function.DEPOSIT) {
            meuselem = new String[4];
            meuselem[0] = "  存款管理   ";
            meuselem[1] = " 增 加 存 款 ";
            meuselem[2] = " 查 询 存 款 ";
            meuselem[3] = " 浏 览 全 部 ";
        } else if (function == Function.CREDIT) {
            meuselem = new String[5];
            meuselem[0] = "  借贷管理   ";
            meuselem[1] = " 款 项 借 贷 ";
            meuselem[2] = " 个 人 贷 款 ";
            meuselem[3] = " 借 贷 查 询 ";
            meuselem[4] = " 浏 览 全 部 ";
        } else if (function == Function.EVECTION) {
            meuselem = new String[5];
            meuselem[0] = "  出差记账   ";
            meuselem[1] = " 出 差 记 账 ";
            meuselem[2] = " 借 款 还 款 ";
            meuselem[3] = " 出 差 管 理 ";
            meuselem[4] = " 浏 览 流 水 ";
        } else if (function == Function.ASSISTANT) {
            meuselem = new String[4];
            meuselem[0] = "  理财助手   ";
            meuselem[1] = " 理 财 计 划 ";
            meuselem[2] = " 利息计算器  ";
            meuselem[3] = " 个税计算器  ";
        } else if (function == Function.SYSTEM_CONF) {
            meuselem = new String[7];
            meuselem[0] = "  系统设置   ";
            meuselem[1] = " 关 于 软 件 ";
            meuselem[2] = " 字 典 维 护";
            meuselem[3] = " 参 数 设 置 ";
            meuselem[4] = " 系 统 建 账 ";
            // Entry 5 of menu 7 gives function 75.
            meuselem[5] = " 密 码 设 置 ";
            meuselem[6] = " 软 件 维 护 ";
        } else if (function == Function.DICT_CONFIG) {
            meuselem = new String[5];
            meuselem[0] = "  字典维护   ";
            meuselem[1] = " 科 目 字 典 ";
            meuselem[2] = " 利 率 字 典 ";
            meuselem[3] = " 出 差 科 目 ";
            meuselem[4] = " 投 资 品 种 ";
        } else if (function == Function.SOFT_CONF) { 
            meuselem = new String[5];
            meuselem[0] = " 软 件 维 护 ";
            meuselem[1] = " 软 件 注 册 ";
            meuselem[2] = " 重 建 数 据 ";
            meuselem[3] = " 恢 复 科 目 ";
            meuselem[4] = " 重 建 索 引 ";
        }
        // The caller turns element 0 into the title and the rest into rows.
        return meuselem;
    }
}
