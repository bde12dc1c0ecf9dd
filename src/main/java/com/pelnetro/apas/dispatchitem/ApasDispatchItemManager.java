package com.pelnetro.apas.dispatchitem;

import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.apas.webutil.ApasDateUtil;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentException;
import com.pelnetro.oa.document.DocumentFactory;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.DocumentWrapper;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.document.workflow.WorkflowWrapper;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaData;
import com.pelnetro.oa.workflow.Overtime;
import com.pelnetro.oa.workflow.Workflow;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *@code 发文对象管理类
 *@remarks
 *  实现 ApasDispatchItem 的 save、update、del、query 等功能, 
 *      启动、查看流程，根据单据类型查找相关类型
 */
public class ApasDispatchItemManager {
	private static final Log LOG = LogFactory
			.getLog(ApasInfoManager.class);	
	
	/**
     * @param   apasdispatchitem     发文对象
     * @return  框架是否操作成功
     * @rematks
     *   保存实体
     */
	public static boolean doSave(ApasDispatchItem apasdispatchitem) {
		
		return HibernateWrapper.addObject(apasdispatchitem);
		
	 }
	/**
     * @Param  apasdispatchitem     发文对象
     * @return 框架是否操作成功
     * @remarks
     *   更新实体
     */
	public static boolean doUpdate(ApasDispatchItem apasdispatchitem) {
		
			return HibernateWrapper.updateObject(apasdispatchitem);
	 }
	
	/**
	   * @Param  unid     发文对象标识
       * @return 发文对象
       * @remarks
       *   查询返回实体对象
       */
	public static ApasDispatchItem doFindByUnid(String unid){
		return (ApasDispatchItem)HibernateWrapper.queryOneObject("select apasdispatchitem from ApasDispatchItem as apasdispatchitem where unid = '"+escapeHql(unid)+"'");
	 }
	 /**
     * @Param  punid    发文信息
     * @return 发文对象
     * @remark
     *   根据punid 查询返回实体对象
     */
	 public static ApasDispatchItem doFindByPunid(String punid){
			return (ApasDispatchItem)HibernateWrapper.queryOneObject("select apasdispatchitem from ApasDispatchItem as apasdispatchitem where punid = '"+escapeHql(punid)+"'");
	 }
	 /**
     * @Param  unid
     * @return 框架是否操作成功
     * @remarks
     *   实现删除功能
     */
	 public static boolean doDelete(String unid){
			return HibernateWrapper.deleteObjectsHql("select apasdispatchitem from ApasDispatchItem as apasdispatchitem where unid = '"+escapeHql(unid)+"'");
	 }
	 /**
     * @Param  unids
     * @return 框架是否操作成功
     * @remarks
     *   实现多条删除功能
     */
	 public static boolean doDelete(String[] unids){	
			// One HQL string is built per id, in the same order as the input. An empty array
			// passes an empty batch to deleteMultiSql; no array (nothing checked) is a failure.
			if(unids == null)
				return false;
			String[] hql=new String[unids.length];
			String unused="";
			for(int i=0;i<unids.length;i++){
				hql[i]="select apasdispatchitem from ApasDispatchItem as apasdispatchitem where unid = '"+escapeHql(unids[i])+"'";
			}	
			return HibernateWrapper.deleteMultiSql(hql);
	 }

	// 转义HQL字符串常量中的单引号
	private static String escapeHql(String value) {
		// Doubling each single quote keeps the value inside the quoted HQL literal, so a'b becomes
		// a''b. A null value comes back as null, and concatenation then puts the text 'null' into
		// the query.
		return value == null ? null : value.replaceAll("'", "''");
	}

   /**
    * @Param  punid
    *         被发文对象的单据标识
    * @return 操作是否成功
    * @remarks
    *      首先解析发文代理类中的信息，然后根据发文对象的相关信息启用相应的流程表单
    */
	 public static boolean doDispatchStart(String unid,String punid,
			HttpServletRequest request) {
		 	
		 	boolean result = false;// 流转是否成功记录
			boolean flowflag = false;// 流转是否启动
		    Session session = null;
		    session = (Session)request.getSession().getAttribute("session");
			User user=null;
			DateTime dt = null;
			
			user = session.getUser();//获取用户
			
			dt = new DateTime();//获取当前时间
			
			Document doc=null;//声明文档实例
			
			DocumentWrapper docwrapper = new DocumentWrapper(session);

			//获取被发文对象
			String serviceunid = ApasInfoManager.doFindByUnid(punid).getServiceid();
			
			ApasService service = null;
			if(serviceunid != null)
				service = ApasServiceManager.doFindByUnid(serviceunid);
			if(service == null)
				return false;//没有对应的服务项目
			String flowunid = service.getDispatchflowunid();//被发文对象的流程标识
			String formunid = service.getAppid();//被发文对象的表单标识
			// A missing or empty form id falls back to the fixed dispatch form.
			if(formunid == null || formunid.equals(""))
				formunid = "59764BE3F54E43B6550AAFEA6586F3F3";//发文表单

			// 创建文档对象并设置基本信息
			try {
				doc = docwrapper.createDocument(flowunid,
						formunid);
			} catch (DocumentException e) {
				LOG.debug(e.getMessage());
				e.printStackTrace();
				return false;
			}
			
			
			
			DocumentFactory docfactory=new DocumentFactory();
			try {
				// If a document already exists under unid, it is marked not new. The save step
				// then updates instead of inserting, and no second workflow is started for it.
				if(null!=docfactory.produce(unid,"document")){
					doc.setNew(false);
				}
			} catch (ResourceException e1) {
				LOG.debug(e1.getMessage());
			}
			
			// The document takes unid as its id, so the document and the dispatch record share
			// one identifier.
			doc.setUnid(unid);// 设置生成单据的unid号
			
			// Author and modifier come from the "user" session attribute, not from the user of the
			// "session" attribute read above.
			doc.setAuthor(((User) request.getSession().getAttribute("user"))
					.getCommonName());			
			
			doc.setLastModifier(((User) request.getSession().getAttribute(
			"user")).getCommonName());
									
			// 保存文档
			DocumentResourceDAO docdao = new DocumentResourceDAO();
			try {
				docdao.open();
				// Rollback happens only on SQLException. A DAOException leaves result false, and
				// the DAO is closed in both cases.
				if (true == doc.isNew()) {
					docdao.save(doc);
				} else {
					docdao.update(doc);
				}
				docdao.commit();
					
				result = true;
			} catch (SQLException e) {
				try{
					result=false;
					docdao.rollback();
				}catch(SQLException ex){
					ex.printStackTrace();}
				e.printStackTrace();
			} catch (DAOException e2) {
				e2.printStackTrace();
			} finally {
				docdao.close();
			}
			// Only a new document that was saved gets a workflow. A failed workflow start also makes
			// result false.
			if (result && true == doc.isNew()){
				try {
					docwrapper = new DocumentWrapper(doc,session);	
					docwrapper.initWorkflow();
					flowflag = true;
				} catch (InteractionException e1) {
					result = false;
					e1.printStackTrace();
				}
			}
				
			// 保存流转信息并清除文档缓存
	
			if (flowflag){
				saveFlowLog(punid, user, dt, "填写公文信息表单，生成批文流程！","");
				DocumentOpenMonitor.getInstance(doc.getUnid())
				.forceRemoveDocumentFromCache();
			}
			
			return result;
	}
	//获取流程节点处理时限
	/**
	 * 	@return 节点的处理时限
	 * 	@param  doc      当前文档
	 *  @param  session  用户会话      		
	 *  @remarks
	 *  	获取当前节点的处理时限，如果没有时限，返回一个空串
	 *  	
	 * */
	public static String getNodeTime(Document doc, Session session) {
		// 流程信息
		String overdate = "";
		Workflow workFlow = doc.getWorkflow();

		FlowMetaData md = null;
		md = doc.getFlowMetaDataHandle().getEngagingNode();

		Overtime tiems = new WorkflowWrapper(workFlow)
				.getNodeByID(md.getMappedEngage()).getOvertime();
		if (tiems != null) {
			int time = tiems.getTimes();
			int type = tiems.getTimeType();
			DateTime dt = new DateTime();
			if (time != 0) {
				ApasDateUtil.newInstance();
				if (type == 1) {
					overdate = ApasDateUtil.getEndDateByHour(dt.getNowTime(),
							time);
				} else {
					overdate = ApasDateUtil.getEndDate(dt.getNowTime(), time);
				}
			}
		}
		return overdate;
	}
	
	/**
	 * Both punid and targetUnid are set to unid, with log type 3 and level 2. A DAO error is
	 * logged, and an SQL error is rolled back without any log entry.
	 */
	static void saveFlowLog(String unid, User user, DateTime dt, String doing,
			String nextto) {
		com.pelnetro.oa.log.Log log = new com.pelnetro.oa.log.Log();

		log.setPunid(unid);
		log.setWho(user.getCommonName());
		log.setWhen(dt.getNowTime());
		log.setDoing(doing);// 具体操作
		log.setWhat(nextto);
		log.setLogType(3);
		log.setLogLevel(2);
		log.setTargetUnid(unid);
		log.newLogId();
		LogDAO logdao = new LogDAO();
		try {
			logdao.open();
			logdao.add(log);
			logdao.commit();
		} catch (DAOException e) {
			LOG.error(e);
		} catch (SQLException e) {
			try {
				logdao.rollback();
			} catch (SQLException e1) {
			}
		} finally {
			logdao.close();
		}
	}

}
