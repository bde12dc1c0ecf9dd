/*
 * Servlet that replaces a document's sealed attachments with an uploaded file. A GET answers with
 * a failure XmlResponse. A POST first deletes every attachment of type ATTR_SEALED on the document
 * named by the punid parameter, and only then hands the request to AttachmentHandler to store the
 * upload. The result or the error message is written back as gb2312 XML.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.oa.attachment.Attr;
import com.pelnetro.oa.attachment.Attrs;
import com.pelnetro.oa.attachment.dao.AttachmentDAO;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.stream.AttachmentHandler;
import com.pelnetro.oa.resource.ResourceCache;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.web.XmlResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *@description 文档上传（用于盖章文档）
 */

public class ApasSecSealUpLoad extends HttpServlet {
	
	public static final Log LOG = LogFactory
		.getLog(ApasSecSealUpLoad.class);
	
	/**
	 * Attachment type string that marks sealed documents. Only attachments whose getAttrType
	 * equals it are deleted before an upload.
	 */
	public static final String ATTR_SEALED  = "盖章正文";
	

	public ApasSecSealUpLoad() {
		super();
	}

	/*****
	 * 只接受POST请求
	 */
	@SuppressWarnings("unused")
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/xml;charset=gb2312");
		PrintWriter out = response.getWriter();
		// The XmlResponse is written through println, so its toString form is what the client
		// receives.
		out.println(new XmlResponse(false, "必须使用POST请求！"));
		out.flush();
		out.close();
	}

	/*****
	 * 覆盖原有的盖章文档
	 */
	@SuppressWarnings("unchecked")
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// Setting Expires to 0 keeps the XML answer from being served from a cache.
		response.setDateHeader("Expires", 0);
		String strState = null;
		try {
			AttachmentHandler attachmentHandler = null;
			String strMessager = "操作成功！";
			int state = 0;
			if (request.getParameter("state") != null
					&& !request.getParameter("state").equals("")) {
				state = Integer.parseInt(request.getParameter("state"));
			}

			attachmentHandler = new AttachmentHandler(request);

			try {
				//在上传之前需要删除已存在的盖章文档
				removeDocumentContent(request);				
				
				// Deletion runs before the upload, so the document ends up with only the newly
				// uploaded sealed file and not the old and new side by side.
				strState = attachmentHandler.addAttachment();
			} catch (DAOException e) {
				e.printStackTrace();
				LOG.error(e.getMessage());
				// This ServletException is caught by the outer catch below, so the client still
				// gets a failure XML carrying the DAO message.
				throw new ServletException(e.getMessage());
			}
			response.setContentType("text/xml;charset=gb2312");
			PrintWriter out = response.getWriter();
			out.println(new XmlResponse(true, strState).getXml());
			out.flush();
			out.close();
		} catch (Exception e) {
			LOG.error(e);
			e.printStackTrace();
			response.setContentType("text/xml;charset=gb2312");
			PrintWriter out = response.getWriter();
			out.println(new XmlResponse(false, e.getMessage()) + "");
			out.flush();
			out.close();
		}
	}
	
	/****
	 * 根据指定类型删除原有的盖章文档
	 * @param request
	 * @throws DAOException
	 */
	private void removeDocumentContent(HttpServletRequest request)
	throws DAOException{
		String strUnid = request.getParameter("punid");
		ResourceContext oResourceContext = null;
		Document document = null;
		//读取文档对象
		try {
			oResourceContext = ResourceContext.newInstance();
			ResourceCache oresDocument = oResourceContext
					.getResourceCache("document");
			// Nothing is removed when the punid lookup returns no document or when the document
			// has no attachments.
			document = (Document) oresDocument.getResource(strUnid);
			if(null != document){
				Attrs attrs = document.getAttrs();
				if(null != attrs){					
					List<Attr> attrList = attrs.getAttrs();
					if(null != attrList && attrList.size() > 0){
						for(int i=0;i<attrList.size();i++){
							Attr attr = attrList.get(i);
							if(null != attr && ATTR_SEALED.equals(attr.getAttrType())){
								AttachmentDAO attDao = new AttachmentDAO();
								attDao.remove(attr);
							}							
						}
					}
				}
			
			}
		}catch(ResourceException e){
			e.printStackTrace();
			LOG.error(e.getMessage());
			// The ResourceException is rethrown as a DAOException built from its cause, so doPost
			// only has to handle one exception type.
			throw new DAOException(e.getCause());
		} catch(DAOException e){
			e.printStackTrace();
			LOG.error(e.getMessage());
			throw e;
		}
		
		
	}
}
