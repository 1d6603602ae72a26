/*
 * A single sender thread drains a queue that any thread can fill through send, writes each package
 * whole to the socket channel and sleeps for the current interval between rounds. The interval is
 * volatile, so a switch between the small and large interval takes effect at the next sleep.
 * stopSend clears running and interrupts a sleep so the loop ends. A write failure while still
 * running is reported to FudaoNetlib and ends the thread.
 */
package com.jalmetor.fudao;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.ControlCommand;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.NetPackage;
import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.SyncLinkedList;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Writes queued packages to the server socket. The queue is flushed every interval: small while a
 * whiteboard is open, large otherwise. When nothing was sent for KEEP_ALIVE_MS a SyncConn line
 * asks the server to confirm the connection.
 */
public class NetSender extends Thread {
	private static final long SMALL_INTERVAL_MS = 20;
	private static final long LARGE_INTERVAL_MS = 200;
	private static final long KEEP_ALIVE_MS = 20 * 1000;

	private final SocketChannel channel;
	private final SyncLinkedList<NetPackage> queue = new SyncLinkedList<NetPackage>();
	private volatile boolean running = true;
	private volatile long interval = LARGE_INTERVAL_MS;
	private long lastSendTime = System.currentTimeMillis();

	public NetSender(SocketChannel channel) {
		super("fudao-sender");
		this.channel = channel;
	}

	public void send(NetPackage pkg) {
		queue.offer(pkg);
	}

	public void stopSend() {
		running = false;
		interrupt();
	}

	public void useLargeInterval() {
		interval = LARGE_INTERVAL_MS;
	}

	public void useSmallInterval() {
		interval = SMALL_INTERVAL_MS;
	}

	@Override
	public void run() {
		while (running) {
			try {
				NetPackage pkg;
				while (running && (pkg = queue.poll()) != null) {
					write(pkg);
				}
				// lastSendTime is updated by every write, so the keep-alive goes only after more
				// than 20 s without any package, and sending it resets the timer.
				if (running && System.currentTimeMillis() - lastSendTime > KEEP_ALIVE_MS) {
					write(new ControlCommand(AiPackage.PACKAGE_NAME_SYNC_CONNECTION));
				}
			} catch (IOException e) {
				LogUtil2.warn("send failed: " + e);
				if (running) {
					FudaoNetlib.getInstance().onNetworkException();
				}
				break;
			}
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				// The loop ends through running, which stopSend clears before it interrupts.
				Thread.currentThread().interrupt();
			}
		}
	}

	private void write(NetPackage pkg) throws IOException {
		pkg.buildHeader();
		ByteBuffer buffer = ByteBuffer.wrap(pkg.wrapToByteArray());
		while (buffer.hasRemaining()) {
			// The channel may accept no bytes at all; the thread then waits 5 ms and tries again
			// until the whole buffer is written, so packages from this thread never interleave.
			if (channel.write(buffer) == 0) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		lastSendTime = System.currentTimeMillis();
	}
}
