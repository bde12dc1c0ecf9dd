/*
 * Takes a posted online-form request, finds or builds the Document it edits, copies each request
 * parameter prefixed item_edt_ into the document's item values, and saves it through
 * FormDocumentDAO. doInteract first looks up the document by oid in the "document" resource cache,
 * and on a miss creates a new one bound to the posted application and form ids. The form's Items
 * decide each field's checkbox handling, read-only rule, validation and translation. After the
 * save or update it stores a redirect to a local result page in ar, which fetchResult returns, so
 * fetchResult is only meaningful after doInteract succeeds.
 */
package com.pelnetro.apas.form;

import com.pelnetro.apas.form.dao.FormDocumentDAO;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.application.Application;
import com.pelnetro.oa.doctype.Doctype;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.DocumentWrapper;
import com.pelnetro.oa.docword.Docword;
import com.pelnetro.oa.form.Form;
import com.pelnetro.oa.item.Item;
import com.pelnetro.oa.item.ItemConfig;
import com.pelnetro.oa.item.ItemConfigResultWrapper;
import com.pelnetro.oa.item.Items;
import com.pelnetro.oa.item.Translate;
import com.pelnetro.oa.item.Validator;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * @desc 用于处理OA表单的Action
 */
public class OnlineFormAction implements DisposalAction {

    /**
     * The text after this prefix is the item name, so a parameter named item_edt_title updates the
     * item title.
     */
    private static final String ITEM_PREFIX = "item_edt_";

    /**
     * Set only at the end of a successful doInteract; it stays null if doInteract throws.
     */
    ActionResult ar = null;



    /**
     * Throws DoInteractException when a new document lacks an app or form id, a field fails
     * validation, or the database work fails; in each of those cases ar is not set.
     */
    public void doInteract(Session session) throws DoInteractException {

        HttpServletRequest request = session.getRequest();

        // 填写的表单信息
        Document doc = null;

        String oid = request.getParameter("oid");
        String actiontype = request.getParameter("verb");

        DateTime dt = new DateTime();



        try {

            ResourceContext context = ResourceContext.newInstance();

            // 1.尝试通过OID从缓存中取出该文档
            doc = (Document) context.getResourceCache("document")
                .getResource(oid); // 取出该公文

            // Read here but applied after the field loop, so a posted document word overrides any
            // sys_docword value set by the fields.
            String sys_docword = request.getParameter("sys_docword");


            // 如果没有该公文，那么尝试生成一篇新的公文
            if (doc == null) {

                doc = new Document(); // 生成一篇新的
                doc.setUnid(oid); // 设置唯一标识符
                doc.setNew(true);

                doc.setCreated(dt.getNowTime()); // 设置创建时间


                String appId = request.getParameter("appId");
                if(appId!=null && !appId.equals("")){
                    doc.setAppId(appId); // 文档绑定的应用ID
                } else {
                    // This ResourceException is turned into a DoInteractException by the catch
                    // below, so nothing is saved.
                    throw new ResourceException("找不到文档绑定的应用ID！");
                }

                // ** 设置应用标签
                Application app = (Application) context.getResourceCache(
                    "application").getResource(appId);
                // The application lookup only supplies the title; an unknown appId leaves the
                // title unset instead of failing.
                if (app != null) {
                    doc.setAppTitle(app.getCaption());
                }

                
                
                String formId = request.getParameter("formId");
                if(formId!=null && !formId.equals("")){
                    doc.setFormId(formId); // 文档绑定的表单ID
                } else {
                    throw new ResourceException("找不到文档绑定的表单ID！");
                }

				String doctypeId = request.getParameter("doctypeId");

				// Doctype, docword and workflow are optional; each is attached as a typed resource
				// only when its id is non-empty.
				if (doctypeId != null && !doctypeId.equals("")) {
					doc.addResource(doctypeId, "doctype");
				}

				        
                String docwordId = request.getParameter("docwordId");
                if (docwordId != null && !docwordId.equals("")) {
                    doc.addResource(docwordId,
                                    "docword");
                }

                // 将工作流id写到doc中
                String workflowId = request.getParameter("workflowId");
                if (workflowId != null && !workflowId.equals("")) {
                   
                    doc.addResource(workflowId,
                                    "workflow");
                }
            }


            // Runs for new and cached documents alike.
            doc.setLastModified(dt.getNowTime());

            Enumeration enu = request.getParameterNames();

            Items items = null;

            // For a new document this is the posted formId; for a cached one it is the form the
            // document was already bound to.
            Form form = (Form) context.getResourceCache("form").getResource(
                doc.getFormId());

            /** 解析表单，得到只读域项目，该设置将可能被用户输入的域所覆盖 */
            HashMap itemHashMap = new HashMap();

            // Without an item id, itemHashMap stays empty and items stays null, so every posted
            // field is handled with a new Item and read-only conditions are never evaluated.
            if(null != form.getItemId()){
                items = (Items) context.getResourceCache("item").getResource(
                    form.getItemId());
                if(null != items.getItems()){
                    for (Iterator iter = items.getItems().iterator();
                         iter.hasNext(); ) {
                        Item item = (Item) iter.next();
                        // Items from getItems go in first, and the edit-field pass below skips
                        // names already present, so on a duplicate name the getItems entry wins.
                        itemHashMap.put(item.getName(), item);
                    }
                }

                // 加入编辑域中尚未存在的域
                if (items.getItemsMap() != null && !items.getItemsMap().isEmpty()) {
                    for (Iterator iter = items.getItemsMap().values().iterator();
                         iter.hasNext(); ) {
                        List editList = (List) iter.next();
                        if (editList == null || editList.isEmpty()) {
                            continue;
                        }
                        for (int i = 0; i < editList.size(); i++) {
                            Item editItem = (Item) editList.get(i);
                            if (editItem == null) {
                                continue;
                            }
                            if (itemHashMap.containsKey(editItem.getName())) {
                                continue;
                            }
                            itemHashMap.put(editItem.getName(), editItem);
                        }
                    }
                }

                // 把item集合加入到doc内，下面解析参数的时候还要用
                doc.setItems(items);
                // Default values are filled only for a new document that has no item values yet; a
                // cached document keeps its values.
                if(doc.getItemValues() == null && doc.isNew()){

                    // Without an OA session in the HTTP session, defaults are not synced but the
                    // doctype and docword names below are still set.
                    if(null != request.getSession().getAttribute("session")){
                        com.pelnetro.oa.session.Session s = (com.pelnetro.oa.session.Session) request.getSession().getAttribute("session");
                        /** 初始化各个域值 */
                        DocumentWrapper docWrapper = new DocumentWrapper(doc, s);
                        // syncItemsToValues returns the document to keep working with, so doc is
                        // reassigned.
                        doc = docWrapper.syncItemsToValues();
                    }

                    // Stores the display names of the chosen doctype and docword in sys_doctype
                    // and sys_docword; ids the cache does not know are ignored.
                    String sys_dtypeId = request.getParameter("doctypeId");
                    if(sys_dtypeId != null && !sys_dtypeId.equals("")) {
                       Doctype dtype = (Doctype) context.getResourceCache("doctype").getResource(sys_dtypeId);
                       if(null != dtype ){ 
                       	doc.replaceItemValue("sys_doctype", dtype.getName());
                       }
                    }
                    
                    String sys_dwordId = request.getParameter("docwordId");
                    if(sys_dwordId != null && !sys_dwordId.equals("")) {
                       Docword dword = (Docword) context.getResourceCache("docword").getResource(sys_dwordId);
                       if(null != dword ){ 
                       	doc.replaceItemValue("sys_docword", dword.getName());
                       }
                    }
                }
            }
            // Only prefixed parameters are handled here; others such as oid or verb are skipped by
            // the prefix test.
            while (enu.hasMoreElements()) {
                String elname = (String) enu.nextElement();
                if (elname.startsWith(ITEM_PREFIX)) {
                    // 去除前缀
                    String ename = elname.substring(ITEM_PREFIX.length());

                    Item item =  (Item) itemHashMap.get(ename);

                    // A field the form does not define is processed with a new Item, whose own
                    // defaults then decide the checkbox test and the rules below.
                    if (item == null) {
                        item = new Item();
                    }

                    // 获取参数，并做一些处理
                    String evalue = null;
                    List ls = null;
                    // 判定是否是checkbox
                    if (item.getUiType().equalsIgnoreCase("checkbox")) {
                        if (request.getParameterValues(elname) != null &&
                            request.getParameterValues(elname).length > 0) {
                            ls = new ArrayList();
                            for (int i = 0;
                                 i < request.getParameterValues(elname).length;
                                 i++) {
                                ls.add(request.getParameterValues(elname)[i]);
                            }
                        }
                        // Checkbox values keep the List.toString form, so checked values a and b
                        // are stored as "[a, b]".
                        evalue = ls.toString();
                    } else {
                        // Non-checkbox values are joined with "|" when there are several, so a, b,
                        // c become "a|b|c"; a single value is stored unchanged.
                        ls = new ArrayList();
                        for (int i = 0;
                             i < request.getParameterValues(elname).length;
                             i++) {
                            if (request.getParameterValues(elname).length > 1) {
                                ls.add(request.getParameterValues(elname)[i]);
                            } else {
                                ls.add(request.getParameter(elname));
                            }
                        }
                        if (ls.size() > 1) {
                            evalue = "";
                            String str = "|";
                            for (int i = 0; i < ls.size(); i++) {
                                if (i == ls.size() - 1) {
                                    str = "";
                                }
                                evalue = evalue + ls.get(i).toString() + str;
                            }
                            // 去除垂直制表符
                            evalue=evalue.replaceAll(""+(char)11,"");
                        } else {
                            evalue = ls.get(0).toString();
                        }
                    }
                    // A field is written only if editable survives both the read-only condition
                    // and the init-type check.
                    boolean editable = true;
                    // 判定规则设置，是否只读
                    ItemConfig ic = item.getReadOnly();
                    // The condition is evaluated only when the form has items, against the OA
                    // session from the HTTP session; a result of true makes the field read-only.
                    if (null != ic) {						
                        // 存在是否只读条件
                    	if (null != items) {
                    		com.pelnetro.oa.session.Session s = (com.pelnetro.oa.session.Session) request.getSession().
                            getAttribute("session");
	                        ItemConfigResultWrapper resultObj = new
	                            ItemConfigResultWrapper(items, s, ic);
	                        Boolean result = (Boolean) resultObj.
	                            getConfigValueResult();
	                        editable = !result.booleanValue();
                    	}
                    }

                    // 初始化类型为2的域，不能更新其值
                    if (item.getInitType() == 2) {
                        editable = false;
                    }

                    // 不是只读的，则更新值
                    if (editable) {

                        Validator validator = item.getValidatorInstance(); // 获取校验器的实例

                        // Validation runs on the raw joined value before translation, and the
                        // translated value is what gets stored; one failing field aborts the whole
                        // request with no save.
                        if (validator != null) {
                            // 验证输入值是否有效？
                            if (!validator.validate(evalue)) {
                                throw new ResourceException(
                                    "输入的域“" + ename + "”的值“" + evalue +
                                    "”无法通过验证：" +
                                    validator.getInvalidMessage());
                            }
                        }

                        // 得到转换器并做转换
                        Translate translate = item.getTranslateInstance();
                        if (translate != null) {
                            evalue = translate.translate(evalue);
                        }

                        // 更新域值
                        doc.replaceItemValue(ename, evalue);
                    }
                }
            }

            // The old docword resource is removed before the posted one is added, so the document
            // keeps a single docword; sys_docword then takes that docword's name if the cache
            // knows it.
            if (sys_docword != null && !sys_docword.equals("")) {
                // 去除原有文号
                doc.removeResourcesByUNID(doc.getResourceByType(
                    "docword"));

                // 添加文号
                doc.addResource(sys_docword, "docword");

                String docwordID = doc.getResourceByType(
                    "docword");
                // 判定文号是否存在
                if (null != docwordID && !docwordID.equals("")) {

                    Docword docword = (Docword) context.getResourceCache(
                        "docword").getResource(docwordID);
                    if (null != docword) {
                    	doc.replaceItemValue("sys_docword", docword.getName());
                    }
                }
            }

        } catch (ResourceException re) {
            // 校验失败或缺少应用、表单ID时不保存
            throw new DoInteractException(re.getMessage());
        }
        // A new document created without an oid gets a generated unid here, so the save, cache
        // removal and redirect all have an id.
        if (doc.isNew() && null == doc.getUnid()) {
        	
        	doc.setUnid(new UNIDGenerate().getUnid());
        }

        FormDocumentDAO dao = new FormDocumentDAO();
        try {
            dao.open();
            try {
                // Only the verb "newdocument" inserts a row; any other verb, or none, updates the
                // existing row by unid.
                if (actiontype != null && actiontype.equals("newdocument")) {
                    dao.save(doc);
                } else {
                    dao.update(doc);
                }
                // 提交数据
                dao.commit();
                // 从缓存中删除该文档
                DocumentOpenMonitor.getInstance(doc.getUnid()).forceRemoveDocumentFromCache();
            } catch (DAOException e) {
                // On a DAO or SQL failure the transaction is rolled back and the error rethrown,
                // so no redirect is prepared.
                e.printStackTrace();
                dao.rollback();
                throw new DoInteractException(e.getMessage());
            } catch (SQLException e) {
                e.printStackTrace();
                dao.rollback();
                throw new DoInteractException(e.getMessage());
            }
        } catch (SQLException e1) {
            // Catches failures from open or rollback themselves; close runs in the finally block
            // whichever path is taken.
            e1.printStackTrace();
            throw new DoInteractException(e1.getMessage());
        } finally {
            // 关闭数据库连接
            dao.close();
        }
        String formseq = session.getRequest().getParameter("formseq");
        String page = session.getRequest().getParameter("page");
        
        
        if(null == page || page.equals("") || !isLocalPath(page)) page = "/success2.jsp";
        
        
        // With page /success2.jsp, formseq 3 and unid ABC this gives
        // /success2.jsp?formaction=onlineform&postpage=close&seq=3&oid=ABC; a missing formseq
        // appears as seq=null.
        String url = new StringBuffer().append(page).append("?formaction=onlineform&postpage=close")
                     .append("&seq=").append(formseq)
                     .append("&oid=").append(doc.getUnid()).toString();
        ar = new ActionResult(url, null);
        ar.getForward().setRedirect(true);
    }

    public Object fetchResult() {
        return ar;
    }

    /**
     * A page counts as local only when it parses as a URI with neither scheme nor authority; paths
     * starting with //, \ or /\ are refused before parsing, and an unparsable page is refused too.
     */
    private static boolean isLocalPath(String page) {
        if (page.startsWith("//") || page.startsWith("\\") || page.startsWith("/\\")) {
            return false;
        }
        try {
            URI uri = new URI(page);
            return uri.getScheme() == null && uri.getAuthority() == null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
