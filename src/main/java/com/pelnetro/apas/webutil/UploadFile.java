/*
 * Saves the files carried by a Struts multipart request into a directory on the server and returns
 * a list of FileObj records, one for each file written; it also deletes single files. Each upload
 * method reads the MultipartRequestHandler from the session's common form, builds a target
 * directory, creates it if absent, then strips any client path from each file name with baseName
 * before writing through FileOperator. A file that fails to write is logged and left out of the
 * returned list, so the list can be shorter than the upload.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.oa.platform.Platform;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.tbloperator.web.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

public class UploadFile {
	static Logger log = Logger.getLogger(UploadFile.class);
	/**
	 * 上传文件
	 * 
	 * @param session
	 * @param filePath
	 *            上传的文件存放路径
	 * @return 返回 List列表
	 */
	public static List UpFile(Session session, String filePath) {
		MultipartRequestHandler multipartRequestHandler = session.getCommonForm().getMultipartRequestHandler();

		String rootpath = session.getRequest().getRealPath("/"); // 得到服务器目录
		// The directory is the webapp root plus uploadfile and filePath, and the same filePath
		// prefixes each stored relative path below.
		String localfilePath = rootpath + "//uploadfile//" + filePath + "//";

		File dir = new File(localfilePath);
		// mkdirs creates every missing parent; its result is not checked, so a failure only shows
		// up later as a write error caught for each file.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Iterator it = multipartRequestHandler.getFileElements().values().iterator();

		List uploadfile = new ArrayList();
		while (it.hasNext()) {
			FormFile file = (FormFile) it.next(); // 取得下一个FormFile对象
			String name = baseName(file.getFileName()); // 得到上传文件的名字，
			// Two uploads with the same base name map to the same target file.
			File newFile = new File(localfilePath + File.separatorChar + name);
			try {
				FileOperator.writeFile(file.getInputStream(), newFile);
				FileObj fileobj = new FileObj();
				fileobj.setFileName(name);
				// The recorded path is relative to the uploadfile directory, for example
				// docs/a.txt on Unix, not an absolute path.
				fileobj.setFilePath(filePath + File.separatorChar + name);
				uploadfile.add(fileobj);
			} catch (Exception ex) {
				// The error is caught for each file, so the loop carries on with the remaining
				// files.
				log.debug("保存上传文件出错 " + ex.toString());
				System.out.println(ex.toString());
			}
		}
		return uploadfile;
	}

	/**
	 * Resolves filename under the webapp root plus filePath, without the uploadfile segment that
	 * the first UpFile adds; File.delete returns false when the file is absent or cannot be
	 * removed.
	 */
	public static boolean deletefile(Session session, String filePath, String filename) {
		boolean deleted = false;
		String rootpath = session.getRequest().getRealPath("/"); // 得到服务器目录
		String localfilePath = rootpath + File.separatorChar + filePath + File.separatorChar;
		File file = new File(localfilePath + File.separatorChar + filename);
		if (file == null || file.equals("")) {
		} else {
			deleted = file.delete();
		}
		return deleted;
	}
	
	/**
	 * The path is used as given, so a relative path resolves against the JVM working directory.
	 */
	public static boolean deletefile(String filePath) {
		boolean deleted = false;
		File file = new File(filePath);
		if (file == null || file.equals("")) {
		} else {
			deleted = file.delete();
		}
		return deleted;
	}
	
	/**
	 * 上传文件时若指定了子目录，则文件存放在服务器目录下该子目录中的工单目录里
	 * 若未指定子目录，则文件存放在平台附件路径下的工单目录里
	 * @param session
	 * @param proNo 工单号码
	 * @param subDir 子目录
	 * @return
	 */
	public static List UpFile(Session session, String proNo,String subDir) {
		// With no subDir the directory is the platform attachment path plus proNo, otherwise the
		// webapp root plus subDir and proNo; FileObj paths are then proNo/name relative to
		// whichever base was chosen.
		MultipartRequestHandler multipartRequestHandler = session.getCommonForm().getMultipartRequestHandler();
		String rootpath = session.getRequest().getRealPath("/"); // 得到服务器目录
		String localfilePath = rootpath;
		// A null subDir and an empty subDir are treated the same way.
		if(null == subDir || subDir.equals("")){
			ResourceContext cotext =  ResourceContext.newInstance();
			try {
				Platform platform = (Platform) cotext.getResourceCache("platform").getResource("platform");
				String filePath = platform.getAttachmentPath();
				localfilePath = filePath + File.separatorChar  + proNo + File.separatorChar;
			} catch (ResourceException e) {
				// If the platform lookup fails, localfilePath keeps rootpath, so files land
				// directly in the webapp root while their recorded paths still start with proNo.
				log.error(e);
			}
		}
		else{
			localfilePath = rootpath + File.separatorChar  + subDir + File.separatorChar  + proNo + File.separatorChar ;
		}
		File dir = new File(localfilePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Hashtable hashtab = multipartRequestHandler.getFileElements();
		Iterator it = hashtab.values().iterator();
		// Keys and values are walked side by side, so each FileObj records the form field name
		// taken at the same step as its file.
		Iterator keys = hashtab.keySet().iterator();
		List uploadfile = new ArrayList();
		while (it.hasNext() && keys.hasNext()) {
			FormFile file = (FormFile) it.next(); // 取得下一个FormFile对象
			String name = baseName(file.getFileName()); // 得到上传文件的名字，
			int fileSize = file.getFileSize();//得到文件大小
			String filedName = (String) keys.next();
			File newFile = new File(localfilePath + File.separatorChar + name);
			try {
				FileOperator.writeFile(file.getInputStream(), newFile);
				FileObj fileobj = new FileObj();
				fileobj.setFileName(name);
				fileobj.setFilePath(proNo + File.separatorChar + name);
				fileobj.setFileSize(fileSize);
				fileobj.setFileField(filedName);
				uploadfile.add(fileobj);
			} catch (Exception ex) {
				log.debug("保存上传文件出错 " + ex.toString());
				System.out.println(ex.toString());
			}
		}
		return uploadfile;
	}

	
	/**
	 * Repeats the overload above step for step for the oa Session type, so a change to one path
	 * rule needs the same change here.
	 */
	public static List UpFile(com.pelnetro.oa.session.Session session, String proNo,String subDir) {
		MultipartRequestHandler multipartRequestHandler = session.getCommonForm().getMultipartRequestHandler();
		String rootpath = session.getRequest().getRealPath("/"); // 得到服务器目录
		String localfilePath = rootpath;
		if(null == subDir || subDir.equals("")){
			ResourceContext cotext =  ResourceContext.newInstance();
			try {
				Platform platform = (Platform) cotext.getResourceCache("platform").getResource("platform");
				String filePath = platform.getAttachmentPath();
				localfilePath = filePath + File.separatorChar  + proNo + File.separatorChar ;
			} catch (ResourceException e) {
				log.error(e);
			}
		}
		else{
			localfilePath = rootpath + File.separatorChar  + subDir + File.separatorChar  + proNo + File.separatorChar ;
		}
		File dir = new File(localfilePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Hashtable hashtab = multipartRequestHandler.getFileElements();
		Iterator it = hashtab.values().iterator();
		Iterator keys = hashtab.keySet().iterator();
		List uploadfile = new ArrayList();
		while (it.hasNext() && keys.hasNext()) {
			FormFile file = (FormFile) it.next(); // 取得下一个FormFile对象
			String name = baseName(file.getFileName()); // 得到上传文件的名字，
			int fileSize = file.getFileSize();//得到文件大小
			String filedName = (String) keys.next();
			File newFile = new File(localfilePath + File.separatorChar + name);
			try {
				FileOperator.writeFile(file.getInputStream(), newFile);
				FileObj fileobj = new FileObj();
				fileobj.setFileName(name);
				fileobj.setFilePath(proNo + File.separatorChar   + name);
				fileobj.setFileSize(fileSize);
				fileobj.setFileField(filedName);
				uploadfile.add(fileobj);
			} catch (Exception ex) {
				log.debug("保存上传文件出错 " + ex.toString());
				System.out.println(ex.toString());
			}
		}
		return uploadfile;
	}
	
	//根据文件名选取某个附件
	public static List UpFile(Session session, String proNo,String subDir,String fileNameFilter) {
		// Like the three-argument overload, but only files whose base name exactly equals
		// fileNameFilter (case-sensitive) are written and reported. The directory is still created
		// when nothing matches, and a null filter matches nothing.
		MultipartRequestHandler multipartRequestHandler = session.getCommonForm().getMultipartRequestHandler();
		String rootpath = session.getRequest().getRealPath("/"); // 得到服务器目录
		String localfilePath = rootpath;
		if(null == subDir || subDir.equals("")){
			ResourceContext cotext =  ResourceContext.newInstance();
			try {
				Platform platform = (Platform) cotext.getResourceCache("platform").getResource("platform");
				String filePath = platform.getAttachmentPath();
				localfilePath = filePath + File.separatorChar  + proNo + File.separatorChar ;
			} catch (ResourceException e) {
				log.error(e);
			}
		}
		else{
			localfilePath = rootpath + File.separatorChar  + subDir + File.separatorChar  + proNo + File.separatorChar ;
		}
		File dir = new File(localfilePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Hashtable hashtab = multipartRequestHandler.getFileElements();
		Iterator it = hashtab.values().iterator();
		Iterator keys = hashtab.keySet().iterator();
		List uploadfile = new ArrayList();
		while (it.hasNext() && keys.hasNext()) {
			FormFile file = (FormFile) it.next(); // 取得下一个FormFile对象
			String name = baseName(file.getFileName()); // 得到上传文件的名字，
			// The key is taken before the filter test, so keys and values stay paired even for
			// skipped files.
			String filedName = (String) keys.next();
			
			if((null != name) && name.equals(fileNameFilter)){//判断文件名称是否是需要上载的时候才做执行
				int fileSize = file.getFileSize();//得到文件大小
				File newFile = new File(localfilePath + File.separatorChar + name);
				try {
					FileOperator.writeFile(file.getInputStream(), newFile);
					FileObj fileobj = new FileObj();
					fileobj.setFileName(name);
					fileobj.setFilePath(proNo + File.separatorChar   + name);
					fileobj.setFileSize(fileSize);
					fileobj.setFileField(filedName);
					uploadfile.add(fileobj);
				} catch (Exception ex) {
					log.debug("保存上传文件出错 " + ex.toString());
					System.out.println(ex.toString());
				}
			}
		}
		return uploadfile;
	}

	/**
	 * Returns the part after the last slash or backslash, covering both Unix and Windows client
	 * paths. In C:\docs\a.txt the last backslash is at index 7, giving a.txt; a name with neither
	 * separator gives -1 and comes back whole.
	 */
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}
}
