package com.prirevo.myfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevo.myfile.local.FileManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** The earlier version's list and adapter, which nothing launches, on the launcher's context. */
public class EarlierScreenTest extends ScreenTest {
	ShowFileList list;

	void earlier() {
		start(FileManager.class);
		grid = new GridView(activity);
		list = new ShowFileList(activity, grid, new TextView(activity));
	}

	/** The context menu item with this title, chosen on the cell with this name. */
	MenuItem item(String name, int title) {
		final int position = names().indexOf(name);
		RoboMenuItem item = new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
		item.setTitle(activity.getString(title));
		return item;
	}

	@Test
	public void copyIntoOwnSubfolderDeleteFolderAndOpenRenamedFile() throws Exception {
		write(new File(root, "d/e/f.txt"), "f");
		write(new File(root, "a.txt"), "a");
		earlier();
		list.onContextItemSelected(item("d", R.string.str_copy));
		list.showMobileFile(new File(root, "d/e").getPath());
		list.pastClick();
		assertFalse(new File(root, "d/e/d").exists());
		list.showMobileFile(root.getPath());
		list.onContextItemSelected(item("d", R.string.str_delete));
		answer(null);
		assertFalse(new File(root, "d").exists());
		list.onContextItemSelected(item("a.txt", R.string.str_rename));
		answer("b.txt");
		list.onItemClick(null, null, names().indexOf("b.txt"), 0);
		assertEquals("file://" + new File(root, "b.txt").getPath(),
				shadowOf(activity).getNextStartedActivity().getData().toString());
		shadowOf(activity.getApplication()).checkActivities(true);
		list.onItemClick(null, null, names().indexOf("b.txt"), 0);
	}

	@Test
	public void recycledFileCellShowsAFolderAsFolder() throws Exception {
		write(new File(root, "a.txt"), "a");
		new File(root, "z").mkdir();
		earlier();
		View cell = grid.getAdapter().getView(names().indexOf("a.txt"), null, grid);
		cell = grid.getAdapter().getView(names().indexOf("z"), cell, grid);
		assertEquals("文件夹", ((TextView) cell.findViewById(R.id.type)).getText().toString());
	}
}
