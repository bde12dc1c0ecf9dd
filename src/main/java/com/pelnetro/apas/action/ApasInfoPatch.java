/*
 * Moves a case to a configurable state and records the move; the state is named by the VALUE init
 * parameter, used as a dictionary key. After the usual document, session, flow-handle and
 * engaging-user checks, doInteract sets the resolved state on the case and builds a new ApasTimes
 * row for it. It then logs the change through saveFlowLog and, in one doMultiObject call, updates
 * the case and adds the row. saveFlowLog also evicts the document from the open-document cache. On
 * success the result forwards to the success page with the state appended as formaction; otherwise
 * fetchResult returns null.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.info.ApasTimes;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 办件批文作业类
 */
public class ApasInfoPatch extends BaseAction
{
	private static final Log LOG = LogFactory.getLog(ApasInfoPatch.class);

	//用户相关处理的文档对象作业结果对象
	private ActionResult ar = null;

	//补正状态值
	private static final String PATCH_STATE = "12B0FB54957EC8F5E7FBC739E439FD12";

	//申报状态值
	private final static String REPORT_STATE = "4928B7E67D9649662477385E4CE8A44E";

	//申报回转状态值
	private final static String REPORTTO_STATE = "83EC2D079F3D3C00BA0A973648F002AD";

	//特办状态值
	private static final String SPECIAL_STATE = "0B32226366E130BC0366A106F418D545";

	//限办状态值
	private static final String LIMIT_STATE = "1D4C5477FFF8E30B0AE690DD74570BD2";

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
					// These are paired arrays for doMultiObject: ho[i] is an object and ha[i] is
					// the operation applied to it, so both arrays must keep the same length and
					// order.
					Object[] ho = new Object[2];
					String[] ha = new String[2];
					// The state key comes from configuration. An unknown key leaves handlestate
					// null, and that null is then stored on the case, on the ApasTimes row and in
					// the log.
					String value = this.getInteractionConfig().getInitParameter("VALUE");
					String handlestate = null;
					ApasDict apasdict = ApasDictManager.doFindByUnid(value);
					if (apasdict != null)
					{
						handlestate = apasdict.getDictvalue();
					}
					//办件主表处理状态更新
					ApasInfo apasinfo = ApasInfoManager.doFindByUnid(document.getUnid());
					if (apasinfo != null)
					{
						apasinfo.setHandlestate(handlestate);
						apasinfo.setCurstime(new DateTime().getNowTime());
					}

					// When no case is found, the whole write is skipped, so no log entry, no cache
					// eviction and no result are produced.
					if (apasinfo != null)
					{
						DateTime datetime = new DateTime();
						// Each call adds a new timing row marked Isused "N", typed by the new
						// state and stamped with the user and the current time.
						ApasTimes apastimes = new ApasTimes();
						apastimes.setUnid(UNIDGenerate.getKey());
						apastimes.setPunid(apasinfo.getUnid());
						apastimes.setFtype(handlestate);
						apastimes.setSdatetime(datetime.getNowTime());
						apastimes.setSuser(user.getCommonName());
						apastimes.setIsused("N");
						ho[0] = apasinfo;
						ha[0] = "update";
						ho[1] = apastimes;
						ha[1] = "add";

						//记录日志
						saveFlowLog(document, user, datetime, handlestate);
						//处理
						if (HibernateWrapper.doMultiObject(ho, ha))
						{
							// Logging runs before doMultiObject, so the log entry and the cache
							// eviction stay even if the combined write fails. Example: a state
							// value X yields /jsp/common/flow_success.jsp?formaction=X.
							ar = new ActionResult("/jsp/common/flow_success.jsp?formaction="
									+ handlestate, "");
						}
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
	 * @param doing
	 */
	private void saveFlowLog(Document document, User user, DateTime datetime, String doing)
	{

		//记录日志
		com.pelnetro.oa.log.Log log = new com.pelnetro.oa.log.Log();
		log.setPunid(document.getUnid());
		log.setWho(user.getCommonName());
		log.setWhen(datetime.getNowTime());
		// The log's description is the state value itself rather than fixed text, so it is null
		// when the dictionary lookup found nothing.
		log.setDoing(doing);
		log.setWhat("");
		log.setLogType(3);
		log.setLogLevel(2);
		log.setTargetUnid(document.getUnid());
		log.newLogId();
		LogDAO logdao = new LogDAO();
		try
		{
			// Log failures are swallowed. A DAOException is logged, and an SQLException leads to a
			// rollback whose own failure is ignored. close always runs.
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

		//清除缓存
		try
		{
			// This runs whether or not the log was saved, and any failure here is only logged.
			DocumentOpenMonitor.getInstance(document.getUnid()).removeDocumentFromCache();
		}
		catch (Exception e1)
		{
			LOG.error(e1);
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
