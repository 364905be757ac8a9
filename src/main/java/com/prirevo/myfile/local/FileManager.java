/*
 * Activity that browses the device's files in a grid and hands listing, navigation, pasting,
 * searching and menu handling to one ShowFileList, built in initView around the grid and the path
 * label. onCreate must run initView before setListener, because the listeners are attached to
 * views that initView looks up. Button clicks, the back key, grid item clicks and both the options
 * and context menus all end in calls on that shared ShowFileList. Its currentPath field is read
 * here to find the parent folder.
 */
package com.prirevo.myfile.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.appmedia.ad.AdManager;

import com.prirevo.myfile.R;

import java.io.File;

public class FileManager extends Activity implements View.OnClickListener,
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {
	private Button btn_home, btn_refresh, btn_back, btn_paste, btn_search;
	private GridView gridView_file;
	private ShowFileList showFile;
	private TextView accessPath;
	public static boolean isLogin = false;
	public static String smbURL, lanIP;

	static {
		// Runs once when the class is loaded, so the id is set before any FileManager instance is
		// created.
		AdManager.setAid("YOUR_AD_APP_ID");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_ui);
		// initView must come first: setListener calls methods on the buttons and grid that
		// initView assigns, and those fields are still null before it runs.
		initView();
		setListener();
	}

	private void initView() {
		btn_home = (Button) findViewById(R.id.home);
		btn_refresh = (Button) findViewById(R.id.refresh);
		btn_search = (Button) findViewById(R.id.search);
		btn_back = (Button) findViewById(R.id.back);
		btn_paste = (Button) findViewById(R.id.paste);
		gridView_file = (GridView) findViewById(R.id.GridView01);
		accessPath = (TextView) findViewById(R.id.path);
		// showFile is the single object that every handler below delegates to; it is given the
		// grid and path label to fill.
		showFile = new ShowFileList(this, gridView_file, accessPath);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

				// Walks up one folder: /sdcard/music gives /sdcard. The root / has no parent, so
				// getParent returns null and the exit dialog is shown instead.
				String path = new File(showFile.currentPath).getParent();
				if (!(path == null || path.equalsIgnoreCase(""))) {
					showFile.showMobileFile(path);
				} else {
					// Dialog:
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(getString(R.string.dialog_exit_title));
					dialog.setMessage(getString(R.string.dialog_exit_message));
					dialog.setNeutralButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					// A null listener means Cancel only dismisses the dialog and leaves the
					// activity open.
					dialog.setNegativeButton(getString(R.string.cancel), null);
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false on every path, so the key is reported as not handled even after moving up
		// a folder or showing the dialog.
		return false;
	}

	private void setListener() {
		btn_home.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_paste.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		gridView_file.setOnItemClickListener(this);
		gridView_file.setOnCreateContextMenuListener(this);
	}

	public void onClick(View v) {
		if (v == btn_home) {
			// Home goes to the external storage root when it is mounted, otherwise to the
			// file-system root /.
			final boolean haveSDCard = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);
			if (haveSDCard) {
				String path = Environment.getExternalStorageDirectory()
						.toString();
				showFile.showMobileFile(path);
			} else {
				showFile.showMobileFile("/");
			}
		}
		if (v == btn_paste) {
			showFile.pastClick();// 粘贴文件，copy到当前路径
		}
		if (v == btn_refresh) {
			// Refresh reloads the current folder by showing the same path again.
			showFile.showMobileFile(showFile.currentPath);
		}
		if (v == btn_search) {
			showFile.search();
		}
		if (v == btn_back) {
			// Unlike the back key, the back button does nothing at the root rather than offering
			// to exit.
			String path = new File(showFile.currentPath).getParent();
			if (!(path == null || path.equalsIgnoreCase(""))) {
				showFile.showMobileFile(path);
			}
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 to 4 are the values ShowFileList receives when an item is chosen; the local
		// entry is added disabled while the LAN entry is enabled.
		menu.add(0, 0, 0, getString(R.string.menu_newfloder)).setIcon(
				R.drawable.ic_menu_newfolder);
		menu.add(0, 1, 1, getString(R.string.menu_local)).setIcon(
				R.drawable.ic_menu_local).setEnabled(false);
		menu.add(0, 2, 2, getString(R.string.menu_lan)).setIcon(
				R.drawable.ic_menu_network_friends).setEnabled(true);
		menu.add(1, 3, 3, getString(R.string.menu_help)).setIcon(
				R.drawable.ic_menu_help);
		menu.add(1, 4, 4, getString(R.string.menu_about)).setIcon(
				R.drawable.ic_menu_about);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handling is delegated first, then the default implementation's result is returned.
		showFile.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		showFile.onPrepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The base menu is built first, then ShowFileList adds its items for the pressed grid
		// entry.
		showFile.onCreateContextMenu(menu, v, menuInfo);
		// 菜单项目和摸个文件的绑定。
	}

	public boolean onContextItemSelected(MenuItem item) {
		showFile.onContextItemSelected(item);
		return super.onContextItemSelected(item);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showFile.onItemClick(parent, view, position, id);
	}
}
