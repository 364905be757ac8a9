package com.prirevo.myfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prirevo.myfile.lan.LanFileManager;
import com.prirevo.myfile.local.FileManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

/** Drives the local screen as a user does, on real files in external storage. */
public class LocalScreenTest extends ScreenTest {

	@Test
	public void launcherListsFoldersFirst() throws Exception {
		write(new File(root, "a.txt"), "x".repeat(2048));
		new File(root, "z").mkdir();
		start(FileManager.class);
		assertEquals(Arrays.asList("z", "a.txt"), names());
		assertEquals("文件夹", cell(0, R.id.type));
		assertEquals("txt文件", cell(1, R.id.type));
		assertEquals("2KB", cell(1, R.id.num));
	}

	@Test
	public void tapBrowsesFoldersAndOpensFilesByMimeType() throws Exception {
		File pdf = write(new File(root, "docs/a.PDF"), "pdf");
		write(new File(root, "docs/b.xyz"), "?");
		start(FileManager.class);
		tap("docs");
		assertEquals(new File(root, "docs").getPath(), shownPath());
		tap("a.PDF");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + pdf.getPath(), view.getData().toString());
		assertEquals("application/pdf", view.getType());
		tap("b.xyz");
		assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
		// No app takes the file, not even as */*: nothing opens, and the screen stays.
		shadowOf(activity.getApplication()).checkActivities(true);
		tap("b.xyz");
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void toolbarAndBackKeyNavigate() throws Exception {
		write(new File(root, "sub/in.txt"), "1");
		start(FileManager.class);
		tap("sub");
		click(R.id.back);
		assertEquals(root.getPath(), shownPath());
		write(new File(root, "new.txt"), "2");
		click(R.id.refresh);
		assertTrue(names().contains("new.txt"));
		// Not mounted: Home is "/", where Back does nothing and the Back key asks to exit.
		click(R.id.home);
		assertEquals("/", shownPath());
		click(R.id.back);
		assertEquals("/", shownPath());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗？", shadowOf(dialog()).getMessage().toString());
		answer(null);
		assertTrue(activity.isFinishing());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start(FileManager.class);
		tap("sub");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(root.getPath(), shownPath());
		click(R.id.home);
		assertEquals(root.getPath(), shownPath());
	}

	@Test
	public void copyThenPasteIntoShownFolderSameFolderAndFolder() throws Exception {
		write(new File(root, "src/dir/deep.txt"), "deep");
		write(new File(root, "src/a.txt"), "A");
		new File(root, "dest").mkdir();
		start(FileManager.class);
		tap("src");
		context("dir", R.string.str_copy);
		click(R.id.paste);
		waitUntil(() -> names().contains("复件(1)dir"));
		assertEquals("deep", read(new File(root, "src/复件(1)dir/deep.txt")));
		context("a.txt", R.string.str_copy);
		click(R.id.back);
		context("dest", R.string.str_paste);
		waitUntil(() -> "A".equals(read(new File(root, "dest/a.txt"))));
		assertTrue(new File(root, "src/a.txt").exists());
	}

	@Test
	public void pasteOntoExistingTargetAsksAndSameNamedFolderIsRefused() throws Exception {
		write(new File(root, "a.txt"), "new");
		File old = write(new File(root, "dest/a.txt"), "old");
		new File(root, "a.txt.d/a.txt").mkdirs();
		start(FileManager.class);
		context("a.txt", R.string.str_copy);
		context("dest", R.string.str_paste);
		assertEquals("目标文件已存在，是否覆盖？", shadowOf(dialog()).getMessage().toString());
		assertEquals("old", read(old));
		answer(null);
		waitUntil(() -> !dialog().isShowing());
		assertEquals("new", read(old));
		context("a.txt", R.string.str_copy);
		tap("a.txt.d");
		context("a.txt", R.string.str_paste);
		assertEquals("源文件与目标相同", toast());
		// A folder pasted into its own subfolder is refused, not copied into itself without end.
		click(R.id.back);
		context("a.txt.d", R.string.str_copy);
		tap("a.txt.d");
		context("a.txt", R.string.str_paste);
		waitUntil(() -> "复制失败".equals(toast()));
		assertFalse(new File(root, "a.txt.d/a.txt/a.txt.d").exists());
	}

	@Test
	public void moveDeletesTheSourceOnlyAfterItsCopy() throws Exception {
		write(new File(root, "m.txt"), "moved");
		write(new File(root, "n.txt"), "kept?");
		File old = write(new File(root, "dest/n.txt"), "old");
		start(FileManager.class);
		context("m.txt", R.string.str_move);
		context("dest", R.string.str_paste);
		waitUntil(() -> !dialog().isShowing());
		assertFalse(new File(root, "m.txt").exists());
		assertEquals("moved", read(new File(root, "dest/m.txt")));
		assertFalse(names().contains("m.txt"));
		// The target exists: nothing is deleted before the question is answered.
		context("n.txt", R.string.str_move);
		context("dest", R.string.str_paste);
		idle();
		assertEquals("kept?", read(new File(root, "n.txt")));
		answer(null);
		waitUntil(() -> !dialog().isShowing());
		assertFalse(new File(root, "n.txt").exists());
		assertEquals("kept?", read(old));
	}

	@Test
	public void renameIgnoresEmptyOrSameNameAndRefusesAnExistingOne() throws Exception {
		write(new File(root, "a.txt"), "a");
		write(new File(root, "b.txt"), "b");
		start(FileManager.class);
		context("a.txt", R.string.str_rename);
		answer("");
		context("a.txt", R.string.str_rename);
		answer("a.txt");
		context("a.txt", R.string.str_rename);
		answer("b.txt");
		assertEquals("重命名失败，该名称已存在", toast());
		assertEquals("b", read(new File(root, "b.txt")));
		context("a.txt", R.string.str_rename);
		answer("c.jpg");
		assertEquals("a", read(new File(root, "c.jpg")));
		assertFalse(names().contains("a.txt"));
		assertEquals("jpg文件", cell(names().indexOf("c.jpg"), R.id.type));
	}

	@Test
	public void deleteAsksThenRemovesAFolderWithItsContents() throws Exception {
		write(new File(root, "d/e/f.txt"), "f");
		start(FileManager.class);
		context("d", R.string.str_delete);
		assertEquals("确实要删除d?", shadowOf(dialog()).getMessage().toString());
		assertTrue(new File(root, "d").exists());
		answer(null);
		waitUntil(() -> !new File(root, "d").exists());
		assertEquals(0, names().size());
	}

	@Test
	public void attributesShowTheFile() throws Exception {
		File file = write(new File(root, "a.txt"), "x".repeat(3000));
		start(FileManager.class);
		context("a.txt", R.string.str_attrib);
		String text = ((TextView) shadowOf(dialog()).getView()).getText().toString();
		assertTrue(text, text.startsWith("文件名称：a.txt\n文件类型：txt文件\n存储位置：" + file.getPath()
				+ "\n文件大小：3000字节\n修改时间："));
		assertTrue(text, text.endsWith("是否只读：否"));
	}

	@Test
	public void optionsMenuMakesFoldersAndOpensTheOtherScreens() throws Exception {
		start(FileManager.class);
		activity.onOptionsItemSelected(new RoboMenuItem(0));
		answer("");
		assertEquals(0, names().size());
		activity.onOptionsItemSelected(new RoboMenuItem(0));
		answer("new");
		assertTrue(new File(root, "new").isDirectory());
		assertEquals(Arrays.asList("new"), names());
		activity.onOptionsItemSelected(new RoboMenuItem(0));
		answer("new");
		assertEquals("新建文件夹失败", toast());
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(LanFileManager.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(new RoboMenuItem(3));
		assertEquals(activity.getString(R.string.help), shadowOf(dialog()).getMessage().toString());
		activity.onOptionsItemSelected(new RoboMenuItem(4));
		assertEquals(activity.getString(R.string.about), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void searchListsMatchesAtAnyDepthAndRefreshReturns() throws Exception {
		write(new File(root, "x/y/report.txt"), "r");
		write(new File(root, "x/other.txt"), "o");
		start(FileManager.class);
		click(R.id.search);
		answer("port");
		assertEquals(Arrays.asList("report.txt"), names());
		assertEquals(root.getPath(), shownPath());
		tap("report.txt");
		assertEquals("file://" + new File(root, "x/y/report.txt").getPath(),
				shadowOf(activity).getNextStartedActivity().getData().toString());
		click(R.id.refresh);
		assertEquals(Arrays.asList("x"), names());
	}
}
