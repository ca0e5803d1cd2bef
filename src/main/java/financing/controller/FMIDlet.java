package financing.controller;

import financing.context.Config;
import financing.context.Function;
import financing.context.RuntimeEnv;
import financing.context.RuntimeInfo;
import financing.util.DBTool;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * 监督实现全局参数管理和控制
 * @see MIDlet
 */
public final class FMIDlet extends MIDlet{
	/**
	 * All start-up work happens here; startApp is empty.
	 */
	public FMIDlet(){
		RecordStore diskFile = null;
		RuntimeEnv.midlet = this;
		RuntimeEnv.display = Display.getDisplay(this);
		try{
			// With false, a missing store throws and is treated as a first run, which opens form
			// level 0.
			diskFile = RecordStore.openRecordStore("runtimeinfo", false);
		}catch(Exception e){
			diskFile = null;
		}
		if(diskFile != null){
			byte[] bytes = DBTool.getRecord(diskFile, Config.SYS_PASSWORD_POS);
			DBTool.closeRecordStore(diskFile);
			// Runtime data is loaded before any frame is built. Subjects and accounts are read
			// here for current data only; older data is upgraded first, and the upgrade form
			// reads them after it.
			RuntimeInfo.getData();
			if(RuntimeInfo.version >= 2)
				RuntimeInfo.envInit();
			if(bytes[0] != -1)
				Controller.forward(Function.FORM,Function.LOGIN, Function.NEW);
			else if(RuntimeInfo.version < 2){
				Controller.forward(Function.FORM,Function.UPGRADE, Function.NEW);
			}else{
			    Controller.forward(Function.MENU,Function.MAIN, Function.NEW);
			    RuntimeInfo.dayInit();
			}
		}else{
			Controller.forward(Function.INIT,0, Function.NEW);
		}
	}

	void dayInit(){
	}
	protected void startApp() throws MIDletStateChangeException {
		
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}
}
