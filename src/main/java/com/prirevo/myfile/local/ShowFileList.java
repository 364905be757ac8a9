package com.prirevo.myfile.local;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.prirevo.myfile.lan.LanFileManager;
import com.prirevo.myfile.lan.ShowLanFileList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public class ShowFileList {
	private Context context;
	/** 用来判断是否可以粘贴 */
	public static boolean isPaste = false;
	public static String srcPath;
	/**
	 * Set to the paste target folder, then extended to that folder plus the source name before the
	 * copy starts.
	 */
	public static String desPath;
	/**
	 * 已选择操作的类型
	 */
	int option;
	/** 用来显示本机存储路径 */
	private TextView access_Path;
	/** 本机存储文件列表 */

	private GridView gridView_file;
	/**
	 * Reassigned for each background job and dismissed by the handler when that job posts its
	 * result.
	 */
	private ProgressDialog progress;
	/** 当前路径 */
	public String currentPath;
	/** 本地存储文件列表结构 */
	private ArrayList<FileEntity> mobile_List;
	/** 保存不同类型文件的图标 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();
	private CustomAdapter adapter;
	/** 支援的文件扩展名 */
	private String[] extName = { "jar", "apk", "png", "jpg", "jpeg", "gif",
			"pdf", "zip", "rar", "mp3", "mp4", "3gp", "avi", "txt", "doc",
			"ppt", "html", "default" };
	/**
	 * The array position of each action becomes its context-menu item id, so the same id stands
	 * for different actions in the file and folder menus.
	 */
	int[] fileOp = { R.string.str_open, R.string.str_copy, R.string.str_move,
			R.string.str_rename, R.string.str_delete, R.string.str_attrib,
			R.string.str_cancel };
	int[] floderOp = { R.string.str_copy, R.string.str_move,
			R.string.str_paste, R.string.str_rename, R.string.str_delete,
			R.string.str_cancel };

	ShowFileList(Context context, GridView gridView, TextView showPath) {
		this.context = context;
		access_Path = showPath;
		gridView_file = gridView;
		adapter = new CustomAdapter(context);
		gridView_file.setAdapter(adapter);
		setMap();
		// Browsing starts at the root of external storage.
		currentPath = Environment.getExternalStorageDirectory().getPath();
		showMobileFile(currentPath);
	}

	/**
	 * Result codes from worker threads: 0 only rebinds the in-memory list, 1 reloads currentPath
	 * from disk, 2 shows the copy-failure toast and 3 the delete-failure toast. A Handler built
	 * with no arguments uses the looper of the thread that builds it, so these UI calls run there
	 * rather than on the workers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Rebinding happens for every code, so list edits made by delFile or newFloder become
			// visible even on failure codes.
			adapter.setData(mobile_List);
			adapter.notifyDataSetChanged();
			if (progress != null) {
				progress.dismiss();
			}
			switch (msg.what) {
			case 0:
				break;
			case 1:
				// 刷新列表
				showMobileFile(currentPath);
				break;
			case 2:
				Toast.makeText(context, context.getString(R.string.copy_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, context.getString(R.string.del_fail),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private void setMap() {// 设置不同文件类型的图标
		// For example "png" maps to 2 and "default" maps to 17, the last index.
		for (int i = 0; i < extName.length; i++) {
			map.put(extName[i], i);
		}

	}

	public void showMobileFile(String path) {
		try {
			// currentPath is updated before listing, so a later refresh with code 1 reloads this
			// folder.
			currentPath = path;
			access_Path.setText(path);
			mobile_List = getFileList(path);
			adapter.setData(mobile_List);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds entities for the direct children of url, with directories first and files after them,
	 * each group in listFiles order. If the path cannot be listed, listFiles gives null, the
	 * length access throws, the exception is caught and an empty list is returned.
	 */
	private ArrayList<FileEntity> getFileList(String url) {
		ArrayList<FileEntity> list = new ArrayList<FileEntity>();
		ArrayList<FileEntity> saveFile = new ArrayList<FileEntity>();
		try {
			File f = new File(url);

			File[] fileList = f.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				FileEntity entity = new FileEntity();
				File file = fileList[i];
				String name = file.getName();
				entity.setFileName(name);
				entity.setPath(file.getPath());
				if (file.isFile()) {
					entity.setFileType(2);
					// Size is whole kilobytes by integer division; 1500 bytes gives 1 and 900
					// bytes gives 0.
					entity.setFileSize(file.length() / 1024);
					if (name.lastIndexOf(".") != -1) {
						// Only the text after the last dot counts: "Photo.JPG" becomes "jpg" with
						// icon 3, while "a.tar.gz" becomes "gz", which has no entry and gets the
						// default icon.
						String extname = name.substring(name.lastIndexOf(".") + 1);
						extname = extname.toLowerCase();
						entity.setExtName(extname);
						if (map.containsKey(extname)) {
							entity.setIcon(map.get(extname));
						} else {
							entity.setIcon(map.get("default"));
						}
					} else {
						// A name without a dot gets the str_know string as its extension instead
						// of an empty one.
						entity.setExtName(context.getString(R.string.str_know));
						entity.setIcon(map.get("default"));
					}

					saveFile.add(entity);
				} else {
					entity.setFileType(1);// 文件属性 1. 目录 2. 文件
					list.add(entity);
				}

			}
			for (int i = 0; i < saveFile.size(); i++) {
				list.add(saveFile.get(i)); // 把文件添加在目录的后面
			}
			return list;

		} catch (Exception e) {
			e.printStackTrace();

		}
		return list;
	}

	// 对菜单操作
	public void onOptionsItemSelected(MenuItem item) {
		// Handles item ids 0, 2, 3 and 4; any other id does nothing here.
		switch (item.getItemId()) {
		case 0:
			// 添加文件夹
			newFloder();// 添加文件夹
			break;
		case 2: {
			Intent intent = new Intent(context, LanFileManager.class);
			context.startActivity(intent);
		}
			break;
		case 3: {
			AlertDialog.Builder help = new AlertDialog.Builder(context);
			help.setTitle(context.getString(R.string.str_help));
			help.setMessage(context.getString(R.string.help));
			help.setNegativeButton(context.getString(R.string.cancel), null);
			help.show();
		}
			break;
		case 4: {
			AlertDialog.Builder about = new AlertDialog.Builder(context);
			about.setTitle(context.getString(R.string.str_about));
			about.setMessage(context.getString(R.string.about));
			about.setNegativeButton(context.getString(R.string.cancel), null);
			about.show();
		}
			break;
		}

	}

	public void onPrepareOptionsMenu(Menu menu) {

	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(" " + context.getString(R.string.str_option_title));

		// Directories (type 1) get the folder actions, where paste is shown but disabled until a
		// copy or move has set isPaste; files get the file actions, which have no paste.
		if (mobile_List.get(info.position).getFileType() == 1) {
			for (int i = 0; i < floderOp.length; i++) {
				if (floderOp[i] == R.string.str_paste)
					menu.add(0, i, 0, context.getString(floderOp[i]))
							.setEnabled(isPaste);
				else
					menu.add(0, i, 0, context.getString(floderOp[i]));
			}
		} else
			for (int i = 0; i < fileOp.length; i++) {
				menu.add(0, i, 0, context.getString(fileOp[i]));
			}

	}

	public void onContextItemSelected(MenuItem item) {
		// Actions are matched by title rather than item id, because onCreateContextMenu uses array
		// positions as ids and the two arrays put different actions at the same position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// 打开文件
		if (item.getTitle().equals(context.getString(R.string.str_open))) {
			String path = mobile_List.get(info.position).getPath();
			String name = mobile_List.get(info.position).getExtName();

			openFile(path, name);

		} else if (item.getTitle().equals(context.getString(R.string.str_copy))) {
			option = R.string.str_copy;// 复制文件

			srcPath = mobile_List.get(info.position).getPath(); // 获取源文件路径
			// Copy also arms the LAN browser's static paste state, so a local file can be pasted
			// from that view; move arms only this class.
			ShowLanFileList.srcPath = mobile_List.get(info.position).getPath();
			ShowLanFileList.isPaste = true;
			isPaste = true;

		} else if (item.getTitle().equals(context.getString(R.string.str_move))) {
			option = R.string.str_move;// 移动文件
			srcPath = mobile_List.get(info.position).getPath(); // 获取源文件路径
			isPaste = true;
		} else if (item.getTitle().equals(context.getString(R.string.str_paste))) {
			// Cleared before the work starts, so a second paste does nothing until a new copy or
			// move.
			isPaste = false; // 只能操作一次
			if (srcPath.contains("smb://")) {
				processLanPath(mobile_List.get(info.position).getPath()); // 中转站的路径
			} else {
				processLocalPath(mobile_List.get(info.position).getPath());
			}

		} else if (item.getTitle().equals(context.getString(R.string.str_rename))) {
			renameFile(mobile_List.get(info.position).getPath(), info.position);
		} else if (item.getTitle().equals(context.getString(R.string.str_delete))) {
			String path = mobile_List.get(info.position).getPath();
			final File file = new File(path);
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(context.getString(R.string.del_title));
			dialog.setMessage(context.getString(R.string.del_sure)
					+ file.getName() + "?");
			dialog.setNeutralButton(context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The progress dialog is created on the click thread, and the worker
							// only reports through the handler: code 1 reloads the folder and code
							// 3 shows the failure toast.
							progress = new ProgressDialog(context);
							progress.setMessage(context
									.getText(R.string.str_processing));
							progress.show();
							new Thread(new Runnable() {

								@Override
								public void run() {
									boolean isSucess = delFile(file.getPath());
									Message msg = new Message();
									if (!isSucess) {
										msg.what = 3; // 删除失败
									} else {
										msg.what = 1;
									}
									handler.sendMessage(msg);
								}
							}).start();
						}
					});
			dialog.setNegativeButton(context.getString(R.string.cancel), null);
			dialog.show();

		} else if (item.getTitle().equals(context.getString(R.string.str_attrib))) {
			attrib(mobile_List.get(info.position));
		} else if (item.getTitle().equals(context.getString(R.string.str_cancel))) {
			return;
		}
	}
	
	public void pastClick(){
		if (isPaste) {
			isPaste = false; // 只能操作一次
			desPath = currentPath;
			if (srcPath.contains("smb://")) {
				processLanPath(desPath); // 中转站的路径
			} else {
				processLocalPath(desPath);
			}
		}
	}

	// 搜索当前文件夹下（含子文件夹）名称包含关键字的文件和文件夹
	public void search() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("要搜索的文件名");
		final EditText edit = new EditText(context);
		edit.setSingleLine(true);
		dialog.setView(edit);
		dialog.setNeutralButton("搜索", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String key = edit.getText().toString();
				// An empty key is ignored and the current list stays unchanged.
				if (!key.equals("")) {
					// Replaces the displayed list with the matches, but currentPath is unchanged,
					// so any later code 1 refresh returns to the plain folder listing.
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
	 * Walks depth-first through getFileList, adding each entry whose name contains key (a
	 * case-sensitive substring) and then descending into it if it is a directory; a matching
	 * folder appears before the matches inside it.
	 */
	private void searchFile(String path, String key) {
		ArrayList<FileEntity> list = getFileList(path);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFileName().contains(key)) {
				mobile_List.add(list.get(i));
			}
			if (list.get(i).getFileType() == 1) {
				searchFile(list.get(i).getPath(), key);
			}
		}
	}

	// 处理复制和剪切
	private void processLocalPath(String path) {
		/**
		 * 只对原路径自己进行复制
		 */
		File srcfile = new File(ShowFileList.srcPath); // 源文件
		desPath = path;// 保存目标路径
		File desfile = new File(ShowFileList.desPath); // 目标文件
		// Rejects the paste when the target folder has the same name as the source, for example
		// source /sd/a and target /sd/x/a.
		if (desfile.getName().equals(srcfile.getName())) {
			Toast.makeText(context, context.getString(R.string.paste_check),
					Toast.LENGTH_SHORT).show();
			return;
		}
		ShowFileList.desPath += "/" + srcfile.getName();
		// A paste into the source's own parent gives a target equal to the source, so a free copy
		// name is chosen instead of overwriting the source.
		if (srcfile.getPath().equals(ShowFileList.desPath)) {
			String desName =  checkFileExits(ShowFileList.desPath);// 如果相同则复制并且重命名
			processLocalThread(ShowFileList.srcPath, desName);
			return;
		}

		File f = new File(ShowFileList.desPath);
		// An existing target needs confirmation; on OK, copyFiles replaces files of the same name
		// and merges into an existing directory.
		if (f.exists()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(context.getString(R.string.paste_sure));
			dialog.setMessage(context.getString(R.string.paste_exists));
			dialog.setNeutralButton(context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							processLocalThread(ShowFileList.srcPath,
									ShowFileList.desPath);
						}
					});
			dialog.setNegativeButton(context.getString(R.string.cancel), null);
			dialog.show();
		} else {
			processLocalThread(ShowFileList.srcPath, ShowFileList.desPath);

		}

	}
	
	/**
	 * Runs the copy on a worker thread and maps the outcome to a handler code: 2 if the copy
	 * fails, 3 if a move copied but could not delete its source, otherwise 1. Deleting only after
	 * a full copy keeps the source whenever the copy fails.
	 */
	public void processLocalThread(final String src, final String des){
		try {
		progress = new ProgressDialog(context);
		progress.setMessage(context.getText(R.string.str_processing));
		progress.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSucess = copyFiles(src,des);
				Message msg = new Message();
				if (!isSucess) {
					msg.what = 2; // 复制失败
				} else if (option == R.string.str_move && !delFile(src)) {
					msg.what = 3; // 剪切：复制成功后才删除源文件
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
	 * Returns the first free sibling name of the form parent/复件(n)name, counting from 1. temp
	 * starts as the parent, which exists, so the loop always runs at least once. Example: for
	 * /sd/x.txt it tries /sd/复件(1)x.txt, then /sd/复件(2)x.txt if that one exists. Returns null if
	 * an exception is thrown.
	 */
	private String checkFileExits(String path){
		String desName;
		try {
		File file = new File(path);
		String temp = file.getParent();
		desName = temp;
		int count = 1;
		while(new File(temp).exists()){
			temp = desName+"/"+"复件("+count+")"+file.getName();
			count++;
		}
		return temp;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
		
	}

	private void processLanPath(String path) {
		try {
			/**
			 * 只对原路径自己进行复制
			 */
			SmbFile srcfile = new SmbFile(ShowFileList.srcPath); // 源文件

			desPath = path;// 保存目标路径
			desPath += "/" + srcfile.getName();

			progress = new ProgressDialog(context);
			progress.setMessage(context.getText(R.string.str_processing));
			progress.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Reads the static fields at run time, so a new paste started before this
					// thread begins would change its paths.
					boolean isSucess = smbGet(ShowFileList.srcPath,
							ShowFileList.desPath);
					Message msg = new Message();
					if (!isSucess) {
						msg.what = 2; // 复制失败
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				}
			}).start();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	// item项点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap opens a directory in place; any other entry is handed to openFile with its stored
		// extension.
		FileEntity entity = mobile_List.get(position);
		String path = entity.getPath();
		if (entity.getFileType() == 1) {
			showMobileFile(path);
		} else {
			openFile(path, entity.getExtName());
		}
	}

	private void openFile(String path, String extName) {
		// 打开文件
		Uri uri = Uri.parse("file://" + path);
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
	 * Deletes depth-first. Plain files inside a directory are deleted without checking the result,
	 * a failed subdirectory stops the walk with false, and the final result comes from deleting
	 * path itself. On success the first list entry with the same name is removed from mobile_List.
	 */
	private boolean delFile(String path) {// 根据路径删除文件或文件夹
		boolean isDelSucess = true;
		try {
			File file = new File(path);
			File[] filelist = file.listFiles();
			if (filelist != null) {
				for (int i = 0; i < filelist.length; i++) { // 删除当前目录下的文件
					File f = filelist[i];
					if (f.isDirectory()) {
						boolean isSucess = delFile(f.getPath());
						if (!isSucess)// 只要其中有一项错误就返回
						{
							return false;
						}
					} else
						f.delete();
				}
			}
			boolean isDel = file.delete(); // 删除当前文件
			if (isDel) {
				for (int i = 0; i < mobile_List.size(); i++) {
					if (mobile_List.get(i).getFileName()
							.equals(file.getName())) {
						mobile_List.remove(i);
						break;
					}
				}
				return isDelSucess;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	private void newFloder() {// 添加文件夹
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(context.getString(R.string.menu_newfloder));
			final EditText text = new EditText(context);
			text.setSingleLine(true);
			dialog.setView(text);
			dialog.setNeutralButton(context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (text.getText().toString() != null
									&& !text.getText().toString().equals("")) {
								File file = new File(currentPath + "/"
										+ text.getText().toString());
								// mkdir creates only a single level, and fails if the folder
								// already exists or its parent is missing, which leads to the
								// mkdir_fail toast.
								if (file.mkdir()) {
									FileEntity entity = new FileEntity();
									entity.setFileName(text.getText()
											.toString());
									entity.setFileType(1);
									entity.setPath(currentPath + "/"
											+ text.getText().toString());
									entity.setDate(String.valueOf(System
											.currentTimeMillis()));
									entity.setIcon(map.get("default"));
									// The new folder is appended after all files rather than
									// sorted in; code 0 only rebinds the list, so it stays there
									// until the folder is reloaded.
									mobile_List.add(entity);
									Message msg = new Message();
									msg.what = 0;
									handler.sendMessage(msg);
								} else
									Toast.makeText(
											context,
											context.getString(R.string.mkdir_fail),
											Toast.LENGTH_SHORT).show();

							}
						}
					});
			dialog.setNegativeButton(context.getString(R.string.cancel), null);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Copies a file or a whole directory tree and stops with false at the first failing child. An
	 * exisiting target directory is merged into; existing target files are deleted and written
	 * again.
	 */
	public boolean copyFiles(String fromPath, String toPath) {
		boolean isCopySucess = true;
		try {
			File fromFile = new File(fromPath);
			File toFile = new File(toPath);
			// A folder is never copied into itself or its own subfolders.
			if (toPath.startsWith(fromPath + "/")) {
				return false;
			}

			if (fromFile.isFile()) {
				File newToFile = new File(toPath);
				if (newToFile.exists()) {
					newToFile.delete();
				}
				newToFile.createNewFile();

				FileInputStream inFile = new FileInputStream(fromFile);
				FileOutputStream outFile = new FileOutputStream(newToFile);

				try {
					FileChannel in = inFile.getChannel();
					FileChannel out = outFile.getChannel();
					long size = in.size();
					long transferSize = 0;
					// transferTo may move fewer bytes than asked, so the loop resumes from the
					// running offset until all size bytes are written.
					while (transferSize < size) {
						transferSize += in.transferTo(transferSize, (size
								- transferSize), out);
					}
				} finally {
					inFile.close();
					outFile.close();
				}
				return isCopySucess;
			}

			// A missing target directory is created and then filled; if mkdir fails, the
			// children's copies fail and false is returned.
			if (!toFile.exists()) {
				toFile.mkdir();
				File[] info = fromFile.listFiles();
				String toPathTemp;
				for (int i = 0; i < info.length; i++) {
					toPathTemp = toPath + "/" + info[i].getName();
					if (!copyFiles(info[i].getAbsolutePath(), toPathTemp)) {// 如果中间有执行错误
																			// 返回false
						return false;
					}
				}

				return isCopySucess;
			}

			File[] info = fromFile.listFiles();
			if (info != null) {
				String toPathTemp;
				for (int i = 0; i < info.length; i++) {
					toPathTemp = toPath + "/" + info[i].getName();
					if (!copyFiles(info[i].getAbsolutePath(), toPathTemp)) {// 如果中间有执行错误
																			// 返回false
						return false;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		return isCopySucess;
	}
	
	
	/**
	 * Downloads an SMB file or directory tree to a local path. Files are streamed through 1 KB
	 * buffers, directories are recursed with the local folder created when missing, and the first
	 * failure returns false. Each call closes only the streams it opened, in finally, whichever
	 * branch returns.
	 */
	public boolean smbGet(String serverFilePath, String localFileFullPath) {
		boolean isCopySucess = true;
		InputStream in = null;
		OutputStream out = null;
		try {
			SmbFile smbFile = new SmbFile(serverFilePath);
			File localFile = new File(localFileFullPath);
			if (smbFile.isFile()) { // 不包含文件夹
				try {
					in = new BufferedInputStream(new SmbFileInputStream(smbFile));
					out = new BufferedOutputStream(new FileOutputStream(localFile));
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						buffer = new byte[1024];
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} else {// 如果是文件夹
				
				if (localFile.exists()) {
					SmbFile[] info = smbFile.listFiles();
					String toPathTemp;
					for (int i = 0; i < info.length; i++) {
						toPathTemp = localFileFullPath + "/" + info[i].getName();
						if (!smbGet(info[i].getPath(), toPathTemp)) {// 如果中间有执行错误
																		// 返回false
							return false;
						}
					}
				} else {
					localFile.mkdir();
					SmbFile[] info = smbFile.listFiles();
					String toPathTemp;
					for (int i = 0; i < info.length; i++) {
						toPathTemp = localFileFullPath + "/" + info[i].getName();
						if (!smbGet(info[i].getPath(), toPathTemp)) {// 如果中间有执行错误
																		// 返回false
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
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


	/**
	 * Renames in place inside the same parent and replaces the entry at index with a fresh one
	 * built like getFileList builds its entries. An empty name, an unchanged name, or an existing
	 * target name leaves the file alone; the last case shows the str_renamefail toast.
	 */
	private void renameFile(final String path, final int index) { // 重命名
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(context.getString(R.string.str_rename));
			final EditText edit = new EditText(context);
			edit.setLines(1);
			final File f = new File(path);
			edit.setText(f.getName());
			edit.setHint(context.getString(R.string.str_newfilename));
			dialog.setView(edit);
			dialog.setNeutralButton(context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							String temp = edit.getText().toString();
							if (temp != null && !temp.equals("") 
									&& !temp.equals(f.getName())) {
								File srcfile = new File(path);
								File toFile = new File(srcfile.getParent() + "/"
										+ edit.getText().toString());
								// Checked first, so renameTo never runs when the target name is
								// already in use.
								if (toFile.exists()) {
									Toast.makeText(context,
											context.getString(R.string.str_renamefail),
													Toast.LENGTH_SHORT).show();
								} else {
									boolean isRename = srcfile.renameTo(toFile);
									if (isRename) {
										File file = new File(srcfile.getParent()
												+ "/" + edit.getText().toString());

										FileEntity entity = new FileEntity();
										String name = file.getName();
										entity.setFileName(name);
										entity.setPath(file.getPath());
										if (file.isFile()) {
											entity.setFileType(2);
											entity.setFileSize(file.length() / 1024);
											if (name.lastIndexOf(".") != -1) {
												String extname = name
														.substring(name
																.lastIndexOf(".") + 1);
												extname = extname.toLowerCase();
												entity.setExtName(extname);
												if (map.containsKey(extname)) {
													entity.setIcon(map.get(extname));
												} else {
													entity.setIcon(map
															.get("default"));
												}
											} else {
												entity.setExtName(context.getString(R.string.str_know));
												entity.setIcon(map.get("default"));
											}

											mobile_List.set(index, entity);
										} else {
											entity.setFileType(1);// 文件属性 1. 目录
																	// 2.
																	// 文件
											mobile_List.set(index, entity);
										}
									}
									// Code 0 only rebinds the list from mobile_List, without
									// reading the folder again.
									Message msg = new Message();
									msg.what = 0;
									handler.sendMessage(msg);
								}
							}

						}
					});
			dialog.setNegativeButton(context.getString(R.string.cancel), null);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void attrib(FileEntity entity) {// 显示文件属性
		try {
			File file = new File(entity.getPath());
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(context.getString(R.string.attr_attrib));
			TextView attr = new TextView(context);
			attr.setPadding(20, 0, 0, 0);
			attr.setTextSize(15);
			attr.setText(context.getString(R.string.attr_name)
					+ entity.getFileName()
					+ "\n"
					+ context.getString(R.string.attr_type)
					+ (entity.getExtName().equals("") ? "未知"
							: (entity.getExtName() + "文件"))
					+ "\n"
					+ context.getString(R.string.attr_location)
					+ entity.getPath()
					+ "\n"
					+ context.getString(R.string.attr_size)
					+ file.length()
					+ "字节"
					+ "\n"
					+ context.getString(R.string.attr_modify_date)
					+ convertTime(file.lastModified()) + "\n"
					+ context.getString(R.string.attr_isReadOnly)
					+ (file.canWrite() ? "否" : "是"));
			dialog.setView(attr);
			dialog.setNegativeButton(context.getString(R.string.cancel), null);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Formats epoch milliseconds in the default time zone, for example 0 gives 1970-01-01 08:00:00
	 * at UTC+8.
	 */
	private String convertTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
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

}
