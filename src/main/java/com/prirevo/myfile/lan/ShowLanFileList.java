package com.prirevo.myfile.lan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevo.myfile.R;
import com.prirevo.myfile.data.Const;
import com.prirevo.myfile.data.CustomAdapter;
import com.prirevo.myfile.data.FileEntity;
import com.prirevo.myfile.local.FileManager;
import com.prirevo.myfile.local.ShowFileList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class ShowLanFileList {
	/**
	 * Folder URL now listed; paste into the current folder and the post-copy refresh both read it,
	 * and only showMobileFile sets it.
	 */
	public String currentPath;
	/**
	 * Static, so a copy chosen in any instance survives until the paste; desPath is reassigned on
	 * each paste and read again by the overwrite confirmation.
	 */
	public static String srcPath, desPath;
	/**
	 * Static flag set by a copy and cleared by a paste; it enables the paste item in folder
	 * context menus and gates pastClick.
	 */
	public static boolean isPaste = false;
	/**
	 * Entries currently given to the adapter; positions from clicks and context menus index into
	 * it, and search replaces it with its matches.
	 */
	private ArrayList<FileEntity> mobile_List;
	private Context context;
	private ProgressDialog progress;
	private CustomAdapter adapter;
	private TextView access_Path;
	private GridView gridView_file;
	/**
	 * Maps each extension to its index in extName, which becomes the entity's icon value; for
	 * example "jpg" maps to 4 and "default" to 17.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();
	private String[] extName = new String[] { "jar", "apk", "png", "jpg", "jpeg", "gif", "pdf", "zip", "rar", "mp3",
			"mp4", "3gp", "avi", "txt", "doc", "ppt", "html", "default" };

	ShowLanFileList(Context context, GridView gridView, TextView showPath) {
		this.context = context;
		this.access_Path = showPath;
		this.gridView_file = gridView;
		// The adapter is attached once here; later listings only swap its data.
		adapter = new CustomAdapter(context);
		gridView_file.setAdapter(adapter);
		setMap();
	}

	private void setMap() {
		for (int i = 0; i < extName.length; i++) {
			map.put(extName[i], i);
		}
	}

	/**
	 * Sets currentPath and the label before listing, then replaces the adapter data; a failure is
	 * only logged.
	 */
	public void showMobileFile(String path) {
		try {
			currentPath = path;
			access_Path.setText(path);
			mobile_List = getLanFileList(path);
			adapter.setData(mobile_List);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns one FileEntity per child of url and never null: a malformed URL shows a toast and
	 * gives an empty list, and a failed listing also gives an empty list.
	 */
	private ArrayList<FileEntity> getLanFileList(String url) {
		SmbFile remoteFile = null;
		ArrayList<FileEntity> list = new ArrayList<FileEntity>();
		try {
			remoteFile = new SmbFile(url);
		} catch (MalformedURLException e1) {
			Toast.makeText(context, context.getString(R.string.link_fail), Toast.LENGTH_SHORT).show();
			return list;
		}

		SmbFile[] fileList = null;
		try {
			fileList = remoteFile.listFiles();
		} catch (SmbException e1) {
			e1.printStackTrace();
		}
		if (fileList != null) {
			try {
				SmbFile file = null;
				FileEntity fileEntity;
				for (int i = 0; i < fileList.length; i++) {
					file = fileList[i];
					String name = file.getName();
					// Skips any entry whose name contains "$/", which is how jcifs names shares
					// ending in $.
					if (name.contains("$/")) {
						continue;
					}
					fileEntity = new FileEntity();
					fileEntity.setFileName(name);
					fileEntity.setPath(file.getPath());
					if (file.isFile()) {
						/** 如果是文件 */
						fileEntity.setFileType(2);
						// Size is stored in whole kilobytes by integer division, so 1500 bytes
						// becomes 1 and anything under 1024 bytes becomes 0.
						fileEntity.setFileSize(file.length() / 1024);
						if (name.lastIndexOf(".") != -1) {
							// Only the text after the last dot counts, lowercased, so
							// "Photo.Big.JPG" gives "jpg" and icon 4; an extension not in map gets
							// the default icon.
							String extname = name.substring(name.lastIndexOf(".") + 1);
							extname = extname.toLowerCase();
							fileEntity.setExtName(extname);
							if (map.containsKey(extname))
								fileEntity.setIcon(map.get(extname));
							else
								fileEntity.setIcon(map.get("default"));
						} else {
							// With no dot, the extension holds the localized unknown label instead
							// of an empty string.
							fileEntity.setExtName(context.getString(R.string.str_know));
							fileEntity.setIcon(map.get("default"));
						}
						list.add(fileEntity);
					} else {
						/** 如果是目录 */
						fileEntity.setFileType(1);
						list.add(fileEntity);
					}
				}
				return list;
			} catch (Exception e) {
				// An exception partway through lands here, and the entries built so far are still
				// returned below.
				e.printStackTrace();
			}
		}
		return list;
	}

	// 搜索当前文件夹下（含子文件夹）名称包含关键字的文件和文件夹
	public void search() {
		// Asks for a keyword; a non-empty one replaces mobile_List with matches found under
		// currentPath, while currentPath and the label stay unchanged, so paste and refresh still
		// target the searched folder.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("要搜索的文件名");
		final EditText edit = new EditText(context);
		edit.setSingleLine(true);
		dialog.setView(edit);
		dialog.setNeutralButton("搜索", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String key = edit.getText().toString();
				if (!key.equals("")) {
					mobile_List = new ArrayList<FileEntity>();
					searchFile(currentPath, key);
					adapter.setData(mobile_List);
					adapter.notifyDataSetChanged();
				}
			}
		});
		dialog.setNegativeButton(context.getString(R.string.cancel), null);
		dialog.show();
	}

	/**
	 * Depth-first walk that appends matches to mobile_List, which must be set to a fresh list
	 * before the first call. The match is a case-sensitive substring test, and a matching
	 * directory is still descended into. Each level makes its own listing request.
	 */
	private void searchFile(String path, String key) {
		ArrayList<FileEntity> list = getLanFileList(path);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFileName().contains(key)) {
				mobile_List.add(list.get(i));
			}
			if (list.get(i).getFileType() == 1) {
				searchFile(list.get(i).getPath(), key);
			}
		}
	}

	/**
	 * Item ids 0, 2 and 3 open the local FileManager, the help dialog and the about dialog; any
	 * other id does nothing.
	 */
	public void onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(context, FileManager.class);
			context.startActivity(intent);
			break;
		case 2:// 帮助
			AlertDialog.Builder help = new AlertDialog.Builder(context);
			help.setTitle(context.getString(R.string.str_help));
			help.setMessage(context.getString(R.string.help));
			help.setNegativeButton(context.getString(R.string.cancel), null);
			help.show();
			break;
		case 3:// 关于软件
			AlertDialog.Builder about = new AlertDialog.Builder(context);
			about.setTitle(context.getString(R.string.str_about));
			about.setMessage(context.getString(R.string.about));
			about.setNegativeButton(context.getString(R.string.cancel), null);
			about.show();
			break;
		}
	}

	public void onPrepareOptionsMenu(Menu menu) {

	}

	/**
	 * Menu item ids are the array indexes, but onContextItemSelected identifies the choice by its
	 * title, so these labels must stay distinct.
	 */
	int[] fileOp = { R.string.str_copy, R.string.str_attrib, R.string.str_cancel };
	int[] floderOp = { R.string.str_copy, R.string.str_paste, R.string.str_cancel };

	/**
	 * Directories get copy, paste and cancel, with paste enabled only while a copy is pending;
	 * files get copy, attributes and cancel.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(" " + context.getString(R.string.str_option_title));
		if (mobile_List.get(info.position).getFileType() == 1) {
			for (int i = 0; i < floderOp.length; i++) {
				if (floderOp[i] == R.string.str_paste) {
					menu.add(0, i, 0, context.getString(floderOp[i])).setEnabled(isPaste);
				} else {
					menu.add(0, i, 0, context.getString(floderOp[i]));
				}
			}
		} else {
			for (int i = 0; i < fileOp.length; i++) {
				menu.add(0, i, 0, context.getString(fileOp[i]));
			}
		}
	}

	/**
	 * Shows a progress dialog and runs smbGet on a new thread, copying from the static srcPath to
	 * des. The outcome goes to handler as what 1 on success or 2 on failure, so the views are
	 * updated from handler rather than from the worker.
	 */
	private void processSmbThread(final String src, final String des) {
		try {
			progress = new ProgressDialog(context);
			progress.setMessage(context.getText(R.string.str_processing));
			progress.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean isSucess = smbGet(srcPath, des);
					Message msg = new Message();
					if (!isSucess) {
						msg.what = 2;
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processLocalThread(final String src, final String des) {
		try {
			progress = new ProgressDialog(context);
			progress.setMessage(context.getText(R.string.str_processing));
			progress.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean isSucess = copyFiles(srcPath, des);
					Message msg = new Message();
					if (!isSucess) {
						msg.what = 2;
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created as a field with no Looper argument, so it handles messages on the thread that built
	 * this object, which must be the UI thread for the dialog and adapter calls here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.setData(mobile_List);
			adapter.notifyDataSetChanged();
			// The dialog is dismissed before the result is used: success reloads currentPath so
			// the pasted entry appears, and failure shows a toast and keeps the current entries.
			if (progress.isShowing())
				progress.dismiss();
			switch (msg.what) {
			case 1:
				showMobileFile(currentPath);
				break;
			case 2:
				Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void pastClick() {
		if (isPaste) {
			isPaste = false;

			desPath = currentPath;
			if (!srcPath.contains("smb://")) {
				processLanPath(desPath);
			} else {
				processLocalPath(desPath);
			}
		}
	}

	public void onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Choices are matched by title text. Copy records the source path in this class and in
		// ShowFileList and arms paste in both, so a later paste from either view uses it.
		if (item.getTitle().equals(context.getString(R.string.str_open))) {
			String path = mobile_List.get(info.position).getPath();
			String name = mobile_List.get(info.position).getExtName();
			openFile(path, name);
		} else if (item.getTitle().equals(context.getString(R.string.str_copy))) {
			srcPath = mobile_List.get(info.position).getPath();
			ShowFileList.srcPath = mobile_List.get(info.position).getPath();
			ShowFileList.isPaste = true;
			isPaste = true;
		} else if (item.getTitle().equals(context.getString(R.string.str_paste))) {
			// Pasting onto a folder entry targets that folder instead of currentPath.
			isPaste = false;
			if (!srcPath.contains("smb://")) {
				processLanPath(mobile_List.get(info.position).getPath());
			} else {
				processLocalPath(mobile_List.get(info.position).getPath());
			}
		} else if (item.getTitle().equals(context.getString(R.string.str_attrib))) {
			// 属性
			attrib(mobile_List.get(info.position));
		} else if (item.getTitle().equals(context.getString(R.string.str_cancel))) {

		}
	}

	private void processLocalPath(String path) {

		try {
			SmbFile srcfile = new SmbFile(srcPath);
			desPath = path;
			SmbFile desfile = new SmbFile(desPath);
			if (desfile.getName().equals(srcfile.getName())) {
				Toast.makeText(context, context.getString(R.string.paste_check), Toast.LENGTH_SHORT).show();
			} else {
				desPath = desPath + srcfile.getName();
				// 粘贴复本
				if (srcfile.getPath().equals(desPath)) {
					String desName = checkFileExits(desPath);
					processLocalThread(srcPath, desName);
				} else {
					SmbFile f = new SmbFile(desPath);
					if (f.exists()) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(context);
						dialog.setTitle(context.getString(R.string.paste_sure));
						dialog.setMessage(context.getString(R.string.paste_exists));
						dialog.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// srcPath and desPath are read when the button is pressed, not
								// when the dialog was built.
								processLocalThread(srcPath, desPath);
							}
						});
						dialog.setNegativeButton(context.getString(R.string.cancel), null);
						dialog.show();
					} else {
						processLocalThread(srcPath, desPath);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plans a copy from a local file to the share: the target is path, a slash, then the local
	 * name, and processSmbThread runs the copy.
	 */
	private void processLanPath(String path) {
		try {
			File srcfile = new File(srcPath);
			desPath = path;
			desPath = desPath + "/" + srcfile.getName();
			processSmbThread(srcPath, desPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileEntity entity = mobile_List.get(position);
		String path = entity.getPath();
		if (entity.getFileType() == 1) {
			showMobileFile(path);
		} else {
			openFile(path, entity.getExtName());
		}
	}

	/** 打开文件 */
	private void openFile(String path, String extName) {
		Uri uri = Uri.parse(path);
		Intent i = new Intent(Intent.ACTION_VIEW);
		String mimeType = getFileType(extName);
		i.setDataAndType(uri, mimeType);
		try {
			context.startActivity(i);
		} catch (Exception e) {
			i.setDataAndType(uri, "*/*");
			try {
				context.startActivity(i);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Copies recursively inside the share in 1024-byte chunks. A directory target is created if it
	 * is missing. Child paths are plain concatenation, so a directory toPath must end with a
	 * slash. The first failing child stops the copy and returns false, and entries already copied
	 * stay. A folder is never copied into itself or its own subfolders.
	 */
	public boolean copyFiles(String fromPath, String toPath) {
		boolean isCopySucess = true;
		try {
			SmbFile fromFile = new SmbFile(fromPath);
			SmbFile toFile = new SmbFile(toPath);
			if (fromPath.endsWith("/") && toPath.startsWith(fromPath)) {
				return false;
			}
			if (fromFile.isFile()) {
				SmbFile newToFile = new SmbFile(toPath);
				// An existing target file is deleted and recreated, so a file copy overwrites it.
				if (newToFile.exists()) {
					newToFile.delete();
				}
				newToFile.createNewFile();
				InputStream in = new BufferedInputStream(new SmbFileInputStream(fromFile));
				OutputStream out = new BufferedOutputStream(new SmbFileOutputStream(toFile));
				try {
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			} else if (toFile.exists()) {
				// Both directory branches copy each child to toPath plus the child's name; they
				// differ only in whether toPath is created first.
				SmbFile[] info = fromFile.listFiles();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						String toPathTemp = toPath + info[i].getName();
						if (!copyFiles(info[i].getPath(), toPathTemp)) {
							return false;
						}
					}
				}
			} else {
				toFile.mkdir();
				SmbFile[] info = fromFile.listFiles();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						String toPathTemp = toPath + info[i].getName();
						if (!copyFiles(info[i].getPath(), toPathTemp)) {
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			isCopySucess = false;
			e.printStackTrace();
		}
		return isCopySucess;
	}

	/** 检查文件是否存在 */
	private String checkFileExits(String path) {
		// Builds a free name in the parent folder by putting a copy marker and a count in
		// parentheses before the file name. The first test is on the parent itself, which normally
		// exists, so numbering starts at 1: for d/a.txt it tries d/ plus marker(1)a.txt, then (2),
		// until one is missing. Returns null if a lookup throws.
		int count = 1;
		String temp = null;
		try {
			SmbFile file = new SmbFile(path);
			String name = temp = file.getParent();
			SmbFile newFile = new SmbFile(temp);
			while (newFile.exists()) {
				temp = name + "复件(" + count + ")" + file.getName();
				newFile = new SmbFile(temp);
				count++;
			}
			Log.e("myfile", "new name=" + temp);
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows the name, type, full path, size in bytes, modification time and a read-only flag taken
	 * from canWrite. Each value is fetched from the share when the dialog opens, an empty
	 * extension shows an unknown label, and a failure is only logged.
	 */
	private void attrib(FileEntity entity) {
		try {
			SmbFile file = new SmbFile(entity.getPath());
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(context.getString(R.string.attr_attrib));
			TextView attr = new TextView(context);
			attr.setPadding(20, 0, 0, 0);
			attr.setTextSize(15);
			attr.setText(context.getString(R.string.attr_name) + file.getName() + "\n"
					+ context.getString(R.string.attr_type)
					+ (entity.getExtName().equals("") ? "未知" : entity.getExtName() + "文件") + "\n"
					+ context.getString(R.string.attr_location) + file.getPath() + "\n"
					+ context.getString(R.string.attr_size) + file.length() + "字节" + "\n"
					+ context.getString(R.string.attr_modify_date) + convertTime(file.lastModified()) + "\n"
					+ context.getString(R.string.attr_isReadOnly) + (file.canWrite() ? "否" : "是"));
			dialog.setView(attr);
			dialog.setNegativeButton(context.getString(R.string.cancel), null);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String convertTime(long time) {
		// Formats epoch milliseconds in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = formatter.format(time);
		return result;
	}

	private String getFileType(String extName) {
		try {
			for (int i = 0; i < Const.MIME_MapTable.length; i++) {
				if (extName.equalsIgnoreCase(Const.MIME_MapTable[i][0])) {
					return Const.MIME_MapTable[i][1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "*/*";
	}

	/**
	 * Copies a local file or folder tree at localDir to the share URL remoteUrl. A file is
	 * streamed in 1024-byte chunks. A folder is created on the share if missing, and each child is
	 * copied recursively, stopping at the first failure. A missing local path takes the folder
	 * branch, where listFiles returns null, so at most an empty remote folder is made.
	 */
	public boolean smbGet(String localDir, String remoteUrl) {
		boolean isCopySucess = true;
		InputStream in = null;
		OutputStream out = null;
		try {
			SmbFile remoteFile = new SmbFile(remoteUrl);
			File localFile = new File(localDir);
			if (localFile.isFile()) {
				in = new BufferedInputStream(new FileInputStream(localFile));
				out = new BufferedOutputStream(new SmbFileOutputStream(remoteFile));
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} else {
				if (remoteFile.exists()) {
					File[] info = localFile.listFiles();
					if (info != null) {
						for (int i = 0; i < info.length; i++) {
							String toPathTemp = remoteUrl + "\\" + info[i].getName();
							if (!smbGet(info[i].getPath(), toPathTemp)) {
								return false;
							}
						}
					}
				} else {
					remoteFile.mkdir();
					File[] info = localFile.listFiles();
					if (info != null) {
						for (int i = 0; i < info.length; i++) {
							String toPathTemp = remoteUrl + "\\" + info[i].getName();
							if (!smbGet(info[i].getPath(), toPathTemp)) {
								return false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			isCopySucess = false;
			e.printStackTrace();
		} finally {
			// Only this call's own streams are closed here; each recursive call closes its own.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isCopySucess;
	}
}
