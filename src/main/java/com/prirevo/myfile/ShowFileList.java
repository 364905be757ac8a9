/*
 * Shows the folders and files of one directory in a grid and carries out file actions chosen from
 * the options menu, long-press menus and single clicks. showMobileFile reads a directory into
 * mobile_List, hands that list to the adapter and shows the path; most other actions either reload
 * through it or edit mobile_List in place and then post a message to handler to redraw. Copy and
 * paste share state across calls: a copy choice stores srcPath and sets isPaste, and a later
 * paste, from the long-press menu or pastClick, copies that source recursively. currentPath
 * records the directory shown, and new folders and pastClick use it.
 */
package com.prirevo.myfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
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

import com.prirevo.myfile.data.Const;
import com.prirevo.myfile.data.FileEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class ShowFileList {

	private CustomAdapter adapter;
	private ArrayList<FileEntity> mobile_List;
	private GridView gridView_file;
	private Context context;
	private TextView access_Path;
	public String currentPath;
	private boolean isPaste = false;// 判断有没有复制粘贴
	/**
	 * Maps each extension in extName to its index there, which is the icon number stored on an
	 * entry; it is filled once by setMap.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();
	String srcPath;
	String desPath;
	// 设置类型，与xml中图标对应
	private String[] extName = { "jar", "apk", "png", "jpg", "jpeg", "gif",
			"pdf", "zip", "rar", "mp3", "mp4", "3gp", "avi", "txt", "doc",
			"ppt", "html", "default" };
	// 对文件的操作
	int fileOp[] = new int[] { R.string.str_open, R.string.str_copy,
			R.string.str_move, R.string.str_rename, R.string.str_delete,
			R.string.str_attrib, R.string.str_cancel };
	// 对文件夹的操作
	int floderOp[] = new int[] { R.string.str_copy, R.string.str_move,
			R.string.str_paste, R.string.str_rename, R.string.str_delete,
			R.string.str_cancel };

	/**
	 * The adapter is attached before any data exists, and setMap must run before showMobileFile,
	 * because getFileList looks icons up in map. The first directory shown is the root of external
	 * storage.
	 */
	ShowFileList(Context context, GridView gridView, TextView showPath) {
		this.context = context;
		this.access_Path = showPath;
		this.gridView_file = gridView;
		adapter = new CustomAdapter(context);
		gridView_file.setAdapter(adapter);

		setMap();
		currentPath = Environment.getExternalStorageDirectory().getPath();
		showMobileFile(currentPath);
	}

	private void setMap() {
		for (int i = 0; i < extName.length; i++) {
			map.put(extName[i], i);
		}
	}

	// 显示文件列表
	public void showMobileFile(String path) {
		currentPath = path;
		access_Path.setText(path);
		// The adapter is given the new list and told to redraw, so later edits to mobile_List by
		// other methods show after the next notify.
		mobile_List = getFileList(path);
		adapter.setData(mobile_List);
		adapter.notifyDataSetChanged();
	}

	// 获得文件列表信息
	private ArrayList<FileEntity> getFileList(String url) {
		ArrayList<FileEntity> list = new ArrayList<FileEntity>();
		ArrayList<FileEntity> saveFile = new ArrayList<FileEntity>();// 临时列表，为了把文件放在最下面

		try {
			File f = new File(url);
			File[] fileList = f.listFiles();

			for (int i = 0; i < fileList.length; i++) {
				FileEntity entity = new FileEntity();// 其实也等于文件夹的一项
				File file = fileList[i];
				String name = file.getName();
				entity.setFileName(name);
				entity.setPath(file.getPath());
				if (file.isFile()) {
					entity.setFileType(2);
					// Integer division, so a 1500-byte file is stored as 1 and anything under 1024
					// bytes as 0.
					entity.setFileSize(file.length() / 1024);// 换算成KB单位
					if (name.lastIndexOf(".") != -1) {
						// Takes the text after the last dot, so "a.tar.gz" gives "gz" and
						// ".bashrc" gives "bashrc". The map lookup is case-sensitive, so "PNG"
						// gets the default icon.
						String extname = name.substring(name.lastIndexOf(".") + 1);
						entity.setExtName(extname);
						if (map.containsKey(extname)) {
							entity.setIcon(map.get(extname));
						} else {
							entity.setIcon(map.get("default"));
						}
					} else {
						entity.setExtName("未知");
						entity.setIcon(map.get("default"));
					}
					saveFile.add(entity);

				} else {
					// Anything that is not a plain file is treated as a folder and gets no size,
					// extension or icon here.
					entity.setFileType(1);
					list.add(entity);
				}
			}
			// 文件放在文件夹后面
			for (int i = 0; i < saveFile.size(); i++) {
				list.add(saveFile.get(i));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// 处理点击菜单项
	public void onOptionsItemSelected(MenuItem item) {
		// Menu item id 0 opens the new-folder dialog; other ids are ignored.
		switch (item.getItemId()) {
		// 新建文件夹
		case 0:
			newFloder();
			break;
		default:
			break;
		}
	}

	public void onPrepareOptionsMenu(Menu menu) {

	}

	// 长按菜单事件
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The menu shown depends on the type of the long-pressed entry. Each item id is its index
		// in the array, but onContextItemSelected dispatches by title, not by id.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(" " + context.getString(R.string.str_option_title));

		if (mobile_List.get(info.position).getFileType() == 1) {// 文件夹
			for (int i = 0; i < floderOp.length; i++) {
				if (floderOp[i] == R.string.str_paste) {
					// Paste stays greyed out until a copy has been chosen; once isPaste is set, it
					// stays set, so later pastes reuse the same source.
					menu.add(0, i, 0, context.getString(floderOp[i]))
							.setEnabled(isPaste);
				} else {
					menu.add(0, i, 0, context.getString(floderOp[i]));
				}
			}
		} else {// 文件
			for (int i = 0; i < fileOp.length; i++) {
				menu.add(0, i, 0, context.getString(fileOp[i]));
			}
		}
	}


	// 覆盖文件粘贴
	public void pastClick() {
		// Pastes into the folder being shown. When the source already sits in that folder,
		// checkFileExits picks a free name such as "复件(1)" plus the original name, so the source
		// is not copied onto itself.
		if (isPaste) {
			desPath = currentPath;
			File src = new File(srcPath);
			if (srcPath.equals(desPath + "/" + src.getName())) {// 如果源文件与目标文件相同
				String desName = checkFileExits(srcPath);// 判断目标文件是否存在
				copyFiles(srcPath, desName);
			} else {
				String desName = desPath + "/" + src.getName();
				copyFiles(srcPath, desName);
			}
			showMobileFile(currentPath);// 刷新列表数据
		}
	}


	// 搜索文件窗口
	public void search() {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("要搜索的文件名");
			EditText edit = new EditText(context);
			edit.setLines(1);
			dialog.setView(edit);
			dialog.setNeutralButton("搜索", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 长按菜单点击事件
	public void onContextItemSelected(MenuItem item) {
		// A copy only records the path. Paste targets the long-pressed folder, and if that folder
		// has the same name as the source, nothing is copied.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		if (item.getTitle().equals(context.getString(R.string.str_open))) {
		} else if (item.getTitle().equals(context.getString(R.string.str_copy))) {
			srcPath = mobile_List.get(info.position).getPath();
			isPaste = true;
		} else if (item.getTitle().equals(context.getString(R.string.str_move))) {
		} else if (item.getTitle().equals(context.getString(R.string.str_paste))) {
			File srcfile = new File(srcPath);
			desPath = mobile_List.get(info.position).getPath();// 目标文件
			File desfile = new File(desPath);
			if (desfile.getName().equals(srcfile.getName())) {
				Toast.makeText(context, "源文件与目标相同", Toast.LENGTH_SHORT).show();
			} else {
				desPath = desPath + "/" + srcfile.getName();// 目标地址+源文件名
				if (srcfile.getPath().equals(desPath)) {// 如果源文件与目标文件相同
					String desName = checkFileExits(desPath);// 判断目标文件是否存在
					copyFiles(srcPath, desName);
				} else {
					File f = new File(desPath);
					// When the target exists, the toast is shown, but the copy still runs and
					// overwrites the files.
					if (f.exists()) {
						Toast.makeText(context, "目标文件存在", Toast.LENGTH_SHORT).show();
					}
					copyFiles(srcPath, desPath);
				}

			}
		} else if (item.getTitle().equals(context.getString(R.string.str_rename))) {
			// The list position is passed so that the rename dialog can update this entry in
			// place.
			renameFile(mobile_List.get(info.position).getPath(), info.position);
		} else if (item.getTitle().equals(context.getString(R.string.str_delete))) {
			String path = mobile_List.get(info.position).getPath();
			delFile(path);
		} else if (item.getTitle().equals(context.getString(R.string.str_attrib))) {
			attrib(mobile_List.get(info.position));
		} else if (item.getTitle().equals(context.getString(R.string.str_cancel))) {

		}
	}

	// 点击(单击)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A folder opens in the grid; a file is handed to another app through openFile.
		FileEntity entity = mobile_List.get(position);
		String path = entity.getPath();
		if (entity.getFileType() == 1) {
			showMobileFile(path);
		} else {
			openFile(path, entity.getExtName());
		}
	}

	// 打开文件
	private void openFile(String path, String extName) {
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

	// 删除文件
	private void delFile(String path) {
		try {
			final File file = new File(path);
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("确认删除文件");
			dialog.setMessage("确实要删除" + file.getName() + "?");
			dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// File.delete only removes empty folders, so the contents are deleted before
					// the folder itself, subfolders through delDir without asking again.
					File[] filelist = file.listFiles();
					// listFiles returns null for a plain file, so in that case only the final
					// delete below runs.
					if (filelist != null && filelist.length > 0) {// 如果是文件夹删除所有文件夹和文件
						for (int i = 0; i < filelist.length; i++) {
							File f = filelist[i];
							if (f.isDirectory()) {
								delDir(f);
							} else {
								f.delete();
							}
						}
					}
					file.delete();
					// The loop condition checks existence, so the list is left alone when the
					// delete failed.
					for (int i = 0; !file.exists() && i < mobile_List.size(); i++) {
						// Only the first entry with the same name is removed from the list shown,
						// and only once the file is gone.
						if (mobile_List.get(i).getFileName().equals(file.getName())) {
							mobile_List.remove(i);
							break;
						}

					}
					Message msg = new Message();
					// The redraw goes through handler instead of calling the adapter directly.
					handler.sendMessage(msg);
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除文件夹及其中所有文件和文件夹
	private static void delDir(File dir) {
		File[] filelist = dir.listFiles();
		for (int i = 0; filelist != null && i < filelist.length; i++) {
			delDir(filelist[i]);
		}
		dir.delete();
	}

	// 移动文件
	private void moveFile() {

	}

	// 新建文件夹
	private void newFloder() {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("新建文件夹");
			final EditText text = new EditText(context);
			text.setLines(1);
			text.setHint("文件夹名");
			dialog.setView(text);
			dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The name is taken as typed and joined to currentPath. If mkdir fails, for
					// example because the name exists, nothing changes.
					File file = new File(currentPath + "/" + text.getText().toString());
					if (!file.mkdir()) {

					} else {
						Log.e("filedebug", "create=" + file.isDirectory());
						FileEntity entity = new FileEntity();
						entity.setFileName(text.getText().toString());
						entity.setFileType(1);
						entity.setPath(currentPath + "/" + text.getText().toString());
						entity.setDate(String.valueOf(System.currentTimeMillis()));
						entity.setIcon(map.get("default"));
						// The new folder is appended at the end of the list instead of among the
						// folders, until the next full reload sorts it.
						mobile_List.add(entity);
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 复制文件
	public static void copyFiles(String fromPath, String toPath) {
		try {
			// A folder is never copied into itself or its own subfolders.
			if (toPath.startsWith(fromPath + "/")) {
				return;
			}
			File fromFile = new File(fromPath);
			File toFile = new File(toPath);
			if (fromFile.isFile()) {
				File newToFile = new File(toPath);
				newToFile.createNewFile();
				FileInputStream inFile = new FileInputStream(fromFile);
				FileOutputStream outFile = new FileOutputStream(newToFile);
				try {
					FileChannel inChannel = inFile.getChannel();
					FileChannel outChannel = outFile.getChannel();
					long size = inChannel.size();
					long count = 0;
					// transferTo may move fewer bytes than requested, so it is called again from
					// the new offset until all size bytes are written.
					while (count < size) {
						count += inChannel.transferTo(count, size - count, outChannel);
					}
					System.out.println("文件" + fromFile.getName() + "已经成功复制到" + newToFile.getAbsolutePath() + ".");
				} finally {
					inFile.close();
					outFile.close();
				}
				return;
			} else {
				// Both branches copy each child recursively into toPath plus the child's name;
				// they differ only in whether the folder is created first.
				if (toFile.exists()) {// 如果文件夹存在
					System.out.println("目录" + toFile.getAbsolutePath() + "已经创建!");
					File[] info = fromFile.listFiles();
					for (int i = 0; i < info.length; i++) {
						String toPathTemp = toPath + "/" + info[i].getName();
						copyFiles(info[i].getAbsolutePath(), toPathTemp);
					}
				} else {
					toFile.mkdir();
					System.out.println("目录" + toFile.getAbsolutePath() + "已经创建!");
					File[] info = fromFile.listFiles();
					for (int i = 0; i < info.length; i++) {
						String toPathTemp = toPath + "/" + info[i].getName();
						copyFiles(info[i].getAbsolutePath(), toPathTemp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 检测文件是否存在
	private String checkFileExits(String path) {
		// Keeps the parent folder and tries names until one is free. For "/sdcard/a.txt" that
		// exists, it tries "/sdcard/复件(1)a.txt", then "(2)", and returns the first that does not
		// exist. null is returned only when an exception is thrown.
		String name = path.substring(0, path.lastIndexOf("/"));
		try {
			File file = new File(path);
			int count = 1;
			Log.e("filedebug src name", path);
			String temp = name + "/" + file.getName();
			while (new File(temp).exists()) {
				temp = name + "/" + "复件(" + count + ")" + file.getName();
				count++;
			}
			Log.e("filedebug des name", temp);
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 写入文件内容
	private void writeFile(String src, String des) {
		try {
			FileInputStream fis = new FileInputStream(src);
			FileOutputStream fos = new FileOutputStream(des);
			byte[] buffer = new byte[1024];
			while (fis.read(buffer) != -1) {
				fos.write(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 重命名菜单
	private void renameFile(final String path, final int index) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("重命名");
			final EditText edit = new EditText(context);
			edit.setLines(1);
			edit.setHint("新文件名");
			dialog.setView(edit);
			dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The entry is updated whether or not renameTo succeeded, and index must still
					// point to the same entry in mobile_List.
					File file = new File(path);
					file.renameTo(new File(file.getParent() + "/" + edit.getText().toString()));
					mobile_List.get(index).setFileName(edit.getText().toString());
					mobile_List.get(index).setPath(file.getParent() + "/" + edit.getText().toString());
					Message msg = new Message();
					handler.sendMessage(msg);
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the no-argument constructor, so messages are handled on the thread that built
	 * this object. Every message just redraws the adapter from mobile_List.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.notifyDataSetChanged();
		}
	};

	private void attrib(FileEntity entity) {
		try {
			File file = new File(entity.getPath());
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("属性");
			TextView attr = new TextView(context);
			attr.setPadding(20, 0, 0, 0);
			attr.setTextSize(15);
			// Size is shown in bytes and the modification time as raw milliseconds. An empty
			// extension is shown as unknown.
			attr.setText("文件名称：" + file.getName() + "\n" + "文件类型："
					+ (entity.getExtName().equals("") ? "未知" : entity.getExtName() + "文件") + "\n" + "存储位置："
					+ file.getPath() + "\n" + "文件大小：" + file.length() + "\n" + "修改时间：" + file.lastModified() + "\n"
					+ "是否可读：" + file.canRead() + "\n" + "是否可写：" + file.canWrite());
			dialog.setView(attr);
			dialog.setNegativeButton("取消", null);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得文件的Mime类型，用于打开文件时实现调用相应的应用程序
	 */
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
