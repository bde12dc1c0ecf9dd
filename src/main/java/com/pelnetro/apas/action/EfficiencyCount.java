/*
 * Counts rows in configured tables and returns the counts, plus optional ratios between them, as
 * an XML fragment. doInteract collects the NAME, FIELD and VALUE init parameters in their
 * configured order and emits one count element per table/field/value triple, using sqlCount. When
 * there are more NAME entries than triples, each extra NAME is read as a "label,i,j" spec that
 * turns count i divided by count j into a percentage element. The text builds up in sb, which is
 * wrapped in the DataFetcherResult that fetchResult returns; sb is set to null afterwards, so an
 * instance serves a single run.
 */
package com.pelnetro.apas.action;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.db.UMJDBCTool;
import com.pelnetro.oa.interaction.InitParameter;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.portal.data.DataFetcherResult;
import com.pelnetro.oa.resource.interaction.InteractionException;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 效率统计，按配置的表、字段、取值统计记录数并输出xml
 */
public class EfficiencyCount extends BaseAction
{

    private Log logger = LogFactory.getLog(getClass());

    /**
     * Reserved VALUE settings, matched after trimming. VALUE_NULL and VALUE_NOT_NULL become "is
     * null" and "is not null" conditions, and VALUE_ALL counts the whole table.
     */
    private static String VALUE_NULL = "VALUE_NULL";

    private static String VALUE_NOT_NULL = "VALUE_NOT_NULL";

    private static String VALUE_ALL = "VALUE_ALL";

    private StringBuffer sb = new StringBuffer();

    // 数据收集器返回数据
    private DataFetcherResult dfr = null;

    @Override
    public void doInteract() throws InteractionException
    {
        ArrayList<String> tablenameList = new ArrayList<String>();
        ArrayList<String> fieldnameList = new ArrayList<String>();
        ArrayList<String> valuenameList = new ArrayList<String>();

        String[] calcArray = null;

        String tableName = null;
        String fieldName = null;
        String valueName = null;

        // 获取配置文件参数
        Iterator<InitParameter> it = getInteractionConfig().getInitParameterNames();
        // Parameter names are matched case-insensitively, and each list keeps its configured
        // order, so the n-th NAME, FIELD and VALUE form one triple.
        while (it.hasNext())
        {
            InitParameter parameter = it.next();
            // 表名
            if (parameter.getName().equalsIgnoreCase("NAME"))
            {
                tablenameList.add(parameter.getValue());
            }

            // 字段名
            if (parameter.getName().equalsIgnoreCase("FIELD"))
            {
                fieldnameList.add(parameter.getValue());
            }

            // 取值
            if (parameter.getName().equalsIgnoreCase("VALUE"))
            {
                valuenameList.add(parameter.getValue());
            }
        }

        // 表名参数多于字段参数，多出的为百分比统计配置
        if (fieldnameList.size() > 0 && tablenameList.size() > fieldnameList.size()
                && fieldnameList.size() == valuenameList.size())
        {

            // Count results are stored by triple position, which is how the percentage specs below
            // refer to them.
            calcArray = new String[tablenameList.size()];

            for (int x = 0; x < fieldnameList.size(); x++)
            {
                tableName = tablenameList.get(x).toString();
                fieldName = fieldnameList.get(x).toString();
                valueName = valuenameList.get(x).toString();
                calcArray[x] = sqlCount(tableName, fieldName, valueName);

                sb.append("<EfficiencyCount tablename=\"" + tableName + "\" valuename=\"" + valueName + "\" fieldname=\""
                        + fieldName + "\">");
                sb.append(calcArray[x].trim());
                sb.append("</EfficiencyCount>");
            }

            for (int i = fieldnameList.size(); i < tablenameList.size(); i++)
            {
                // For example, an extra NAME of "rate,0,2" yields a percentage element named
                // "rate" holding count 0 divided by count 2. A spec that does not split into
                // exactly three comma parts aborts the whole action.
                String[] arr = tablenameList.get(i).toString().split(",");
                if (arr.length != 3)
                {
                    throw new InteractionException("出错！效率统计参数个数为：" + arr.length);
                }
                else
                {
                    NumberFormat fmt = DecimalFormat.getPercentInstance();
                    fmt.setMaximumFractionDigits(2);
                    int point1 = Integer.parseInt(arr[1].trim());
                    int point2 = Integer.parseInt(arr[2].trim());
                    sb.append("<EfficiencyPercent name=\"" + arr[0] + "\">");
                    // A zero on either side prints "0%" without dividing. Otherwise, counts 3 and
                    // 8 give 0.375, which the default-locale percent format, limited to two
                    // fraction digits, renders as 37.5% in an English locale.
                    if (calcArray[point1].trim().equals("0") || calcArray[point2].trim().equals("0"))
                    {
                        sb.append("0%");
                    }
                    else
                    {
                        sb.append(fmt.format(Double.parseDouble(calcArray[point1].trim())
                                / Double.parseDouble(calcArray[point2].trim())));
                    }
                    sb.append("</EfficiencyPercent>");
                }

            }

            // 所要查询对应关系正确
        }
        else if (tablenameList.size() > 0 && tablenameList.size() == fieldnameList.size()
                && fieldnameList.size() == valuenameList.size())
        {
            // Equal, non-empty numbers of NAME, FIELD and VALUE produce count elements only, with
            // the counts untrimmed.
            for (int i = 0; i < tablenameList.size(); i++)
            {
                tableName = tablenameList.get(i).toString();
                fieldName = fieldnameList.get(i).toString();
                valueName = valuenameList.get(i).toString();
                sb.append("<EfficiencyCount tablename=\"" + tableName + "\" valuename=\"" + valueName + "\" fieldname=\""
                        + fieldName + "\">");
                sb.append(sqlCount(tableName, fieldName, valueName));
                sb.append("</EfficiencyCount>");
            }
        }
        else
        // 数据库表，列，值对应关系不正确
        {
            // Any other mix of parameters, including none at all, aborts.
            throw new InteractionException("出错！EfficiencyCount");
        }

        // 设置内容
        dfr = new DataFetcherResult();
        // The StringBuffer itself is handed over as the content, with the data type set to xml.
        dfr.setDataType("xml");
        dfr.setContent(sb);
        sb = null;
    }

    public Object fetchResult()
    {
        return dfr;
    }

    /**
     * Builds a count(*) query on tableName. A where clause is added only when both field and value
     * are non-blank and the value is not VALUE_ALL: the null markers become null tests, a value
     * containing % becomes a LIKE match, and any other value an equality match.
     */
    private String sqlCount(String tableName, String fieldName, String valueName)
    {
        String result = null;

        String sql = "select count(*) from " + tableName;
        if ((null != fieldName && !fieldName.trim().equals("")) && (null != valueName && !valueName.trim().equals(""))
                && !valueName.trim().equals(VALUE_ALL))
        {
            if (valueName.trim().equals(VALUE_NOT_NULL) || valueName.trim().equals(VALUE_NULL))
            {
                if (valueName.trim().equals(VALUE_NOT_NULL))
                {
                    sql = sql + " where " + fieldName + " is not null";
                }
                else if (valueName.trim().equals(VALUE_NULL))
                {
                    sql = sql + " where " + fieldName + " is null";
                }
            }

            // 判断是否包含通配符
            else if (valueName.indexOf("%") > -1)
            {
                sql = sql + " where " + fieldName + " like '" + valueName + "'";
            }
            else
            {
                sql = sql + " where " + fieldName + " = '" + valueName + "'";
            }
        }
        // Tables whose name contains "TBL_" are queried through UMJDBCTool and all others through
        // JDBCTool. In both cases the count is taken from cell [1][0] of the returned array.
        try
        {
        	//表名包含“TBL_”时使用UMJDBCTool查询，否则使用JDBCTool
        	if(tableName.indexOf("TBL_")>-1){
        		result = UMJDBCTool.doSQLQuery(sql)[1][0];
        	}else{
        		result = JDBCTool.doSQLQuery(sql)[1][0];
        	}
        }
        catch (SQLException e)
        {
            // On SQLException the error is logged and null is returned as the count.
            logger.error(e.getMessage());
            e.printStackTrace();
        }

        return result;
    }
}
