package com.pelnetro.apas.webutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies one file and returns a status code rather than throwing.
 */
public class ApasFileCopy {

	/**
	 * 调用文件复制函数，注意复制完成之后，源文件目录下还存在一份与之重名的文件
	 * @param source 文件源地址
	 * @param dest 文件目的目录，包括重命名的文件名称，及复制之后的文件名称。即调用时，为需要复制成文件的全路径及文件名称。
	 * @param onExists dest 文件在目标已存在情况：
    1 - overwrite
    2 - create new (rename copy)
    其他 - abort
	 * @return 0 - 目标不存在时复制，1 - 覆盖，2 - 重命名复制，3 - 放弃复制；出错时返回当时的状态值
	 * @throws IOException
	 */    
	public static int copy(String source, String dest, int onExists)    
	    throws IOException {
		File sourceFile = new File(source);
		File destFile = new File(dest);
		
		//此处代码是处理目标文件已存在的情况下，进行文件重命名的。
		String renameTemp = "";
		// The working path is dest itself; policy 2 points both at a time-stamped name.
		File destFileTemp = destFile;
		
	    FileInputStream fis = null;    
	    FileOutputStream fos = null;    
	    int status = 0;
	
	    try {    
	        // source File must exists    
	        if (!sourceFile.exists() || !sourceFile.isFile()) {    
	            throw new FileCopyException("FileCopy: no such source file: "    
	                + source);    
	        }    
	        // sourceFile must be readable    
	        if (!sourceFile.canRead()) {    
	            throw new FileCopyException("FileCopy: source file is unreadable: "    
	                + source);    
	        }    
	
	        // check dest file    
	        if (destFileTemp.exists()) {    
	            // destFile exists and is not a directory    
	            if (!destFileTemp.isFile()) {    
	                throw new FileCopyException("FileCopy: destination is not a file: "    
	                    + dest);    
	            }    
	
	            switch (onExists) {    
	                default: // abort    
	                    status = 3;
	                    return status;    
	                case 1: // overwrite    
	                    //代码是重复文件时，删除掉再复制
	                    destFileTemp.delete();
	                    status = 1;
	                    break;    
	                case 2:    
	                	//重命名复制的功能，即目标文件名加上时间。
	                	String baseName = dest.substring(0, dest.length()-4);
	                	String extension = dest.substring(dest.length()-3);
	                	Date nowDate = new Date();
	                	SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMddssSSS");
	                	String timeStamp = stampFormat.format(nowDate);
	                	renameTemp = baseName+timeStamp+"."+extension;
	                	
	                	destFileTemp = new File(renameTemp);
	                	//副本的目标就是加了时间的文件名，原目标文件保留
	                	destFile = destFileTemp;
	                	status = 2;
	            }    
	        } else {    
	            // if parent directory exists and not be writable    
	            File parentdir = parent(destFileTemp);    
	            if (!parentdir.exists()) {    
	                throw new FileCopyException("FileCopy: destination "    
	                    + "directory doesn't exist: " + dest);    
	            }    
	            if (!parentdir.canWrite()) {    
	                throw new FileCopyException("FileCopy: destination "    
	                    + "directory is unwriteable: " + dest);    
	            }    
	        }    
	
	        // read the file in and write it out.    
	        fis = new FileInputStream(sourceFile);    
	        // The bytes go to the working path: dest, or under policy 2 the time-stamped copy.
	        fos = new FileOutputStream(destFileTemp);    
	        byte[] buf = new byte[1024];    
	        int i = 0;    
	        while ((i = fis.read(buf)) != -1) {    
	            fos.write(buf, 0, i);    
	        }  
	    } finally {    
	        // 出错时也在此处收尾并返回当前状态值
	        if (fis != null) {    
	            try {    
	                fis.close();    
	            } catch (IOException e) {    
	            }    
	        }    
	        if (fos != null) {    
	            try {    
	                fos.close();    
	            } catch (IOException e) {    
	            }    
	        }    
	        // The finally block runs on every path, including the abort return and thrown
	        // exceptions. destFile always names the working path, so the delete and rename below
	        // leave the written file where it is. Returning here discards any exception from the
	        // try block.
	        if (!destFile.getPath().equals(destFileTemp.getPath()) && destFile.exists()){
	        	destFile.delete();
	        }
	        destFileTemp.renameTo(destFile);
	        return status;    
	    }    
	     
	}

	/**
	 * A path with no parent resolves to the root for absolute paths and to the working directory
	 * for relative ones.
	 */
	private static File parent(File f) {    
	    String dirname = f.getParent();    
	    if (dirname == null) {    
	        if (f.isAbsolute()) {    
	            return new File(File.separator);    
	        } else {    
	            return new File(System.getProperty("user.dir"));    
	        }    
	    }    
	    return new File(dirname);    
	}    
}
