/*
 * Runs one live audio channel: initAudioChannel fetches and configures the shared audio object,
 * startAudio starts it and spawns a StatusReporter thread, and this thread polls the object every
 * 50 ms while running. The poll loop and the reporter both read the audioObject field, which
 * stopAudio clears to end them. The expected order is initAudioChannel, then startAudio together
 * with start() on this thread, then stopAudio.
 */
package com.jalmetor.fudao.audio;

import android.os.Build;
import android.os.SystemClock;

import com.jalmetor.AifudaoAudioObject;
import com.jalmetor.NetLib.ControlCommand;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.LogUtil2;

import java.nio.ByteBuffer;

public class AudioChannleController extends Thread {
	
	public static final int AUDIO_DATA_PACKET_CTYPE_STUDENT = 0;
    public static final int AUDIO_DATA_PACKET_CTYPE_TEACHER = 1;
    
    private AifudaoAudioObject audioObject;
    private StatusReporter reporter;
    
    /**
     * Counts passes made while the channel is initialized and an audio object is present; with 50
     * ms sleeps, 1000 passes take at least 50 seconds.
     */
    private int tickCount = 0; 
    private final static int SLEEP_INTERVAL_MS = 50;  

    private boolean running = true;
    private boolean channelInitialized = false;
    
    /**
     * Both are set together once, on the first pass that sees the audio playing, and are never
     * updated later, so checkAudioChannel turns true after the first observed playback.
     */
    private long startRealtime = 0;
    private long lastRealtime = 0;
    
    public boolean checkAudioChannel() {
    	return startRealtime > 0 && lastRealtime > 0;
    }
    
    public void stopAudio() {
    	if (reporter != null) {
    		reporter.stopReporting();
    		reporter = null;
    	}
    	// Cleared before the interrupt so that the loop, woken from its sleep, sees false at its
    	// next check and exits.
    	running = false;
    	channelInitialized = false;
    	if (!getState().equals(Thread.State.TERMINATED)) {
    		interrupt();
    	}
    	if (audioObject != null) {
    		audioObject.stop();
    		audioObject = null;
    	}
    }
    
    public boolean startAudio() {
    	String audioCache = null;
		int isRockchip = getRockchipFlag();

		// On either exception the error is only printed, and audioCache stays null when it is
		// passed to start().
		try {
			audioCache = FileCacheUtil.getAudioCacheDir();
		} catch (FileCacheUtil.ExternalStorageNotAbleException e) {
			e.printStackTrace();
		} catch (FileCacheUtil.MakeDirException e) {
			e.printStackTrace();
		}

		// Without a prior initAudioChannel nothing is started here, yet a reporter is still
		// created and true returned.
		if (channelInitialized) {
			if (!audioObject.start(isRockchip, audioCache)) {
				LogUtil2.debug("can not start.");
				return false;
			}
		}
		
		reporter = new StatusReporter();
		Thread reportThread = new Thread(reporter);
		reportThread.start();
		
		return true;
    }
    
    private int getRockchipFlag() {
        int isRockchip = 0;

        if (Build.MANUFACTURER.equalsIgnoreCase("rockchip")
                && (Build.MODEL.equalsIgnoreCase("q3") 
                    || Build.MODEL.equalsIgnoreCase("q7") ) )
            isRockchip = 1;

        return isRockchip;
    }
    
    public void run() {
		super.run();
		
		while (running) {
			
			// Reading the field once keeps this pass working on one object even if stopAudio nulls
			// the field from another thread meanwhile.
			AifudaoAudioObject audio = audioObject;
			if (channelInitialized && audio != null) {
	            
                tickCount++;

                if (audio.isPlaying) {
                    // Runs on every 1000th counted pass that finds the audio playing, each time
                    // with a fresh zeroed 256-byte array.
                    if ((tickCount % 1000) == 0) {
                        AifudaoAudioObject.serviceStatus(ByteBuffer.allocate(256).array());
                    }
                    
                    if (startRealtime == 0 && lastRealtime == 0) {
                    	startRealtime = SystemClock.elapsedRealtime();
                    	lastRealtime = SystemClock.elapsedRealtime();
                    }
                } else { 
                	LogUtil2.info("TimeCounter at audio thread: paused audio.");
                }
                
            }
            
            try {
                Thread.sleep(SLEEP_INTERVAL_MS);
            } catch(InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        		
		}
		
	}
	
	private boolean initAudioObject() {
		audioObject = AifudaoAudioObject.getInstance();
		
		if (audioObject == null || !AifudaoAudioObject.isReady) {
			LogUtil2.debug("init AudioObject fail.");
			return false;
		}
		
		return true;
	}
	
	public boolean initAudioChannel(String roomId, int deviceAuth, int channelNum, int bitsPer, int sampleRate) {

		if(!initAudioObject()) {
			return false;
		}

		// The bytes use the platform default charset, so multibyte characters make the passed
		// length exceed roomId.length().
		byte[] roomIdBytes = roomId.getBytes();
		AifudaoAudioObject.setAudioChannel(roomIdBytes, roomIdBytes.length, 
				deviceAuth, 
				channelNum, bitsPer, sampleRate);

		AifudaoAudioObject.setAudioFecLength(2);

		AifudaoAudioObject.enableReverb(true);
		
		channelInitialized = true;
		
		return true;
	}
	
	private class StatusReporter implements Runnable {
		/**
		 * Volatile because stopReporting writes and reads them from a thread other than the one
		 * running run.
		 */
		private volatile boolean reporting = true;
		private volatile Thread worker;
		
		public void run() {
			worker = Thread.currentThread();
			FudaoNetlib netlib= FudaoNetlib.getInstance(); 
			// Each pass sends an AudioStatis command with the verified session id, a Unix-second
			// timestamp and six frame and package counters as strings, then sleeps 30 seconds; a
			// null audio object ends the loop.
			while (reporting) {  
				AifudaoAudioObject audio = audioObject;
				if (audio == null) {
					break;
				}
				int collectionFrames = audio.framesCollection();
				int sendFrames = audio.framesSend();
				int sendPackages = audio.packageSend();
				int playFrames = audio.framesPlay();
				int receiveFrames = audio.framesReceive();
				int receivePackages = audio.packageReceive();
				
				String jid = netlib.fudaoVerifiedSessionId;
				long ts = System.currentTimeMillis() / 1000;
				
				ControlCommand control = new ControlCommand("AudioStatis", jid, String.valueOf(ts), 
						String.valueOf(collectionFrames), String.valueOf(sendFrames), String.valueOf(sendPackages),
						String.valueOf(playFrames), String.valueOf(receiveFrames), String.valueOf(receivePackages));
				netlib.send(control);
				
				try {
					Thread.sleep(30 * 1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				
			}
		}
		
		/**
		 * This interrupts the report thread, so the loop ends without waiting out its current
		 * sleep.
		 */
		public void stopReporting() {
			reporting = false;
			Thread t = worker;
			if (t != null && !t.getState().equals(Thread.State.TERMINATED)) {
				t.interrupt();
			}
		}
		
	}
	
}
