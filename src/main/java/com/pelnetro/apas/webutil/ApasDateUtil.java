/*
 * Counts working days or working hours between two instants, and moves a start day or hour forward
 * by a number of working days or hours. Saturdays and Sundays are rest time unless they fall in a
 * make-up work range, and weekdays are work time unless they fall in a holiday range. Both kinds
 * of range come from two apas_weekset queries run through JDBCTool, loaded into static arrays on
 * first use and then shared by the four calendar methods. Each method walks one day or one hour at
 * a time with a GregorianCalendar, names the weekday in Chinese, and tests the cursor against each
 * configured range with both ends included. The String overloads parse their input and hand it to
 * the Date overloads.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All members are static and the class declares no instance fields, so the object from newInstance
 * carries no state of its own.
 */
public class ApasDateUtil {
	private static final Log log = LogFactory.getLog(ApasDateUtil.class);
	/**
	 * 时间工具
	 */
	private static ApasDateUtil dateUtil = null;
	/**
	 * Query text for type 'H' rows, which are holiday ranges. Each calendar method assigns it
	 * again before the cache check, so the query only ever runs with this text and never with the
	 * initial empty value.
	 */
	private static String holidaySql = "";//节假日配置sql
	/**
	 * Query text for type 'O' rows, which are weekend make-up work ranges, assigned the same way
	 * as holidaySql.
	 */
	private static  String weekendSql = "";//周末补班日期配置sql
	
	//默认为null
	private static String[][] holidayRows = null;//节假日数据
	/**
	 * Cached query results. Null means not yet loaded. Once a query succeeds the array is kept,
	 * and nothing in this class resets it, so later changes to apas_weekset are not picked up.
	 * Loops read column 0 as the range start and column 1 as the range end, both as "yyyy-MM-dd"
	 * text.
	 */
	private static String[][] weekendWorkRows = null;//周末补班日期数据

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ApasDateUtil newInstance() {
		if (null == dateUtil) {
			dateUtil = new ApasDateUtil();
			return dateUtil;
		}
		return dateUtil;
	}
		
	/**
	 * 
	 * @param dbegin
	 *            开始日期
	 * @param dend
	 *            结束日期
	 * @return 间距天数（含首尾两天）
	 */
	public static int getDataSeqInt(Date dbegin, Date dend) {
		// The division is integer division, so the part of a day is dropped before 0.5 is added,
		// and the cast truncates again. For instants exactly 3 days apart, 259,200,000 /
		// 86,400,000 = 3, and 3.5 becomes 3, so 4 is returned. For instants 2.9 days apart the
		// quotient is 2 and the result is 3. The added 1 counts both end days.
		long day = (long) ((dend.getTime() - dbegin.getTime())
				/ (24 * 60 * 60 * 1000) + 0.5);
		return (int) day + 1;
	}
	
	
	
	/**
	 * 计算两个日期之间相差的天数
	 * @param smdate 较小的时间 “yyyy-MM-dd”
	 * @param bdate 较大的时间 “yyyy-MM-dd” 
	 * @return 相差天数
	 */
	public static int differDate(String smdate, String bdate){    
		// The result is a count of working days with both ends included, not a plain difference.
		// Parsing drops any time of day, so both Dates are at midnight, which lets the last day of
		// a configured range match in differDate(Date, Date). A parse failure is logged and the
		// null value is passed on unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date smdateop = null;
		Date bdateop = null;
		try {
			smdateop = sdf.parse(smdate);
			bdateop = sdf.parse(bdate);
		} catch (ParseException e) {
			log.error("解析日期数值出错，传入的开始日期和结束日期格式出错！");
			e.printStackTrace();
		} 
        return  differDate(smdateop, bdateop);    
    }  
	
	/**
	 * 计算两个日期之间相差的小时数
	 * @param smdate 较小的时间 “yyyy-MM-dd HH”
	 * @param bdate 较大的时间 “yyyy-MM-dd HH” 
	 * @return 相差小时数
	 */
	public static int differDateByHour(String smdate, String bdate){    
		// Works like differDate(String, String) but keeps the hour, so each Date is at the top of
		// an hour. The result counts working hours with both end hours included.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		Date smdateop = null;
		Date bdateop = null;
		try {
			smdateop = sdf.parse(smdate);
			bdateop = sdf.parse(bdate);
		} catch (ParseException e) {
			log.error("解析日期数值出错，传入的开始日期和结束日期格式出错！");
			e.printStackTrace();
		} 
		return  differDateByHour(smdateop, bdateop);    
	}  
	 /**
	  * 计算除去节假日后，两个日期之间间隔的天数
	  * @param starttime 开始日期
	  * @param endtime 结束日期 
	  * @return 间隔天数
	  */
    public static int differDate(Date starttime, Date endtime)  {    
    	// Returns the number of working days from starttime to endtime, both included. The first
    	// pass counts weekdays outside every holiday range, and the second pass adds weekend days
    	// inside a make-up range. diff uses the same truncating division as getDataSeqInt, and
    	// days 0..diff are visited. For example, Monday to the following Sunday gives diff 6 and
    	// seven visited days; with no configured rows the result is 5.
    	int resultDays = 0;
    	//间隔时间总天数
        long diff = (long) ((endtime.getTime() - starttime.getTime())/(24 * 60 * 60 * 1000) + 0.5);
        //查询配置的节假日
        holidaySql = "select startdate,enddate from apas_weekset where type='H'";
        //查询配置的周末补班日期
        weekendSql = "select startdate,enddate from apas_weekset where type='O'";
        // A query runs only while its cached array is null. On SQLException the error is logged
        // and the array stays null, so the next call tries the query again.
        try {
        	//此处是采用静态全局变量方式减少访问数据库的次数，避免此方法频繁使用时查询大量读取数据库的数据的情况。
			if(holidayRows == null){
				holidayRows = JDBCTool.doSQLQuery(holidaySql);
			}
			if(weekendWorkRows == null){
				weekendWorkRows = JDBCTool.doSQLQuery(weekendSql);
			}
		} catch (SQLException e) {
			log.error("无取读取节假日配置数据信息！");
			e.printStackTrace();
		}          
        for(int i=0;i<=diff;i++){
        	// isRest acts only as a flag: it is non-null exactly when the day is Monday to Friday.
        	String isRest = null;//是否是休息天
        	//当前日期（采用日历将开始日期加i天计算）
        	GregorianCalendar gc = new GregorianCalendar();
        	// Each day is rebuilt from starttime plus i days rather than by stepping from the
        	// previous day, so it keeps starttime's time of day.
        	gc.setTimeInMillis(starttime.getTime());
        	gc.add(Calendar.DATE, i);
        	Date currentDate = gc.getTime();
        	//当前日期的星期
        	String weekdayString = new SimpleDateFormat("EEEE", Locale.CHINA).format(currentDate);
        	// With Locale.CHINA, "EEEE" gives the full Chinese weekday name, and these two names
        	// are Saturday and Sunday. Those days leave isRest null and are ignored by this pass.
        	if (weekdayString.equals("星期六") ||weekdayString.equals("星期日")) {
        		//当前日期为周六或者周日时，默认为休息日期。
        		
        	}else{
        		//其他日期时，默认为工作日期。
        		isRest = "noRest";
        	}
        	
        	//查询当前日期是否是节假日配置内，若在节假日配置内则为无效日期。
        	//如果星期为周六、日则不查询，不计入天数。
        	//标志变量，判断是否存在于配置表中。true，存在配置中，为失效日期；false，不存在于配置中，为有效日期。
        	boolean inHoliday = false;
        	if(isRest != null){
        		//定义第一行是抬头，所以从第二行开始取值。
            	//定义日期格式化
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            	// Index 0 is never compared. Every row is parsed again for every visited day, so
            	// the work grows with days times rows.
            	for(int j=1;j<holidayRows.length;j++){
            		//逐条取得配置日期
            		String startDay = holidayRows[j][0];//开始日期
            		String endDay = holidayRows[j][1];//结束日期
            		Date dStartDay = null;//对应配置表中的开始日期
            		Date dEndDay = null;//对应配置表中的结束日期
            		
            		try {
            			//转换字符串为日期格式
						dStartDay = sdf.parse(startDay);
						// Configured dates parse to midnight, while currentDate carries
						// starttime's time of day. The last day of a range therefore matches only
						// when starttime is at midnight, as it is when the call comes through
						// differDate(String, String). The three tests below together mean start <=
						// current <= end, because the third test alone covers the other two.
						dEndDay = sdf.parse(endDay);
					} catch (ParseException e) {
						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
						e.printStackTrace();
					}
            		//目前设定的为线性判断配置时间的开始时间都小于结束时间。
        			//判断当前日期是否在配置日期范围内，时间比较：开始时间 < 当前日期 && 当前日期 < 结束时间，其中开始时间和结束时间都不属于日期范围，需要加上这2天。
        			if ((currentDate.after(dStartDay) && currentDate.before(dEndDay))
        					|| (currentDate.equals(dStartDay) && currentDate.equals(dEndDay))
        					|| (currentDate.compareTo(dStartDay) >= 0 && currentDate.compareTo(dEndDay) <= 0)) {
        				//在范围内，无效日期。
        				inHoliday = true;
        				// The scan stops at the first matching range, so a day inside overlapping
        				// ranges is still excluded only once.
        				break;
        			}else{
        				//在范围外，为有效日期。
        				//默认值为有效日期，不作处理。
        				continue;
        			}	            		
            	}
            	//当前时间不属于节假日配置的时
            	if(!inHoliday){
            		
            		resultDays++;
            	}
        	}
        }
        //周末补班日处理
        if(weekendWorkRows.length > 1){
        	// Runs only when the make-up query returned rows beyond index 0. It repeats the day
        	// walk and adds only Saturdays and Sundays that fall inside a make-up range. A weekend
        	// day that lies in both a holiday range and a make-up range is therefore counted once.
        	for(int i=0;i<=diff;i++){
                	String isWork = null;//是否是补班日
                	//当前日期（采用日历将开始日期加i天计算）
                	GregorianCalendar gc = new GregorianCalendar();
                	gc.setTimeInMillis(starttime.getTime());
                	gc.add(Calendar.DATE, i);
                	Date currentDate = gc.getTime();
                	//当前日期的星期
                	String weekdayString = new SimpleDateFormat("EEEE", Locale.CHINA).format(currentDate);
                	if (weekdayString.equals("星期六") ||weekdayString.equals("星期日")) {
                		//当前日期为周六或者周日时，需要判断是否需要加班。
                		isWork = "noWork";
                	}
                	
                	//查询当前日期是否是周末补班配置内
                	//标志变量，判断是否存在于配置表中。true，存在配置中，为补班日期;false，不存在于配置中，为休息日期。
                	boolean inMakeUp = false;
                	// Here the flag is non-null only for Saturdays and Sundays, the reverse of
                	// isRest in the first pass.
                	if(isWork != null){
                		//定义第一行是抬头，所以从第二行开始取值。
                    	//定义日期格式化
                    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    	for(int j=1;j<weekendWorkRows.length;j++){
                    		//逐条取得配置日期
                    		String startDay = weekendWorkRows[j][0];//开始日期
                    		String endDay = weekendWorkRows[j][1];//结束日期
                    		Date dStartDay = null;//对应配置表中的开始日期
                    		Date dEndDay = null;//对应配置表中的结束日期
                    		
                    		try {
                    			//转换字符串为日期格式
        						dStartDay = sdf.parse(startDay);
        						dEndDay = sdf.parse(endDay);
        					} catch (ParseException e) {
        						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
        						e.printStackTrace();
        					}
                    		//目前设定的为线性判断配置时间的开始时间都小于结束时间。
                			//判断当前日期是否在配置日期范围内，开始时间和结束时间当天也属于日期范围。
                			if ((currentDate.after(dStartDay) && currentDate.before(dEndDay))
                					|| (currentDate.equals(dStartDay) && currentDate.equals(dEndDay))
                					|| (currentDate.compareTo(dStartDay) >= 0 && currentDate.compareTo(dEndDay) <= 0)) {
                				//在范围内，则该日期为周末补班。
                        		inMakeUp = true;
                				break;
                			}else{
                				//在范围外，则该日期为周末休息。
                				//默认值为休息日期，不作处理。
                				continue;
                			}
                    	}
                    	//若周末补班配置属于当前日期范围内，则需算间隔时需要将正常的节假日和周日的算法重新计算。
                    	//由于其他日非节假日都默认为工作日，为有效计算，所以只需要添加额外的配置周六、日的有效日期（反向思维）
                    	if(inMakeUp){
                    		resultDays++;
                    	}
                	}
                }
        }
        return resultDays;    
    }  
    
    
    /**
	  * 计算除去节假日后，两个日期之间间隔的小时数
	  * @param starttime 开始日期
	  * @param endtime 结束日期 
	  * @return 间隔小时数
	  */
    public static int differDateByHour(Date starttime, Date endtime)  {    
    	// Runs the same two passes as differDate(Date, Date), but the unit is one hour. diff is
    	// whole hours, truncated, and hours 0..diff are visited. For example, a weekday from hour
    	// 09 to hour 12 with no configured rows gives diff 3 and returns 4. The weekday is read
    	// for each hour, so every hour of a Saturday or Sunday is rest unless it lies in a make-up
    	// range.
    	int resultHours = 0;
    	//间隔时间总小时数
        long diff = (long) ((endtime.getTime() - starttime.getTime())/(60 * 60 * 1000) + 0.5);
        //查询配置的节假日
        holidaySql = "select startdate,enddate from apas_weekset where type='H'";
        //查询配置的周末补班日期
        weekendSql = "select startdate,enddate from apas_weekset where type='O'";
        try {
        	//此处是采用静态全局变量方式减少访问数据库的次数，避免此方法频繁使用时查询大量读取数据库的数据的情况。
			if(holidayRows == null){
				holidayRows = JDBCTool.doSQLQuery(holidaySql);
			}
			if(weekendWorkRows == null){
				weekendWorkRows = JDBCTool.doSQLQuery(weekendSql);
			}
		} catch (SQLException e) {
			log.error("无取读取节假日配置数据信息！");
			e.printStackTrace();
		}          
        for(int i=0;i<=diff;i++){
        	String isRest = null;//是否是休息天
        	//当前时间（采用日历将开始时间加i小时计算）
        	GregorianCalendar gc = new GregorianCalendar();
        	gc.setTimeInMillis(starttime.getTime());
        	// Adding to HOUR_OF_DAY moves the cursor forward by i hours from starttime.
        	gc.add(Calendar.HOUR_OF_DAY, i);
        	Date currentDate = gc.getTime();
        	//当前日期的星期
        	String weekdayString = new SimpleDateFormat("EEEE", Locale.CHINA).format(currentDate);
        	if (weekdayString.equals("星期六") ||weekdayString.equals("星期日")) {
        		//当前日期为周六或者周日时，默认为休息日期。
        		
        	}else{
        		//其他日期时，默认为工作日期。
        		isRest = "noRest";
        	}
        	
        	//查询当前日期是否是节假日配置内，若在节假日配置内则为无效日期。
        	//如果星期为周六、日则不查询，不计入小时数。
        	//标志变量，判断是否存在于配置表中。true，存在配置中，为失效日期；false，不存在于配置中，为有效日期。
        	boolean inHoliday = false;
        	if(isRest != null){
        		//定义第一行是抬头，所以从第二行开始取值。
            	//定义日期格式化
            	SimpleDateFormat hourSdf = new SimpleDateFormat("yyyy-MM-dd HH");
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            	for(int j=1;j<holidayRows.length;j++){
            		//逐条取得配置日期
            		String startDay = holidayRows[j][0];//开始日期
            		String endDay = holidayRows[j][1];//结束日期
            		Date dStartDay = null;//对应配置表中的开始日期
            		Date dEndDay = null;//对应配置表中的结束日期
            		
            		try {
            			//转换字符串为日期格式
						dStartDay = sdf.parse(startDay);
						// The range start parses to hour 00 of its first day and the end to hour
						// 23 of its last day. With the inclusive tests, every hour from 00 to 23
						// of each configured day matches. Without " 23", only hour 00 of the last
						// day would match.
						dEndDay = hourSdf.parse(endDay + " 23");
					} catch (ParseException e) {
						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
						e.printStackTrace();
					}
            		//目前设定的为线性判断配置时间的开始时间都小于结束时间。
        			//判断当前日期是否在配置日期范围内，时间比较：开始时间 < 当前日期 && 当前日期 < 结束时间，其中开始时间和结束时间都不属于日期范围，需要加上这2天。
        			if ((currentDate.after(dStartDay) && currentDate.before(dEndDay))
        					|| (currentDate.equals(dStartDay) && currentDate.equals(dEndDay))
        					|| (currentDate.compareTo(dStartDay) >= 0 && currentDate.compareTo(dEndDay) <= 0)) {
        				//在范围内，无效日期。
        				inHoliday = true;
        				break;
        			}else{
        				//在范围外，为有效日期。
        				//默认值为有效日期，不作处理。
        				continue;
        			}	            		
            	}
            	//当前时间不属于节假日配置的时
            	if(!inHoliday){
            		
            		resultHours++;
            	}
        	}
        }
        //周末补班日处理
        if(weekendWorkRows.length > 1){
        	for(int i=0;i<=diff;i++){
                	String isWork = null;//是否是补班日
                	//当前时间（采用日历将开始时间加i小时计算）
                	GregorianCalendar gc = new GregorianCalendar();
                	gc.setTimeInMillis(starttime.getTime());
                	gc.add(Calendar.HOUR_OF_DAY, i);
                	Date currentDate = gc.getTime();
                	//当前日期的星期
                	String weekdayString = new SimpleDateFormat("EEEE", Locale.CHINA).format(currentDate);
                	if (weekdayString.equals("星期六") ||weekdayString.equals("星期日")) {
                		//当前日期为周六或者周日时，需要判断是否需要加班。
                		isWork = "noWork";
                	}
                	
                	//查询当前日期是否是周末补班配置内
                	//标志变量，判断是否存在于配置表中。true，存在配置中，为补班日期;false，不存在于配置中，为休息日期。
                	boolean inMakeUp = false;
                	if(isWork != null){
                		//定义第一行是抬头，所以从第二行开始取值。
                    	//定义日期格式化
                    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    	for(int j=1;j<weekendWorkRows.length;j++){
                    		//逐条取得配置日期
                    		String startDay = weekendWorkRows[j][0];//开始日期
                    		String endDay = weekendWorkRows[j][1];//结束日期
                    		Date dStartDay = null;//对应配置表中的开始日期
                    		Date dEndDay = null;//对应配置表中的结束日期
                    		
                    		try {
                    			//转换字符串为日期格式
        						dStartDay = sdf.parse(startDay);
        						// Uses the same hour-23 end as the holiday pass, with a new
        						// formatter built for each row.
        						dEndDay = new SimpleDateFormat("yyyy-MM-dd HH").parse(endDay + " 23");
        					} catch (ParseException e) {
        						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
        						e.printStackTrace();
        					}
                    		//目前设定的为线性判断配置时间的开始时间都小于结束时间。
                			//判断当前时间是否在配置日期范围内，开始时间和结束时间当天也属于日期范围。
                			if ((currentDate.after(dStartDay) && currentDate.before(dEndDay))
                					|| (currentDate.equals(dStartDay) && currentDate.equals(dEndDay))
                					|| (currentDate.compareTo(dStartDay) >= 0 && currentDate.compareTo(dEndDay) <= 0)) {
                				//在范围内，则该日期为周末补班。
                        		inMakeUp = true;
                				break;
                			}else{
                				//在范围外，则该日期为周末休息。
                				//默认值为休息日期，不作处理。
                				continue;
                			}
                    	}
                    	//若周末补班配置属于当前日期范围内，则需算间隔时需要将正常的节假日和周日的算法重新计算。
                    	//由于其他日非节假日都默认为工作日，为有效计算，所以只需要添加额外的配置周六、日的有效时间（反向思维）
                    	if(inMakeUp){
                    		resultHours++;
                    	}
                	}
                }
        }
        return resultHours;    
    } 
    
    
    /**
     * 计算结束日期
     * @param startdate 开始日期 YYYY-MM-DD 
     * @param restDay 需要顺延的工作日天数
     * @return 结束日期
     */
    public static String getEndDate(String startdate, int restDay){
    	// Walks forward one day at a time from the day after startdate and lowers restDay on each
    	// working day. A working day is a weekday outside every holiday range, or a Saturday or
    	// Sunday inside a make-up range. The result is the day that used up the last working day,
    	// formatted "yyyy-MM-dd"; the start day itself is never counted. For example, starting on
    	// a Friday with restDay 1 and no rows: index 1 is Saturday, 2 is Sunday, and 3 is Monday,
    	// which brings restDay to 0, so Monday is returned.
    	String enddate = "";
    	int isRest = 0;//判断当前日期条件值，0为工作日，1为节假日或星期六、日休息日。
    	String pattern = "yyyy-MM-dd";
    	java.util.Date dateStart = null;//开始日期
    	java.util.Date datecursor = null;//游标时间，最终为结束日期。
    	int rest = 0;
    	int index = 1;//游标日期距开始日期的天数
    	String readEndDate = "";//计算好的最终日期
    	//查询配置的节假日
        holidaySql = "select startdate,enddate from apas_weekset where type='H'";
        //查询配置的周末补班日期
        weekendSql = "select startdate,enddate from apas_weekset where type='O'";
        // Loads the two range tables on first use, the same way as differDate(Date, Date).
        try {
        	//此处是采用静态全局变量方式减少访问数据库的次数，避免此方法频繁使用时查询大量读取数据库的数据的情况。
			if(holidayRows == null){
				holidayRows = JDBCTool.doSQLQuery(holidaySql);
			}
			if(weekendWorkRows == null){
				weekendWorkRows = JDBCTool.doSQLQuery(weekendSql);
			}
		} catch (SQLException e) {
			log.error("无取读取节假日配置数据信息！");
			e.printStackTrace();
		}  
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
        	//转换开始日期字符串为日期格式
			dateStart = sdf.parse(startdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
        //如果传入值为0或小于0，则起始日期就是结束日期。 
        if(restDay == 0 || restDay < 0){
        	// With zero or fewer days to add, the loop never runs and the start date itself is
        	// formatted and returned.
        	datecursor = dateStart;
        }
		while(restDay > 0){
			isRest = 0;//初值为工作日
			//游标日期（采用日历将开始日期加index天计算）
        	GregorianCalendar gc = new GregorianCalendar();
        	// The cursor is recomputed from dateStart plus index days each time. Because index
        	// starts at 1, the first day examined is the day after the start.
        	gc.setTimeInMillis(dateStart.getTime());
        	gc.add(Calendar.DATE, index);
        	datecursor = gc.getTime();
        	
        	// Saturday and Sunday default to rest and consult only the make-up table. Weekdays
        	// default to work and consult only the holiday table.
        	String strDate = new SimpleDateFormat("EEEE", Locale.CHINA).format(datecursor);//对应出日期是星期几
        	
        	//判断是否是休息日（周六、周日）
			if(strDate.equals("星期六") || strDate.equals("星期日")){
				//休息日期
				isRest = 1;
				
				//用于配置文件中的补班日判断
				for(int i=1;i<weekendWorkRows.length;i++){
					String startDay = weekendWorkRows[i][0];//开始日期
                	String endDay = weekendWorkRows[i][1];//结束日期
                	Date dStartDay = null;//对应配置表中的开始日期
                	Date dEndDay = null;//对应配置表中的结束日期
					
                	try {
                		//转换字符串为日期格式
						dStartDay = sdf.parse(startDay);
						dEndDay = sdf.parse(endDay);
					} catch (ParseException e) {
						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
						e.printStackTrace();
					}
					
					if ((datecursor.after(dStartDay) && datecursor.before(dEndDay))
        					|| (datecursor.equals(dStartDay) && datecursor.equals(dEndDay))
        					|| (datecursor.compareTo(dStartDay) >= 0 && datecursor.compareTo(dEndDay) <= 0)) {
						//该天属于配置补班日范围
						isRest = 0;
						// The first matching make-up range turns the weekend day into a working
						// day.
						break;
					}else{
						//该天不属于配置补班日范围，默认返回值为节假日。
						continue;
					} 
					
				}
				
			}else{
				
				//用于配置文件中的节假日判断
				for(int i=1;i<holidayRows.length;i++){
					String startDay = holidayRows[i][0];//开始日期
                	String endDay = holidayRows[i][1];//结束日期
                	Date dStartDay = null;//对应配置表中的开始日期
                	Date dEndDay = null;//对应配置表中的结束日期
					
                	try {
                		//转换字符串为日期格式
						dStartDay = sdf.parse(startDay);
						dEndDay = sdf.parse(endDay);
					} catch (ParseException e) {
						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
						e.printStackTrace();
					}
					
					if ((datecursor.after(dStartDay) && datecursor.before(dEndDay))
        					|| (datecursor.equals(dStartDay) && datecursor.equals(dEndDay))
        					|| (datecursor.compareTo(dStartDay) >= 0 && datecursor.compareTo(dEndDay) <= 0)) {
						//该天属于节假日范围
						isRest = 1;
						// The first matching holiday range turns the weekday into a rest day.
						break;
					}else{
						//该天不属于节假日范围，默认返回值为工作日。
						continue;
					} 
					
				}
			}
			// index moves forward on every day, rest or not, while restDay drops only on working
			// days. A long holiday run therefore lengthens the walk without using up any days.
			index++;//每次循环加一天
			
			//根据计算后的休息标志位来计算剩余天数，0为非休息日，则所剩天数减一，循环至剩余天数减到0为止，则计算后的为工作日，即为结束时间。
			if(isRest == 0){
				//当前为非休息日
				//剩余天数减一
				restDay--;	
			}
			
			
		}
		
		// datecursor holds the last working day found, or dateStart when restDay was 0 or less.
		readEndDate = sdf.format(datecursor);
		
		return readEndDate;
    }
    

    /**
     * 计算结束时间
     * @param startdate 开始日期 YYYY-MM-DD HH
     * @param restHour 需要顺延的工作小时数
     * @return 结束时间
     */
    public static String getEndDateByHour(String startdate, int restHour){
    	// Hour version of getEndDate. The start is parsed as "yyyy-MM-dd HH", the cursor steps one
    	// hour at a time, and each working hour lowers restHour. For example, starting at a Friday
    	// hour 22 with restHour 3 and no rows: Friday 23 leaves 2, all 48 weekend hours are rest,
    	// Monday 00 leaves 1, and Monday 01 leaves 0. The result is Monday hour 01.
    	String enddate = "";
    	int isRest = 0;//判断当前日期条件值，0为工作日，1为节假日或星期六、日休息日。
    	String pattern = "yyyy-MM-dd HH";
    	String dayPattern = "yyyy-MM-dd";
    	java.util.Date dateStart = null;//开始时间
    	java.util.Date datecursor = null;//游标时间，最终为结束时间。
    	int rest = 0;
    	int index = 1;//游标时间距开始时间的小时数
    	String readEndDate = "";//计算好的最终时间
    	//查询配置的节假日
        holidaySql = "select startdate,enddate from apas_weekset where type='H'";
        //查询配置的周末补班日期
        weekendSql = "select startdate,enddate from apas_weekset where type='O'";
        try {
        	//此处是采用静态全局变量方式减少访问数据库的次数，避免此方法频繁使用时查询大量读取数据库的数据的情况。
			if(holidayRows == null){
				holidayRows = JDBCTool.doSQLQuery(holidaySql);
			}
			if(weekendWorkRows == null){
				weekendWorkRows = JDBCTool.doSQLQuery(weekendSql);
			}
		} catch (SQLException e) {
			log.error("无取读取节假日配置数据信息！");
			e.printStackTrace();
		}  
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // daySdf parses range starts to hour 00, while range ends go through sdf with " 23"
        // appended. Every hour of each configured day therefore lies inside its range.
        SimpleDateFormat daySdf = new SimpleDateFormat(dayPattern);
        try {
        	//转换开始时间字符串为时间格式
			dateStart = sdf.parse(startdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
        //如果传入值为0或小于0，则起始时间就是结束时间。 
        if(restHour == 0 || restHour < 0){
        	datecursor = dateStart;
        }
		// The start hour itself is never counted. The first hour tested is one hour after
		// dateStart.
		while(restHour > 0){
			isRest = 0;//初值为工作时间
			//游标时间（采用日历将开始时间加index小时计算）
        	GregorianCalendar gc = new GregorianCalendar();
        	gc.setTimeInMillis(dateStart.getTime());
        	gc.add(Calendar.HOUR_OF_DAY, index);
        	datecursor = gc.getTime();
        	
        	// The weekday is read for each hour, so all 24 hours of a Saturday or Sunday are rest
        	// unless they fall in a make-up range.
        	String strDate = new SimpleDateFormat("EEEE", Locale.CHINA).format(datecursor);//对应出日期是星期几
        	
        	//判断是否是休息日（周六、周日）
			if(strDate.equals("星期六") || strDate.equals("星期日")){
				//休息日期
				isRest = 1;
				
				//用于配置文件中的补班日判断
				for(int i=1;i<weekendWorkRows.length;i++){
					String startDay = weekendWorkRows[i][0];//开始日期
                	String endDay = weekendWorkRows[i][1];//结束日期
                	Date dStartDay = null;//对应配置表中的开始日期
                	Date dEndDay = null;//对应配置表中的结束日期
					
                	try {
                		//转换字符串为日期格式
						dStartDay = daySdf.parse(startDay);
						dEndDay = sdf.parse(endDay + " 23");
					} catch (ParseException e) {
						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
						e.printStackTrace();
					}
					
					if ((datecursor.after(dStartDay) && datecursor.before(dEndDay))
        					|| (datecursor.equals(dStartDay) && datecursor.equals(dEndDay))
        					|| (datecursor.compareTo(dStartDay) >= 0 && datecursor.compareTo(dEndDay) <= 0)) {
						//该天属于配置补班日范围
						isRest = 0;
						break;
					}else{
						//该天不属于配置补班日范围，默认返回值为节假日。
						continue;
					} 
					
				}
				
			}else{
				//工作日期
				//用于配置文件中的节假日判断
				for(int i=1;i<holidayRows.length;i++){
					String startDay = holidayRows[i][0];//开始日期
                	String endDay = holidayRows[i][1];//结束日期
                	Date dStartDay = null;//对应配置表中的开始日期
                	Date dEndDay = null;//对应配置表中的结束日期
					
                	try {
                		//转换字符串为日期格式
						dStartDay = daySdf.parse(startDay);
						dEndDay = sdf.parse(endDay + " 23");
					} catch (ParseException e) {
						log.error("解析日期数值出错，节假日配置的开始日期和结束日期格式出错！日期值为："+startDay + " 和 " + endDay);
						e.printStackTrace();
					}
					
					if ((datecursor.after(dStartDay) && datecursor.before(dEndDay))
        					|| (datecursor.equals(dStartDay) && datecursor.equals(dEndDay))
        					|| (datecursor.compareTo(dStartDay) >= 0 && datecursor.compareTo(dEndDay) <= 0)) {
						//该天属于节假日范围
						isRest = 1;
						break;
					}else{
						//该天不属于节假日范围，默认返回值为工作日。
						continue;
					} 
					
				}
			}
			// index is the distance in hours from dateStart to the next cursor.
			index++;//每次循环加一小时
			
			//根据计算后的休息标志位来计算剩余小时数，0为非休息日，则所剩小时数减一，循环至剩余小时数减到0为止，则计算后的为工作时间，即为结束时间。
			if(isRest == 0){
				//当前为非休息日
				//剩余小时数减一
				restHour--;	
			}
			
			
		}
		
		// The output keeps only the date and hour, in the same pattern as the input.
		readEndDate = sdf.format(datecursor);
		
		return readEndDate;
    }

}
