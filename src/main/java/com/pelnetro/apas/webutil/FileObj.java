/*
 * Mutable bean describing one uploaded file: its name, path, size and the form field it came from,
 * with no checks on any value.
 */
package com.pelnetro.apas.webutil;

/**
 * 上传文件信息：文件名、相对路径、大小和表单字段名
 */
public class FileObj {
	private String fileName;
	private String filePath;
	/**
	 * As an int, the recorded size cannot exceed Integer.MAX_VALUE bytes, about 2 GB.
	 */
	private int fileSize;
	private String fileField;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileField() {
		return fileField;
	}

	public void setFileField(String fileField) {
		this.fileField = fileField;
	}
}
