/*
 * Handles one posted form for service items, branching on the formaction parameter. "add" and
 * "update" copy about thirty request parameters into a new ApasService, apply defaults and pass it
 * to ApasServiceManager.doSave or doUpdate. "delete" passes the checked unids to doDelete. Each
 * branch stores the page to show next in the ar field, so fetchResult must be called on the same
 * instance after doInteract.
 */
package com.pelnetro.apas.service;

import com.pelnetro.dt.DateTime;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>
 * Title: ApasServiceAction
 * </p>
 * <p>
 * Description: 服务项目定义的action
 * </p>
 */
public class ApasServiceAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasServiceAction.class);

	/**
	 * Result of the last doInteract; on a new instance it stays null if formaction is none of add,
	 * update or delete.
	 */
	ActionResult ar = null;

	public void doInteract(Session session) throws DoInteractException {
		// formaction is compared with equals, so the request must carry it, or a
		// NullPointerException ends the call.
		String formaction = session.getRequest().getParameter("formaction");
		// 增加或修改服务事项
		if (formaction.equals("add") || formaction.equals("update")) {
			String according = session.getRequest().getParameter("according");// 法定依据
			String addtype = session.getRequest().getParameter("addtype");// 增加类型
			String appid = session.getRequest().getParameter("appid");// 对应校验程序
			String chargelimit = session.getRequest().getParameter("chargelimit");// 收费标准
			String chargetype = session.getRequest().getParameter("chargetype");// 收费方式
			String contactphone = session.getRequest().getParameter("contactphone");// 联系人电话
			String createtime = session.getRequest().getParameter("createtime");// 创建时间
			String deptname = session.getRequest().getParameter("deptname");// 部门名称
			String deptunid = session.getRequest().getParameter("deptunid");// 部门id
			String flowunid = session.getRequest().getParameter("flowunid");// 流程id
			String formid = session.getRequest().getParameter("formid");// 表单id
			String foruser = session.getRequest().getParameter("foruser");// 适用对象(公民,法人,其它组织)
			String lawlimit = session.getRequest().getParameter("lawlimit");// 法定时间
			String slevel = session.getRequest().getParameter("slevel");// 级别
			String memo = session.getRequest().getParameter("memo");// 备注
			String procedure = session.getRequest().getParameter("procedure");// 办事流程
			String promiseday = session.getRequest().getParameter("promiseday");// 承诺时间
			String property = session.getRequest().getParameter("property");// 属性(预约?网上办件?网上超市单设webpage)
			String receiver = session.getRequest().getParameter("receiver");// 接受单位
			String servicename = session.getRequest().getParameter("servicename");// 服务项目
			String servicetype = session.getRequest().getParameter("servicetype");// 服务类型(行政许可/公共服务)
			String showin = session.getRequest().getParameter("showin");// 显示在
			String sortid = session.getRequest().getParameter("sortid");// 排序
			String state = session.getRequest().getParameter("state");// 状态
			String promisdayinfo = session.getRequest().getParameter(
					"promisdayinfo"); // 承诺时
			String uniteserviceids = session.getRequest().getParameter(
					"uniteserviceids");// 联办事项列表
			String infoprojid = session.getRequest().getParameter("infoprojid");// 信息化审批事项id,对应服务项目表
			String timetype = session.getRequest().getParameter("timetype");// 事项是否用于流程时间控制
			// Read from the parameter "parentunids" (plural), although it is stored as parentunid.
			String parentunid = session.getRequest().getParameter("parentunids");
			String ishaschild=session.getRequest().getParameter("ishaschild");
			String dispatchflowunid = session.getRequest().getParameter("dispatchflowunid");
			String leastday = session.getRequest().getParameter("leastday");
			// Gives a missing or empty parent the value "0", the same no-parent value that
			// doFindListByDeptOrder's parentunid filter expects.
			if (null==parentunid || parentunid.equals("")){//父项没有选择的全部默认为0表示没有父项
				parentunid = "0";
			}
			ApasService object = new ApasService();
			object.setAddtype(addtype);
			object.setAppid(appid);
			object.setChargelimit(chargelimit);
			object.setChargetype(chargetype);
			object.setContactphone(contactphone);
			// An empty createtime becomes the current time; on add it is overwritten with the
			// current time again anyway. The parameter must be present, because equals is called
			// on it.
			object.setCreatetime(createtime.equals("") ? new DateTime().getNowTime():createtime);
			object.setDeptname(deptname);
			object.setDeptunid(deptunid);
			object.setFlowunid(flowunid);
			object.setFormid(formid);
			object.setForuser(foruser);
			// defaultIfEmpty turns null or "" into "0", so a blank lawlimit stores 0 and "15"
			// stores 15; non-numeric text throws NumberFormatException out of doInteract before
			// anything is saved.
			object.setLawlimit(Integer.parseInt(StringUtils.defaultIfEmpty(lawlimit, "0")));
			object.setSlevel(Integer.parseInt(StringUtils.defaultIfEmpty(slevel, "0")));
			object.setMemo(memo);
			object.setPromiseday(Integer.parseInt(StringUtils.defaultIfEmpty(promiseday, "0")));
			object.setProperty(property);
			object.setReceiver(receiver);
			object.setServicename(servicename);
			object.setServicetype(servicetype);
			object.setShowin(showin);
			object.setSortid(Integer.parseInt(StringUtils.defaultIfEmpty(sortid, "0")));
			object.setState(state);
			object.setAccording(according);
			object.setProcedure(procedure);
			object.setPromisdayinfo(promisdayinfo);
			object.setUniteserviceids(uniteserviceids);
			object.setInfoprojid(infoprojid);
			object.setTimetype(timetype);
			object.setParentunid(parentunid);
			object.setIshaschild(ishaschild);
			object.setDispatchflowunid(dispatchflowunid);
			// Checked separately because leastday is not passed through defaultIfEmpty; when it is
			// skipped, the field keeps its default of 0.
			if (leastday != null && !leastday.equals("")){
				object.setLeastday(Integer.parseInt(leastday));
			}
			// A new record gets a freshly generated key, so any unid in the form is ignored on
			// add.
			if (formaction.equals("add")) {
				// 主键字段
				object.setUnid(UNIDGenerate.getKey());
				// 创建时间
				object.setCreatetime(new DateTime().getNowTime());
				// After a successful add, this edit page for the same department is passed to
				// success2.jsp as postpage.
				String url = session.getRequest().getContextPath()
						+ "/jsp/service/ApasService_Edit.jsp?dept="+deptunid;
				// operator 调用doSave方法
				if (ApasServiceManager.doSave(object)) {
					ar = new ActionResult("/success2.jsp?formaction=add&postpage="+url,"");
					} else {
					ar = new ActionResult("/fail.jsp", "");
				}
			} else { // 修改服务事项
				// 主键字段
				object.setUnid(session.getRequest().getParameter("unid"));
				// operator 调用doUpdate方法
				if (ApasServiceManager.doUpdate(object)) {
					// A successful update goes to the plain success page, without the postpage
					// redirect that an add gets.
					ar = new ActionResult("/success.jsp", "");
				} else {
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
		// 删除选择的服务事项
		if (formaction.equals("delete")) {
			// Holds every checked row's unid, or null when nothing was checked, in which case
			// doDelete returns false and the fail page is shown.
			String[] unid = session.getRequest()
					.getParameterValues("checkedItems");
			if (ApasServiceManager.doDelete(unid))
				ar = new ActionResult("/success.jsp", "");
			else
				ar = new ActionResult("/fail.jsp", "");
		}
	}

	/**
	 * 取得处理的结果 返回ActionResult
	 */
	public Object fetchResult() {
		// Returns the page chosen by the last doInteract on this instance, or null if none was
		// chosen.
		return ar;
	}
}
