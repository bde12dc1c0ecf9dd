package com.pelnetro.apas.webutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 文件操作辅助类
 */
public class FileOperator {
    /**
     * Same helpers as FielOperator, plus copyFileb, which like copyFile reports whether the copy
     * succeeded.
     */
    private static Log log = LogFactory.getLog(FileOperator.class);

    /**
     * 根据传来的文件，复制到路径
     *
     * @param fromFile 源文件路径
     * @param tofile   目标文件
     * @return 复制成功时返回true，出错时返回false
     */
    public static boolean copyFile(File fromFile, File tofile) {

        // Failures are logged at debug level and return false.
        try {
            FileInputStream ins = new FileInputStream(fromFile);
            FileOutputStream out = new FileOutputStream(tofile);
            byte[] buffer = new byte[1024];
            int bytesRead = -1;
            while ((bytesRead = ins.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
            ins.close();
            log.debug("文件拷贝成功,原地址：" + fromFile.toURI() + "目标地址：" + tofile.toURI());
            return true;
        } catch (Exception e) {
            log.debug("文件拷贝失败, 原地址：" + fromFile.toURI() + "目标地址：" + tofile.toURI());
            log.debug("失败的错误代码：" + e.toString());

        }
        return false;
    }


    /**
     * 根据传来的文件，复制到路径
     *
     * @param fromFile 源文件路径
     * @param tofile   目标文件
     */
    public static boolean copyFileb(File fromFile, File tofile) {
        boolean copied = false;
        try {
            FileInputStream ins = new FileInputStream(fromFile);
            FileOutputStream out = new FileOutputStream(tofile);
            byte[] buffer = new byte[1024];
            int bytesRead = -1;
            while ((bytesRead = ins.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
            ins.close();
            log.debug("文件拷贝成功,原地址：" + fromFile.toURI() + "目标地址：" + tofile.toURI());
            // Set only after both streams close, so true means every byte was written.
            copied = true;
        } catch (Exception e) {
            log.debug("文件拷贝失败, 原地址：" + fromFile.toURI() + "目标地址：" + tofile.toURI());
            log.debug("失败的错误代码：" + e.toString());

        }
        return copied;
    }


    /**
     * 读取文本文件内容
     *
     * @param filename 文件的目录
     * @return 返回文件的内容，读取出错时返回null
     */
    public static String fileToString(String filename) {
        String resumestr = "";
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);

            // Every line gets \n appended, so a file holding a\r\nb returns a\nb\n. On a read
            // error, also when the file never opened, null is returned.
            String temp = br.readLine();
            while (temp != null) {
                resumestr = resumestr + temp + "\n";
                temp = br.readLine();
            }
            br.close();
            fr.close();
        } catch (IOException ex) {
            log.debug("读取文件内容失败，文件的地址为：[" + filename + "]");
            log.debug("原始的错误信息代码：" + ex.toString());
            resumestr = null;

        }
        return resumestr;
    }

    /**
     * 把一个文件流写入文件系统
     *
     * @param filein  输入的文件流
     * @param fileout 要输出的文件
     * @return 如果正确输出则返回true
     */
    public static boolean writeFile(InputStream filein, File fileout) {
        int l = 0;
        boolean b = false;
        try {
            FileOutputStream fo = new FileOutputStream(fileout);
            byte[] buffer = new byte[1000];
            while ((l = filein.read(buffer)) != -1) {
                // read never returns more than the 1000-byte buffer, so both branches write
                // exactly l bytes.
                if (l >= 1000) {
                    fo.write(buffer);
                } else {
                    fo.write(buffer, 0, l);
                }

            }
            fo.close();
            // b becomes true only after every byte is written and the stream is closed.
            b = true;
        } catch (FileNotFoundException e) {
            log.debug("写入文件出错！：出错代码为[" + e.toString() + "]");

        } catch (IOException e) {

            log.debug("写入文件出错！：出错代码为[" + e.toString() + "]");
        }
        return b;

    }
}
