/*
 * Builds a second, independent client for a session test: a FudaoNetlib made through its
 * non-public no-argument constructor, aimed at the test server's line port, with a processor that
 * queues every received package, then logged in as a teacher by sending the user name, password
 * and device info itself. receives drains that queue while running the Robolectric main looper.
 * Callers use online first, then receives once for each expected package, in order. send,
 * sendControllCommand and leave pass straight through to the netlib.
 */
package com.jalmetor.fudao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.NetPackage;
import com.jalmetor.NetLib.process.NetProcessor;
import com.jalmetor.activity.assist.FudaoLauncher;

import fudaoserver.FudaoServer;

import java.lang.reflect.Constructor;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The other party of a session in a test: its own FudaoNetlib, logged in as a teacher by hand. */
public final class TeacherClient {
	private final FudaoNetlib netlib;
	/**
	 * Filled by the processor registered in online from the netlib's receive side; receives is its
	 * only reader.
	 */
	private final BlockingQueue<AiPackage> inbox = new LinkedBlockingQueue<AiPackage>();

	private TeacherClient() throws Exception {
		// Reflection reaches the non-public constructor, so each TeacherClient holds a netlib of
		// its own.
		Constructor<FudaoNetlib> c = FudaoNetlib.class.getDeclaredConstructor();
		c.setAccessible(true);
		netlib = c.newInstance();
	}

	/** A teacher of that name on line at the stand-in (course password: name + "course"). */
	public static TeacherClient online(FudaoServer server, String name) throws Exception {
		TeacherClient teacher = new TeacherClient();
		FudaoNetlib netlib = teacher.netlib;
		// Both host slots get the same address and the server's line port, so every connection
		// reaches the one test server.
		netlib.setHostParams("127.0.0.1", server.linePort(), 0, "127.0.0.1", server.linePort(), 0);
		// The course password given here, name + "course", is the same string sent as Password
		// below.
		netlib.setNetParams(name, name + "course", name, FudaoLauncher.UserType.TEACHER, 0, 0, 1, 35);
		netlib.registerReceiveProcessor(new NetProcessor() {
			// Every package is queued whatever its name; receives does the filtering.
			public boolean startProcessing(AiPackage cmd) { teacher.inbox.add(cmd); return true; }
			public String getProcessorType() { return NetProcessor.TYPE_DEFAULT; }
		});
		netlib.connectAndStartServer();
		// The server's first answer on connecting must be VersionRes with content "0", or the test
		// fails here.
		assertEquals("0", teacher.receives("VersionRes").getPackageContent());
		netlib.sendControllCommand("UserName", name);
		netlib.sendControllCommand("Password", name + "course");
		netlib.sendControllCommand("DeviceInfo", "1", "1", "35");
		// Login only counts once LoginRes comes back as "0"; the client is returned only after
		// that.
		assertEquals("0", teacher.receives("LoginRes").getPackageContent());
		return teacher;
	}

	/** The next package of that name, running the main looper meanwhile. */
	public AiPackage receives(String name) throws Exception {
		// Waits at most ten seconds in all, however many packages arrive meanwhile.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs what has been posted to the main looper, so work the netlib hands to it can go
			// on while this thread waits.
			shadowOf(Looper.getMainLooper()).idle();
			// Waits at most 50 ms per round so the deadline is checked again; about 200 rounds fit
			// in the ten seconds.
			AiPackage p = inbox.poll(50, TimeUnit.MILLISECONDS);
			// A package of another name is dropped, not put back, so a later receives for it will
			// not find it.
			if (p != null && name.equals(p.getPackageName())) {
				return p;
			}
		}
		throw new AssertionError("teacher got no " + name);
	}

	public void sendControllCommand(String action, String... args) {
		netlib.sendControllCommand(action, args);
	}

	public void send(NetPackage info) {
		netlib.send(info);
	}

	public void leave() {
		netlib.disconnectAndClearProcessor();
	}
}
