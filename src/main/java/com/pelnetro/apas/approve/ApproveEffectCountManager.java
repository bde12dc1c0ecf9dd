/*
 * Builds approval-efficiency report tables as String matrices whose row 0 holds column titles.
 * Finished cases in Apas_Info are counted as 提前, 按时 or 超期, and manually entered figures from
 * apas_otherdata are added on top. Each report first turns a department id into an in-condition
 * through getDeptUnidSql, which walks tbl_unit recursively to collect the unit and every unit
 * below it. The report then runs string-built SQL through JDBCTool, reads results from row 1 on,
 * and merges rows by matching a month, department or service name. The getAllOtherDataEffect
 * overloads all delegate to the five-argument form, which picks an ApasOtherdataManager lookup
 * from which arguments are null and sums the records into a Hashtable of string totals.
 */
package com.pelnetro.apas.approve;

import com.pelnetro.apas.count.EffectCountManager;
import com.pelnetro.apas.otherdata.ApasOtherdata;
import com.pelnetro.apas.otherdata.ApasOtherdataManager;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.db.UMJDBCTool;
import com.pelnetro.dt.DateTime;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 审批效率统计管理类
 */

public class ApproveEffectCountManager{

	/**
	 * Shared by all the static methods. Most reports only log SQL failures here at debug level and
	 * then return what they had built, which is null if the failure came before the result array
	 * was created.
	 */
	static Logger log =  Logger.getLogger(ApproveEffectCountManager.class);
	
	/**
	 * 根据起始时间和部门标识获取时间范围内的总数据，包括监察工作表查询出来的和其它审批业务汇总到的数据
	 * 结果顺序依次为：
	 * 时间范围 	办结总数 	提前 	按时  	超期 	提前办结率(提前/办结总数)		超期办结率(超期/办结总数)
	 * @param startTime
	 * @param endTime
	 * @param deptunid
	 * @return
	 */
	public static String[][] getAvgCountByTime(String startTime , String endTime , String deptunid){
		String belongto = null;
		// belongto is an in-condition such as " in('A','B')". It is appended directly after a
		// column name in the queries below, so it carries its own leading space and quotes.
		belongto = getDeptUnidSql( deptunid );
	    String[][] result = null;
	    int advancetotal = 0; //提前总数
	    int intimetotal = 0; // 按时总数
	    int overtimetotal = 0; // 超期总数
	    // af and ot hold the combined 提前 and 超期 counts (Apas_Info plus other data); the two rates
	    // are taken from them.
	    int af = 0;
	    int ot = 0;
	    // Display label for column 0 of the data row; the <br> puts the end date on a second line
	    // when the cell is rendered as HTML.
	    String timerange = "从"+startTime+"<br>到"+endTime;
	    
	    //1、获取抽取回来的数据
		//条件 1. 时间范围
		//		2. 任务状态：办结
		//		3.	根据接件部门标识查询
		String endDate = endTime;
		
		// These times are appended to the dates so that transacttime, compared as text, runs from
		// 00:00:01 on the start day through 23:59:59 on the end day. That ordering only holds when
		// transacttime is stored in the same fixed-width date-then-time layout.
		String btime = "00:00:01";
		String etime = "23:59:59";

		//构造时间条件
		String date2 = 
			" and (transacttime like '" + escapeSql(startTime) + " " + btime + "'"+
			" or transacttime>='"+escapeSql(startTime)+" "+btime+"') and "+
			"( transacttime like '"+escapeSql(endDate) +" "+etime+"'"+
			" or transacttime<='"+escapeSql(endDate)+" "+etime+"') "+
			"and receivedeptid"+belongto+"";
	    try{
	    	//计算“总数”
	    	String fc_data = JDBCTool.doSQLQuery("select count(*) from Apas_Info where handlestate='办结'"+date2+"")[1][0];//办结总数
	    	// Each count query returns one value, read from row 1 column 0, in the same way as the
	    	// other reads in this class that skip row 0.
	    	int finishtotal = Integer.parseInt(fc_data);

	    	//计算“细分监察时间”
	    	String[][] Dc_data1 = JDBCTool.doSQLQuery("select count(*) as advance from Apas_Info where effistate='提前'"+date2+""); 
	    	String[][] Dc_data2 = JDBCTool.doSQLQuery("select count(*) as advance from Apas_Info where effistate='按时'"+date2+"");
	    	String[][] Dc_data3 = JDBCTool.doSQLQuery("select count(*) as advance from Apas_Info where effistate='超期'"+date2+"");
			advancetotal = Integer.parseInt( Dc_data1[1][0] ); 
			intimetotal = Integer.parseInt( Dc_data2[1][0] ); 
			overtimetotal = Integer.parseInt( Dc_data3[1][0] ); 
			
			//累加
			//2、获取其他审批业务中汇总回来的统计数据
			Hashtable h =  getAllOtherDataEffect ( belongto, startTime, endDate);
			// The three-argument overload reaches doFindByDeptUnidAndDuringTime with the
			// in-condition string itself as the unit id. The Hashtable values are decimal strings,
			// hence toString and parseInt.
			af = advancetotal + Integer.parseInt( h.get("advancetotal").toString() );
			ot = overtimetotal + Integer.parseInt( h.get("overtimetotal").toString() );
			
			// fc_data is rebuilt as the combined total because it is both shown in column 1 and
			// used as the divisor below. finishtotal is re-parsed from it so that the zero check
			// sees the combined figure.
			fc_data = String.valueOf( finishtotal + Integer.parseInt( h.get("finishtotal").toString() ) );
			finishtotal = Integer.parseInt( fc_data);
			
			//计算百分比
		    NumberFormat nft = NumberFormat.getPercentInstance();//初始化百分比工具类
		    // getPercentInstance multiplies by 100 and uses the default locale. With at most two
		    // fraction digits, af 3 of fc_data 8 gives 0.375, shown as 37.5%.
		    nft.setMaximumFractionDigits(2);//设置百分比  后两位数
		    String yaojuUnderQuickRatio = null;//提前办结率
		    String Overtimeratio = null;//超期办结率
			// A combined total of zero shows both rates as 0% instead of dividing by zero.
			if (finishtotal == 0){
				yaojuUnderQuickRatio = "0%";
				Overtimeratio = "0%";
			}else{
				yaojuUnderQuickRatio = nft.format(Double.parseDouble(String.valueOf(af))/Double.parseDouble(String.valueOf(fc_data)));
				Overtimeratio = nft.format(Double.parseDouble(String.valueOf(ot))/Double.parseDouble(String.valueOf(fc_data)));
			}
		
			//封装
	    	result = new String[2][];
	    	
	    	// A fixed two-row table: row 0 holds the titles and row 1 the figures for the single
	    	// period.
	    	result[0] = new String[7];
	    	result[1] = new String[7];
	    	
	    	result[0][0] = "时间范围";
	    	result[0][1] = "办结总数";
	    	result[0][2] = "提前";
	    	result[0][3] = "按时";
	    	result[0][4] = "超期";
	    	result[0][5] = "提前办结率";
	    	result[0][6] = "超期办结率";

	    	result[1][0] = timerange;
	    	result[1][1] = fc_data;
	    	result[1][2] = String.valueOf(af) ;
	    	// The other-data share of 按时 is added only here, at output time. No rate is derived
	    	// from it.
	    	result[1][3] = String.valueOf(intimetotal + Integer.parseInt( h.get("intimetotal").toString() ));
	    	result[1][4] = String.valueOf(ot);
	    	result[1][5] = yaojuUnderQuickRatio;
	    	result[1][6] = Overtimeratio;

	    }catch(SQLException e){
	    	// Returns null on failure, because result is only created after every query has
	    	// succeeded.
	    	log.debug(e.toString());
	    }
	    return result;	    
	}
	
	/**
	 * 根据审批业务办结时间(按月分段)、部门标识统计效能数据
	 * 统计结果顺序依次为：日期(按月) 办结总数 提前件数 按时件数 超期件数 提前办结率 超期办结率，末行为总计
	 * @param beTime			审批业务办结起始时间
	 * @param enTime			审批业务办结结束时间
	 * @param deptunid			审批业务主体单位
	 * @return					语句查询出来的字符串数组
	 */
	public static String[][] getMonthCountByMonth(String beTime, String enTime, String deptunid){
		String[][] sql_data = null;
		String belongto = null;
		belongto = getDeptUnidSql( deptunid );
		// With yyyy-MM bounds, the appended % is a wildcard in like but a literal character in >=
		// and <=. Since '-' sorts after '%', a time inside the end month fails transacttime <=
		// 'enTime%' and is kept only by the like branch, while earlier months pass the <= test.
		// Rows in the start month already pass the >= test.
		String sql = " where handlestate='办结' and (transacttime like '"+escapeSql(beTime)+"%' "+
		"or transacttime>='"+escapeSql(beTime)+"%') and ( transacttime like '"+escapeSql(enTime)+"%' "+
		"or transacttime<='"+escapeSql(enTime)+"%') "+
		" and Receivedeptid"+belongto+"";
		 // The inner query groups by unid, transacttime and effistate, so a unid counts once per
		 // distinct finish time and state. month has to be the yyyy-MM prefix of transacttime,
		 // because the display step later splits it on '-' into year and month.
		 String oSql = "select unid, substr(transacttime,0,7) as month, effistate, count(unid) as pertotal from Apas_Info "+sql+" group by unid, transacttime, effistate "+
		" order by transacttime asc ";
        // itotal counts the inner groups per month and state. The fill loop reads these rows by
        // position: 0 month, 1 state, 2 count.
        String opSql = "select month, effistate, count(effistate) as itotal from ("+oSql+") group by month, effistate order by month asc";
	    String[][] result = null;
	    
	    try{
	        sql_data = JDBCTool.doSQLQuery(opSql);//用子查询统计各月办结数量
	    	//向效能监察统计表中添加数据
	        String[][] sql_data_date = JDBCTool.doSQLQuery("select distinct substr(transacttime,0,7) as 时间范围 from apas_info "+sql+"");
			
	        //自然月，第0行为表头
	        String[] datelist = new String[sql_data_date.length];
	        // Every row is copied, row 0 included. Month keys therefore land in result rows 1..n-1
	        // at the same index, and result gets one extra row at the end for 总计.
	        for (int j=0;j<sql_data_date.length;j++){
	        	datelist[j] = sql_data_date[j][0];
	        }
	        result = new String[datelist.length+1][7];//定义结果集的大小
	        for(int i = 0;i<result.length-1;i++){//添加自然月数据
	        	result[i][0] = datelist[i];
	        }
	        //添加表头
	        result[0][1] = "办结总数";
	        result[0][2] = "提前";
	        result[0][3] = "按时";
	        result[0][4] = "超期";
	        result[0][5] = "提前办结率";
	        result[0][6] = "超期办结率";
	        // Each query row is matched to its month row by key. A month with no case in a given
	        // state keeps null in that cell until the zero-fill below.
	        for(int i = 1;i<sql_data.length;i++){//填充每个月的办结数据
	        	String date = sql_data[i][0];//获取执行查询结果集中的时间值
	        	String aorI = sql_data[i][1];//提前或延期的标识
	        	String num = sql_data[i][2];//本条数据的数量
	        	for(int j = 0;j<result.length-1;j++){//根据数据库中数据的时间值 与 结果集中数据的时间值一样时 填充数据
	        		if(date.equals(result[j][0])){
	        		    if(aorI.equals("提前")){
	        		    	result[j][2] = num;//效能统计结果：提前
	        		    }
	        		    if(aorI.equals("按时")){
	        		    	result[j][3] = num;//效能统计结果：按时
	        		    }
	        		    if(aorI.equals("超期")){
	        		    	result[j][4] = num;//效能统计结果：超期
	        		    }
	        		}
	        	}
	        }
	        //当某个月、某个时间效率值为null时，设定其为0
	        for(int i = 1;i<result.length;i++){//行
	        	for(int j = 0;j<result[i].length;j++){//列
		        	//为空的数据转成0值
		        	if(null == result[i][j] || 
		        			result[i][j].equals("")){
		        		result[i][j] = "0";
		        	}
	        	}
	        }
	        
	    	//抽取监察数据
	    	//手动添加数据
	    	for(int i = 1;i<result.length -1 ;i++){//分段越多，查询的次数越多
				// This month's other-business totals for the unit list are added to its row. Each updated
				// month value is then added into the last row as the running 总计.
				Hashtable h =  getAllOtherDataEffect ( result[i][0], belongto );
				// The raw yyyy-MM key is passed as the date and belongto as the unit id, which
				// selects doFindByDateAndDeptUnid. This has to happen before the display loop
				// rewrites column 0.
				result[i][2] = String.valueOf(Integer.parseInt(result[i][2]) + Integer.parseInt(h.get("advancetotal").toString()));
			    result[result.length-1][2] = add2Data(result[result.length-1][2],result[i][2]);
				result[i][3] = String.valueOf(Integer.parseInt(result[i][3]) + Integer.parseInt(h.get("intimetotal").toString()));
			    result[result.length-1][3] = add2Data(result[result.length-1][3],result[i][3]);
				result[i][4] = String.valueOf(Integer.parseInt(result[i][4]) + Integer.parseInt(h.get("overtimetotal").toString()));
			    result[result.length-1][4] = add2Data(result[result.length-1][4],result[i][4]);
	        }
			
	        //更改显示
	        for(int i = 1;i<result.length-1;i++){
	        	// Turns the key into year and month text. parseInt drops a leading zero, so a
	        	// month part of 03 is shown as 3.
	        	String[] strs = result[i][0].split("-");
	        	result[i][0] = strs[0]+" 年 "+String.valueOf(Integer.parseInt(strs[1]))+" 月";
	        }
	        
	        // Set only after the zero-fill and the merge, which had written "0" into this cell.
	        result[result.length - 1][0] =  "总计";
	        
	        // Rates are recomputed for the month rows and 总计 alike. 办结总数 is taken as the sum of
	        // the three state columns, not as a handlestate count, so the merged other-business
	        // figures are part of the divisor.
	        for(int i = 1;i<result.length;i++){
	        	double advanceTotal = Double.parseDouble(result[i][2]);
	        	double intimeTotal = Double.parseDouble(result[i][3]);
	        	double overtimeTotal = Double.parseDouble(result[i][4]);
				double finish_total = advanceTotal + intimeTotal + overtimeTotal;
				// The cast drops the trailing .0 that String.valueOf(double) would add, e.g. 12.0
				// is shown as 12.
				result[i][1] = String.valueOf((int)finish_total);
			    NumberFormat nft = NumberFormat.getPercentInstance();
			    nft.setMaximumFractionDigits(2);
	    		String yaojuQuickRatio = null;
	    		String yaojuOvertimeratio = null;
	    		if(finish_total == 0){
	    			yaojuQuickRatio = "0%";
	    			yaojuOvertimeratio = "0%";
	    		}else{
	        		yaojuQuickRatio = nft.format(advanceTotal/finish_total);
	        		yaojuOvertimeratio = nft.format(overtimeTotal/finish_total);
	    		}
	    		result[i][5] = yaojuQuickRatio;
	    		result[i][6] = yaojuOvertimeratio;
	        }

	    }catch (SQLException e){
	    	// A failure after result was allocated returns a partly filled table.
	    	log.debug(e.toString());
	    }
	    return result;
	}
	
	/**
	 * 根据起始时间和结束时间,统计出这段时间范围内各部门的办结效能信息,办结件数按接件部门(receivedeptid)统计，
	 * 并加入手动添加的监察数据中其它部门的数据
	 * 
	 * 返回值的结构为这样的：
	 * 第1行为栏位名称：部门 办结总数 提前 按时 超期 提前办结率 超期办结率
	 * 后几行为各部门的数据，末行为总计
	 * @param beTime   办结起始时间
	 * @param enTime   办结结束时间
	 * @param deptunid 部门标识
	 * @return
	 */
	public static String [][] getUnitCountByTime(String beTime,String enTime,String deptunid){
		String[][] sql_data = null;
		String belongto = null;
		belongto = getDeptUnidSql( deptunid ); 
		String[][] result = null;   //返回的数据集
		String [][]result_sql = null;
		String temp_department_sql = "";
		String[][] department_name = null;
	    // Only when both bounds are null does the method return an empty table before any query
	    // runs.
	    if(beTime == null && enTime == null){
	        return new String[0][0];
	    }
		// Dates are compared on the first ten characters of TRANSACTTIME, so beTime and enTime act
		// as inclusive day bounds when given as yyyy-MM-dd.
		String item_other =" and handlestate='办结'"+
		" and substr(TRANSACTTIME,0,10)>='"+escapeSql(beTime)+"'"+
		" and substr(TRANSACTTIME,0,10)<='"+escapeSql(enTime)+"'"+
		" group by RECEIVEDEPT,EFFISTATE";
		String Sql = "select RECEIVEDEPT,EFFISTATE,count(*) as 办结数 from Apas_Info where 1=1 "+
		" and Receivedeptid"+belongto+" ";
		 String rSql = Sql+item_other;  //查询出所有部门的接件信息
		 // pSql uses rSql as a subquery to list each receiving department once, in name order.
		 // These rows fix the row order of the report.
		 String pSql = "select distinct RECEIVEDEPT as 部门 from ("+rSql+") order by RECEIVEDEPT asc";
	    try{
	        sql_data = JDBCTool.doSQLQuery(rSql);
			//获取已有的部门
			String[][] sql_datax = JDBCTool.doSQLQuery(pSql);
			// Departments are matched between Apas_Info.RECEIVEDEPT and apas_otherdata.deptname by
			// name, not by unid.
			String Sql_n = "select distinct deptname from apas_otherdata where deptunid"+belongto+" ";
			String[][] sql_datan = JDBCTool.doSQLQuery(Sql_n);
			//只在监察数据中出现的部门
			List oplist = new ArrayList();
			// Collects the names that appear only in apas_otherdata; both loops start at 1 to skip
			// row 0 of each result. For example, Apas_Info departments X and Y with otherdata
			// names Y and Z give oplist [Z].
			for( int i=1;i<sql_datan.length;i++){
				boolean isexist = false;
				for( int j=1;j<sql_datax.length;j++){
					if ( sql_datan[i][0].equals( sql_datax[j][0] )){
						isexist = true;
						break;
					}
				}
				if (!isexist){
					oplist.add(sql_datan[i][0]);
				}
			}
			// Layout: row 0 holds the titles, rows 1..sql_datax.length-1 the Apas_Info
			// departments, then one row per oplist name, and 总计 as the last row.
			result = new String[sql_datax.length+oplist.size()+1][7];
			result[0][0] = "部门";
			result[0][1] = "办结总数";
			result[0][2] = "提前";
			result[0][3] = "按时";
			result[0][4] = "超期";
			result[0][5] = "提前办结率";
			result[0][6] = "超期办结率";
			NumberFormat nft = NumberFormat.getPercentInstance();//初始化百分比工具类
			nft.setMaximumFractionDigits(2);//设置百分比  后两位数
	        
	        // Other data for a department is fetched by name and period through
	        // doFindByDeptNameAndDuringTime. If enTime is null but beTime is not, the
	        // five-argument dispatch picks doFindByDeptNameAndStartTime instead.
	        for(int i = 1;i<sql_datax.length;i++){
        		String department = sql_datax[i][0];
        		result[i][0] = department;//科室名称
        		//得到当前部门的监察数据
				Hashtable h =  getAllOtherDataEffect ( null, null, department, beTime,enTime);
            	// Scans every state row of rSql for this department. A state with no cases leaves
            	// its cell null at this point.
            	for ( int j=1;j<sql_data.length;j++ ){
            		if (sql_data[j][0].equals(sql_datax[i][0])){
                		String item_number = sql_data [j][2];
            			if (sql_data[j][1].equals("提前")){
            				result[i][2] = item_number;
            			}
            			if (sql_data[j][1].equals("按时")){
            				result[i][3] = item_number;
            			}
            			if (sql_data[j][1].equals("超期")){
            				result[i][4] = item_number;
                		}
            		}
            	}
            	//各状态为办件数加监察数据，该状态没有办件时也加
            	EffectCountManager.addOtherData(result[i], h, result[result.length-1]);
        		// The next lines parse result[i][1], so addOtherData has to leave column 1 as an
        		// integer string. The department total is then added into column 1 of 总计.
        		result[result.length-1][1] = add2Data(result[i][1],result[result.length-1][1]);
        		// A 办结总数 of zero is replaced by 1 as the divisor, so the rate becomes 0/1 and
        		// shows 0%. Otherwise, for example, 2 提前 of 5 gives 40%.
        		String yaojuQuickRatio = nft.format(Double.parseDouble((result[i][2]!=null&&!result[i][2].equals(""))?result[i][2]:"0")/Double.parseDouble((Integer.parseInt(result[i][1])==0)?"1":String.valueOf(result[i][1])));
        		String yaojuOvertimeratio = nft.format(Double.parseDouble((result[i][4]!=null&&!result[i][4].equals(""))?result[i][4]:"0")/Double.parseDouble((Integer.parseInt(result[i][1])==0)?"1":String.valueOf(result[i][1])));
        			
		        result[i][5] = yaojuQuickRatio;
		        result[i][6] = yaojuOvertimeratio;            			
	        }
			//处理其它部门的监察数据
	        for (int i=0;i<oplist.size();i++){
	        	String deptnameo = oplist.get(i).toString();
	        	int ix = i + sql_datax.length;
	        	result[ix][0] = deptnameo;
	        	//获取每个部门的监察统计数据
				Hashtable h =  getAllOtherDataEffect ( null, null, deptnameo, beTime,enTime);
	        	result[ix][2] = h.get("advancetotal").toString();
	        	result[ix][3] = h.get("intimetotal").toString();
	        	result[ix][4] = h.get("overtimetotal").toString();
	        	
	        	//计算总计
            	String adv_value = (result[ix][2]!=null&&!result[ix][2].equals(""))?result[ix][2]:"0";
            	// These rows feed the 总计 columns directly here, since addOtherData is not called
            	// for them.
            	result[result.length-1][2] = add2Data(result[result.length-1][2],adv_value);	        	
            	String out_value = (result[ix][3]!=null&&!result[ix][3].equals(""))?result[ix][3]:"0";
            	result[result.length-1][3] = add2Data(result[result.length-1][3],out_value);	        	
            	String ove_value = (result[ix][4]!=null&&!result[ix][4].equals(""))?result[ix][4]:"0";
            	result[result.length-1][4] = add2Data(result[result.length-1][4],ove_value);
            	
            	int theone_number = Integer.parseInt( adv_value )+
            	Integer.parseInt( out_value )+
				Integer.parseInt( ove_value );
	        	result[ix][1] =  String.valueOf(theone_number);
	        	result[result.length-1][1] = add2Data(result[ix][1],result[result.length-1][1]);
	        	String yaojuQuickRatio = nft.format(Double.parseDouble(adv_value)/Double.parseDouble((theone_number==0)?"1":String.valueOf(theone_number)));
	        	String yaojuOvertimeratio = nft.format(Double.parseDouble(ove_value)/Double.parseDouble((theone_number==0)?"1":String.valueOf(theone_number)));
	        	result[ix][5] = yaojuQuickRatio;
	        	result[ix][6] = yaojuOvertimeratio;
	        }	        	
			
			// Besides null and the empty string, the text "null" is also turned into 0. This
			// includes the 总计 label cell, which is set just after.
			for(int i = 1;i<result.length;i++){
				for(int j = 0;j<result[i].length;j++){
					//为空的数据转成0值
					if(result[i][j] == null || result[i][j].equals("null") || result[i][j].equals("")){
						result[i][j] = "0";
					}
				}
			}
		    //计算总计，办结总数为分母，为0时记0%
			result[result.length-1][0] = "总计";
			// A grand total of "0" is swapped for "1" as the divisor, giving 0% for both rates.
			String total = result[result.length-1][1].equals("0") ? "1" : result[result.length-1][1];
    		String yaojuQuickRatio = nft.format(Double.parseDouble(result[result.length-1][2])/
					Double.parseDouble(total));
    		String yaojuOvertimeratio = nft.format(Double.parseDouble(result[result.length-1][4])/
					Double.parseDouble(total));
			result[result.length-1][5] = yaojuQuickRatio;
			result[result.length-1][6] = yaojuOvertimeratio;  
	    }catch(SQLException e){
            // Failures here go to standard output with a stack trace instead of the logger. result
            // may be null or partly filled.
            System.out.println("执行'横向效率统计报表'时SQL异常");
            e.printStackTrace();
	    }

	    return result;
	}	
	
	/**
	 * 根据部门标识和业务的办结时间按月分段统计效能数据
	 * 按部门、按月份计算效能统计的统计数字
	 * 多给一行 总计
	 * @param deptunid		部门标识
	 * @param startTime		业务办结起始时间
	 * @param endTime		业务办结截止时间
	 * @return
	 */
	public static String[][] getMonthUnitCountByMonth(String deptunid,String startTime,String endTime){
		String[][] sql_data = null;
		String belongto = getDeptUnidSql( deptunid );
		String[][] result = null;   //返回的数据集
		NumberFormat nft = NumberFormat.getPercentInstance();//初始化百分比工具类
		nft.setMaximumFractionDigits(2);//设置百分比  后两位数
	    
		// Months are compared on the first seven characters of TRANSACTTIME, so startTime and
		// endTime act as inclusive yyyy-MM bounds.
		String item_other =" and RECEIVEDEPTID"+belongto+""+
		" and handlestate='办结'"+
		" and substr(TRANSACTTIME,0,7)>='"+escapeSql(startTime)+"'"+
	    " and substr(TRANSACTTIME,0,7)<='"+escapeSql(endTime)+"'"+
	    " group by transacttime,EFFISTATE order by transacttime asc";
        try{
        	// The inner query counts per full transacttime and state. The outer SUM folds those
        	// counts into one per month and state, read below as column 0 month, 1 count and 2
        	// state.
        	String oSql = "select substr(transacttime,0,7) as month, count(*) as total,EFFISTATE from Apas_Info where 1=1"+ item_other ;
        	String opSql = "Select month,SUM(total),EFFISTATE from("+oSql+") Group By month,EFFISTATE";
	        sql_data = JDBCTool.doSQLQuery(opSql);
	        String[][] sql_data_date = JDBCTool.doSQLQuery("select distinct month as 月份 from ("+opSql+") order by month asc");       
	        // Row 0 is skipped, so datelist holds only month keys. An empty result leaves a table
	        // with just the title row.
	        String[] datelist = new String[sql_data_date.length - 1];//只统计查询结果中出现过的月份
		        for (int j=1;j<sql_data_date.length;j++){
		        	datelist[j-1] = sql_data_date[j][0];
		        }
	        //没有月份时只保留表头，否则另加表头和总计两行
	        result = new String[datelist.length==0?1:datelist.length+2][7];//最后一行是各项汇总的值栏
	        
	        result[0][0] =  "月份";
	        result[0][1] =  "办结总数";
	        result[0][2] = "提前";
	        result[0][3] = "按时";
	        result[0][4] = "超期";
	        result[0][5] = "提前办结率";
	        result[0][6] = "超期办结率";
	        
	        for(int i = 0;i<datelist.length;i++){
	        	String date = String.valueOf(datelist[i]);
        		result[i+1][0] = date;
        		// Written inside the loop so it only happens when there is a 总计 row. With no
        		// months the last row is row 0, and the title would be overwritten.
        		result[result.length-1][0] =  "总计";
        		//插入本部门的监察数据
            	Hashtable h =  getAllOtherDataEffect ( date, belongto );
            	
            	// Each month scans all query rows. A state absent for the month stays null unless
            	// addOtherData fills it.
            	for ( int j=1;j<sql_data.length;j++ ){
            		String dateforsql = sql_data[j][0];
            		String item_number = sql_data [j][1];
            		String delaytype = sql_data[j][2];
	            	if(datelist[i].equals(dateforsql)){
	            		if(delaytype.equals("提前")){
	            			result[i+1][2] = item_number;
	            		}
	            		if(delaytype.equals("按时")){
	            			result[i+1][3] = item_number;
	            		}
	            		if(delaytype.equals("超期")){
	            			result[i+1][4] = item_number;
	            		}
	            	}
            	}
            	// Other-business totals for this month key and belongto are added onto each
            	// state's count, whether or not the month has a case in that state.
            	EffectCountManager.addOtherData(result[i+1], h, result[result.length-1]);
    		    // Rates divide by column 1 as left by addOtherData, so that call must leave
    		    // columns 1, 2 and 4 numeric for parseDouble to succeed.
    		    String yaojuQuickRatio = nft.format(Double.parseDouble(result[i+1][2])/Double.parseDouble(result[i+1][1]));
    		    String yaojuOvertimeratio = nft.format(Double.parseDouble(result[i+1][4])/Double.parseDouble(result[i+1][1]));
	        	result[i+1][5] = yaojuQuickRatio;
	        	result[i+1][6] = yaojuOvertimeratio;            			
            	// The month's 办结总数 is folded into 总计 only after addOtherData has set it.
            	result[result.length-1][1] = add2Data(result[result.length-1][1],result[i+1][1]);
	        }
	        // This zero-fill stops before the 总计 row, whose cells are handled by nullTo0 below.
	        // The label rewrite gives the form yyyy年 M月份.
	        for(int i = 1;i<result.length-1;i++){
	        	for(int j = 0;j<result[i].length;j++){
	        		//为空的数据转成0值
	        		if(result[i][j] == null ||
	        				result[i][j].equals("null") || 
	        				result[i][j].equals("")){
	        			result[i][j] = "0";
	        		}
	        	}
	        	String[] strs = result[i][0].split("-");
	        	result[i][0] = strs[0]+"年 "+String.valueOf(Integer.parseInt(strs[1]))+"月份";
	        }
	        // When the 总计 办结总数 is 0, columns 5 and 6 of that row are left unset.
	        if (datelist.length >0){
	        	//计算总计
	        	result[result.length-1][2] = nullTo0(result[result.length-1][2]);
	        	result[result.length-1][3] = nullTo0(result[result.length-1][3]);
	        	result[result.length-1][4] = nullTo0(result[result.length-1][4]);
	        	result[result.length-1][1] = nullTo0(result[result.length-1][1]);
	            //办结总数为分母，哪个效能除哪个效能，把结果跟在效能后面。		        	
	        	if(!result[result.length-1][1].equals("0")){
	        		String zongjiQuickRatio = nft.format(Double.parseDouble(result[result.length-1][2])/
	        				Double.parseDouble(result[result.length-1][1]));
	        		String zongjiOvertimeratio = nft.format(Double.parseDouble(result[result.length-1][4])/
	        				Double.parseDouble(result[result.length-1][1]));
	        		result[result.length-1][5] = zongjiQuickRatio;
	        		result[result.length-1][6] = zongjiOvertimeratio;  
	        	}	        	
	        }
        }catch(SQLException e){
        	System.out.println("执行'部门纵向效率报表'时SQL异常");
        	e.printStackTrace();
        }
        return result;
	}	
	/**
	 * 根据部门标识和办结时间段，按审批事项统计办结效能，并加入手动添加的监察数据
	 * 返回值的列顺序为：审批事项、办结总数、提前、按时、超期、提前办结率、超期办结率，末行为总计
	 * @param deptunid			审批业务主体单位标识
	 * @param startDate			审批业务办结起始日期
	 * @param endDate			审批业务办结结束日期
	 * @return					得到从开始时间到结束时间的所有的办结的表
	 */
	public static String[][] getApasServiceCountByTime(String deptunid, String startDate, String endDate){

		String[][] sql_data_date = null;
		String[][] action_types_title = null;
		String belongto = null;
		belongto = getDeptUnidSql( deptunid );
		String start = "00:00:01";
		String end = "23:59:59";
		// This title-only table is what a null deptunid or a failed service-name query returns.
		String[][] result = new String[1][7];
		result[0][0] = "审批事项";
		result[0][1] = "办结总数";
		result[0][2] = "提前";
		result[0][3] = "按时";
		result[0][4] = "超期";
		result[0][5] = "提前办结率";
		result[0][6] = "超期办结率";
	    if (null != deptunid){
	    	//获取此部门下面的所有服务事项名称
		    String getthetypes = "select distinct servicename as 审批事项 from apas_service where deptunid"+belongto+" group by servicename "  ; 
		    try{
		    	   action_types_title = JDBCTool.doSQLQuery( getthetypes );
		    	}catch (SQLException e){
		    		log.debug( e.getMessage() );
		    	}
		    	
		    	if ( null != action_types_title){
		    		//按事项名称建立map结构
		    		HashMap hm = new HashMap();
		    		// Service names come from apas_service for the unit and its sub-units. The
		    		// HashMap removes duplicates, and its iteration order, not the SQL order,
		    		// decides the row order.
		    		for ( int i=1; i<action_types_title.length; i++){
		    			hm.put( action_types_title[i][0], action_types_title[i][0]);		
		    		}  
			
			// Same text comparison of transacttime as in getAvgCountByTime: 00:00:01 on the start
			// day through 23:59:59 on the end day.
			String item_sql = 
				" where handlestate='办结' and receivedeptid"+
				belongto+" and"+
				" (transacttime like '"+escapeSql(startDate)+" "+start+"'"+
				" or transacttime>='"+escapeSql(startDate)+" "+start+"') and "+
				"( transacttime like '"+escapeSql(endDate)+" "+end+"'"+
				" or transacttime<='"+escapeSql(endDate)+" "+end+"')";  
			// Grouping by unid, service and state counts each unid once per service and state.
			// rSql then counts those groups for each service and state.
			String Sql = "select unid, servicename, effistate, count(unid) as pertotal from Apas_Info "+item_sql+" group by unid, servicename, effistate ";
			String pSql =  Sql  + " order by servicename asc ";
			String rSql = "select servicename, effistate, count(effistate) as itotal from ("+pSql+") group by servicename, effistate order by servicename asc";
		
			try{
				//查询出每个事项的提前、按时、超期件数
				String[][] sql_data = JDBCTool.doSQLQuery(rSql); 
		    
				//抽取手动添加的数据
				String[][] otherlist = otherDataServiceCount( belongto, startDate, endDate ); //监察数据
				//事项名称对应监察数据的行号
				HashMap hp = new HashMap();
				// hp maps the first column of each otherlist row to that row's index, stored as a
				// string.
				if ( otherlist.length > 0 ){
					for (int i=0;i<otherlist.length;i++){
						hp.put( otherlist[i][0], String.valueOf(i) );
					}
				}
			
	    		// With no services the table has a single row; otherwise it has the title row, one
	    		// row per service, and 总计.
	    		result = new String[ hm.isEmpty() ?1:hm.size()+2][7];
	    		if (null != hm && !hm.isEmpty()){
	    			Iterator it_a = hm.values().iterator();
	    			int jx = 1;
	    			while ( it_a.hasNext() ){
	    				result[jx][0] =  it_a.next().toString();
	    				jx++;
	    			}
	    		}
	    		if (null != hm && !hm.isEmpty()){
	    			result[0][0] = "审批事项";
	    			result[result.length-1][0] = "总计";
	    		}else{
	    			// With no services the only row is row 0, so this rewrites the title cell.
	    			result[result.length-1][0] = "审批事项";
	    		}
	    		result[0][1] = "办结总数";
	    		result[0][2] = "提前";
	    		result[0][3] = "按时";
	    		result[0][4] = "超期";
	    		result[0][5] = "提前办结率";
	    		result[0][6] = "超期办结率";

			// 根据事项名称 依次填入 提前、按时、超期 件数
				for( int i=1; i<sql_data.length; i++){				
					String servicename = sql_data[i][0];
					String judge = sql_data[i][1];
					String jnumber = sql_data[i][2];
					// The inner loop runs to the last row, so the 总计 row is also compared by name.
					// Each matched count is added to 总计 as it is written.
					for( int j=1; j<result.length; j++ ){
						if (servicename.equals(result[j][0])){
							if ( judge.equals("提前") ){
								result[j][2] = jnumber;
								result[result.length-1][2] = add2Data(result[result.length-1][2],result[j][2]);
							}
							if ( judge.equals("按时") ){
								result[j][3] = jnumber;
								result[result.length-1][3] = add2Data(result[result.length-1][3],result[j][3]);
							}
							if ( judge.equals("超期") ){
								result[j][4] = jnumber;
								result[result.length-1][4] = add2Data(result[result.length-1][4],result[j][4]);
							}
						}
					}
				}
				for(int i = 1;i<result.length;i++){//行
					for(int j = 0;j<result[i].length;j++){//列
						//为空的数据转成0值
						if(null == result[i][j] || result[i][j].equals("")){
							result[i][j] = "0";
						}
					}
				}
				//添加监察数据
				for(int i = 1;i<result.length;i++){//行
					// Only services listed in apas_service receive other data; names that exist
					// only in apas_otherdata are not shown. Removing a name from hp ensures its
					// figures are added at most once.
					if (null != hp && null != result[i][0] && hp.containsKey(result[i][0])){
						int ix = Integer.parseInt( hp.get(result[i][0]) != null ? hp.get(result[i][0]).toString() : "" );
						result[i][2] = add2Data(result[i][2],otherlist[ix][2]);
						result[i][3] = add2Data(result[i][3],otherlist[ix][3]);
						result[i][4] = add2Data(result[i][4],otherlist[ix][4]);
						result[result.length-1][2] = add2Data(result[result.length-1][2],otherlist[ix][2]);
						result[result.length-1][3] = add2Data(result[result.length-1][3],otherlist[ix][3]);
						result[result.length-1][4] = add2Data(result[result.length-1][4],otherlist[ix][4]);
						hp.remove( result[i][0] );
					}
						
					double advance = Double.parseDouble(result[i][2]); 
					double intime = Double.parseDouble(result[i][3]);
					double overtime = Double.parseDouble(result[i][4]);
					
					// 总计 is the last row, so by the time it is reached all merged figures are
					// already in it. Its 办结总数, like each service's, is the sum of the three
					// states.
					double finish_total = advance + intime + overtime;
					result[i][1] =  String.valueOf((int)finish_total);
				    NumberFormat nft = NumberFormat.getPercentInstance();
				    nft.setMaximumFractionDigits(2);
					String yaojuQuickRatio = null;
					String Overtimeratio  = null;
					if(finish_total == 0){
					    yaojuQuickRatio = "0%";
					    Overtimeratio = "0%";
					}else{
						yaojuQuickRatio = nft.format(advance/finish_total);
						Overtimeratio = nft.format(overtime/finish_total);
					}
					result[i][5] = yaojuQuickRatio;
			        result[i][6] = Overtimeratio;
				}	    
			}
			catch(SQLException e){
				log.debug(e.toString());
			}
		    }
	    }
		return result;
	}
	

	/**
	 * 按服务事项汇总手动添加的监察数据
	 * 列依次为：服务事项、总完成数、提前、按时、超期
	 * @param deptunid  部门标识条件（in 子句）
	 * @param startTime 受理起始时间
	 * @param endTime   受理结束时间
	 * @return
	 */
	public static String[][] otherDataServiceCount( String deptunid , String startTime, String endTime){
		// deptunid must already be an in-condition like the one getDeptUnidSql returns, since it
		// is appended after the column name as is. In the upper bound, % is compared literally by
		// <=. A yyyy-MM-dd endTime followed by a space and a time sorts below it, so that whole
		// day is included.
		String Sql = "select servicename 服务事项,sum(transactcount) 总完成数,sum(ecount1) 提前,sum(ecount2) 按时,sum(ecount3) 超期  from apas_otherdata "+
		" where servicename is not null and servicename<>'''' and deptunid"+deptunid+""+
		" and accepttime>='"+escapeSql(startTime)+"' and accepttime<='"+escapeSql(endTime)+"%'"+
		" group by servicename";
		String[][] result = null;
		try{
			result = JDBCTool.doSQLQuery(Sql);
		}catch (SQLException e){
			log.debug(e.toString());
		}
		// Returns null if the query fails. The callers read columns 2, 3 and 4 as 提前, 按时 and 超期.
		return result;
	}
	
	/**
	 * 根据Apas_Info中的数据，取得总件数、办结总数、前一天收件数、前一天办结数
	 * @param selectDate	日期如下 ： "2007-08-15"
	 * @return	返回值：总件数、办结总数、前一天收件数、前一天办结数
	 */
	public static String[] getPageCount( String selectDate ){
		//总件数、办结总数、昨日收件、昨日办结
		String[] result_o = new String[4];
		//取得时间：减一天
		DateTime now = new DateTime( selectDate );
		now.adjustDay(-1);
		// The last two counts use the date text of now as a createtime prefix, so createtime must
		// begin with the same layout that getDateOnly produces.
		try{
			//总件数
			result_o[0]= JDBCTool.doSQLQuery("select count(*) from apas_info")[1][0];
			//办结总数
			result_o[1]= JDBCTool.doSQLQuery("select count(*) from apas_info where handlestate='办结' ")[1][0];
			//昨日收件
			result_o[2]= JDBCTool.doSQLQuery("select count(*) from apas_info where createtime like '"+escapeSql(now.getDateOnly())+"%'")[1][0];
			//昨日办结
			result_o[3]= JDBCTool.doSQLQuery("select count(*) from apas_info where createtime like '"+escapeSql(now.getDateOnly())+"%' and handlestate='办结'")[1][0];
		}catch(SQLException e){
			log.debug(e.toString());
		}
		
		// After a failure, the entries for queries not yet reached stay null.
		return result_o;
	}
	
	
	
	/**
	 * 根据受理时间抽取Apas_info中的数据，按部门计算即办件、承诺件、转报件、上报件数量
	 * 统计结果顺序依次为：
	 * 部门 收件总数 即办件数 承诺件数 转报件数 上报件数
	 * @param beTime			业务受理起始时间
	 * @param enTime			业务受理截止时间
	 * @return
	 */
	public static String[][] getUnitTypeCountByTime(String beTime,String enTime){
		String[][] result = null;
	    if(beTime == null && enTime == null){
	        return new String[0][0];
	    }
		// The bounds apply to CREATETIME, the acceptance time, not TRANSACTTIME, compared on its
		// first ten characters.
		String item_other = " and substr(CREATETIME,0,10)>='"+escapeSql(beTime)+"'"+
		" and substr(CREATETIME,0,10)<='"+escapeSql(enTime)+"'"+
		" group by RECEIVEDEPT,SERVICETYPE";
		String Sql = "select RECEIVEDEPT,SERVICETYPE,count(*) as 办结数 from Apas_Info where 1=1"+item_other;
        String pSql = "select distinct RECEIVEDEPT as 部门 from ("+Sql+") order by RECEIVEDEPT asc";
	    try{
	        String[][] theSql = JDBCTool.doSQLQuery(Sql);//执行子查询得到各部门受理事项数量信息
	        String[][] theSqlResult = JDBCTool.doSQLQuery(pSql);//得到部门名称
	        // One row per department plus the title row; this report has no 总计 row.
	        result = new String[theSqlResult.length][6];
	        result[0][0] = "部门";
	        result[0][1] = "收件总数";
	        result[0][2] = "即办件";
	        result[0][3] = "承诺件";
	        result[0][4] = "转报件";
	        result[0][5] = "上报件";
			NumberFormat nft = NumberFormat.getPercentInstance();//初始化百分比工具类
			nft.setMaximumFractionDigits(2);//设置百分比  后两位数
	        for(int i = 1;i<theSqlResult.length;i++){
	        	String department = theSqlResult[i][0];//部门名称
        		result[i][0] = department;//科室名称
            	for ( int j=1;j<theSql.length;j++ ){//填入数据
            		if (theSql[j][0].equals(theSqlResult[i][0])){
                		String item_number = theSql [j][2];
            			// SERVICETYPE values other than these four are placed in no column and do
            			// not count toward 收件总数.
            			if (theSql[j][1].equals("即办件")){
            				result[i][2] = item_number;
            			}
            			if (theSql[j][1].equals("承诺件")){
            				result[i][3] = item_number;
            			}
            			if (theSql[j][1].equals("承诺转报件")){
            				result[i][4] = item_number;
            			}
            			if (theSql[j][1].equals("承诺上报件")){
            				result[i][5] = item_number;
                		}	        									
            		}
            	}
            	String adv_value = (result[i][2] !=null&&!result[i][2].equals(""))?result[i][2]:"0";
            	String out_value = (result[i][3] !=null&&!result[i][3].equals(""))?result[i][3]:"0";
            	String ove_value = (result[i][4] !=null&&!result[i][4].equals(""))?result[i][4]:"0";
            	String by_value  = (result[i][5] !=null&&!result[i][5].equals(""))?result[i][5]:"0";
            	// 收件总数 is the sum of the four type columns, e.g. 2+5+1+0 gives 8.
            	int theone_number = Integer.parseInt( adv_value )+
								Integer.parseInt( out_value )+
								Integer.parseInt( ove_value )+
								Integer.parseInt( by_value );
            	result[i][1] =  String.valueOf(theone_number);
	        }
			for(int i = 1;i<result.length;i++){
				for(int j = 0;j<result[i].length;j++){
					//为空的数据转成0值
					if(result[i][j] == null || result[i][j].equals("null") || result[i][j].equals("")){
						result[i][j] = "0";
					}
				}
			}
	    }catch(SQLException e){
            System.out.println("执行'横向效率统计报表'时SQL异常");
            e.printStackTrace();
	    }
	    return result;
	}	
	
	
	
	
	/**
	 * 根据受理时间(按月分段)、部门标识抽取Apas_info中的数据
	 * 按月计算即办件、承诺件、转报件、上报件数量
	 * 统计结果顺序依次为：
	 * 日期(按月) 收件总数 即办件数 承诺件数 转报件数 上报件数
	 * @param deptunid			部门标识
	 * @param beTime			业务受理起始时间
	 * @param enTime			业务受理截止时间
	 * @return
	 */
	public static String[][] getUnitTypeCountByTime(String deptunid,String beTime,String enTime){
		String[][] sql_data = null;
		String belongto = getDeptUnidSql( deptunid );
		String[][] result = null;
		NumberFormat nft = NumberFormat.getPercentInstance();//初始化百分比工具类
		nft.setMaximumFractionDigits(2);//设置百分比  后两位数
		// Acceptance months are compared on the first seven characters of CREATETIME, so beTime
		// and enTime act as inclusive yyyy-MM bounds.
		String item_other = " and RECEIVEDEPTID"+belongto+""+
		" and substr(CREATETIME,0,7)>='"+escapeSql(beTime)+"'"+
		" and substr(CREATETIME,0,7)<='"+escapeSql(enTime)+"'"+
		" group by CREATETIME,SERVICETYPE order by CREATETIME asc";
		String oSql ="select substr(CREATETIME,0,7) as month, count(*) as total,SERVICETYPE from Apas_Info where 1=1"+item_other ;
        String opSql = "select month,SUM(total),SERVICETYPE from ("+oSql+") group by month,SERVICETYPE order by month asc";
	    try{
	        sql_data = JDBCTool.doSQLQuery(opSql);
	        String[][] sql_data_date = JDBCTool.doSQLQuery("select distinct month as 月份 from ("+opSql+") order by month asc");
	        //自然月
	        String[] datelist = new String[sql_data_date.length -1];
	        for (int j=1;j<sql_data_date.length;j++){
	        	datelist[j-1] = sql_data_date[j][0];
	        }
	        // Seven columns are allocated but only six are assigned, so the zero-fill below sets
	        // the last one to 0.
	        result = new String[datelist.length==0?1:datelist.length+1][7];//定义结果集的大小
	    	//表头
	        result[0][0] = "月份";
	        result[0][1] = "收件总数";
	        result[0][2] = "即办件";
	        result[0][3] = "承诺件";
	        result[0][4] = "转报件";
	        result[0][5] = "上报件";
	        for(int i = 0;i<datelist.length;i++){
	        	String date = String.valueOf(datelist[i]);
                result[i+1][0] = date;
            		for ( int j=1;j<sql_data.length;j++ ){
            		String dateforsql = sql_data[j][0];
            		String item_number = sql_data [j][1];
            		String delaytype = sql_data[j][2];
	            	if(datelist[i].equals(dateforsql)){
	            		if(delaytype.equals("即办件")){
	            			result[i+1][2] = item_number ;
	            		}
	            		if(delaytype.equals("承诺件")){
	            			result[i+1][3] = item_number;
	            		}
	            		if(delaytype.equals("承诺转报件")){
	            			result[i+1][4] = item_number;
	            		}
	            		if(delaytype.equals("承诺上报件")){
	            			result[i+1][5] = item_number;
	            		}
	            		// The row total is recomputed each time a query row for this month
	            		// matches, so after the last match it covers all four types.
	            		String adv_value = (result[i+1][2] !=null&&!result[i+1][2].equals(""))?result[i+1][2]:"0";
	            		String out_value = (result[i+1][3] !=null&&!result[i+1][3].equals(""))?result[i+1][3]:"0";
	            		String ove_value = (result[i+1][4] !=null&&!result[i+1][4].equals(""))?result[i+1][4]:"0";
	            		String by_value  = (result[i+1][5] !=null&&!result[i+1][5].equals(""))?result[i+1][5]:"0";
	            		int theone_number = Integer.parseInt( adv_value )+
	            		Integer.parseInt( out_value )+
						Integer.parseInt( ove_value )+
						Integer.parseInt( by_value );
	        			result[i+1][1] =  String.valueOf(theone_number);
	            	}
            	}
	        }
			for(int i = 1;i<result.length;i++){
				for(int j = 0;j<result[i].length;j++){
					//为空的数据转成0值
					if(result[i][j] == null || result[i][j].equals("null") || result[i][j].equals("")){
						result[i][j] = "0";
					}
				}
		        	// Runs after the zero-fill of the same row. The split on '-' needs the key in
		        	// yyyy-MM form.
		        	String[] strs = result[i][0].split("-");
		        	result[i][0] = strs[0]+"年 "+String.valueOf(Integer.parseInt(strs[1]))+"月份";
			}	        
	    }catch(SQLException e){
            System.out.println("执行'部门纵向效率报表'时SQL异常");
            e.printStackTrace();
	    }
	    return result;
	}	

	
	/**
	 * 根据条件查询效率监察数据
	 * 抽取监察数据
	 * @param date 日期
	 * @param deptUnid 部门标识
	 * @param deptname 部门名称
	 * @param startTime 办结时间
	 * @param endTime 办结时间
	 * @return
	 */
	 public static Hashtable getAllOtherDataEffect(String date, String deptUnid, String deptname, String startTime, String endTime){
		// Exactly seven null patterns select a lookup. Any other combination leaves the list null,
		// and every total comes back as "0".
		List otherdatalist = null;
		if (null == date && null == deptUnid && null == deptname && null == startTime && null == endTime ){
			//抽取所有的数据
			otherdatalist = ApasOtherdataManager.doFindAll();
		}else if ( null == date && null == deptUnid && null == deptname  && null != startTime && null != endTime){
			//抽取某个时间段的所有监察数据
			otherdatalist = ApasOtherdataManager.doFindByDuringTime(startTime, endTime);		
		}else if ( null != date && null == deptUnid && null == deptname && null == startTime && null == endTime ){
			//抽取某一天的数据
			otherdatalist = ApasOtherdataManager.doFindByDate(date);
		}else if ( null == date && null == deptUnid && null != deptname && null != startTime && null != endTime){
			//抽取某部门、某时间段数据
			otherdatalist = ApasOtherdataManager.doFindByDeptNameAndDuringTime(deptname, startTime, endTime);	
		}else if ( null != date && null != deptUnid && null == deptname && null == startTime && null == endTime){
			//抽取某部门、某天的数据
			otherdatalist = ApasOtherdataManager.doFindByDateAndDeptUnid(date, deptUnid);
		}else if ( null == date && null == deptUnid && null != deptname && null != startTime && null == endTime){
			//抽取某部门、某起始时间的监察数据
			otherdatalist = ApasOtherdataManager.doFindByDeptNameAndStartTime( deptname,startTime);
		}else if ( null == date && null != deptUnid && null == deptname && null != startTime && null != endTime){
			//抽取某部门、一段时间的审批效率数据
			otherdatalist = ApasOtherdataManager.doFindByDeptUnidAndDuringTime( deptUnid, startTime, endTime );		
		}

		// Sums use long and are stored as decimal strings; the callers shown here parse them back
		// with Integer.parseInt.
		long finishTotal = 0;
		long advancetotal = 0;
		long intimetotal = 0;
		long overtimetotal = 0;
		long quicktotal = 0;
		long promisetotal = 0;
		long promiseuptotal = 0;
		long accepttotal = 0;			
		long receivetotal = 0;
		
		Hashtable ht = new Hashtable();
		if ( otherdatalist != null){
			for (int i=0;i<otherdatalist.size();i++){
				ApasOtherdata od = (ApasOtherdata) otherdatalist.get(i);
				// ecount1 to ecount3 feed 提前, 按时 and 超期, and transactcount feeds the 办结 total. The
				// other five sums are returned for callers that need them.
				advancetotal += od.getEcount1(); //提前
				intimetotal += od.getEcount2();
				overtimetotal += od.getEcount3();
				finishTotal +=  od.getTransactcount();
				quicktotal += od.getCount1(); //速递
				promisetotal += od.getCount2();
				promiseuptotal +=  od.getCount3();
				accepttotal +=  od.getAcceptcount();
				receivetotal +=  od.getReceivecount();
			}
		}
		// All nine keys are put on every call, so callers can read any of them without a null
		// check.
		ht.put( "advancetotal", String.valueOf(advancetotal) );
		ht.put( "intimetotal", String.valueOf(intimetotal) );
		ht.put( "overtimetotal", String.valueOf(overtimetotal) );
		ht.put( "finishtotal", String.valueOf(finishTotal) );
		ht.put( "quicktotal", String.valueOf(quicktotal) );
		ht.put( "promisetotal", String.valueOf(promisetotal) );
		ht.put( "promiseuptotal", String.valueOf(promiseuptotal) );
		ht.put( "accepttotal", String.valueOf(accepttotal) );	
		ht.put( "receivetotal", String.valueOf(receivetotal) );	

		return ht;
	  }
	
	
	
//	*********************全库抽取其他审批件数*********************** 
	public static Hashtable getAllOtherDataEffect(){
	    // All arguments are null, which selects doFindAll.
	    return getAllOtherDataEffect(null, null, null, null, null);
	}
	 
//	*******************根据传入的办结时间段抽取整个库其他事项效率监察数据*************************
	public static Hashtable getAllOtherDataEffectByDuringTime(String startTime, String endTime){
		// Non-null bounds select doFindByDuringTime. A non-null startTime with a null endTime
		// matches no branch and yields zeros.
		return getAllOtherDataEffect(null,null,null,startTime, endTime);
	}
	/**
	 * @param deptunid 部门标识
	 * @param finishTime 办结时间
	 * @return 某部门、某办结时间的审批效率数据
	 */
	public static Hashtable getAllOtherDataEffectOldwait(String deptunid, String finishTime){
		return getAllOtherDataEffect(null,deptunid,null,finishTime, null);
	}

	/**
	 * @param date 日期时间 yyyy-MM-dd 必须是"-"连接的日期形式
	 * @return 某一天的审批效率数据
	 */
	 public static Hashtable getAllOtherDataEffect(String date){
		// A null date makes every argument null, which selects doFindAll instead of returning an
		// empty result.
		return getAllOtherDataEffect(date, null, null, null, null);
	  }

	/**
	 * @param deptUnid 部门标识
	 * @param startTime 办结起始时间
	 * @param endTime 办结结束时间
	 * @return 某部门、一段时间的审批效率数据
	 */
	 public static Hashtable getAllOtherDataEffect(String deptUnid, String startTime, String endTime){
		// All three must be non-null to reach doFindByDeptUnidAndDuringTime. The report methods
		// pass a belongto in-condition as deptUnid.
		return getAllOtherDataEffect(null,deptUnid,null,startTime, endTime);
	  }

	/**
	 * @param date 日期时间 yyyy-MM-dd 必须是"-"连接的日期形式
	 * @param deptunid 部门标识
	 * @return 某部门、某天的审批效率数据
	 */
	public static Hashtable getAllOtherDataEffect(String date, String deptunid){
		// A null deptunid falls through to doFindByDate. The report methods pass a yyyy-MM month
		// key as date.
		return getAllOtherDataEffect(date, deptunid, null, null, null);
	}

	
//	下面是几个功能基本统计函数
	/**
	 * @param data1 整数字符串
	 * @param data2 整数字符串
	 * @return 两个数据库中查询出来值累加的结果，空值按0计
	 */
	public static String add2Data(String data1,String data2){
		// Null or empty counts as 0, e.g. add2Data("3", null) returns "3". Other non-numeric text,
		// such as "null", makes Long.parseLong throw NumberFormatException.
		long result = 0;
		if (null == data1 || data1.equals("") ){
			data1 = "0" ;
		}
		if (null == data2 || data2.equals("") ){
			data2 = "0" ;
		}
		result = Long.parseLong(data1) + Long.parseLong(data2);
		return String.valueOf(result);
	}	
	
	/**
	 * 查询为空,没有单位标识情况的结果时， "null"转成0
	 * @param str
	 * @return
	 */
	public static String nullTo0(String str){
		// Unlike add2Data, this also treats the literal text "null" as 0.
		if (str == null || str.equals("null")|| str.equals("")){
			return "0";
		}
		return str;
	}	
	
	
	/**
	 * 构造部门及其所有下级部门标识的 in 条件
	 * @param deptunid 部门标识
	 * @return 形如 " in('unid1','unid2')" 的条件串
	 */
	private static String getDeptUnidSql( String deptunid ){
		// A null, blank or "null" id becomes the empty string, and the unit lookup below then runs
		// with that value.
		if( null == deptunid || deptunid.trim().equals("null") || deptunid.trim().equals("") ){
			deptunid = "";
			log.debug( new StringBuffer().append("deptunid：为").append(deptunid).toString() );
		}
		String unid_s="','";
		String sql = " in('";
		// For unit A with children B and C, and D under B, getOrgUnitUnid returns A','B','D','C','
		// . Dropping the trailing separator and wrapping gives " in('A','B','D','C')".
		String unids = getOrgUnitUnid( deptunid , unid_s );
		if ( null != unids ){
			unids = unids.substring(0,unids.length() - unid_s.length());
			sql = new StringBuffer().append(sql).append( unids ) .toString();
		}
		sql = new StringBuffer().append(sql).append( "')" ) .toString();
		return sql;
	}
	/**
	 * 获取部门的子集部门标识串
	 * @param unid 部门标识
	 * @param unid_s 部门标识分割符
	 * @return 所有的部门标识
	 */
	private static String getOrgUnitUnid( String unid , String unid_s){
		
		// Recurses depth-first once per child unit, so each unit is listed before its descendants
		// and every id, the root included, is followed by the separator. On a query failure the
		// unit is returned without children.
		String sql_h = "select unid from tbl_unit where belongto = '"+escapeSql(unid)+"'";
		String result[][] = null;
		String unids = escapeSql(unid)+unid_s;
	    try{
	    	result = UMJDBCTool.doSQLQuery(sql_h);
	    }catch (SQLException e){
			log.debug(e.getMessage());
	    }
	    if ( null != result && result.length > 0){
	    	for(int i=1;i<result.length;i++){
	    		unids = new StringBuffer().append(unids).append( getOrgUnitUnid(result[i][0],unid_s) ).toString();
	    	}
	    }
		return unids;
	}

	/**
	 * 将字符串中的单引号转义为 SQL 字符串常量中的形式
	 * @param value 原始值
	 * @return 转义后的值
	 */
	private static String escapeSql( String value ){
		if ( null == value ){
			return null;
		}
		// Doubling each single quote keeps the value inside the surrounding quoted literal, so a'b
		// becomes a''b. Null passes through unchanged.
		return value.replaceAll("'", "''");
	}

	
}
