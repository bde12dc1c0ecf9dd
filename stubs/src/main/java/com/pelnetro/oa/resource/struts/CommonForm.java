/*
 * 平台通用表单 CommonForm 的替身（stand-in）：带着请求里的 ot、oid、verb、st、sid，
 * 多部件请求的文件由 Struts 的 MultipartRequestHandler 携带（见 tbloperator.web.Session）。
 */
package com.pelnetro.oa.resource.struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class CommonForm extends ActionForm {

	private String ot;

	private String oid;

	private String verb;

	private String st;

	private String sid;

	public CommonForm(HttpServletRequest request) {
		ot = request.getParameter("ot");
		oid = request.getParameter("oid");
		verb = request.getParameter("verb");
		st = request.getParameter("st");
		sid = request.getParameter("sid");
	}

	public String getOt() {
		return ot;
	}

	public String getOid() {
		return oid;
	}

	public String getVerb() {
		return verb;
	}

	public String getSt() {
		return st;
	}

	public String getSid() {
		return sid;
	}
}
