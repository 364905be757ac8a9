/*
 * Reads the entries of an SMB location through jcifs SmbFile and turns each one into a FileEntity.
 * Entries are tagged as file (type 2) or folder (type 1), and each file gets an icon index that
 * follows CustomAdapter's icon table. The constructor fills the extension-to-index map that
 * getShareFile relies on. The class also holds the string-resource tables for file and folder
 * operations, and a method that assembles a dialog with a text field for a peer address.
 */
package com.prirevo.myfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.prirevo.myfile.data.FileEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jcifs.smb.SmbFile;

public class LanFile {

	/**
	 * Keys are lowercase extensions, and lookups are case-sensitive, so "PDF" falls back to the
	 * default index.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();
	private String[] extName = { "jar", "apk", "png", "jpg", "jpeg", "gif",
			"pdf", "zip", "rar", "mp3", "mp4", "3gp", "avi", "txt", "doc",
			"ppt", "html", "default" };

	/**
	 * String resource ids for the operations on a file; floderOp lists the operations on a folder,
	 * including paste.
	 */
	int[] fileOp = { R.string.str_open, R.string.str_copy, R.string.str_move,
			R.string.str_rename, R.string.str_delete, R.string.str_attrib,
			R.string.str_cancel };
	int[] floderOp = { R.string.str_copy, R.string.str_move,
			R.string.str_paste, R.string.str_rename, R.string.str_delete,
			R.string.str_cancel };

	private Context context;

	LanFile(Context context) {
		this.context = context;
		// extension -> icon index
		for (int i = 0; i < extName.length; i++) {
			// Each extension maps to its array position, e.g. "jar" to 0, "pdf" to 6 and "default"
			// to 17.
			map.put(extName[i], i);
		}
	}

	/**
	 * Builds a dialog with a text field and two buttons whose listeners are empty; any exception
	 * is only printed.
	 */
	public void inputIP() {

		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("对方IP");

			EditText edit = new EditText(context);

			dialog.setView(edit);
			dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lists the children of path and returns them in server order. An exception at any point
	 * returns the entries collected so far, possibly none, and a null listing returns an empty
	 * list.
	 */
	private List<FileEntity> getShareFile(String path) {
		List<FileEntity> fileList = new ArrayList<FileEntity>();
		SmbFile f = null;
		SmbFile[] fs = null;
		try {
			f = new SmbFile(path);
			fs = f.listFiles();
			if (fs != null) {
				for (int i = 0; i < fs.length; i++) {
					FileEntity file = new FileEntity();
					SmbFile smbFile = fs[i];
					String name = smbFile.getName();
					file.setFileName(name);
					file.setPath(smbFile.getPath());
					if (smbFile.isFile()) {
						file.setFileType(2);
						// Integer division truncates, e.g. 1536 bytes gives 1 and 1023 bytes gives
						// 0.
						file.setFileSize(smbFile.length() / 1024);
						// Takes the text after the last dot, e.g. "a.tar.gz" gives "gz", which is
						// not in the map and so gets index 17.
						if (name.lastIndexOf(".") != -1) {
							String extStr = name
									.substring(name.lastIndexOf(".") + 1);
							file.setExtName(extStr);
							if (map.containsKey(extStr)) {
								file.setIcon(map.get(extStr));
							} else {
								file.setIcon(map.get("default"));
							}
						} else {
							// A name without a dot gets a placeholder extension label and the
							// default icon.
							file.setExtName("未知");
							file.setIcon(map.get("default"));
						}
						fileList.add(file);
					} else {
						// Folders keep only the name, path and type, so size, extension and icon
						// stay at their FileEntity defaults.
						file.setFileType(1);
						fileList.add(file);
					}
				}
				return fileList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}

	private void password() {
	}

}
