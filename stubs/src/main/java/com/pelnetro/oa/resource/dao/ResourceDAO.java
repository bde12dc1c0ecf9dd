/*
 * 平台资源 DAO 接口 ResourceDAO 的替身（stand-in）：保存、更新、删除一个资源。
 */
package com.pelnetro.oa.resource.dao;

import com.pelnetro.oa.resource.Resource;

public interface ResourceDAO {

	public void save(Resource res) throws DAOException;

	public void update(Resource res) throws DAOException;

	public void remove(Resource res) throws DAOException;
}
