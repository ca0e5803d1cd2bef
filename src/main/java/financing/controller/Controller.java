package financing.controller;

import financing.context.RuntimeEnv;
import financing.view.FChart;
import financing.view.FDetail;
import financing.view.FForm;
import financing.view.FMenu;
import financing.view.FReport;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Keeps RuntimeEnv.displayStack in step with the screen: the top of the stack is the frame the
 * user sees.
 */
public final class Controller {
	// option: 1 = select, 2 = forward, 3 = cancel
	public static void forward(int current, int level, int option){
		// Picks the next frame from the current frame code and the option; option 2 replaces the
		// top frame instead of stacking another.
		switch(current){
			case 0:
				if(option == 1 || option == 2){
					addFrame(2,0);
				}else if(option == 3){
					deleteFrame();
					addFrame(1, 0);
				}
				break;
				
			case 1:
				if(option == 1){
					addFrame(current,level);
				}else if(option == 2 || option == 3){
					RuntimeEnv.displayStack.pop();
					addFrame(1,0);
				}
				break;
				
			case 2:
				if(option == 1){
					addFrame(current, level);
				}else if(option == 2){
					RuntimeEnv.displayStack.pop();
					addFrame(current, level);
				}else if(option == 3){
					// Levels 0 and 98 are start-up forms, so cancelling them leads to the main
					// menu rather than back to an earlier frame.
					if(level == 0 || level ==98){
						RuntimeEnv.displayStack.pop();
						addFrame(1, 0);
					}else{
						deleteFrame();
					}
				}
				break;
			case 3:
				if(option == 1){
					addFrame(current, level);
				}else if(option == 2){
					RuntimeEnv.displayStack.pop();
					addFrame(current, level);
				}else if(option == 3){
					deleteFrame();
				}
				break;
			case 4:
				if(option == 1){
					addFrame(current, level);
				}else if(option == 2){
					RuntimeEnv.displayStack.pop();
					addFrame(current, level);
				}else if(option == 3){
					deleteFrame();
				}
				break;
				
			default:
				if(option == 1){
					addFrame(current,level);
				}else if(option == 3){
					deleteFrame();
				}
				break;
		}
	}
	
	// frame: 1 = menu, 2 = form, 3 = report, 4 = chart, 5 = detail
	public static void addFrame(int frame, int level){
		Displayable dis = null;
		if(frame == 1){
			dis = FMenu.create(level);
			RuntimeEnv.display.setCurrent(dis);
			RuntimeEnv.displayStack.push(dis);
		}else if(frame == 2){
			dis = FForm.create(level);
			RuntimeEnv.displayStack.push(dis);
			FForm.displayForm();
		}else if(frame == 3){
			// Report frames return before the final setCurrent, so this method only pushes them.
			List form = FReport.create(level);
			RuntimeEnv.displayStack.push(form);
			FReport.displayReport();
			return;
		}else if(frame == 5){
			dis = FDetail.create(level);
			RuntimeEnv.displayStack.push(dis);
			FDetail.displayDeatil();
		}else if(frame == 4){
			dis = new FChart(level);
			RuntimeEnv.displayStack.push(dis);
		}
		RuntimeEnv.display.setCurrent(dis);
	}
	
	/**
	 * Drops the top frame without changing what is shown.
	 */
	public static void replaceFrame(Displayable display){
		RuntimeEnv.displayStack.pop();
	}

	public static void deleteFrame(){
		// Does nothing on an empty stack; otherwise the frame below the popped one, if any, is shown
		// again.
		if(RuntimeEnv.displayStack.size() <1)
			return;
		RuntimeEnv.displayStack.pop();
		if(!RuntimeEnv.displayStack.empty())
			RuntimeEnv.display.setCurrent((Displayable)RuntimeEnv.displayStack.peek());
	}
}
