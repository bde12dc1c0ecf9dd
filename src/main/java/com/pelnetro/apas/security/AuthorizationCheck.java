/*
 * Decides whether a user may act on a secured resource for an operation type of all, add, modify,
 * delete or view. Both public checks look up a Security by id in the "security" ResourceCache and
 * take that Security's role list for the type. They grant on the first DocRole that checkDocRole
 * accepts for the user. checkDocRole matches by common name, org unit, group or role name,
 * depending on the DocRole type.
 */
package com.pelnetro.apas.security;

import com.pelnetro.oa.authorization.AuthorizationException;
import com.pelnetro.oa.authorization.DocRole;
import com.pelnetro.oa.authorization.Security;
import com.pelnetro.oa.group.Group;
import com.pelnetro.oa.group.GroupHandle;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.ResourceCache;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.role.Role;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.user.util.UserBase;
import com.pelnetro.oa.view.View;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthorizationCheck {
	private static final Log LOG = LogFactory.getLog(AuthorizationCheck.class.getName());


	
	/**
	 * Returns true only when the View's Security grants the user the given type, or when the View
	 * has no usable Security; a blank security id, or an id missing from the cache, grants access.
	 * A null user, a non-View resource or an empty type denies.
	 */
	public boolean checkViewSecurity(Resource resource,User user,String type){
		
		boolean returnValue = false;
		if(null == user){
			return returnValue;
		}
		if(null == resource || ! (resource instanceof View)){
			return returnValue;
		}
		if(null == type || type.equals("")){
			return returnValue;
		}
		View view = (View)resource;
		ResourceContext resourceContext = ResourceContext.newInstance();
		ResourceCache resourceCache =null;
		try {
			 resourceCache = resourceContext.getResourceCache("security");
		} catch (ResourceException e1) {
			LOG.error(e1);
		}
		Security security = null;
		if(null != view.getSecurityId() && !view.getSecurityId().trim().equals("")){
			security = (Security)resourceCache.getResource(view.getSecurityId());
		}
		
		if(null == security){
			returnValue = true;
			return returnValue;
		}
		//取得组级别授权
		List docRoleList = null;
		// Only the five listed type strings select a role list; any other type leaves docRoleList
		// null, so the check denies.
		if(null != type && type.equals("all")){
			if(null != security){
				docRoleList = security.getAllRoles();
			}
		}else if(null != type && type.equals("add")){
			if(null != security){
				docRoleList = security.getAddRoles();
			}
		}else if(null != type && type.equals("modify")){
			if(null != security){
				docRoleList = security.getModifyRoles();
			}
		}else if(null != type && type.equals("delete")){
			if(null != security){
				docRoleList = security.getDeleteRoles();
			}
		}else if(null != type && type.equals("view")){
			if(null != security){
				docRoleList = security.getViewRoles();
			}
		}
		if(null == docRoleList){
			return returnValue;
		}
		Iterator iter = docRoleList.iterator();
		while(iter.hasNext()){
			DocRole docRole = (DocRole)iter.next();
			// A DocRole whose check throws is logged and skipped, so the loop still tries the
			// remaining roles.
			try {
				if(this.checkDocRole(docRole,user)){
					returnValue = true;
					return returnValue;
				}
			} catch (AuthorizationException e) {
				LOG.error(e);
			}
		}
		return returnValue;
	}
	
	/**
	 * Evaluates roles the same way as checkViewSecurity but starts from a security id, and a
	 * Security missing from the cache denies instead of granting.
	 */
	public boolean checkSecurity(String securityId,User user,String type){
		boolean returnValue = false;
		if(null == user){
			return returnValue;
		}
		if(null == securityId || securityId.equals("")){
			return returnValue;
		}
		if(null == type || type.equals("")){
			return returnValue;
		}
		
		ResourceContext resourceContext = ResourceContext.newInstance();
		ResourceCache resourceCache =null;
		try {
			 resourceCache = resourceContext.getResourceCache("security");
		} catch (ResourceException e1) {
			LOG.error(e1);
		}
		Security security = null;
		security = (Security)resourceCache.getResource(securityId);
		if(null == security){
			return returnValue;
		}
		//取得组级别授权
		List docRoleList = null;
		if(null != type && type.equals("all")){
			if(null != security){
				docRoleList = security.getAllRoles();
			}
		}else if(null != type && type.equals("add")){
			if(null != security){
				docRoleList = security.getAddRoles();
			}
		}else if(null != type && type.equals("modify")){
			if(null != security){
				docRoleList = security.getModifyRoles();
			}
		}else if(null != type && type.equals("delete")){
			if(null != security){
				docRoleList = security.getDeleteRoles();
			}
		}else if(null != type && type.equals("view")){
			if(null != security){
				docRoleList = security.getViewRoles();
			}
		}
		if(null == docRoleList){
			return returnValue;
		}
		Iterator iter = docRoleList.iterator();
		while(iter.hasNext()){
			DocRole docRole = (DocRole)iter.next();
			try {
				if(this.checkDocRole(docRole,user)){
					returnValue = true;
					return returnValue;
				}
			} catch (AuthorizationException e) {
				LOG.error(e);
			}
		}
		return returnValue;
	}
	
	/**
	 * Matches one DocRole against the user by its type code: 0 compares common names, 1 compares
	 * org unit parts, 2 compares groups and 3 compares the role name. For each of the four types,
	 * "*" in the values matches any user, and an unknown type code yields false.
	 */
	private boolean checkDocRole(DocRole docRole,User user) throws AuthorizationException{
		List roles = docRole.getValues();
		//判断是否为用户方式
		if(docRole.getDocRoleType() == 0){
			if(null != roles && (roles.contains(user.getCommonName()) || roles.contains("*"))){
				return true;
			}
		}
		//判断是否为机构方式
		if(docRole.getDocRoleType() == 1){
			if(null != roles && roles.contains("*")){
				return true;
			}
			// An active org unit such as a/b/c splits into 3 parts, so UserBase.getOrgUnitPart is
			// asked for parts 0, 1 and 2 in turn; a user without an active org unit fails here.
			int ouLength = 0;
			if(null != user.getActiveOrgunit()){
				ouLength = user.getActiveOrgunit().split("/").length;
			}else{
				return false;
			}
			for(int i=0;i < ouLength;i++){
				String unid = UserBase.getOrgUnitPart(user.getActiveOrgunit(), i, 1);
				if(roles.contains(unid)){
					return true;
				}
			}
		}
		//判断是否为群组方式
		if(docRole.getDocRoleType() == 2){	
			if(null != roles && (roles.contains(user.getGroups()) || roles.contains("*"))){
				return true;
			}
			// Otherwise the user's groups are loaded through a GroupHandle, and any group whose
			// role id is listed grants access; the handle is closed in finally whether the lookup
			// succeeds or throws.
			GroupHandle gh = new GroupHandle();
			try {
				gh.openUM();
				List userGroups = gh.getGroupsByUser(user);
				if(null != userGroups){
					Iterator iter = userGroups.iterator();
					while(iter.hasNext()){
						Group group = (Group)iter.next();
						if(roles.contains(group.getRoleId())){
							return true;
						}
					}
				}
			} catch (SQLException e) {
				// The SQL failure becomes an AuthorizationException, which the calling loop logs
				// before it moves on to the next DocRole.
				LOG.error("取得用户群组列表时发生SQL错误！",e);
				throw new AuthorizationException("取得用户群组列表时发生SQL错误！");
			}finally{
				gh.close();
			}
		}
		
		//判断是否为角色方式
		if(docRole.getDocRoleType() == 3){	
			ResourceContext resourceContext = ResourceContext.newInstance();
			ResourceCache resourceCache =null;
			try {
				 resourceCache = resourceContext.getResourceCache("role");
			} catch (ResourceException e1) {
				LOG.error(e1);
			}
			Role role = null;
			// The user's role is fetched from the "role" cache only when a role id is set; without
			// one, only "*" can match.
			if(null != user.getRoleId() && !user.getRoleId().equals("")){
				role = (Role)resourceCache.getResource(user.getRoleId());
			}
			if(null != roles && ((null != role && roles.contains(role.getName())) || roles.contains("*"))){
				return true;
			}
		}
		return false;
	}
	
}
