/*
 * Saves a document submitted from a form and then writes the APAS case record and its material
 * attributes from the same request. doInteract first builds the Document from the request, checks
 * the user's create or modify right, and saves or updates it inside one DAO transaction. It then
 * reads the case fields, uploaded files and attribute arrays from the request and passes them to
 * ApasInfoManager and ApasAttrManager. It starts the workflow last, if the document is new. The
 * ActionResult left in the ar field is what fetchResult returns to the framework.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.info.ApasAttr;
import com.pelnetro.apas.info.ApasAttrManager;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.webutil.ApasSeqUtil;
import com.pelnetro.apas.webutil.FileObj;
import com.pelnetro.apas.webutil.UploadFile;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.authorization.AuthorizationException;
import com.pelnetro.oa.authorization.AuthorizationFactory;
import com.pelnetro.oa.doctype.SequenceEsse;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentException;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.DocumentWrapper;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.document.doctype.SequenceWrapper;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.item.Item;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.resource.struts.ResourceSetterFactory;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.util.UNIDGenerate;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Description: 保存Info信息</p>
 */
public class ApasInfoDocumentSave extends BaseAction {
    /**
     * Shared by every instance and used only by getRandom to draw the digits of a default project
     * password.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Holds the page to show next, set by doInteract and read by fetchResult; it stays null when
     * doInteract returns before choosing a page, for example when no document was built.
     */
    private ActionResult ar = null;

    public ApasInfoDocumentSave() {
    }

    /**
     * doInteract
     *
     * @throws InteractionException
     * @描述 主要的交互方法
     */
    public void doInteract() throws InteractionException {
        Document document = null;
        SequenceWrapper sw = null;
        SequenceEsse sequenceEsse = null;
        Session newsession = null;

        Session session = getSession();

        if (null == session)
            throw new InteractionException("会话对象为空！");

        if (!(session instanceof Session))
            throw new InteractionException("取得的会话对象不是Session类型的！");

        newsession = session;

        CommonForm commonForm = newsession.getCommonForm();
        String strObjectType = commonForm.getOt();

        HttpServletRequest request = newsession.getRequest();

        // 获取document资源
        if (null != strObjectType) {
            // Only the object type "document", in any letter case, builds a resource; any other
            // type or a null type leaves document null, and the method returns below without a
            // result.
            if (strObjectType.equalsIgnoreCase("document")) {

                try {
                    // The setter produced for the type fills the Document from the request
                    // parameters and the common form; every failure is wrapped in an
                    // InteractionException, so nothing is saved.
                    document = (Document) ResourceSetterFactory.newInstance()
                            .produce(strObjectType).set(request, commonForm);
                }
                catch (ResourceException e) {
                    e.printStackTrace();
                    throw new InteractionException(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new InteractionException(e);
                }

            }
        }

        // 处理非法的资源类型：不保存，没有结果
        if (null == document)
            return;

        User user = newsession.getUser();

        // 操作模式：1 为新建，2 为修改
        int operation;
        // The operation code picks the right that checkOperationLevel tests, 1 to create and 2 to
        // modify, and it also picks which failure message is shown.
        if (document.isNew()) {
            operation = 1;

            // A new document gets a generated unid only when the form supplied none, because the
            // later update path, the redirect URL and the case-ownership check all use this unid.
            if (null == document.getUnid()) {
                UNIDGenerate unidg = new UNIDGenerate();
                document.setUnid(unidg.getUnid());
            }
        }
        else {
            operation = 2;
        }

        try {
            if (!AuthorizationFactory.getDocumentAuthorization()
                    .checkOperationLevel(document.getSecurityResource(), user, operation)) {
                // On a failed check the method returns before the DAO is opened, so neither the
                // document nor any case record is written.
                String sMessage = null;
                String sRedirectPage = null;
                String sJumpPage = "/secFailure.jsp";

                // 用户没有新建文档权限
                if (operation == 1) {
                    sMessage = "此用户没有增加新文档的权限，请与管理员联系！";

                    request.setAttribute("redirect", null);
                }

                // 用户没有修改文档权限
                if (operation == 2) {
                    sMessage = "此用户没有修改此文档的权限,请与管理员联系！<br>"
                            +
                            "现在是否返回查看此文档？";
                    String strURL = request.getRequestURL().toString();
                    if (null != strURL &&
                        strURL.length() >= strURL.indexOf("/lwoaapp") + 8
                            ) {
                        // 8为"/lwoaapp"的长度
                        strURL = strURL.substring(0, strURL.indexOf("/lwoaapp") + 8);
                    }

                    sRedirectPage = strURL + "/" + "jsp/default/";
                    sRedirectPage += "document.jsp?verb=opendocument&ot=document&oid=" + document.getUnid();

                    request.setAttribute("redirect", sRedirectPage);
                }

                ar = new ActionResult(sJumpPage, null);
                ar.setMessage(sMessage);
                return;
            }
        }
        catch (AuthorizationException ex) {
            ex.printStackTrace();
            throw new InteractionException(ex);
        } catch (DocumentException ex) {
            ex.printStackTrace();
            throw new InteractionException(ex);
        }

        // Set after the rights check, so the modifier is the user who actually saves this version.
        document.setLastModifier(getSession().getUser().getCommonName());

        DocumentResourceDAO dao = new DocumentResourceDAO();
        try {
            // open and close wrap both branches, and the commit is reached only when the save or
            // update and the sequence increment all returned without an exception.
            dao.open();

            try {
                // On a new document, a sys_sequence item gets its number before dao.save, so the
                // stored document already carries the formatted serial number.
                if (document.isNew()) {
                    if (null != itemNameToRepl(document)) {
                        sw = new SequenceWrapper(document);
                        sequenceEsse = sw.getSequence();
                        setSequence(document, sequenceEsse, itemNameToRepl(document));
                    }

                    dao.save(document);

                    // The sequence counter is advanced only after the document row was saved, and
                    // only when a sequence was read above; a document without a sys_sequence item
                    // leaves the counter alone.
                    if (null != sw && null != sequenceEsse) {
                        // 执行自增
                        sequenceEsse.setNew(true);
                        sw.dbIncreaseKey(sequenceEsse,
                                         "sys_sequence");
                    }
                }
                else {

                    // 被锁定的文档修改后，锁必须拿掉
                    if (document.isEdit())
                        document.setEdit(false);

                    // The edit flag is cleared before the update, so the stored copy is no longer
                    // marked as being edited.
                    dao.update(document);
                }

                // Runs only after the save or update step returned, and the cached copy is dropped
                // only after the commit succeeded.
                dao.commit();

                DocumentOpenMonitor.getInstance(document.getUnid()).forceRemoveDocumentFromCache();

            }
            catch (DAOException ex1) {
                ex1.printStackTrace();
                throw new InteractionException(ex1);
            }
            catch (SQLException exp) {
                exp.printStackTrace();
                // An SQLException from the save, update or increment rolls back the open
                // transaction before it is rethrown.
                dao.rollback();
                throw new InteractionException(exp);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new InteractionException(ex);
        } finally {
            dao.close();
        }

        /**
         * 从表单中取到相应的值，然后调用ApasInfoManager的doSave方法
         */
        String formaction = newsession.getRequest().getParameter("formaction");
        String postpage = newsession.getRequest().getParameter("postpage");

        // An absent, empty or literal "null" postpage falls back to "close", which is then passed
        // on to the success and failure pages.
        if (postpage == null || postpage.equals("") || postpage.equals("null")) {
            postpage = "close";
        }

        // Any other formaction value, or none, skips the case record and goes straight to the
        // workflow step at the end.
        if (null != formaction && (formaction.equals("add") || formaction.equals("update"))) {
            String unid = "";
            if (formaction.equals("add")) {
                // An add gets a fresh key as the case unid; the uploads and the attribute rows
                // below are keyed to this same value.
                unid = UNIDGenerate.getKey();
            }
            else {
                // On update, the case record must belong to the saved document, either by having
                // the document's unid as its own unid or as its formid; a record owned by another
                // document ends the request with the failure page before anything in this phase is
                // written.
                unid = newsession.getRequest().getParameter("unid");
                // 只能修改本文档的办件：办件的 unid 或 formid 即文档的 unid
                ApasInfo own = ApasInfoManager.doFindByUnid(unid);
                if (null != own && !document.getUnid().equals(own.getUnid())
                        && !document.getUnid().equals(own.getFormid())) {
                    ar = new ActionResult("/secFailure.jsp", "此用户没有修改此文档的权限,请与管理员联系！");
                    return;
                }
            }

            String address = newsession.getRequest().getParameter("address");
            String applyfrom = newsession.getRequest().getParameter("applyfrom"
                    );
            String applyname = newsession.getRequest().getParameter("applyname"
                    );
            String contactman = newsession.getRequest().getParameter("contactman"
                    );
            String createtime = newsession.getRequest().getParameter(
                    "createtime");
            String curstime = newsession.getRequest().getParameter("curstime");
            String cusername = newsession.getRequest().getParameter("cusername"
                    );
            String cuserunid = newsession.getRequest().getParameter("cuserunid"
                    );
            String deleteflag = newsession.getRequest().getParameter(
                    "deleteflag");
            String effistate = newsession.getRequest().getParameter("effistate");
            String formid = newsession.getRequest().getParameter("formid");
            String handlestate = newsession.getRequest().getParameter(
                    "handlestate");
            String leaderman = newsession.getRequest().getParameter("leaderman"
                    );
            String memo = newsession.getRequest().getParameter("memo");
            String mobilephone = newsession.getRequest().getParameter(
                    "mobilephone");
            String postcode = newsession.getRequest().getParameter("postcode");
            String projectname = newsession.getRequest().getParameter("projectname"
                    );
            String projid = newsession.getRequest().getParameter("projid");
            String projpwd = newsession.getRequest().getParameter("projpwd");
            String promiseday = newsession.getRequest().getParameter(
                    "promiseday");
            String promiseendday = newsession.getRequest().getParameter(
                    "promiseendday");
            String proxyman = newsession.getRequest().getParameter("proxyman");
            String receivedept = newsession.getRequest().getParameter(
                    "receivedept");
            String receivedeptid = newsession.getRequest().getParameter(
                    "receivedeptid");
            String receiveuser = newsession.getRequest().getParameter(
                    "receiveuser");
            String receiveuserid = newsession.getRequest().getParameter(
                    "receiveuserid");
            String serviceid = newsession.getRequest().getParameter("serviceid"
                    );
            String servicename = newsession.getRequest().getParameter(
                    "servicename");
            String servicetype = newsession.getRequest().getParameter(
                    "servicetype");
            String telephone = newsession.getRequest().getParameter("telephone"
                    );
            String transacttime = newsession.getRequest().getParameter(
                    "transacttime");
//         提交从logic子表单过来的数据
            if (projectname == null) {
                // Each of these fields falls back to its "item_edt_" form name only when the plain
                // parameter is absent, i.e. null; an empty plain value is kept as it is.
                projectname = newsession.getRequest().getParameter(
                        "item_edt_projectname");
            }
            if (applyname == null) {
                applyname = newsession.getRequest().getParameter(
                        "item_edt_applyname");
            }
            if (mobilephone == null) {
                mobilephone = newsession.getRequest().getParameter(
                        "item_edt_mobilephone");
            }
            if (telephone == null) {
                telephone = newsession.getRequest().getParameter(
                        "item_edt_telephone");
            }
            if (address == null) {
                address = newsession.getRequest().getParameter(
                        "item_edt_address");
            }
            if (postcode == null) {
                postcode = newsession.getRequest().getParameter(
                        "item_edt_postcode");
            }
            if (leaderman == null) {
                leaderman = newsession.getRequest().getParameter(
                        "item_edt_leaderman");
            }
            if (contactman == null) {
                contactman = newsession.getRequest().getParameter(
                        "item_edt_contactman");
            }
            if (proxyman == null) {
                proxyman = newsession.getRequest().getParameter(
                        "item_edt_proxyman");
            }
            if (memo == null) {
                memo = newsession.getRequest().getParameter("item_edt_memo");
            }

            ApasInfo info = new ApasInfo();
            info.setAddress(address);
            info.setApplyfrom(applyfrom);
            info.setApplyname(applyname);
            info.setContactman(contactman);
            // Defaults apply to null or empty values: the creation time becomes now, and formid
            // falls back to the request's "oid" parameter.
            info.setCreatetime(null == createtime || createtime.equals("") ? new DateTime().getNowTime() :
                               createtime);
            info.setCurstime(curstime);
            info.setCusername(cusername);
            info.setCuserunid(cuserunid);
            info.setDeleteflag(deleteflag);
            info.setEffistate(effistate);
            info.setFormid(null == formid || formid.equals("") ? newsession.getRequest().
                           getParameter("oid") : formid);
            // A new record without a handling state starts in the "收件" state.
            info.setHandlestate(null == handlestate || handlestate.equals("") ? "收件" : handlestate);
            info.setLeaderman(leaderman);
            info.setMemo(memo);
            info.setMobilephone(mobilephone);
            info.setPostcode(postcode);
            info.setProjectname(projectname);
            // A missing project id is drawn from ApasSeqUtil using the receiving department id; a
            // missing password becomes six random digits from getRandom.
            info.setProjid(null == projid || projid.equals("") ? ApasSeqUtil.getSequence(
                    receivedeptid, newsession.getRequest()) : projid);
            info.setProjpwd(null == projpwd || projpwd.equals("") ? getRandom() : projpwd);
            // 没填承诺天数时记为 0
            info.setPromiseday(Integer.parseInt(StringUtils.defaultIfEmpty(promiseday, "0")));
            info.setPromiseendday(promiseendday);
            info.setProxyman(proxyman);
            info.setReceivedept(receivedept);
            info.setReceivedeptid(receivedeptid);
            info.setReceiveuser(receiveuser);
            info.setReceiveuserid(receiveuserid);
            info.setServiceid(serviceid);
            info.setServicename(servicename);
            info.setServicetype(servicetype);
            info.setTelephone(telephone);
            info.setTransacttime(transacttime);
//       取得attrinfo信息
            String[] mattrunid = newsession.getRequest().getParameterValues(
                    "munid");
            String[] mattrname = newsession.getRequest().getParameterValues(
                    "mname");
            String[] msavestate = newsession.getRequest().getParameterValues(
                    "savestate");
            String[] mischeck = newsession.getRequest().getParameterValues(
                    "ischeck");
            String[] mformprop = newsession.getRequest().getParameterValues(
                    "mformprop");

            /***上传附件*******/
            List uploadFileList = UploadFile.UpFile(newsession, unid, null);

            // The four arrays hold, for each uploaded file, its name, path, size and form field at
            // the same index as in uploadFileList, so one index from filePlusAttrunid reads all
            // four values.
            String fileNameList[] = new String[uploadFileList.size()];
            String filePathlist[] = new String[uploadFileList.size()];
            String fileSizelist[] = new String[uploadFileList.size()];
            String fileFieldlist[] = new String[uploadFileList.size()];
            /**由于一个udnid下同时会有多个附件产生，所以要另外想办法区分出附件所属属性*/
            Hashtable filePlusAttrunid = new Hashtable();

            for (int i = 0; i < uploadFileList.size(); i++) {
                FileObj fileobj = (FileObj) uploadFileList.get(i);
                fileNameList[i] = fileobj.getFileName();
                filePathlist[i] = fileobj.getFilePath();
                fileSizelist[i] = String.valueOf(fileobj.getFileSize());
                fileFieldlist[i] = fileobj.getFileField();

                // The attribute key is the field name from its sixth character up to the first
                // underscore, e.g. a field "abcde7_2" gives "7" and links that file to attribute
                // position 7; the first underscore must sit at index 5 or later.
                String attrunidKey = fileFieldlist[i].substring(5,
                        fileFieldlist[i].indexOf("_"));
                // Several files can share one key, so each key maps to a list of file indexes,
                // kept as strings, in upload order.
                if (filePlusAttrunid.containsKey(attrunidKey)) {
                    List<String> indexList = (List<String>) filePlusAttrunid.
                                             get(attrunidKey);
                    indexList.add(String.valueOf(i));
                    filePlusAttrunid.put(attrunidKey, indexList);
                }
                else {
                    List<String> indexList = new ArrayList<String>();
                    indexList.add(String.valueOf(i));
                    filePlusAttrunid.put(attrunidKey, indexList);
                }
            }
            // formaction is known to be non-null here, since this block is reached only for "add"
            // or "update".
            if (formaction.equals("add")) {

                info.setUnid(unid);
//      解析传进来的parameter,并保存到数据库中去
                String url = newsession.getRequest().getContextPath() +
                             "/jsp/info/apasinfo_formedit.jsp?sunid=" +
                             serviceid;
                ApasAttr[] attr = null;
                if (mattrname != null) {

                    List<ApasAttr> attrList = new ArrayList<ApasAttr>(); // 上传的每个附件一条，非上传的属性一条

                    for (int i = 0; i < mattrname.length; i++) { //i是属性的序号
                        // An upload attribute yields one row per file linked to its position, e.g.
                        // three files for position 2 give three rows with the same name and the
                        // same ischeck value; any other attribute yields exactly one row without
                        // file fields.
                        if (msavestate[i].equals("upload")) { //属性为上传类型
                            List<String> indexlist = (ArrayList<String>)
                                    filePlusAttrunid.get(String.valueOf(i));
                            for (int j = 0; j < indexlist.size(); j++) { //j是上传附件的序号
                                ApasAttr temp = new ApasAttr();
                                temp.setUnid(UNIDGenerate.getKey());
                                temp.setPunid(unid);
                                temp.setName(mattrname[i]);
                                temp.setSavestate(msavestate[i]);
                                temp.setFormprop(mformprop[i]);

                                int index = Integer.parseInt(indexlist.get(j));
                                temp.setFilename(fileNameList[index]);
                                temp.setFilepath(filePathlist[index]);
                                temp.setFilesize(fileSizelist[index]);
                                // ischeck is optional: a null array or a null entry leaves the
                                // row's checked value unset.
                                if (mischeck != null && mischeck[i] != null)
                                    temp.setIschecked(mischeck[i]);
                                temp.setCreatedate(new DateTime().getNowTime());
                                attrList.add(temp);
                            }
                        }
                        else { //属性为非上传类型
                            ApasAttr temp = new ApasAttr();
                            temp.setUnid(UNIDGenerate.getKey());
                            temp.setPunid(unid);
                            temp.setName(mattrname[i]);
                            temp.setSavestate(msavestate[i]);
                            temp.setFormprop(mformprop[i]);

                            if (mischeck != null && mischeck[i] != null)
                                temp.setIschecked(mischeck[i]);
                            temp.setCreatedate(new DateTime().getNowTime());
                            attrList.add(temp);
                        }
                    }
                    attr = attrList.toArray(new ApasAttr[attrList.size()]);
                    // The && short-circuit calls ApasAttrManager.doSave only after the case record
                    // saved, so attributes are never written for a case that failed to save.
                    boolean isSuccess = ApasInfoManager.doSave(info);
                    // 主表保存成功后才保存属性
                    boolean attrSuccess = isSuccess && ApasAttrManager.doSave(attr);
                    if (isSuccess && attrSuccess)
                        ar = new ActionResult("/success2.jsp?formaction=" +
                                              formaction + "&postpage=" + url
                                              , "");
                    else
                        ar = new ActionResult("/fail.jsp?formaction=" +
                                              formaction + "&postpage=" +
                                              postpage, ""); //操作失败
                }
                else {
                	// Without attribute names only the case record is saved, and its outcome alone
                	// chooses the page.
                	boolean isSuccess = ApasInfoManager.doSave(info);

                	if (isSuccess)       ar = new ActionResult("/success2.jsp?formaction=" +
                            formaction + "&postpage=" + url, "");
                	else
                            ar = new ActionResult("/fail.jsp?formaction=" +
                            formaction + "&postpage=" + postpage, ""); //操作失败
                }

            }
            else {
                info.setUnid(unid);

                ApasAttr[] attr = null;
                if (mattrname != null) {

                    attr = new ApasAttr[mattrname.length];
                    for (int i = 0; i < mattrname.length; i++) {
                        // Each submitted attribute unid must name an existing row whose punid is
                        // this case; one that fails ends the request before any update call, so no
                        // case or attribute change from this request is stored.
                        ApasAttr temp = ApasAttrManager.doFindByUnid(
                                mattrunid[i]);
                        // 只能修改本办件的材料
                        if (null == temp || !StringUtils.equals(unid, temp.getPunid())) {
                            ar = new ActionResult("/secFailure.jsp", "此用户没有修改此文档的权限,请与管理员联系！");
                            return;
                        }
                        temp.setPunid(unid);
                        temp.setName(mattrname[i]);
                        temp.setSavestate(msavestate[i]);
                        temp.setFormprop(mformprop[i]);
                        // For an upload attribute only the first file linked to its position is
                        // used, and only when that file has a non-empty name; otherwise the row
                        // keeps the file name, path and size it already had.
                        if (msavestate[i].equals("upload")) { //属性为上传类型
                            String fileIndex = null;

                            List<String> indexList = (ArrayList) filePlusAttrunid.
                                    get(String.valueOf(i));
                            if (indexList != null && !indexList.isEmpty())
                                fileIndex = indexList.get(0);

                            if (fileIndex != null) {
                                int index = Integer.parseInt(fileIndex);
                                if (fileNameList[index] != null &&
                                    !fileNameList[index].equals("")
                                        ) {
                                    temp.setFilename(fileNameList[index]);
                                    temp.setFilepath(filePathlist[index]);
                                    temp.setFilesize(fileSizelist[index]);
                                }
                            }
                        }
                        if (mischeck != null && mischeck[i] != null)
                            temp.setIschecked(mischeck[i]);
                        attr[i] = temp;
                    }

                    // Attributes are updated only if the case record update succeeded; either
                    // failure sends the user to fail.jsp with the original postpage.
                    boolean isUpdate = ApasInfoManager.doUpdate(info);
                    // 主表更新成功后才更新属性
                    boolean attrIsUpdate = isUpdate && ApasAttrManager.doUpdate(attr);
                    if (isUpdate && attrIsUpdate)
                        ar = new ActionResult("/success.jsp?formaction=" +
                                              formaction + "&postpage=" +
                                              postpage, "");
                    else
                        ar = new ActionResult("/fail.jsp?formaction=" +
                                              formaction + "&postpage=" +
                                              postpage, ""); //操作失败
                }
                else {

                	// Without attribute names only the case record is updated, and its outcome
                	// alone decides between success.jsp and fail.jsp.
                	boolean isUpdate = ApasInfoManager.doUpdate(info);
                            if (isUpdate)
                                ar = new ActionResult("/success.jsp?formaction=" +
                                                formaction + "&postpage=" +
                                                postpage, "");
                        else
                                ar = new ActionResult("/fail.jsp?formaction=" +
                                        formaction + "&postpage=" + postpage,
                                "");
                }
            }
        }

        // 如果是新建，初始化其工作流
        if (document.isNew()) {
            // Workflow start runs last and is skipped by every earlier return, including the
            // ownership failures in the case-record phase.
            DocumentWrapper dw = new DocumentWrapper(document, newsession);
            dw.initWorkflow();

        }

    }

    /**
     * Returns the page chosen by the last doInteract call, or null if it set none.
     */
    public Object fetchResult() {
        return ar;
    }

    /**
     *  查找流水号字段的名称
     **/
    private String itemNameToRepl(Document d) {
        // Returns the matching item's name exactly as stored, e.g. "SYS_SEQUENCE", so later writes
        // hit that item; null means the document is null or has no sequence item. doInteract calls
        // it twice, once to test and once to get the name.
        if (null == d)
            return null;

        String sItemName = null;
        List items = d.getItems().getItems();
        Item item = null;

        for (Iterator it = items.iterator(); it.hasNext(); ) {
            item = (Item) it.next();

            if (null != item &&
                "sys_sequence".equalsIgnoreCase(item.getName())) {
                sItemName = item.getName();
                break;
            }
        }

        return sItemName;
    }

    private void setSequence(Document d, SequenceEsse se, String itemname) {

        // The item takes the formatted serial; the sort key below is written only if the document
        // already has a sys_sequenceorder item.
        d.replaceItemValue(itemname, se.getFormatResult());

        if (d.hasItem("sys_sequenceorder")) {
            Item item = new Item();
            item.setName("sys_sequenceorder");
            String str = "000000000000000000000";
            // The zero prefix is 21 characters minus the sequence length, then year, month and
            // sequence follow; e.g. sequence "37" gives 19 zeros, the year, the month and "37". A
            // sequence longer than 21 characters makes substring throw.
            String strOrder = str.substring(0, str.length() - se.getSequence().length()) + se.getYear() + se.getMonth() + se.getSequence();
            item.setValueString(strOrder);

            d.replaceItemValue("sys_sequenceorder", strOrder);

        }

    }

    /**
     * Each of the six digits is an independent draw from 0 to 9 and is joined as text, so leading
     * zeros are kept, e.g. draws 0,4,8,2,1,3 give "048213", one of a million possible values.
     */
    public String getRandom() {
        int rnum_1 = RANDOM.nextInt(10);
        int rnum_2 = RANDOM.nextInt(10);
        int rnum_3 = RANDOM.nextInt(10);
        int rnum_4 = RANDOM.nextInt(10);
        int rnum_5 = RANDOM.nextInt(10);
        int rnum_6 = RANDOM.nextInt(10);
        String snum_1 = String.valueOf(rnum_1);
        String snum_2 = String.valueOf(rnum_2);
        String snum_3 = String.valueOf(rnum_3);
        String snum_4 = String.valueOf(rnum_4);
        String snum_5 = String.valueOf(rnum_5);
        String snum_6 = String.valueOf(rnum_6);
        return snum_1 + snum_2 + snum_3 + snum_4 + snum_5 + snum_6;
    }

}
