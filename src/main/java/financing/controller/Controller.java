/*
 * Drives screen navigation by keeping the shown screens on RuntimeEnv.displayStack and showing the
 * top one on RuntimeEnv.display. forward picks an action from the kind of the current screen and
 * the option: NEW pushes a screen, REPLACE pops the top before pushing, and EXIT either goes back
 * one screen or swaps the top for the main menu. addFrame builds each screen kind through its view
 * class, pushes it and makes it current. deleteFrame pops the top and re-shows what lies beneath.
 */
package financing.controller;

import financing.context.Function;
import financing.context.RuntimeEnv;
import financing.view.FChart;
import financing.view.FDetail;
import financing.view.FForm;
import financing.view.FMenu;
import financing.view.FReport;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class Controller {
	// option: 1 = select, 2 = forward, 3 = cancel
	public static void forward(int current, int level, int option){
		switch(current){
			case Function.INIT:
				// From the INIT screen, NEW and REPLACE both open the form at level 0.
				if(option == Function.NEW || option == Function.REPLACE){
					addFrame(Function.FORM,0);
				}else if(option == Function.EXIT){
					deleteFrame();
					addFrame(Function.MENU, Function.MAIN);
				}
				break;
				
			case Function.MENU:
				if(option == Function.NEW){
					addFrame(current,level);
				}else if(option == Function.REPLACE || option == Function.EXIT){
					RuntimeEnv.displayStack.pop();
					addFrame(Function.MENU,Function.MAIN);
				}
				break;
				
			case Function.FORM:
				if(option == Function.NEW){
					addFrame(current, level);
				}else if(option == Function.REPLACE){
					RuntimeEnv.displayStack.pop();
					addFrame(current, level);
				}else if(option == Function.EXIT){
					// Leaving a form at level 0 or UPGRADE swaps it for the main menu; forms at
					// any other level go back to the screen below through deleteFrame.
					if(level == 0 || level ==Function.UPGRADE){
						RuntimeEnv.displayStack.pop();
						addFrame(Function.MENU, Function.MAIN);
					}else{
						deleteFrame();
					}
				}
				break;
			case Function.REPORT:
				if(option == Function.NEW){
					addFrame(current, level);
				}else if(option == Function.REPLACE){
					RuntimeEnv.displayStack.pop();
					addFrame(current, level);
				}else if(option == Function.EXIT){
					deleteFrame();
				}
				break;
			case Function.CHART:
				if(option == Function.NEW){
					addFrame(current, level);
				}else if(option == Function.REPLACE){
					RuntimeEnv.displayStack.pop();
					addFrame(current, level);
				}else if(option == Function.EXIT){
					deleteFrame();
				}
				break;
				
			// Screen kinds without their own case, such as DETAIL, ignore REPLACE.
			default:
				if(option == Function.NEW){
					addFrame(current,level);
				}else if(option == Function.EXIT){
					deleteFrame();
				}
				break;
		}
	}
	
	// frame: 1 = menu, 2 = form, 3 = report, 4 = chart, 5 = detail
	public static void addFrame(int frame, int level){
		Displayable dis = null;
		if(frame == Function.MENU){
			// The menu is made current here and again by the setCurrent after the branches.
			dis = FMenu.create(level);
			RuntimeEnv.display.setCurrent(dis);
			RuntimeEnv.displayStack.push(dis);
		}else if(frame == Function.FORM){
			dis = FForm.create(level);
			RuntimeEnv.displayStack.push(dis);
			// The form is pushed before displayForm runs, and it is made current by the setCurrent
			// after the branches.
			FForm.displayForm();
		}else if(frame == Function.REPORT){
			List form = FReport.create(level);
			RuntimeEnv.displayStack.push(form);
			FReport.displayReport();
			// Reports return here, so the final setCurrent is never reached for them; the List is
			// only pushed and passed on to displayReport.
			return;
		}else if(frame == Function.DETAIL){
			dis = FDetail.create(level);
			RuntimeEnv.displayStack.push(dis);
			FDetail.displayDeatil();
		}else if(frame == Function.CHART){
			dis = new FChart(level);
			RuntimeEnv.displayStack.push(dis);
		}
		RuntimeEnv.display.setCurrent(dis);
	}
	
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
