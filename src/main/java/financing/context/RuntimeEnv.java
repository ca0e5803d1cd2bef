/*
 * Shares the running MIDlet, its Display, a menu and a raw Stack of displays through static
 * fields; only displayStack starts non-null.
 */
package financing.context;

import financing.controller.FMIDlet;
import financing.view.FMenu;

import java.util.Stack;

import javax.microedition.lcdui.Display;

/*
 * 系统运行环境
 */
public final class RuntimeEnv
{
    public static FMIDlet midlet=null;
    public static Display display=null;
    public static Stack displayStack=new Stack();
    public static FMenu menu=null;
    
}
