package com.pelnetro.apas.green;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

public class ApasGreenUserManager {

	/**
	 *
	 * @param apasgreenuser
	 * @return true: add apasgreenuser, else fail
	 */
	public static boolean doSave(ApasGreenUser apasgreenuser) {
		return HibernateWrapper.addObject(apasgreenuser);
	}

	/**
     *
     * @param apasgreenuser
	 * @return true: update apasgreenuser, else fail
	 */
	public static boolean doUpdate(ApasGreenUser apasgreenuser) {
		return HibernateWrapper.updateObject(apasgreenuser);
	}

    /**
     *
     * @param  unid
     * @return ApasGreenUser
     */
   public static ApasGreenUser doFindByUnid(String unid){
       String str_sql = new StringBuffer()
        .append("select apasgreenuser from ApasGreenUser as apasgreenuser where unid = '")
        .append(escape(unid))
        .append("'")
        .toString();
        return (ApasGreenUser) HibernateWrapper.queryOneObject(str_sql);

	}

    /**
     *
     * @param  unid
     * @return boolean
     */
    public static boolean doDelete(String unid){
        String str_sql = new StringBuffer()
        .append("select apasgreenuser from ApasGreenUser as apasgreenuser where unid = '")
        .append(escape(unid))
        .append("'")
        .toString();
        return HibernateWrapper.deleteObjectsHql(str_sql);
	}


    /**
     *
     * @param  unids
     * @return true: delete checked items, else fail
     */
    public static boolean doDelete(String[] unids){
        String[] str_sqls = new String[unids.length];
        for(int i=0;i<unids.length;i++){
            str_sqls[i] = new StringBuffer().append  ("select apasgreenuser from ApasGreenUser as apasgreenuser where unid = '")
            .append  (escape(unids[i]))
            .append  ("'").toString();
        };
        return HibernateWrapper.deleteMultiSql(str_sqls);
	 }


     /**
     * find apasgreenuser whose name contains condition
	 * @param   condition
     * @return  apasgreenuser list
	 */
     public static List doFindAll(String condition){

        String con="";
       if(condition==null||condition.equals(""))
         con="%";
       else
         con=new StringBuffer().append("%").append(escape(condition)).append("%").toString();

		String str_sql = new StringBuffer()
        .append("select user from ApasGreenUser as user where user.name like '")
        .append(con)
        .append("'").toString();

		return HibernateWrapper.queryObjectFind(str_sql);
	}

    // escape single quotes inside HQL string literals
    private static String escape(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

}
