/*
 * Runs a thread that reads the server's byte stream, cuts it into lines at the package end mark
 * and dispatches each line as an AiPackage on that same thread. Dispatch maps a package name
 * through ROUTES to a key in the processors map. A missing processor, or one whose startProcessing
 * returns false, sends the package to the Default entry. stopReceive clears the running flag
 * before it closes the channel, so the read loop can tell a deliberate stop from a lost
 * connection.
 */
package com.jalmetor.NetLib;

import com.jalmetor.NetLib.process.NetProcessor;
import com.jalmetor.util.LogUtil2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads lines from the server socket, makes an AiPackage of each and hands it to its processor.
 * Local packages (not from the server) go the same way.
 */
public class LocalPacketReceiver extends Thread {
	public static final String LOGIN_GROUP = "Login";
	/**
	 * Pause after a read that returns zero bytes, so an idle channel is polled instead of spun on.
	 */
	private static final int IDLE_SLEEP_MS = 20;
	/**
	 * A package goes to the processor registered under its name, or under the name of its group
	 * below; what none takes goes to the "Default" processor.
	 */
	private static final Map<String, String> ROUTES = new HashMap<String, String>();

	static {
		for (String name : new String[] { AiPackage.PACKAGE_NAME_VERSIONRES, AiPackage.PACKAGE_NAME_LOGINRES,
				AiPackage.PACKAGE_NAME_SETTEACHERACK, AiPackage.PACKAGE_NAME_ENTERCLASSACK,
				AiPackage.PACKAGE_NAME_OPENCOURSERES, AiPackage.PACKAGE_NAME_ANSWER_QUESTION_RES,
				AiPackage.PACKAGE_NAME_SESSIONID, AiPackage.PACKAGE_NAME_SETDESKTOP }) {
			// Example: LoginRes is looked up under the Login key rather than under its own name.
			ROUTES.put(name, LOGIN_GROUP);
		}
		ROUTES.put(AiPackage.PACKAGE_NAME_ANDROID_TEACHER_RECONNECT_ACK, AiPackage.PACKAGE_NAME_RECONNECTACK);
		ROUTES.put(AiPackage.PACKAGE_NAME_SEND_MSGACK, AiPackage.PACKAGE_NAME_SEND_MSG);
		ROUTES.put(AiPackage.PACKAGE_NAME_SEND_MSGRES, AiPackage.PACKAGE_NAME_SEND_MSG);
	}

	private final SocketChannel channel;
	private final Map<String, NetProcessor> processors;
	private volatile boolean running = true;

	public LocalPacketReceiver(SocketChannel channel, Map<String, NetProcessor> processors) {
		super("fudao-receiver");
		this.channel = channel;
		this.processors = processors;
	}

	/**
	 * Ends the connection: the channel is closed, so the server sees this party go.
	 */
	public void stopReceive() {
		running = false;
		interrupt();
		try {
			channel.close();
		} catch (IOException e) {
			LogUtil2.warn("closing the connection: " + e);
		}
	}

	public void receiveLocal(String localPack) {
		// Wraps the text as a control package under the local name, so it parses like a server
		// line; it is dispatched on the caller's thread, not on the receiver thread.
		dispatch(new AiPackage(AiPackage.PACKAGE_START + AiPackage.PACKAGE_TYPE_CONTROL
				+ AiPackage.PACKAGE_NAME_LOCAL + AiPackage.PACKAGE_CONTENT_START + localPack));
	}

	@Override
	public void run() {
		ByteBuffer buffer = ByteBuffer.allocate(64 * 1024);
		StringBuilder pending = new StringBuilder();
		Charset charset = Charset.forName(Sendable.CHARSET_NAME);
		while (running) {
			int n;
			try {
				n = channel.read(buffer);
			} catch (IOException e) {
				n = -1;
			}
			// After stopReceive closes the channel, the read fails. Checking the flag here keeps
			// that failure from being reported as a lost connection.
			if (!running) {
				break;
			}
			if (n < 0) {
				LogUtil2.warn("connection to the server is lost.");
				FudaoNetlib.getInstance().onNetworkException();
				break;
			}
			if (n == 0) {
				try {
					Thread.sleep(IDLE_SLEEP_MS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				continue;
			}
			buffer.flip();
			pending.append(charset.decode(buffer));
			buffer.clear();
			int end;
			while ((end = pending.indexOf(AiPackage.PACKAGE_END)) >= 0) {
				String line = pending.substring(0, end);
				// Removes the line and its one-character end mark; any partial line stays in
				// pending until the next read completes it.
				pending.delete(0, end + 1);
				// Lines too short to hold the start mark and the type are dropped.
				if (line.length() >= AiPackage.PACKAGE_START_LENGTH + AiPackage.PACKAGE_TYPE_LENGTH) {
					dispatch(new AiPackage(line));
				}
			}
		}
	}

	private void dispatch(AiPackage pkg) {
		String name = pkg.getPackageName();
		if (name == null) {
			return;
		}
		String type = ROUTES.containsKey(name) ? ROUTES.get(name) : name;
		NetProcessor processor = processors.get(type);
		if (processor != null && processor.startProcessing(pkg)) {
			return;
		}
		NetProcessor fallback = processors.get(NetProcessor.TYPE_DEFAULT);
		if (fallback != null) {
			fallback.startProcessing(pkg);
		}
	}
}
