package com.prirevo.myfile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevo.myfile.lan.ShowLanFileList;
import com.prirevo.myfile.local.FileManager;
import com.prirevo.myfile.local.ShowFileList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the screens as a user does: buttons, grid cells, context menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	Activity activity;
	GridView grid;
	File root;

	@Before
	public void resetStatics() {
		ShowFileList.isPaste = false;
		ShowLanFileList.isPaste = false;
		FileManager.isLogin = false;
		FileManager.smbURL = null;
		FileManager.lanIP = null;
		root = Environment.getExternalStorageDirectory();
	}

	static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's worker threads finish and their messages run, with a deadline. */
	static void waitUntil(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		for (idle(); !done.getAsBoolean(); idle()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	void start(Class<? extends Activity> screen) {
		activity = Robolectric.setupActivity(screen);
		grid = (GridView) activity.findViewById(R.id.GridView01);
	}

	String cell(int position, int id) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id))
				.getText().toString();
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(cell(i, R.id.filename));
		}
		return names;
	}

	String shownPath() {
		return ((TextView) activity.findViewById(R.id.path)).getText().toString();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	void tap(String name) {
		int position = names().indexOf(name);
		grid.performItemClick(null, position, position);
		idle();
	}

	/** Long-presses the cell and chooses the context menu item with this title. */
	void context(String name, int title) {
		idle();
		int position = names().indexOf(name);
		grid.showContextMenuForChild(grid.getChildAt(position - grid.getFirstVisiblePosition()));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			items.add(menu.getListView().getAdapter().getItem(i).toString());
		}
		shadowOf(menu).clickOnItem(items.indexOf(activity.getString(title)));
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the latest dialog's text field and presses its OK (neutral) button. */
	static void answer(String text) {
		AlertDialog dialog = dialog();
		if (text != null) {
			((EditText) shadowOf(dialog).getView()).setText(text);
		}
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
