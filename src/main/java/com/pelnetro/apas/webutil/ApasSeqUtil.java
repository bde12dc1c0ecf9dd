/*
 * Numbering helpers. getSequence checks an org unit's code from the "orgunit" resource cache and
 * then draws the next value of the shared apas_sequence through Hibernate. verfiyCode derives a
 * one-digit check character from a string of digits. The two methods share no state and can be
 * called in any order.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.oa.orgunit.OrgUnit;
import com.pelnetro.oa.resource.ResourceCache;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.sequence.Sequence;
import com.pelnetro.util.StrUtil;

import javax.servlet.http.HttpServletRequest;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.SessionFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApasSeqUtil {
	private static final Log log = LogFactory.getLog(ApasSeqUtil.class);

	/**
	 * 根据审批单位ID获取它的组织编码（OrgCode），
	 * 然后根据组织编码生成16位流水号。
	 * @param OrgunitId 审批单位ID
	 * @param request 当前请求
	 * @return 流水号；组织编码未配置或配置错误时返回空串，生成出错时返回null
	 */
	public static String getSequence(String OrgunitId,HttpServletRequest request){
		String seq = null;
		if(null == OrgunitId || OrgunitId.equals("")){//审批单位不能为空
			return seq;
		}
		ResourceContext oResourceContext = ResourceContext.newInstance();
		try {
			//获取审批单位组织编码标识
			ResourceCache oExCache = oResourceContext.getResourceCache("orgunit");
			OrgUnit ou = (OrgUnit) oExCache.getResource(OrgunitId);
			String orgcode = ou.getOrgCode();
			// The code must be non-empty, exactly 5 characters long and match the pattern
			// "[0-9]*". Each failure is logged and returns "", while other errors return null.
			if(orgcode == null || orgcode.equals("")){
				log.error("当前审批单位没有配置组织编码！");
				return "";
			}else if(orgcode.length() != 5){
				log.error("当前审批单位组织编码配置错误！");
				return "";
			}else if(!StrUtil.match(orgcode, "[0-9]*")){
				log.error("组织编码配置错误，必须为数字的编码！");
				return "";
			}
			SessionFactory sf = HibernateWrapper.getSession().getSessionFactory();
			// The sequence is created on first use and reused after that. Its next value is
			// requested with orgcode as the argument.
			Sequence.createOnNotExists("apas_sequence","ccyyMMddffSS", null, 16, 10, "day",sf);
			seq = Sequence.next("apas_sequence",orgcode,sf);
			//判断最终生产的流水号长度为16位
			if(seq == null || seq.equals("") || seq.length() != 16){
				log.error("成生流水号出错，请检查配置或通知管理员！");
				return null;
			}
		} catch (ResourceException e) {
			log.error("获取组织单位资源对象出错，错误信息："+e);
			return null;
		} catch (HibernateException e) {
			log.error("成生流水号出错，请检查配置或通知管理员！");
			log.error(e);
			return null;
		}
		return seq;
	}
	
	/**
	 * 效验码
	 * 采用数字之和模10的算法得到效验码
	 * @param unmber
	 * @return
	 */
	public static String verfiyCode(String unmber){
		String code = null;
		char arry[] = new char[unmber.length()];
		// The digits are summed and the last character of the sum's decimal form is kept, which
		// equals the sum mod 10. For "4729": 4+7+2+9 = 22, giving "2". An empty string gives "0".
		// A non-digit character makes Integer.parseInt throw NumberFormatException.
		arry = unmber.toCharArray();
		int temp = 0;
		String tempNum = null;
		for(int i=0;i<arry.length;i++){			
			tempNum = String.valueOf(arry[i]);
			temp += Integer.parseInt(tempNum);
		}
		code = String.valueOf(temp);
		code = code.substring(code.length()-1);
		return code;
	}
}
