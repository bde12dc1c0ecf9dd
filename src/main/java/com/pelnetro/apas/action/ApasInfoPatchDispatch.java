/*
 * Ends an approval-document workflow once its stamped file is available, copying that file to the
 * approval case the document belongs to. doInteract checks the document, session, flow handle and
 * engaging user, finds the dispatch item for the document, and scans the document's attachments
 * for one typed "盖章正文". If one is found, the file is copied under the parent case's folder,
 * recorded as an ApasAttr and logged, and then the workflow is terminated. If none is found, only
 * a log entry is written and the flow keeps running. saveFlowLog files its entries under the
 * parent case and clears that case from the document cache.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dispatchitem.ApasDispatchItem;
import com.pelnetro.apas.dispatchitem.ApasDispatchItemManager;
import com.pelnetro.apas.info.ApasAttr;
import com.pelnetro.apas.info.ApasAttrManager;
import com.pelnetro.apas.webutil.ApasFileCopy;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.attachment.Attr;
import com.pelnetro.oa.attachment.AttrGet;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.workflow.ControllerImpl;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.platform.Platform;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.WorkflowException;
import com.pelnetro.util.UNIDGenerate;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 结束批文流程，插入生成的盖章文件
 */
public class ApasInfoPatchDispatch extends BaseAction
{
	private static final Log LOG = LogFactory.getLog(ApasInfoPatchDispatch.class);

	//用户相关处理的文档对象作业结果对象
	private ActionResult ar = null;
	private final static String PATCH_RESTART_STATE = "E4B0BDA004C2D5BC66580D43C59F8B20";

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
					String unid = document.getUnid();
					// The dispatch item shares the document's unid. Its punid names the parent
					// approval case, which receives the copied file and the log entries.
					ApasDispatchItem item = ApasDispatchItemManager.doFindByUnid(unid);
					if (null == item)
					{
						LOG.debug("无法取到批文文档对应的审批办件！");
						throw new InteractionException("找不到审批件文档对应的审批办件，流程操作--办理完毕失败！");
					}
					else
					{
						DateTime currentDateTime = new DateTime();
						//取应用附件路径
						ResourceContext rc = null;
						rc = ResourceContext.newInstance();

						Platform pf = null;
						try
						{
							// The platform resource supplies the attachment root folder. A
							// ResourceException here is only logged at debug level.
							pf = (Platform) rc.getResourceCache("platform").getResource("platform");
						}
						catch (ResourceException e)
						{
							LOG.debug(e.getMessage());
						}
						String baseFolderPath = pf.getAttachmentPath();
						// A separator is added when the root lacks a trailing slash or backslash,
						// so paths built as root + unid + separator + name are well formed.
						if (!baseFolderPath.endsWith("/") && !baseFolderPath.endsWith("\\"))
						{
							baseFolderPath = baseFolderPath + File.separator;
						}
						String punid = item.getPunid();
						String currPath = null;
						String dispFilePath = null;
						String fileName = null;
						AttrGet attrget = new AttrGet();
						// Attachments are read by the dispatch document's own unid, not by the
						// parent case.
						List attrlist = attrget.getAttrs(unid).getAttrs();
						Attr attr = null;
						//先获取附件全路径
						if (null != attrlist)
						{
							//遍历所有附件，取得类型为"盖章正文"的文件
							for (int i = 0; i < attrlist.size(); i++)
							{
								attr = (Attr) attrlist.get(i);
								if (null != attr)
								{
									// When several attachments have this type, each one overwrites
									// currPath and fileName, so the last match in the list is the
									// one used.
									if (null != attr.getAttrType()
											&& attr.getAttrType().equals("盖章正文"))
									{
										// The conventional location root/unid/name is tried first.
										// When no file exists there, the attachment's recorded
										// full file name is used instead.
										currPath = baseFolderPath + unid + File.separator
												+ attr.getFileName();
										if (!new File(currPath).exists())
										{
											currPath = attr.getFullFileName();
										}
										fileName = attr.getFileName();
									}
								}
							}
							// Only a found "盖章正文" attachment leads to copying, recording and
							// terminating the flow; otherwise only the log is written.
							if (fileName != null)
							{
								//目标文件全路径
								dispFilePath = baseFolderPath + punid + File.separator + fileName;
								//复制文件
								try
								{
									// copy reports no failure, so a missing target file counts as
									// one: then no attachment record is saved and the flow goes on.
									ApasFileCopy.copy(currPath, dispFilePath, 1);
									// A missing target is turned into an IOException, so it lands
									// in the same catch as copy errors, which throws
									// InteractionException. No ApasAttr is saved, no log is
									// written and the workflow is not terminated.
									if (!new File(dispFilePath).isFile())
									{
										throw new IOException("复制文件失败：" + dispFilePath);
									}
								}
								catch (IOException e)
								{
									LOG.debug("复制文件失败！");
									e.printStackTrace();
									throw new InteractionException("复制盖章文件失败，流程操作--办理完毕失败！");
								}
								//保存批文记录（目标文件）
								ApasAttr apasattr = new ApasAttr();
								// The stored path is relative to the attachment root (punid +
								// separator + name), matching the folder the file was copied into.
								apasattr.setUnid(UNIDGenerate.getKey());
								apasattr.setPunid(punid);
								apasattr.setName(item.getSubject() + "盖章公文");
								apasattr.setSavestate("upload");
								apasattr.setFilename(fileName);
								apasattr.setFilepath(punid + File.separator + fileName);
								apasattr.setIschecked("Y");
								apasattr.setCreatedate(currentDateTime.toString());
								//保存批文信息
								boolean isSave = ApasAttrManager.doSave(apasattr);
								// A failed save only skips the log entry; the workflow is still
								// terminated below.
								if (isSave)
								{
									saveFlowLog(document, user, currentDateTime,
											"增加盖章文件，结束批文流程", "1");
								}
								// A WorkflowException from initialize or terminate is logged and
								// printed, but the success result below is still set.
								ControllerImpl con = new ControllerImpl();
								try
								{
									con.initialize(document, user);
									con.terminate();
								}
								catch (WorkflowException e)
								{
									LOG.debug(e.getMessage());
									e.printStackTrace();
								}

								ar = new ActionResult(null, "flow_success");
								ar.setForward(null);
							}
							else
							{
								//只记录日志，不进行流转操作
								saveFlowLog(document, user, currentDateTime,
										"未找到盖章文件，暂不结束批文流程", "1");
							}
						}
						else
						{
							//只记录日志，不进行流转操作
							saveFlowLog(document, user, currentDateTime, "未找到盖章文件，暂不结束批文流程",
									"1");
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
	 * @param type 为"1"时日志记在对应审批办件下
	 */
	private void saveFlowLog(Document document, User user, DateTime datetime, String doing,
			String type)
	{

		//记录日志
		com.pelnetro.oa.log.Log log = new com.pelnetro.oa.log.Log();
		String punid = null;
		// Every caller in this class passes "1", so entries go under the parent case. If the
		// dispatch item or its punid is missing, punid stays null.
		if (null != type && type.equals("1"))
		{
			ApasDispatchItem item = ApasDispatchItemManager.doFindByUnid(document.getUnid());
			if (null != item && null != item.getPunid())
			{
				punid = item.getPunid();
			}
		}
		else
		{
			punid = document.getUnid();
		}
		log.setPunid(punid);
		log.setWho(user.getCommonName());
		log.setWhen(datetime.getNowTime());
		log.setDoing(doing);
		log.setWhat("");
		log.setLogType(3);
		log.setLogLevel(2);
		log.setTargetUnid(document.getUnid());
		log.newLogId();
		LogDAO logdao = new LogDAO();
		try
		{
			// Cache eviction runs only after a successful commit. Log failures are swallowed, and
			// an SQLException leads to a rollback whose own failure is ignored.
			logdao.open();
			logdao.add(log);
			logdao.commit();
			//清除缓存
			DocumentOpenMonitor.getInstance(punid).removeDocumentFromCache();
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
		// This is null when no stamped file was found, because ar is set only on the copy path.
		return ar;
	}
}
