/*
 * Computes speed-up rates for closed cases in Apas_Info, optionally limited to a time range. For
 * each department and each of its services, the rate is the signed days saved or overrun, weighted
 * by case count, divided by the promised days weighted the same way. Three query levels feed this:
 * departments, then services per department, then detail rows per service, each read with row 0
 * treated as a title row. The overall rate is kept in static totlaMend, so getTotal reflects only
 * the latest run and is shared by all callers.
 */
package com.pelnetro.apas.count;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class mendStatCount {
	
	/**
	 * The last overall rate as a percent string. It is null until the first computation and is
	 * left unchanged when a query fails.
	 */
	private static String totlaMend = null;
	
	public static String[][][] getMendSeriveNameCountByTime(String sTime,String eTime){
		
		//起始、截至时间标识
		String startT ="";
		String endT ="";
		
		String [][][] result = null;
		
		//参与计算的各个数据集合
		String [][] deptLC=null;
		String [][] serviceLC=null;
		String [][] detailLC=null;
		
		//提速记录
		int dayC =0;				//项目提速天数
		int sC =0;					//项目记录数目
		int promiseC =0;			//承诺天数和
		
		//部门提速
		int deptdayC =0;			//部门项目提速天数
		int deptPromiseC =0;		//部门承诺天数和
		
		//全局提速
		int gddayC =0;				//提速天数
		int gdPromiseC =0;			//承诺天数
		
		//查询条件
		if(null != sTime){
			startT =" and transacttime>='"+escapeSql(sTime)+"'";
		}
		
		if(null != eTime){
			// Only the first ten characters of transacttime are compared with eTime. When
			// transacttime starts with a ten-character date, a date-only eTime therefore still
			// includes later records from that day.
			endT =" and substr(transacttime,0,10)<='"+escapeSql(eTime)+"'";
		}
		
		//所有符合条件的记录
		String  source =" select RECEIVEDEPT," +
			"SERVICENAME,effistate As 状态,effivalue As 状态值,count(RECEIVEDEPTID) as 办结数,promiseday As 承诺天数 from Apas_Info " +
			"where 1=1 and handlestate='办结'"+startT+endT+
			"  group by RECEIVEDEPT,SERVICENAMe,effistate,effivalue,promiseday order by RECEIVEDEPT,SERVICENAME asc";
		
		//所有发生过办结的部门SQL
	 	String deptListSql ="Select receivedept As 部门 from("+ source +") Group By receivedept Order By receivedept Asc";
	 	
	 	//所有发生过办结的事项
		String serviceListSql ="Select receivedept As 部门,servicename As 服务项目 from("+ source +") Where 1=1 ";
		String servicesql =" Group By receivedept,servicename Order By receivedept,servicename Asc";
		
		//所有发生过办结的记录
		 String detailListSql ="Select * from("+ source+ ") Where 1=1 " ;
	 	
		//临时变量
	 	String[][] middle=null;		
		
		//数字化格式
		NumberFormat percent= DecimalFormat.getPercentInstance();
		
		try {
			//读取所有有办结记录的部门
			deptLC = JDBCTool.doSQLQuery(deptListSql);
			
			//开辟承载到JSP上的二维数组空间
			result = new String[deptLC.length][4][];
			
			//构建标题部分内容
			result[0][0] = new String[]{"部门"};
			result[0][1] = new String[]{"项目名称"};
			result[0][2] = new String[]{"项目提速率"};
			result[0][3] = new String[]{"部门提速率"};
			
			//判断读取情况
			if(null != deptLC && deptLC.length > 1){
				// Row i of result matches department row i, so row 0 carries only the headers. A
				// department whose service query returns just a title row keeps null columns.
				for(int i=1;i< deptLC.length;i++){
					//读取该部门内发生过办结的项目
					serviceLC=JDBCTool.doSQLQuery(serviceListSql+" and receivedept='"+escapeSql(deptLC[i][0])+"'"+servicesql);
					
					//判断读取情况
					if(null != serviceLC && serviceLC.length >1){
						//临时变量
						middle = null;
						
						//开辟该部门在各个项目上的提速空间,由于含有标题行需要减一
						String[] serviceRate = new String[serviceLC.length-1];
						
						//填入部门名称
						result[i][0] = new String[]{deptLC[i][0]};
						
						//填充项目名称
						result[i][1] = getList(serviceLC);
						
						//逐个统计项目
						for(int j =1;j<serviceLC.length;j++){
							//统计该部门某个项目的提速情况
							middle =JDBCTool.doSQLQuery(detailListSql+" and receivedept='"+escapeSql(deptLC[i][0])+"' And servicename='"+escapeSql(serviceLC[j][1])+"'");
							// Integer.parseInt throws NumberFormatException on a null or
							// non-numeric cell, and the SQLException handler below does not catch
							// it.
							if(null != middle && middle.length > 1){
								// Take an early row with state value 3, promise 5 and count 2:
								// promiseC grows by 10 and dayC by 6. A state value equal to the
								// promise counts one day less, giving 4 times 2, or 8. A larger
								// value is capped at the promise minus one, also giving 8. Overdue
								// rows subtract under the same rules, and other states add to
								// neither sum.
								for(int k=1;k<middle.length;k++){
									//统计条目加一
									if(middle[k][2].equals("提前")){
										sC++;
										
										//项目承诺天数+=承诺办结天数*该承诺办结天数的办结数
										promiseC+=(Integer.parseInt(middle[k][5])) * (Integer.parseInt(middle[k][4]));	
										
										//根据承诺天数与提速天数的关系分情况统计
										if((Integer.parseInt(middle[k][3]) != 0)&&(middle[k][3].equals(middle[k][5]))){
											//若提速天数等于承诺天数，则减去一天
											dayC+=(Integer.parseInt(middle[k][3])-1) * Integer.parseInt(middle[k][4]);
										}else if((Integer.parseInt(middle[k][3]) != 0)&&(Integer.parseInt(middle[k][3]) > Integer.parseInt(middle[k][5]))){
											//若提速天数大于承诺天数
											dayC+=(Integer.parseInt(middle[k][5])-1) * Integer.parseInt(middle[k][4]);
										}else{
											//正常情况
											dayC+=(Integer.parseInt(middle[k][3])) * Integer.parseInt(middle[k][4]);
										}
									}else if(middle[k][2].equals("超期")){
										//统计条目加一
										sC++;
										
										//项目承诺天数+=承诺办结天数*该承诺办结天数的办结数
										promiseC+=(Integer.parseInt(middle[k][5])) * (Integer.parseInt(middle[k][4]));	
										
										//根据承诺天数与提速天数的关系分情况统计
										if((Integer.parseInt(middle[k][3]) != 0)&&(middle[k][3].equals(middle[k][5]))){
											//若超期天数等于承诺天数，则减去一天
											dayC-=(Integer.parseInt(middle[k][3])-1) * Integer.parseInt(middle[k][4]);
										}else if((Integer.parseInt(middle[k][3]) != 0)&&(Integer.parseInt(middle[k][3]) > Integer.parseInt(middle[k][5]))){
											//若超期天数大于承诺天数
											dayC-=(Integer.parseInt(middle[k][5])-1) * Integer.parseInt(middle[k][4]);
										}else{
											dayC-=(Integer.parseInt(middle[k][3])) * Integer.parseInt(middle[k][4]);
										}
									}else{
										sC++;
									}
								}
							}
						
							//部门承诺天数和
							deptPromiseC+=promiseC;
							
							//部门提速总天数
							deptdayC+=dayC;
							
							//全局承诺天数和
							gdPromiseC +=promiseC;
							//全局提速天数
							gddayC+=dayC;
							
							//判断数目，若为零，则项目提速率为0%
							if(promiseC != 0){
								// For example, dayC 6 over promiseC 10 formats as 60%. When
								// overdue days outweigh early ones, the rate is negative.
								serviceRate[j-1] =percent.format(Double.parseDouble(String.valueOf(dayC)) / Double.parseDouble(String.valueOf(promiseC)));
							}else{
								serviceRate[j-1] =percent.format(0.0);
							}
							
							//数目还原
							sC =0;
							promiseC = 0;
							dayC =0;
						}
						
						//填充项目提速率
						result[i][2]=serviceRate;
						
						//判断数目，若为零，则部门提速率为0%
						if(deptPromiseC != 0){
							//部门提速率
							result[i][3]=new String[]{percent.format(Double.parseDouble(String.valueOf(deptdayC)) / Double.parseDouble(String.valueOf(deptPromiseC)))};
						}else{
							//部门提速率
							result[i][3]=new String[]{percent.format(0.0)};	
						}
						
						//部门和数目清零
						deptPromiseC =0;
						// The department sums reset here, while gddayC and gdPromiseC keep growing
						// across every department.
						deptdayC = 0;
					}
				}
				
				//汇总计算
				if(gdPromiseC != 0){
					// Divides total signed days by total promised days, so the result is not an
					// average of the department rates.
					totlaMend =percent.format(Double.parseDouble(String.valueOf(gddayC)) / Double.parseDouble(String.valueOf(gdPromiseC)));
				}else{
					totlaMend =percent.format(0.0);
				}
				
			}else{
				//若没有办结记录
				totlaMend =percent.format(0.0);
			}
			
		} catch (SQLException e) {
			// After the stack trace is printed, result is returned as far as it was built, which
			// may be null.
			System.out.println("执行类：mendStatCount.java时时出错");
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 获得汇总情况
	 */
	public static String getTotal()
	{
		return totlaMend;
	}
	
	
	/**
	 * Returns column 1 of each row after the title row, so rows (title, A, B) give A and B. Null
	 * or title-only input gives null.
	 */
	public static String[] getList(String[][] olist){
		
		//声明result集合
		String[] result=null;;
		
		//跳过标题行，取第二列的项目名称
		if(null != olist && olist.length > 1){
			result=new String[olist.length-1];
			//字符串数组填充
			for(int i=1;i< olist.length;i++){
				result[i-1] =olist[i][1];
			}
		}
		
		return result;
	}

	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Doubling single quotes turns a'b into a''b, so the value stays inside its SQL literal.
		return value == null ? null : value.replaceAll("'", "''");
	}

}
