/*
 * Moves a case back to the handback state when a user engaged in the document's workflow triggers
 * the action. doInteract checks the document and session from the interaction config, then
 * resolves the state value through the dictionary. It sets that value and the current time on the
 * matching ApasInfo, writes a flow log through saveFlowLog, and then persists the case.
 * fetchResult returns the result built by doInteract, so it must be called afterwards, and it
 * yields null unless the update reported success.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 办件信息退回作业类
 */
public class ApasInfoHandback extends BaseAction
{
	private static final Log LOG = LogFactory.getLog(ApasInfoHandback.class);

	//用户相关处理的文档对象作业结果对象
	private ActionResult ar = null;

	/**
	 * The handback state is looked up in the dictionary by a fixed key. If no entry exists,
	 * handlestate stays null and null is stored as the case's handle state.
	 */
	//退回状态值
	private static final String HANDBACK_STATE = "7CE2959EEF4891D4EED4F1F3B789BF22";

	/**
	 * 作业执行入口
	 * 
	 * @throws InteractionException 作业执行过程中产生的异常对象
	 */
	public void doInteract() throws InteractionException
	{
		//取得配置对象中传递的文档信息
		Object resource = getInteractionConfig().getAttribute("resource");
		//取得配置对象中传递的会话信息
		Object sessionObj = getInteractionConfig().getAttribute("session");
		// Checks run in a fixed order: document, session, flow handle, then engaging user. The
		// first check that fails throws InteractionException, and nothing is written.
		if (null != resource && resource instanceof Document)
		{
			Document document = (Document) resource;
			if (null != sessionObj && sessionObj instanceof Session)
			{
				if (null == document.getFlowMetaDataHandle())
				{
					throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:文档的流程数据控制句柄为空。");
				}
				User user = ((Session) sessionObj).getUser();
				if (document.getFlowMetaDataHandle().isEngagingUser(user))
				{
					String handlestate = null;
					ApasDict apasdict = ApasDictManager.doFindByUnid(HANDBACK_STATE);
					if (apasdict != null)
					{
						handlestate = apasdict.getDictvalue();
					}
					//取当前日期时分秒
					DateTime datetime = new DateTime();
					// The case record shares its unid with the workflow document, so the
					// document's unid finds it directly. One DateTime instance supplies both the
					// case timestamp and the log time.
					ApasInfo apasinfo = ApasInfoManager.doFindByUnid(document.getUnid());
					if (apasinfo != null)
					{
						apasinfo.setHandlestate(handlestate);
						apasinfo.setCurstime(datetime.getNowTime());
					}

					//记录办件状态变更日志
					saveFlowLog(document, user, datetime, handlestate);
					// The log is written before the update, so it is kept even when updateObject
					// reports failure. In that case ar stays null and no forward is set.
					if (HibernateWrapper.updateObject(apasinfo))
					{
						ar = new ActionResult(null, "flow_success");
						ar.setForward(null);
					}
				}
				else
				{
					throw new InteractionException("非法办理用户，流程操作--办理完毕失败！");
				}
			}
			else
			{
				throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:Session-会话对象为空。");
			}
		}
		else
		{
			throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:Document-文档对象为空。");
		}
	}

	/**
	 * 保存流转日志
	 * @param document
	 * @param user
	 * @param datetime
	 * @param handlestate
	 */
	private void saveFlowLog(Document document, User user, DateTime datetime, String handlestate)
	{

		//记录日志
		com.pelnetro.oa.log.Log log = new com.pelnetro.oa.log.Log();
		// The entry is filed under the document's unid as both parent and target, with a fixed
		// description, an empty what, type 3 and level 2.
		log.setPunid(document.getUnid());
		log.setWho(user.getCommonName());
		log.setWhen(datetime.getNowTime());
		log.setDoing("退回办件，结束流程");
		log.setWhat("");
		log.setLogType(3);
		log.setLogLevel(2);
		log.setTargetUnid(document.getUnid());
		log.newLogId();
		LogDAO logdao = new LogDAO();
		try
		{
			// Failures here never reach the caller. A DAOException is only logged, and an
			// SQLException triggers a rollback whose own failure is ignored. close runs in every
			// case.
			logdao.open();
			logdao.add(log);
			logdao.commit();
		}
		catch (DAOException e)
		{
			LOG.error(e);
		}
		catch (SQLException ex)
		{
			try
			{
				logdao.rollback();
			}
			catch (SQLException e)
			{
			}
		}
		finally
		{
			logdao.close();
		}
	}

	/**
	 * 返回作业执行结果
	 * 
	 * @return 返回作业结果对象 
	 */
	public Object fetchResult()
	{
		return ar;
	}
}
