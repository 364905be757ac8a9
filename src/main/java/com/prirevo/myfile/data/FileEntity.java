package com.prirevo.myfile.data;

/**
 * One cell of a file list. fileType 1 is a folder, 2 a file; fileSize is in KB; icon is the
 * index into CustomAdapter's icons array.
 */
public class FileEntity {
	private String fileName;
	private String path;
	private int fileType;
	private long fileSize;
	private String extName;
	private int icon;
	private String date;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
