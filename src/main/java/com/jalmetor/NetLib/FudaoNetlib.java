/*
 * Manages one client connection to a tutoring server. A single shared instance holds the user and
 * host parameters and opens a TCP SocketChannel on a background thread. It hands that channel to a
 * sender thread and to a receiver thread, which dispatches incoming packets to processors
 * registered by type. Login and teacher reconnect both wait for at least one processor, connect
 * under a shared lock, then send a control command. A network exception switches to detect mode:
 * outgoing packets are dropped, the connection is torn down, and a probe thread retries plain TCP
 * connects until the server answers or the probe is stopped.
 */
package com.jalmetor.NetLib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalmetor.AifudaoAudioObject;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.activity.assist.FudaoLauncher.LoginState;
import com.jalmetor.activity.assist.FudaoLauncher.UserType;
import com.jalmetor.fudao.NetSender;
import com.jalmetor.fudao.audio.AudioChannleController;
import com.jalmetor.NetLib.process.NetProcessor;
import com.jalmetor.util.LogUtil2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FudaoNetlib {
	// 智能爱辅导服务器通信对象
	private SocketChannel socketChannel = null;

	// 网络参数
	public NetlibParams userParams;
	private HostParams hostParams;
	private DeskTopParams deskTopParams;

	// socket的输入输出线程
	private NetSender sender = null;
	private LocalPacketReceiver receiver = null;

	// 接收包的处理器，主要分类处理其他指令,以map方式保存，方便调用
	private Map<String, NetProcessor> receiveProcessors = new ConcurrentHashMap<String, NetProcessor>();

	// 音频连接和控制器
	private AudioChannleController audioController = null;

	/**
	 * Audio session id handed to the audio controller in initAudioChannel; reset to 0 by
	 * clearAllParameters.
	 */
	public int fudaoAudioSid;
	public long mSessionStartTime; // 上课开始的时间

	/**
	 * Set to true by disconnect() and to false once tryConnectSocket succeeds; reconnect() and
	 * forceTeacherReconnectToFp act only while it is true.
	 */
	private volatile boolean connected = false;
	/**
	 * Guards connect and teardown so that reconnectAndStartThreads and disconnect never interleave
	 * their changes to the socket and I/O thread fields.
	 */
	private final Object lock = new Object();

	/**
	 * Receives onNetworkLost from onNetworkException and onNetworkRecovered from the probe thread.
	 */
	private NetworkStateListener networkStateListener;
	/**
	 * True from the first onNetworkException until the probe thread ends; while it is set, send()
	 * discards packets and further network exceptions are ignored.
	 */
	private volatile boolean detectMode = false;

	/**
	 * Each connect blocks, so two attempts plus two 200 ms pauses bound the retry loop in
	 * tryConnectSocket.
	 */
	private static final int MAX_CONNECT_ATTEMPTS = 2;

	// 单例模式，保证只有一个对象
	private static FudaoNetlib instance;

	// 验证信息
	public String fudaoVerifiedSessionId;
	// 适配器
	public FudaoLauncher.Listener libAdpater = null;
	
	

	/**
	 * Starts with placeholder parameters (nulls, UNKOWN, zeros) so the params fields are non-null
	 * before setNetParams or setHostParams is called.
	 */
	private FudaoNetlib() {
		userParams = new NetlibParams(null, null, null, UserType.UNKOWN, 0, 0,
				0, 0);
		hostParams = new HostParams(null, null, 0, 0, 0, 0);
		deskTopParams = new DeskTopParams();

	}

	/**
	 * Replaces the whole NetlibParams object, so fields set earlier on the old object, such as
	 * studentid, classId or the flags, are not carried over.
	 */
	public void setNetParams(String userName, String userPwd, String tid,
			UserType mUserType, int mYjfdType, int mransState, int width,
			int height) {
		userParams = new NetlibParams(userName, userPwd, tid, mUserType,
				mYjfdType, mransState, width, height);
	}

	/**
	 * Replaces the HostParams object; host2, port2 and audioport2 fill the secondary fields.
	 */
	public void setHostParams(String host, int port, int audioport,
			String host2, int port2, int audioport2) {
		hostParams = new HostParams(host, host2, port, audioport, port2,
				audioport2);
	}

	/**
	 * Lazily creates the shared instance on first call; after destroyNetlib() the next call builds
	 * a fresh one with placeholder parameters.
	 */
	public static FudaoNetlib getInstance() {
		if (instance == null) {
			instance = new FudaoNetlib();
		}

		return instance;
	}
	
	/**
	 * Lets callers check for the instance without creating one, as getInstance() would.
	 */
	public static Boolean hasInstance(){
		if (instance==null) {
			return false;
		}
		return true;
	}

	/**
	 * Resets the parameter objects in place rather than replacing them, so a reference obtained
	 * from getUserParams sees the cleared values. The listener survives unless clearListener is
	 * true, and the connection is left untouched.
	 */
	public void clearAllParameters(boolean clearListener) {
		this.userParams.clearMe();
		this.hostParams.clearMe();
		this.mSessionStartTime = 0;
		this.fudaoAudioSid = 0;
		this.fudaoVerifiedSessionId = null;
		this.deskTopParams.clear();
		if(clearListener)
		{
			this.libAdpater = null;
		}

	}

	/**
	 * Returns true once the login thread is started, not when the server is reached; it returns
	 * false only if userParams has been set to null.
	 */
	public boolean connectAndStartServer() {
		boolean success = false;
		LogUtil2.info("nomal connect!!!");
		if (userParams != null && hostParams != null) {
			success = true;
			new LoginThread().start();
		} else {
			LogUtil2.warn("net params not init.");
		}
		return success;
	}

	/**
	 * Runs off the calling thread because waiting for processors, the blocking connect and the
	 * pauses can take seconds.
	 */
	class LoginThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Gives up without connecting if no processor is registered within about 2.2 s.
			// loginFp runs even when the connect fails, and send() drops the command when sender
			// is null.
			if (waitForProcessors()) {
				// 连接服务器
				reconnectAndStartThreads();
				// 向服务器提交登录信息
				loginFp();
			}
		}
	}

	/**
	 * Only acts while connected is true (set by disconnect()) and the user is a teacher.
	 */
	public void forceTeacherReconnectToFp(String sessionID) {
		if (connected && this.userParams.usertype == FudaoLauncher.UserType.TEACHER) {
			LogUtil2.info("force reconnect!!!!!!!!!");
			new ReconnectThread(sessionID).start();
		}
	}

	/**
	 * Follows the same sequence as LoginThread, but announces the reconnect with the given session
	 * id instead of sending the Version command.
	 */
	class ReconnectThread extends Thread {
		private String sessionId;

		public ReconnectThread(String sessionID) {
			this.sessionId = sessionID;
		}

		@Override
		public void run() {
			super.run();
			if (waitForProcessors()) {
				// 连接服务器
				reconnectAndStartThreads();
				// 通知服务器教师重连
				sendControllCommand("AndroidTeacherReconnect", sessionId);
			}
		}
	}

	/**
	 * Hands a locally built packet string to the receiver; ignored until startIoThreads has
	 * created a receiver.
	 */
	public void receiveLocalPackage(String localPack) {
		if (receiver != null) {
			receiver.receiveLocal(localPack);
		}
	}

	/**
	 * Both interval switches are no-ops before the first successful connect and after
	 * disconnect().
	 */
	public void setAsyncIntervalToLarge() {
		if (sender != null) {
			sender.useLargeInterval();
		}
	}

	public void setAsyncIntervalToSmall() {
		if (sender != null) {
			sender.useSmallInterval();
		}
	}

	/**
	 * Packets are dropped, not queued, when there is no sender or while detect mode is on.
	 */
	public void send(NetPackage Info) {
		if (sender != null && !isInDetectMode()) {
			sender.send(Info);
		}
	}

	/**
	 * Wraps an action name and its string arguments into a ControlCommand and passes it to send(),
	 * so the same drop rules apply.
	 */
	public void sendControllCommand(String action, String... args) {
		ControlCommand controlCommand = new ControlCommand(action , args);
		send(controlCommand);
	}

	// 等待接收处理器注册，最多重试若干次
	private boolean waitForProcessors() {
		// Polls every 200 ms while the map is empty; count runs from 10 down to 0, so there are at
		// most 11 sleeps, about 2.2 s, before giving up.
		int count = 10;
		while (receiveProcessors.size() == 0 && count >= 0) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count--;
		}

		// Rechecked here because the loop can also end by exhausting count.
		return (receiveProcessors.size() != 0);
	}

	// 此处连接服务器
	private void reconnectAndStartThreads() {
		synchronized (lock) {
			if (tryConnectSocket()) {
				// Cleared only after a socket is up, so reconnect() stays disabled until the next
				// disconnect().
				connected = false;
				startIoThreads();
			}
		}
	}

	// 登录辅导
	public void loginFp() {
		// Logging in consists of the Version command with argument 1.
		sendControllCommand("Version", "1");
	}

	/**
	 * Opens a new channel and makes up to two blocking connect attempts to the primary host and
	 * port, pausing 200 ms after each; a channel that never connects is closed before false is
	 * returned.
	 */
	private boolean tryConnectSocket() {
		boolean success = false;
		try {
			socketChannel = SocketChannel.open();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Catches the case where open() threw and the field holds no earlier channel.
		if (socketChannel == null) {
			LogUtil2.warn("can not open schannel.");
		} else {
			int numberOfConnectTries = 0;
			while (!socketChannel.isConnected()
					&& numberOfConnectTries < MAX_CONNECT_ATTEMPTS) {
				LogUtil2.info("try to connect!!!!!!>>>>>>>>>> time:" + numberOfConnectTries );
				connectSocket();
				numberOfConnectTries++;
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// Restores the interrupt flag instead of swallowing it, so the calling thread
					// still sees the interrupt.
					Thread.currentThread().interrupt();
				}
			}

			success = isSocketConnected();
			if (!success) {
				try {
					socketChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	/**
	 * A freshly opened channel is in blocking mode, so connect() returns true once connected or
	 * throws; only then is the channel switched to non-blocking for the I/O threads.
	 */
	private void connectSocket() {
		try {

			// A missing host or a non-positive port skips the attempt, but tryConnectSocket still
			// counts it.
			if (hostParams.host != null && hostParams.port > 0) {
				// A failed connect can leave the channel closed, so it is reopened for the next
				// attempt.
				if (!socketChannel.isOpen()) {
					socketChannel = SocketChannel.open();
				}
				InetSocketAddress socketAddress = new InetSocketAddress((hostParams.host), (hostParams.port));
				if (socketChannel.connect(socketAddress)) {
					socketChannel.configureBlocking(false);
					// Passing false keeps Nagle's algorithm on, so small writes may be coalesced.
					socketChannel.socket().setTcpNoDelay(false);
				}
			}
		} catch (IOException e) {
			LogUtil2.info("connect exception!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}

	private boolean isSocketConnected() {
		boolean isConnected = true;
		if (!socketChannel.isConnected()) {
			LogUtil2.error("can not connect to server.");
			isConnected = false;
		}

		return isConnected;
	}

	/**
	 * Sender and receiver work on the same channel, and the receiver is given the processor map
	 * for dispatch.
	 */
	private void startIoThreads() {
		sender = new NetSender(socketChannel);
		receiver = new LocalPacketReceiver(socketChannel, receiveProcessors);
		sender.start();
		receiver.start();
	}

	/**
	 * Starts audio at most once per connection: a non-null controller means it was already
	 * started, and only disconnect() clears it. If starting fails, the server is sent ToClose with
	 * the status read from the audio object.
	 */
	public boolean startAudioConnect() {
		boolean result = false;
		if (audioController != null) {
			LogUtil2.warn("start audio connect again!!!!!!!!!!!!!!!!!!");
		} else {
			audioController = new AudioChannleController();
			if (audioController == null) {
				LogUtil2.warn("can not init audio controller first!!!");
			} else {
				if (initAudioChannel()) {
					LogUtil2.info("start audio controller.");
					result = audioController.startAudio();
					if (!result) {
						int status = com.jalmetor.AifudaoAudioObject.getInstance().getStatus()  ;
						sendControllCommand("ToClose" , ""+status);
					}

				} else {
					LogUtil2.warn("can not init audio controller!!!");
				}
			}
		}
		return result;
	}

	private boolean initAudioChannel() {
		// 随机选择本地音频端口
		int localPort = (int) (1047 + Math.random() * 5000);
		// Uses the primary host with its audio port, and flags the role as 1 for a teacher and 0
		// otherwise.
		return audioController.initAudioChannel(hostParams.host, hostParams.audioport, localPort, fudaoAudioSid,
				userParams.usertype == FudaoLauncher.UserType.TEACHER ? 1 : 0);
	}

	/**
	 * Stops the sender, audio, receiver and any running probe under the lock, then drops the
	 * references so the next connect builds new threads. Setting connected to true is what enables
	 * reconnect().
	 */
	public void disconnect() {
		synchronized (lock) {
			if (sender != null) {
				sender.stopSend();
			}
			if (audioController != null) {
				audioController.stopAudio();
			}

			if (receiver != null) {
				receiver.stopReceive();
			}

			// A stopped probe still clears detect mode when its loop exits, but does not report
			// recovery.
			if (detectTask != null) {
				detectTask.stopDetect();
			}

			connected = true;

			sender = null;
			receiver = null;
			socketChannel = null;
			audioController = null;
		}
	}
	
	public void disconnectAndClearProcessor(){
		this.disconnect();
		this.clearReceiveProcessor();
	}
	
	/**
	 * After disconnecting and clearing processors, forgets the singleton so getInstance() starts
	 * over; references held elsewhere still point at the old object.
	 */
	public void destroyNetlib(){
		this.disconnectAndClearProcessor();
		instance = null;
	}

	/**
	 * Notifies in-process receivers through LocalBroadcastManager with action changeState, passing
	 * the OFFLINE ordinal as teacherState.
	 */
	public void disconnectAndChangeTeacherState(Context context) {
		disconnect();

		// 广播教师离线状态
		Intent intent = new Intent("changeState");
		intent.putExtra("teacherState", LoginState.OFFLINE.ordinal());
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Runs a full login again, but only after disconnect() has set connected.
	 */
	public void reconnect() {
		if (connected) {
			connectAndStartServer();
		}
	}
	
	public void clearReceiveProcessor(){
		if (receiveProcessors != null) {
			receiveProcessors.clear();
		}
	}

	/**
	 * Keyed by getProcessorType(), so a processor of the same type replaces the earlier one;
	 * ConcurrentHashMap rejects a null type with NullPointerException.
	 */
	public void registerReceiveProcessor(NetProcessor processor) {
		receiveProcessors.put(processor.getProcessorType(), processor);
	}

	public NetlibParams getUserParams() {
		return this.userParams;
	}

	public void setDeskTopParams(DeskTopParams mDesktopParams) {
		deskTopParams = mDesktopParams;
	}

	public DeskTopParams getDeskTopParams() {
		return deskTopParams;
	}

	public void setNetworkStateListener(
			NetworkStateListener networkStateListener) {
		this.networkStateListener = networkStateListener;
	}

	public NetworkStateListener getNetworkStateListener() {
		return networkStateListener;
	}

	public synchronized boolean isInDetectMode() {
		return detectMode;
	}

	public synchronized void setDetectMode(boolean detectMode) {
		this.detectMode = detectMode;
	}

	/**
	 * Test-and-set under the object's monitor: only the first caller while detect mode is off gets
	 * true, so concurrent network errors trigger a single teardown and probe.
	 */
	private synchronized boolean enterDetectMode() {
		if (detectMode) {
			return false;
		}
		detectMode = true;
		return true;
	}

	/**
	 * Detect mode is entered first, so send() drops packets during teardown; then the connection
	 * is closed, the listener is told, and the probe starts.
	 */
	public void onNetworkException() {
		if (enterDetectMode()) {
			disconnect();
             
			if (networkStateListener != null) {
				networkStateListener.onNetworkLost();
			}
			startDetectThread();
		}
	}

	/**
	 * Most recently started probe; disconnect() stops it.
	 */
	private DetectTask detectTask;

	private void startDetectThread() {
		detectTask = new DetectTask();
		new Thread(detectTask).start();
	}

	/**
	 * Polls the server every 200 ms until a probe connects or stopDetect() is called. Detect mode
	 * is cleared either way, and onNetworkRecovered fires only on success. The main channel is not
	 * reconnected here.
	 */
	private class DetectTask implements Runnable {
		private volatile boolean running = true;

		public void stopDetect() {
			running = false;
		}
 
		@Override
		public void run() {
			boolean probeResult = false;
			while (!probeResult && running) {
				probeResult = probeServer();
				if (!probeResult) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			setDetectMode(false);
			if (probeResult) {
				if (networkStateListener != null) {
					networkStateListener.onNetworkRecovered();
				}
			}
		}

		/**
		 * Connects a throwaway blocking channel to the primary host and port, succeeding only if
		 * connect() returns true. A missing host or port makes every probe fail, so the loop runs
		 * until stopDetect().
		 */
		private boolean probeServer() {
			boolean succeeded = false;
			try {
				SocketChannel channel = SocketChannel.open();
				if (hostParams.host != null && hostParams.port > 0) {
					if (channel.connect(new InetSocketAddress(hostParams.host,
							hostParams.port))) {
						channel.close();
						succeeded = true;
					} else {
						channel.close();
					}
				} else {
					channel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return succeeded;
		}
	}

	// 网络参数
	public static class NetlibParams {
		public String soFilesDir;

		public String userName;
		public String password;
		public int localWidth;
		public int localHeight;
		public String teacherId;
		public String studentid;
		public UserType usertype;
		public int fudaoType;
		public int relationType;
		public String questionId;
		public String picUrl;
		public String classId;
		public int classTimes;
		// 是否免费
		public boolean isfree;
		// 记录上课开始的时间
		public String readableSessionStartTime;

		public boolean noNeedToEvalute;
		public boolean doesOpenTeacherFunctionForStudent;
		public boolean doesDisableImageSelectorFeature;
		public boolean useAifudaoUserAuth;

		/**
		 * The first two arguments land in userName and password; studentid, questionId, picUrl,
		 * classId, classTimes, soFilesDir and the boolean flags keep their defaults.
		 */
		public NetlibParams(String aifudaoPhone, String aifudaoToken,
				String Tid, UserType mUser, int mYjfdType, int mransState,
				int width, int height) {
			this.userName = aifudaoPhone;
			this.password = aifudaoToken;
			this.teacherId = Tid;
			this.usertype = mUser;
			this.fudaoType = mYjfdType;
			this.relationType = mransState;
			this.localWidth = width;
			this.localHeight = height;
		}

		/**
		 * Resets every field; soFilesDir becomes an empty string rather than null.
		 */
		public void clearMe() {
			this.userName = null;
			this.password = null;
			this.teacherId = null;
			this.studentid = null;
			this.questionId = null;
			this.picUrl = null;
			this.classId = null;
			this.classTimes = 0;
			this.localHeight = 0;
			this.localWidth = 0;
			this.fudaoType = 0;
			this.relationType = 0;
			this.usertype = UserType.UNKOWN;
			this.isfree = false;
			this.readableSessionStartTime = null;
			this.noNeedToEvalute = false;
			this.doesOpenTeacherFunctionForStudent = false;
			this.doesDisableImageSelectorFeature = false;
			this.useAifudaoUserAuth = false;
			this.soFilesDir = "";
		}
		
		/**
		 * Concatenates userName, soFilesDir and teacherId with no separator; a null part appears
		 * as "null".
		 */
		public String toSting() {
			return userName+soFilesDir+teacherId;
		};
	}

	// 主机参数
	public class HostParams {
		public String host;
		public String secondaryhost;
		public int port;
		public int audioport;
		public int secondaryport;
		public int secondaryaudioport;

		/**
		 * Parameter order is both hosts first, then primary port, primary audio port, secondary
		 * port and secondary audio port.
		 */
		public HostParams(String host1, String host2, int port1, int port2,
				int port3, int port4) {
			this.host = host1;
			this.secondaryhost = host2;
			this.port = port1;
			this.audioport = port2;
			this.secondaryport = port3;
			this.secondaryaudioport = port4;
		}

		/**
		 * After this, connectSocket and probeServer skip connecting because host is null.
		 */
		public void clearMe() {
			this.host = null;
			this.secondaryhost = null;
			this.port = 0;
			this.audioport = 0;
			this.secondaryaudioport = 0;
			this.secondaryport = 0;
		}
	}
}
