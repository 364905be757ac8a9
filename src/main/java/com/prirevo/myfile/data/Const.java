package com.prirevo.myfile.data;

public class Const {
	/** {扩展名, MIME类型}，打开文件时用来选择相应的应用程序 */
	public static final String[][] MIME_MapTable = {
			{ "jar", "application/java-archive" },
			{ "apk", "application/vnd.android.package-archive" },
			{ "png", "image/png" },
			{ "jpg", "image/jpeg" },
			{ "jpeg", "image/jpeg" },
			{ "gif", "image/gif" },
			{ "pdf", "application/pdf" },
			{ "zip", "application/zip" },
			{ "rar", "application/x-rar-compressed" },
			{ "mp3", "audio/mpeg" },
			{ "mp4", "video/mp4" },
			{ "3gp", "video/3gpp" },
			{ "avi", "video/x-msvideo" },
			{ "txt", "text/plain" },
			{ "doc", "application/msword" },
			{ "ppt", "application/vnd.ms-powerpoint" },
			{ "html", "text/html" } };
}
