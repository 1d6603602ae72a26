package com.jalmetor.NetLib;

import com.jalmetor.NetLib.process.NetProcessor;
import com.jalmetor.util.LogUtil2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

/**
 * Reads lines from the server socket, makes an AiPackage of each and hands it to the processors.
 * Local packages (not from the server) go the same way.
 */
public class LocalPacketReceiver extends Thread {
	private static final int IDLE_SLEEP_MS = 20;
	private final SocketChannel channel;
	private final Map<String, NetProcessor> processors;
	private volatile boolean running = true;

	public LocalPacketReceiver(SocketChannel channel, Map<String, NetProcessor> processors) {
		super("fudao-receiver");
		this.channel = channel;
		this.processors = processors;
	}

	public void stopReceive() {
		running = false;
		interrupt();
	}

	public void receiveLocal(String localPack) {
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
				pending.delete(0, end + 1);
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
		NetProcessor named = processors.get(name);
		if (named != null && named.startProcessing(pkg)) {
			return;
		}
		for (NetProcessor processor : snapshot()) {
			if (processor != named && !NetProcessor.TYPE_DEFAULT.equals(processor.getProcessorType())
					&& processor.startProcessing(pkg)) {
				return;
			}
		}
		NetProcessor fallback = processors.get(NetProcessor.TYPE_DEFAULT);
		if (fallback != null) {
			fallback.startProcessing(pkg);
		}
	}

	/**
	 * The map is changed from the UI thread when the whiteboard registers its processors.
	 */
	private List<NetProcessor> snapshot() {
		while (true) {
			try {
				return new ArrayList<NetProcessor>(processors.values());
			} catch (ConcurrentModificationException e) {
				Thread.yield();
			}
		}
	}
}
