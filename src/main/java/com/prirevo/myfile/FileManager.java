/*
 * Main screen that wires the toolbar buttons, path label and file grid to a single ShowFileList,
 * which holds currentPath and renders listings. Every click, option-menu, context-menu and
 * grid-item event is forwarded to that object. The buttons navigate by path. Home picks the
 * external storage root when it is mounted and "/" otherwise. Refresh re-lists currentPath, and
 * back trims the last path segment. onCreate must run initView before setListener, because the
 * listeners are attached to fields that initView fills.
 */
package com.prirevo.myfile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

public class FileManager extends Activity implements View.OnClickListener,
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {

	private Button btn_home;
	private Button btn_refresh;
	private Button btn_search;
	private Button btn_back;
	private Button btn_paste;
	private GridView gridView_file;
	private TextView accessPath;

	/**
	 * Shared by all handlers; its currentPath is the state that refresh and back read.
	 */
	private ShowFileList showFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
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
		
		// Receives the grid and the path label so it can render listings into them directly.
		showFile = new ShowFileList(FileManager.this, gridView_file, accessPath);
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

	@Override
	public void onClick(View v) {
		// home
		if (v == btn_home) {
			// Only a mounted card has a usable root, so other states fall back to the filesystem
			// root.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						.toString();
				showFile.showMobileFile(path);
			} else {
				showFile.showMobileFile("/");
			}
		}
		// paste
		if (v == btn_paste) {
			showFile.pastClick();
		}
		// refresh
		if (v == btn_refresh) {
			// Re-lists the same directory to pick up changes made since the last listing.
			showFile.showMobileFile(showFile.currentPath);
		}
		// search
		if (v == btn_search) {
			showFile.search();
		}
		// back
		if (v == btn_back) {
			// Strips the last segment, e.g. "/sdcard/music" gives index 7, so the result is
			// "/sdcard". "/sdcard" gives 0, which is raised to 1 so the result is "/", and "/"
			// itself stays at "/".
			int x = showFile.currentPath.lastIndexOf("/");
			if (x == 0) {
				x = 1;
			}
			String path = showFile.currentPath.substring(0, x);
			showFile.showMobileFile(path);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 0 to 3 are the values ShowFileList receives through onOptionsItemSelected.
		menu.add(0, 0, 0, this.getString(R.string.menu_newfloder)).setIcon(
				R.drawable.ic_menu_newfolder);
		menu.add(0, 1, 1, this.getString(R.string.menu_lan)).setIcon(
				R.drawable.ic_menu_paste);
		menu.add(1, 2, 2, this.getString(R.string.menu_help)).setIcon(
				R.drawable.ic_menu_help);
		menu.add(1, 3, 3, this.getString(R.string.menu_about)).setIcon(
				R.drawable.ic_menu_cc);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The delegate's result is ignored, and the superclass value is returned.
		showFile.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before each display so ShowFileList can adjust the items.
		showFile.onPrepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The superclass runs first, and ShowFileList then adds its items to the same menu.
		super.onCreateContextMenu(menu, v, menuInfo);
		showFile.onCreateContextMenu(menu, v, menuInfo);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		showFile.onContextItemSelected(item);
		return super.onContextItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showFile.onItemClick(parent, view, position, id);
	}
}
