/*
 * Draws one of four small charts on a full-screen canvas from report records kept in record
 * stores: bars or lines comparing up to four subjects over the last five monthly or yearly
 * reports, a line of a running total across up to 24 monthly records, and pie charts of the
 * largest expense or income subjects for a chosen month or year. paint clears the screen and
 * dispatches on the static function code set by the constructor. The chart methods read their
 * options from the controls of FForm.form and subject names from RuntimeInfo.km. Records are read
 * backwards from RuntimeInfo's last positions, wrapping at 36 monthly or 10 yearly slots, and any
 * key hands control back to Controller.
 */
package financing.view;

import financing.context.Config;
import financing.context.Function;
import financing.context.RuntimeInfo;
import financing.controller.Controller;
import financing.model.MReport;
import financing.model.YReport;
import financing.util.Convertor;
import financing.util.DBTool;
import financing.util.FDate;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * 报表 panel
 *
 */
public class FChart extends GameCanvas{

    /**
     * Static, so every instance shares it; the int constructor overwrites it, and displayChart and
     * keyPressed read it.
     */
    public static int function=0;
    /**
     * Six series colours, filled only by the int constructor; legends and slices index them from
     * 0, and the pie charts use at most color[5] for their last slice.
     */
    static int[] color=null;

    /**
     * Leaves function and color as they were; color stays null unless the int constructor has
     * already run.
     */
    public FChart(){super(false);}

    public FChart(int function){
        super(false);
        FChart.function=function;
        color=new int[6];
        color[0]=0xff0000;
        color[1]=0x6a5acd;
        color[2]=0xff00ff;
        color[3]=0xff7f50;
        color[4]=0x556b2f;
        color[5]=0xdaa520;
        setFullScreenMode(true);
    }

    /**
     * A function code outside the four cases draws nothing beyond the grey background from paint.
     */
    public void displayChart(Graphics g)
    {
        switch(function)
        {
            case Function.CASH_IMPROVE:
                fortuneIncrease(g);
                break;
            case Function.OUTCOME_ANALYSIS:
                outcomeAnalysis(g);
                break;
            case Function.INCOME_ANALYSIS:
                incomeAnalysis(g);
                break;
            case Function.TERM_CONTRAST:
                termContrast(g);
                break;
        }
    }
    
    /**
     * Reads three form controls: item 0 picks monthly or yearly reports, item 1 is a multiple
     * selection of subjects and item 2 picks bars (0) or lines (1).
     */
    public static void termContrast(Graphics g)
    {
        RecordStore recordStore=null;
        int i,j,k;
        byte[] buffer=null;

        int choiceIndex=((ChoiceGroup)FForm.form.get(0)).getSelectedIndex();
        String table=(choiceIndex==0)?"mreport":"yreport";

        boolean[] selected=new boolean[((ChoiceGroup)FForm.form.get(1)).size()];
        int count=((ChoiceGroup)FForm.form.get(1)).getSelectedFlags(selected);
        if(count>4)
        {
            g.setColor(0);
            g.drawString("科目不能超过4个！！",10,30,0);
            return;
        }
        else if(count<=0)
        {
            g.setColor(0);
            g.drawString("您没有选择科目！！",10,30,0);
            return;
        }
        // kmid first holds the 1-based ordinals of the selected entries; selecting entries 0 and 3
        // gives {1, 4}. The first record later rewrites them into km indexes.
        int[] kmid=new int[count];
        int cc=0;
        for(i=0;i<selected.length;i++)
            if(selected[i])
                kmid[cc++]=i+1;



        int num=5;
        int[][] arr=new int[count][num];
        int max=0;
        int[] arrlen=new int[count];

        // Bar width per subject keeps each group inside the 20-pixel step between records: 2×7=14,
        // 3×5=15, 4×4=16. A single subject keeps 7.
        int width=7;
        if(kmid.length==2)
            width=7;
        else if(kmid.length==3)
            width=5;
        else if(kmid.length==4)
            width=4;
        int height=65;
        int dotRadius=4;

        FDate bigDate=null;
        FDate smallDate=null;
        int startRecordPosition=0;
        // Reading starts at the newest stored report and steps backwards.
        startRecordPosition=(choiceIndex==0)?RuntimeInfo.last_mreport_pos:RuntimeInfo.last_yreport_pos;

        int curveBar=((ChoiceGroup)FForm.form.get(2)).getSelectedIndex();

        MReport mr=null;
        YReport yr=null;

        // X axis along y 108 from x 10 to 125 and y axis along x 10 from 108 up to 30, each with a
        // two-stroke arrowhead.
        g.setColor(0xffff00);		//Paint the coordinate axis
        g.drawLine(10,108,125,108);
        g.drawLine(118,105,125,108);
        g.drawLine(118,111,125,108);
        g.drawLine(10,30,10,108);
        g.drawLine(7,37,10,30);
        g.drawLine(13,37,10,30);

        int f;

        try{
            recordStore=DBTool.openRecordStore(table);
            arrlen[0]=0;
            f=0;
            for(k=0;k<num;k++)
            {
                // The position is decremented before the report is built, so startRecordPosition+1
                // in the constructor call equals p.
                int p=startRecordPosition;
                startRecordPosition--;
                buffer=DBTool.getRecord(recordStore,p);
                // A first byte of -1 ends the walk, so fewer than five records may be read and
                // arrlen then holds the real count.
                if(buffer[0]==-1)break;
                if(choiceIndex==0)
                {
                    mr=new MReport(startRecordPosition+1,buffer);
                    if(k==0)
                    {
                        bigDate=mr.getDate();
                    }
                    // i2 and i1 are set before the subject loop and keep counting across subjects,
                    // so each search resumes where the previous one stopped; this works because
                    // kmid is in ascending order from the selection scan.
                    int i2=1;
                    int i1=0;
                    for(i=0;i<kmid.length;i++)
                    {
                        while(k==0)
                        {
                            if(RuntimeInfo.km[i2++]!=null)i1++;
                            // On the first record, maps the 1-based choice ordinal in kmid[i] to a
                            // km index by counting non-null km entries from index 1. kmid[i] then
                            // holds that km index, which the later records and the legend read.
                            if(i1==kmid[i])
                                break;
                        }
                        // Only the first record does the mapping; later records reuse the km
                        // indexes already stored in kmid.
                        if(k==0)kmid[i]=i2-1;
                        System.out.println("科目  "+RuntimeInfo.km[kmid[i]]);
                        // Amounts are stored newest first: arr[i][0] comes from the newest report.
                        arr[i][arrlen[i]++]=mr.getSumByKmid(kmid[i]);
                    }
                    smallDate=mr.getDate();
                    // Monthly positions run 36 down to 1; after reading position 1 the walk wraps
                    // to 36.
                    if(startRecordPosition==0)startRecordPosition=36;
                }
                else
                {
                    yr=new YReport(startRecordPosition+1,buffer);
                    if(k==0)
                    {
                        bigDate=yr.getDate();
                    }
                    int i2=1;
                    int i1=0;
                    for(i=0;i<kmid.length;i++)
                    {
                        while(k==0)
                        {
                            if(RuntimeInfo.km[i2++]!=null)i1++;
                            if(i1==kmid[i])
                                break;
                        }
                        if(k==0)kmid[i]=i2-1;
                        System.out.println("科目  "+RuntimeInfo.km[kmid[i]]);
                        arr[i][arrlen[i]++]=yr.getSumByKmid(kmid[i]);
                    }
                    smallDate=yr.getDate();
                    // Yearly positions wrap the same way, over 10 slots.
                    if(startRecordPosition==0)startRecordPosition=10;
                }

            }
            DBTool.closeRecordStore(recordStore);
            recordStore=null;

            //到这里已经取得所有金额，下面找出最大的金额；

            for(i=0;i<kmid.length;i++)
                for(j=0;j<arrlen[i];j++)
                {
                    if(arr[i][j]>max)
                        max=arr[i][j];
                }
            // max stays 0 when no amount is positive; besides showing the message this keeps the
            // later divisions by max from running.
            if(max==0)
            {
               g.setColor(0);
               g.drawString("没有数据！！",15,35,0);
               return;
            }
            // x = 20*count - 20*j + i*width puts the newest value rightmost; with five records and
            // width 5, subject 1 has j=0 at x 105 and j=4 at x 25. A bar's top is 106 -
            // height*v/max and its height is that plus 2, so it ends on the axis at 108; v=500,
            // max=1000 gives top 74, height 34.
            for(i=0;i<kmid.length;i++)
                for(j=0;j<arrlen[i];j++)
                {
                    g.setColor(color[i]);
                    if(curveBar==0)
                        g.fillRect(20*arrlen[i]-20*j+(i*width),106-(height*arr[i][j])/max,width,(height*arr[i][j])/max+2);
                    else if(curveBar==1)
                    {
                        g.fillArc(20*arrlen[i]-20*j+(i*width),106-(height*arr[i][j])/max,
                            dotRadius,dotRadius,0,360);
                        // In line mode each dot is joined to the next newer value, which sits 20
                        // pixels to the right.
                        if(j>0)
                            g.drawLine(20*arrlen[i]-20*j+(i*width)+dotRadius/2,106-(height*arr[i][j])/max+dotRadius/2,
                                20*arrlen[i]-20*j+(i*width)+20+dotRadius/2,106-(height*arr[i][j-1])/max+dotRadius/2);
                    }
                }

            // Reduces max to its leading part: 4700 → 470, 47, 4 with f=3, then back to 4000. A
            // leading part divisible by 3 gets three gridlines and any other gets two, so 4000
            // gives lines at 2000 and 4000; 2000 maps to y 106 - 65*2000/4700 = 79.
            int length=max;
            i=0;
            f=0;
                while(length>10)
                {
                    length/=10;
                    f++;
                }
                if(length%3==0)
                    k=3;
                else if(length%2==0)
                    k=2;
                else
                    k=2;
                for(i=0;i<f;i++)
                    length*=10;
                g.setColor(0);
                // Each gridline is 29 one-pixel dots, 4 pixels apart, with its amount drawn just
                // above it at x 1.
                for(i=0;i<k;i++)
                {
                    for(j=1;j<30;j++)
                        g.fillArc(10+j*4-2,106-(height*length*(i+1)/k)/max,1,1,0,360);
                    g.drawString(Convertor.sumToString(length*(i+1)/k),1,106-(height*length*(i+1)/k)/max-8,0);
                }
            // Legend in two columns 62 pixels apart and rows 13 pixels high: a colour box, then
            // the subject name.
            g.setFont(Font.getFont(0,0,8));
            for(i=0;i<kmid.length;i++)
            {
               g.setColor(color[i]);
               g.fillRect(2+(i%2)*62,2+(i/2)*13,12,9);
               g.setColor(0);
               g.drawString(RuntimeInfo.km[kmid[i]],16+(i%2)*62,(i/2)*13,0);
            }

            // Caption of the date range read: smallDate is the oldest report and bigDate the
            // newest. The single-date form is used only when both refer to the same object.
            StringBuffer dpSB=(choiceIndex==0)?new StringBuffer("月报:"):new StringBuffer("年报:");
            if(choiceIndex==0)
            {
                if(smallDate!=bigDate)
                {
                    dpSB.append(smallDate.getYear())
                    .append("/")
                    .append(smallDate.getMonth())
                    .append("-")
                    .append(bigDate.getYear())
                    .append("/")
                    .append(bigDate.getMonth());
                }
                else
                {
                    dpSB.append(bigDate.getYear())
                    .append("-")
                    .append(bigDate.getMonth());
                }
            }
            else if(choiceIndex==1)
            {
                if(smallDate!=bigDate)
                {
                    dpSB.append(smallDate.getYear())
                    .append("-")
                    .append(bigDate.getYear());
                }
                else
                {
                    dpSB.append(bigDate.getYear());
                }
            }
            g.drawString(new String(dpSB),1,112,0);
        }
        catch(Exception e)
        {
            // Any exception is only printed; whatever was drawn so far stays on screen. A store
            // still open is closed.
            System.out.println(e.toString());
            if(recordStore!=null)DBTool.closeRecordStore(recordStore);
        }
    }

    /**
     * Every repaint clears the whole canvas to light grey before drawing the chart.
     */
    public void paint(Graphics g)
    {
        g.setColor(222,222,222);
        g.fillRect(0,0,getWidth(),getHeight());
        displayChart(g);
    }

    /**
     * Any key returns to the controller with the current chart code and the exit action.
     */
    public void keyPressed(int keyCode){
         Controller.forward(Function.CHART,function,Function.EXIT);
    }
    /**
     * Builds data[0] from four current RuntimeInfo sums, then walks monthly records newest first;
     * each record's 4-byte fields at offsets 2, 6, 10 and 22 are applied to the previous point to
     * give the next one. The points are drawn oldest on the left.
     */
    void fortuneIncrease(Graphics g)
    {

        //0->zongzichanbiandong 1->jingzichanbiandong
        //2->zijinbiandong

        int graph=0;

        String table="mreport";
        int startRecordNo=RuntimeInfo.last_mreport_pos;
        int reportNum=36;

        // Holds the current total plus at most 23 records.
        int plotPointNum=24;
        int[] data=new int[plotPointNum];

        g.setColor(0xffff00);	//Paint the coordinate axis
        g.drawLine(10,110,125,110);
        g.drawLine(118,107,125,110);
        g.drawLine(118,113,125,110);
        g.drawLine(10,10,10,110);
        g.drawLine(7,17,10,10);
        g.drawLine(13,17,10,10);


        int i;
        byte[] buffer=null;
        RecordStore recordStore=null;
        int randomLength=0;
        int maxSum=0;
        int minSum=0;
        String title=null;
        int p;
        // graph is fixed at 0 here, so only the first case of each switch runs.
        switch(graph)
        {
            case 0:
                data[0]=RuntimeInfo.getSum(0)+RuntimeInfo.getSum(1)+RuntimeInfo.getSum(2)
                    +RuntimeInfo.getSum(3);
                title="总资产变化图";
                break;
            case 1:
                data[0]=RuntimeInfo.getSum(0)+RuntimeInfo.getSum(1)+RuntimeInfo.getSum(2)
                    +RuntimeInfo.getSum(3)-RuntimeInfo.getSum(4);
                title="净资产变化图";
                break;
            case 2:
                data[0]=RuntimeInfo.getSum(0)+RuntimeInfo.getSum(1);
                title="资金变化图";
                break;
            default:break;
        }

        try{
            recordStore=DBTool.openRecordStore(table);
            i=1;
            while(true)
            {
                buffer=DBTool.getRecord(recordStore,startRecordNo);
                // A first byte of -1 stops the walk before 23 records are used.
                if(buffer[0]==-1)break;

                switch(graph)
                {
                    case 0:
                            // Each point starts from the previous one, so every record's effect
                            // carries into all older points.
                            data[i]=data[i-1];
                            data[i]+=Convertor.toLong(buffer,2,4);
                            data[i]-=Convertor.toLong(buffer,6,4);
                            data[i]-=Convertor.toLong(buffer,10,4);
                            data[i]-=Convertor.toLong(buffer,22,4);
                            break;
                    case 1:
                            data[i]=data[i-1];
                            data[i]+=Convertor.toLong(buffer,2,4);
                            data[i]-=Convertor.toLong(buffer,6,4);
                            data[i]-=Convertor.toLong(buffer,10,4);
                            break;
                    case 2:
                            data[i]=data[i-1];
                            data[i]+=Convertor.toLong(buffer,2,4);
                            data[i]-=Convertor.toLong(buffer,6,4);
                            break;
                    default:break;
                }
                i++;
                // i counts filled points; the walk stops once all 24 are filled.
                if(i>=plotPointNum)break;
                startRecordNo--;
                // Monthly positions wrap from 1 to 36, as in termContrast.
                if(startRecordNo==0)	startRecordNo=reportNum;
            }
            recordStore.closeRecordStore();

            // The maximum starts at 0, so it never drops below zero even when every point is
            // negative.
            maxSum=0;
            minSum=0;
            // Spreads i-1 gaps over 100 pixels: five points give 25-pixel steps. With no record
            // read, i is 1, the division throws, the empty catch swallows it and only the axes
            // remain.
            randomLength=100/(i-1);
            //获取最大金额;
            for(p=0;p<i;p++)
                if(data[p]>maxSum)maxSum=data[p];
            //获取最小金额;
            minSum=data[0];
            for(p=1;p<i;p++)
                if(data[p]<minSum)minSum=data[p];

            // maxSum becomes the range. Points map to y = 100 - (v-min)*80/range, so the minimum
            // sits at y 100 and the maximum at y 20. With no change at all every point sits at y
            // 100.
            maxSum-=minSum;
            if(maxSum==0)maxSum=1;
            //开始画线
            //到这里，所有要用的数值已准备就绪,画线;
            g.setColor(0xff0000);

            // The oldest point, data[i-1], is drawn at x 10.
            g.fillArc(10,(100-((data[i-1]-minSum)*80/maxSum)),4,4,0,360);
            for(int n=i-2;n>=0;n--)
            {
                // Point n lands at x = 10 + (i-n-1)*step, so data[0], the current value, ends at
                // the right; with i=5 and step 25 it sits at x 110. Each line runs from the next
                // older point to this one.
                g.fillArc(10+(i-n-1)*randomLength,(100-((data[n]-minSum)*80/maxSum)),4,4,0,360);
                g.drawLine(11+(i-n-2)*randomLength,(100-((data[n+1]-minSum)*80/maxSum)),11+(i-n-1)*randomLength,(101-((data[n]-minSum)*80/maxSum)));//坡线
            }

            // Rounds range and minimum down to the range's leading digit at their original scale:
            // range 4730 and minimum 1250 become 47 and 12 after /100, then 4 and 1 with i=1, then
            // 4000 and 1000 after three ×10 steps.
            maxSum/=100;
            minSum/=100;

            i=0;

            while(maxSum>10)
            {
                maxSum/=10;
                minSum/=10;
                i++;
            }

            for(p=0;p<i+2;p++)
            {
                maxSum*=10;
                minSum*=10;
            }
            // 255 is blue in 0xRRGGBB. The dotted lines at y 100, 60 and 20 match where the
            // minimum, midpoint and maximum of the range are plotted.
            g.setColor(255);
            for(i=0;i<3;i++)
            {
                for(int k=1;k<30;k++)
                    g.fillArc(10+k*4-2,(100-i*40),1,1,0,360);
            }
            // Labels are drawn just above their gridlines and show the rounded minimum, maximum
            // and midpoint, so they can differ from the exact plotted values.
            g.drawString(Convertor.sumToString(minSum),1,95,0);
            g.drawString(Convertor.sumToString(minSum+maxSum),1,15,0);
            g.drawString(Convertor.sumToString(minSum+maxSum/2),1,55,0);
            g.drawString(title,20,111,0);
        }catch(Exception e){}
    }

    /**
     * Finds the report whose date index entry matches the date in form item 1, reads its expense
     * subjects and draws the largest as pie slices, stopping at five slices or past 90% of the
     * total; whatever is left becomes one extra slice.
     */
    void outcomeAnalysis(Graphics g)
    {
        String table=null;
        byte[] buffer=null;
        int recordStorePosition=0;
        int choiceIndex=0;
        int i,k;
        int m;
        int totalOutcome=0;
        int[] outcome=new int[10];
        int[] outcomePosition=new int[10];
        int firstKm=0;
        int endKm=0;
        int selectedIndex=-1;
        byte[] dateIndex=null;
        byte[] index=null;
        FDate currentDate=null;
        int pieAngle=0;
        int shown=0;

        choiceIndex=((ChoiceGroup)FForm.form.get(0)).getSelectedIndex();

        if(choiceIndex==0)
        {
            table="mreport";
            dateIndex=DBTool.getRecord("index",Config.MREPORT_DATE_INDEX_POSITION);
            currentDate=new FDate(((DateField)FForm.form.get(1)).getDate());

            // The date index holds 36 two-byte entries; an entry matches when it and the chosen
            // date give the same quotient by 32, and its slot number +1 is the record position.
            for(i=0;i<36;i++)
            {
                if((Convertor.toLong(dateIndex,i*2,2)/32)==(currentDate.getValue()/32))
                {
                    recordStorePosition=i+1;
                    break;
                }
            }
            // No matching report: nothing is drawn over the background.
            if(recordStorePosition==0)
            {
                return;
            }
            buffer=DBTool.getRecord(table,recordStorePosition);
            index=DBTool.getRecord("index",Config.MREPORT_KM_INDEX_POSITION);
        }
        else if(choiceIndex==1)
        {
            table="yreport";

            dateIndex=DBTool.getRecord("index",Config.YREPORT_DATE_INDEX_POSITION);

            currentDate=new FDate(((DateField)FForm.form.get(1)).getDate());

            for(i=0;i<10;i++)
                if((Convertor.toLong(dateIndex,i*2,2)/512)==(currentDate.getValue()/512))
                {
                    recordStorePosition=i+1;
                    break;
                }
            if(recordStorePosition==0)
            {
               return;
            }
            buffer=DBTool.getRecord(table,recordStorePosition);
            index=DBTool.getRecord("index",Config.YREPORT_KM_INDEX_POSITION);
        }

        if(choiceIndex==0)
         setTitle(currentDate.getYear()+"年"+currentDate.getMonth()+"月费用分析");
        else
         setTitle(currentDate.getYear()+"年费用分析");
        // Subject indexes are copied into outcomePosition so they follow their amounts through the
        // sort; the 10-slot arrays need ZCKM_NUM of at most 10.
        firstKm=Config.ZCKM_BASE;
        endKm=Config.ZCKM_BASE+Config.ZCKM_NUM;

        for(i=firstKm;i<endKm;i++)
        {
            outcomePosition[i-firstKm]=i;
            if(RuntimeInfo.km[i]!=null)
            {
               // The km index record gives each subject's slot, and the amount is the 4-byte value
               // at slot*4-2; slot 3 reads bytes 10 to 13. Subjects whose km name is null stay 0.
               outcome[i-firstKm]=(int)Convertor.toLong(buffer,index[i]*4-2,4);
            }
        }

        for(i=0,k=0;i<outcome.length;i++)		//获取总支出
            totalOutcome+=outcome[i];

        if(totalOutcome==0)
        {
            g.setColor(0);
            g.drawString("没有数据！！",15,35,0);
            return;
        }
        // With a total of 1000 and amounts 600, 250, 100 and 50, the running sum passes 900 at 950
        // after three picks, so shown is 3.
        for(k=0;k<outcome.length;k++)
        {
            selectedIndex=0;
            for(i=0;i<outcome.length-k;i++)
               if(outcome[selectedIndex]<outcome[i])
                  selectedIndex=i;
            shown++;
            pieAngle+=outcome[selectedIndex];
            m=outcome[selectedIndex];
            // Selection step: the largest remaining amount is swapped to the end of the unsorted
            // part, and its subject in outcomePosition with it. After the loop the chosen slices
            // sit at outcome[length-1], outcome[length-2] and so on in descending order, which is
            // the order the drawing loop reads them.
            outcome[selectedIndex]=outcome[outcome.length-k-1];
            outcome[outcome.length-k-1]=m;
            m=outcomePosition[selectedIndex];
            outcomePosition[selectedIndex]=outcomePosition[outcome.length-k-1];
            outcomePosition[outcome.length-k-1]=m;
            if((totalOutcome*9/10)<pieAngle)
                break;
            else if(shown==5)
                break;
        }

        pieAngle=0;
        g.setFont(Font.getFont(0,0,8));
        for(i=0;i<shown;i++)
        {
            g.setColor(color[i]);
            // Slice angle truncates: 600 of 1000 gives 216 degrees. Truncation leaves a few
            // degrees for the last slice.
            int a=360*outcome[outcome.length-i-1]/totalOutcome;
            g.fillRect(2+(i%2)*62,2+(i/2)*13,12,9);
            g.fillArc(10,43,105,80,pieAngle,a);
            g.setColor(0);
            g.drawString(RuntimeInfo.km[outcomePosition[outcome.length-i-1]],16+(i%2)*62,(i/2)*13,0);
            pieAngle+=a;
        }
        // The last slice fills from the end of the shown slices to 360; shown is at most 5, so
        // color[shown] stays inside the six colours.
        g.setColor(color[shown]);
        g.fillRect(2+(shown%2)*62,2+(shown/2)*13,12,9);
        g.fillArc(10,43,105,80,pieAngle,360-pieAngle);
        g.setColor(0);
        g.drawString("其余",16+(shown%2)*62,(shown/2)*13,0);
    }

    /**
     * Works like outcomeAnalysis on income subjects from SRKM_BASE, with 15-slot arrays, so
     * SRKM_NUM must be at most 15.
     */
    void incomeAnalysis(Graphics g)
    {
        String table=null;
        byte[] buffer=null;
        int recordStorePosition=0;
        int choiceIndex=0;
        int i,k;
        int m;
        int totalIncome=0;
        int[] income=new int[15];
        int[] incomePosition=new int[15];
        int firstKm=0;
        int endKm=0;
        int selectedIndex=-1;
        byte[] dateIndex=null;
        byte[] index=null;
        FDate currentDate=null;
        int pieAngle=0;
        int shown=0;

        choiceIndex=((ChoiceGroup)FForm.form.get(0)).getSelectedIndex();

        if(choiceIndex==0)
        {
            table="mreport";
            dateIndex=DBTool.getRecord("index",Config.MREPORT_DATE_INDEX_POSITION);
            currentDate=new FDate(((DateField)FForm.form.get(1)).getDate());
            for(i=0;i<36;i++)
            {
                if((Convertor.toLong(dateIndex,i*2,2)/32)==(currentDate.getValue()/32))
                {
                    recordStorePosition=i+1;
                    break;
                }
            }
            if(recordStorePosition==0)
            {
                return;
            }
            buffer=DBTool.getRecord(table,recordStorePosition);
            index=DBTool.getRecord("index",Config.MREPORT_KM_INDEX_POSITION);
        }
        else if(choiceIndex==1)
        {
            table="yreport";
            dateIndex=DBTool.getRecord("index",Config.YREPORT_DATE_INDEX_POSITION);
            currentDate=new FDate(((DateField)FForm.form.get(1)).getDate());
            for(i=0;i<10;i++)
                if((Convertor.toLong(dateIndex,i*2,2)/512)==(currentDate.getValue()/512))
                {
                    recordStorePosition=i+1;
                    break;
                }
            if(recordStorePosition==0)
            {
               return;
            }
            buffer=DBTool.getRecord(table,recordStorePosition);
            index=DBTool.getRecord("index",Config.YREPORT_KM_INDEX_POSITION);
        }

        if(choiceIndex==0)
         setTitle(currentDate.getYear()+"年"+currentDate.getMonth()+"月费用分析");
        else
         setTitle(currentDate.getYear()+"年费用分析");
        firstKm=Config.SRKM_BASE;
        endKm=Config.SRKM_BASE+Config.SRKM_NUM;

        // Each amount is read from the same record and km index as in outcomeAnalysis, at
        // slot*4-2.
        for(i=firstKm;i<endKm;i++)
        {
            incomePosition[i-firstKm]=i;
            if(RuntimeInfo.km[i]!=null)
            {
               income[i-firstKm]=(int)Convertor.toLong(buffer,index[i]*4-2,4);
            }
        }

        for(i=0,k=0;i<income.length;i++)		//获取总收入
            totalIncome+=income[i];

        if(totalIncome==0)
        {
            g.setColor(0);
            g.drawString("没有数据！！",15,35,0);
            return;
        }
        // Same selection as for expenses: up to five largest amounts, stopping once the running
        // sum passes 90% of totalIncome.
        for(k=0;k<income.length;k++)
        {
            selectedIndex=0;
            for(i=0;i<income.length-k;i++)
                if(income[selectedIndex]<income[i])
                    selectedIndex=i;
            shown++;
            pieAngle+=income[selectedIndex];
            m=income[selectedIndex];
            income[selectedIndex]=income[income.length-k-1];
            income[income.length-k-1]=m;
            m=incomePosition[selectedIndex];
            incomePosition[selectedIndex]=incomePosition[income.length-k-1];
            incomePosition[income.length-k-1]=m;
            if((totalIncome*9/10)<pieAngle)
                break;
            else if(shown==5)
               break;
        }

        pieAngle=0;
        g.setFont(Font.getFont(0,0,8));
        for(i=0;i<shown;i++)
        {
            g.setColor(color[i]);
            int a=360*income[income.length-i-1]/totalIncome;
            g.fillRect(2+(i%2)*62,2+(i/2)*13,12,9);
            g.fillArc(10,43,105,80,pieAngle,a);
            g.setColor(0);
            g.drawString(RuntimeInfo.km[incomePosition[income.length-i-1]],16+(i%2)*62,(i/2)*13,0);
            pieAngle+=a;
        }
        // The last slice covers whatever angle the shown slices left, and is labelled as the rest.
        g.setColor(color[shown]);
        g.fillRect(2+(shown%2)*62,2+(shown/2)*13,12,9);
        g.fillArc(10,43,105,80,pieAngle,360-pieAngle);
        g.setColor(0);
        g.drawString("其余",16+(shown%2)*62,(shown/2)*13,0);
    }
}
