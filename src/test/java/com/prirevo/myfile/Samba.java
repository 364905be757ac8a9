package com.prirevo.myfile;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;

/**
 * A throwaway smbd from src/test/resources/smb.conf, listening on port 445 of one loopback
 * address, with the share "public" at {@link #share}. A login server refuses guests and takes
 * the user "user" with the password "pa/ss".
 */
class Samba {
	final File dir, share;
	private final Process process;

	Samba(String ip, boolean guest) throws Exception {
		dir = new File("target/samba-" + ip).getAbsoluteFile();
		share = new File(dir, "share");
		for (String sub : "private state cache lock pid ncalrpc share".split(" ")) {
			new File(dir, sub).mkdirs();
		}
		InputStream in = Samba.class.getResourceAsStream("/smb.conf");
		String conf = new String(in.readAllBytes(), "UTF-8").replace("@DIR@", dir.getPath())
				.replace("@IP@", ip).replace("@MAP@", guest ? "Bad User" : "Never");
		File confFile = new File(dir, "smb.conf");
		Files.write(confFile.toPath(), conf.getBytes("UTF-8"));
		Files.write(new File(dir, "users.map").toPath(), "root = user\n".getBytes("UTF-8"));
		if (!guest) {
			Process add = new ProcessBuilder("smbpasswd", "-c", confFile.getPath(), "-a", "-s", "root")
					.redirectErrorStream(true).start();
			add.getOutputStream().write("pa/ss\npa/ss\n".getBytes("UTF-8"));
			add.getOutputStream().close();
			add.waitFor();
		}
		process = new ProcessBuilder("smbd", "-F", "-s", confFile.getPath(), "-l", dir.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "smbd.out")).start();
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try (Socket socket = new Socket(ip, 445)) {
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end || !process.isAlive()) {
					throw new IllegalStateException("smbd did not start on " + ip, e);
				}
				Thread.sleep(50);
			}
		}
	}

	/** Stops smbd by the pid it wrote. */
	void stop() throws Exception {
		long pid = Long.parseLong(new String(Files.readAllBytes(new File(dir, "pid/smbd.pid").toPath())).trim());
		ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
		process.waitFor();
	}
}
