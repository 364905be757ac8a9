package com.prirevo.myfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevo.myfile.lan.LanFileManager;
import com.prirevo.myfile.local.FileManager;

import java.io.File;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Drives the LAN screen through jcifs against real smbd servers on loopback addresses. */
public class LanScreenTest extends ScreenTest {
	static Samba guest, login;
	File share;

	@BeforeClass
	public static void startServers() throws Exception {
		guest = new Samba("127.0.0.1", true);
		login = new Samba("127.0.0.2", false);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		guest.stop();
		login.stop();
	}

	@Before
	public void fillShare() throws Exception {
		share = guest.share;
		for (File old : share.listFiles()) {
			delete(old);
		}
		write(new File(share, "a.txt"), "x".repeat(3000));
		write(new File(share, "dir/b.txt"), "b");
		new File(share, "dest").mkdir();
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	void connect(String address) {
		((EditText) activity.findViewById(R.id.ip)).setText(address);
		click(R.id.Button01);
	}

	/** Opens the LAN screen, which reconnects by itself once connected, and enters the share. */
	void openShare() throws Exception {
		start(LanFileManager.class);
		if (!FileManager.isLogin) {
			connect("127.0.0.1");
		}
		waitUntil(() -> names().contains("public/"));
		tap("public/");
	}

	@Test
	public void connectListsSharesButNotEmptyOrDeadAddresses() throws Exception {
		start(LanFileManager.class);
		click(R.id.Button01);
		assertEquals(null, dialog());
		connect("127.0.0.1:abc");
		waitUntil(() -> "连接失败".equals(toast()));
		connect("127.0.0.3");
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		connect("127.0.0.1");
		waitUntil(() -> names().size() > 0);
		assertEquals(Arrays.asList("public/"), names());
		assertEquals("smb://127.0.0.1", shownPath());
	}

	@Test
	public void loginServerAsksForUserAndPassword() throws Exception {
		start(LanFileManager.class);
		connect("127.0.0.2");
		waitUntil(() -> dialog().findViewById(R.id.EditText01) != null);
		((EditText) dialog().findViewById(R.id.EditText01)).setText("user");
		((EditText) dialog().findViewById(R.id.EditText02)).setText("pa/ss");
		answer(null);
		waitUntil(() -> names().size() > 0);
		assertEquals(Arrays.asList("public/"), names());
		assertEquals("smb://user:pa%2Fss@127.0.0.2", FileManager.smbURL);
	}

	@Test
	public void browseNavigateAndReconnect() throws Exception {
		openShare();
		assertEquals("smb://127.0.0.1/public/", shownPath());
		assertTrue(names().containsAll(Arrays.asList("a.txt", "dir/", "dest/")));
		tap("dir/");
		assertEquals(Arrays.asList("b.txt"), names());
		click(R.id.back);
		assertEquals("smb://127.0.0.1/public/", shownPath());
		write(new File(share, "c.txt"), "c");
		click(R.id.refresh);
		assertTrue(names().contains("c.txt"));
		click(R.id.home);
		assertEquals("smb://127.0.0.1", shownPath());
		click(R.id.back);
		assertEquals("smb://127.0.0.1", shownPath());
		tap("public/");
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals("smb://127.0.0.1/public/", shownPath());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(Arrays.asList("public/"), names());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
		start(LanFileManager.class);
		assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.ip)).getText().toString());
		waitUntil(() -> names().contains("public/"));
	}

	@Test
	public void searchFindsNestedMatchesAndOpensThemByTheirSmbUrl() throws Exception {
		write(new File(share, "dir/deep/report.txt"), "r");
		openShare();
		click(R.id.search);
		answer("port");
		assertEquals(Arrays.asList("report.txt"), names());
		assertEquals("smb://127.0.0.1/public/", shownPath());
		tap("report.txt");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("smb://127.0.0.1/public/dir/deep/report.txt", view.getData().toString());
		assertEquals("text/plain", view.getType());
		shadowOf(activity.getApplication()).checkActivities(true);
		tap("report.txt");
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		click(R.id.refresh);
		assertTrue(names().containsAll(Arrays.asList("a.txt", "dir/", "dest/")));
	}

	@Test
	public void downloadAFileAndAFolder() throws Exception {
		openShare();
		context("a.txt", R.string.str_copy);
		start(FileManager.class);
		click(R.id.paste);
		waitUntil(() -> names().contains("a.txt"));
		assertEquals("x".repeat(3000), read(new File(root, "a.txt")));
		openShare();
		context("dir/", R.string.str_copy);
		start(FileManager.class);
		click(R.id.paste);
		waitUntil(() -> "b".equals(read(new File(root, "dir/b.txt"))));
	}

	@Test
	public void uploadAFileAndAFolder() throws Exception {
		write(new File(root, "up.txt"), "up");
		write(new File(root, "updir/in.txt"), "in");
		start(FileManager.class);
		context("up.txt", R.string.str_copy);
		openShare();
		click(R.id.paste);
		waitUntil(() -> "up".equals(read(new File(share, "up.txt"))));
		start(FileManager.class);
		context("updir", R.string.str_copy);
		openShare();
		context("dest/", R.string.str_paste);
		waitUntil(() -> "in".equals(read(new File(share, "dest/updir/in.txt"))));
	}

	@Test
	public void copyWithinTheShare() throws Exception {
		new File(share, "dir/sub").mkdir();
		openShare();
		context("a.txt", R.string.str_copy);
		context("dest/", R.string.str_paste);
		waitUntil(() -> !dialog().isShowing());
		assertEquals("x".repeat(3000), read(new File(share, "dest/a.txt")));
		context("a.txt", R.string.str_copy);
		click(R.id.paste);
		waitUntil(() -> names().contains("复件(1)a.txt"));
		assertEquals("x".repeat(3000), read(new File(share, "复件(1)a.txt")));
		context("a.txt", R.string.str_copy);
		context("dest/", R.string.str_paste);
		assertEquals("目标文件已存在，是否覆盖？", shadowOf(dialog()).getMessage().toString());
		context("dir/", R.string.str_copy);
		tap("dir/");
		click(R.id.paste);
		assertEquals("源文件与目标相同", toast());
		click(R.id.back);
		context("dir/", R.string.str_copy);
		tap("dir/");
		context("sub/", R.string.str_paste);
		waitUntil(() -> "复制失败".equals(toast()));
		assertFalse(new File(share, "dir/sub/dir").exists());
	}

	@Test
	public void attributesAndMenu() throws Exception {
		openShare();
		context("a.txt", R.string.str_attrib);
		String text = ((TextView) shadowOf(dialog()).getView()).getText().toString();
		assertTrue(text, text.contains("文件大小：3000字节"));
		assertFalse(text, text.contains("1970"));
		activity.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(FileManager.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(activity.getString(R.string.help), shadowOf(dialog()).getMessage().toString());
		activity.onOptionsItemSelected(new RoboMenuItem(3));
		assertEquals(activity.getString(R.string.about), shadowOf(dialog()).getMessage().toString());
	}
}
