package com.prirevo.myfile;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevo.myfile.local.FileManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalScreenTest {

	@Test
	public void launcherListsFoldersFirst() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		FileOutputStream out = new FileOutputStream(new File(root, "a.txt"));
		out.write(new byte[2048]);
		out.close();
		new File(root, "z").mkdir();
		FileManager activity = Robolectric.setupActivity(FileManager.class);
		GridView grid = (GridView) activity.findViewById(R.id.GridView01);
		assertEquals(2, grid.getAdapter().getCount());
		android.view.View first = grid.getAdapter().getView(0, null, grid);
		android.view.View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("z", ((TextView) first.findViewById(R.id.filename)).getText().toString());
		assertEquals("a.txt", ((TextView) second.findViewById(R.id.filename)).getText().toString());
		assertEquals("txt文件", ((TextView) second.findViewById(R.id.type)).getText().toString());
		assertEquals("2KB", ((TextView) second.findViewById(R.id.num)).getText().toString());
	}
}
