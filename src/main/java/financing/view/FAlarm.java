/*
 * Shows one shared status form on the display, either as a busy notice with no command or as a
 * message with a confirm command. show(String, Displayable) and showAlarm record a view to return
 * to. Confirming switches the display to that view, and so does a 3000 ms timer started only for
 * the success message. When no view was recorded, the top of RuntimeEnv.displayStack is used
 * instead, and then the timer and target are cleared. All state is static, so each call replaces
 * the previous message, target and pending timer.
 */
package financing.view;

import financing.context.RuntimeEnv;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class FAlarm implements CommandListener {
    static Command submit = new Command("确认", Command.OK, 1);
    /**
     * Set only by the success branch of show; the next message cancels it.
     */
    static Timer timer = null;
    static Form thisForm = new Form("提 示 信 息");
    /**
     * Null means go back to whatever view is on top of RuntimeEnv.displayStack.
     */
    static Displayable nextView = null;

    public static void show() {
        try {
            thisForm.deleteAll();
            // The busy notice has no way out for the user; a later show call must replace it.
            thisForm.removeCommand(submit);
            thisForm.append("  正在处理中... ");
            RuntimeEnv.display.setCurrent(thisForm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(String msg, Displayable nextView) {
        thisForm.deleteAll();
        thisForm.addCommand(FAlarm.submit);
        thisForm.append(msg);
        thisForm.setCommandListener(new FAlarm());
        // A pending auto-dismiss belongs to the message this one replaces.
        if (timer != null) {
            timer.cancel();
        }
        // Only this exact message gets the auto-dismiss; every other message waits for the confirm
        // command.
        if (msg == "  操作成功完成!") {
            timer = new Timer();
            timer.schedule(new AlarmTask(), 3000);
        }
        RuntimeEnv.display.setCurrent(thisForm);
        FAlarm.nextView = nextView;
    }

    public static void showError(String msg) {
        thisForm.deleteAll();
        thisForm.addCommand(FAlarm.submit);
        thisForm.append(msg);
        thisForm.setCommandListener(new FAlarm());
        // nextView is not touched here, so confirming goes to any target left over from before, or
        // else to the stack top.
        if (timer != null) {
            timer.cancel();
        }
        RuntimeEnv.display.setCurrent(thisForm);
    }

    public static void showAlarm(String msg, Displayable nextView) {
        thisForm.deleteAll();
        thisForm.addCommand(FAlarm.submit);
        thisForm.append(msg);
        thisForm.setCommandListener(new FAlarm());
        if (timer != null) {
            timer.cancel();
        }
        FAlarm.nextView = nextView;
        RuntimeEnv.display.setCurrent(thisForm);

    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == submit) {
            if (nextView == null) {
                // peek leaves the stack unchanged, so the view stays registered underneath.
                nextView = (Displayable) RuntimeEnv.displayStack.peek();
            }
            RuntimeEnv.display.setCurrent(nextView);
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            nextView = null;
        }
    }

    // Leaves the success message automatically after the delay
    static class AlarmTask extends TimerTask {

        /**
         * Runs on the timer's own thread and repeats the confirm steps, so the order of dismissal
         * doesn't matter.
         */
        public void run() {
            if (nextView == null) {
                nextView = (Displayable) RuntimeEnv.displayStack.peek();
            }
            RuntimeEnv.display.setCurrent(nextView);
            // Cancelling ends the timer's thread.
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            nextView = null;
        }

    }
}
