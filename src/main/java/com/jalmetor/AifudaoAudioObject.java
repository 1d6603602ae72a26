/*
 * Loads two native libraries from the directory named in the network library's user parameters the
 * first time the class is used. It exposes the native audio service through a single instance that
 * is created on the first `getInstance` call. `start` passes a role and an address to the native
 * service and records the status it returns; `stop` and `destroyAudio` end the service, and the
 * frame and package methods each wrap one native step. `isReady` tells whether both loads
 * succeeded; if they did not, calling any native method throws `UnsatisfiedLinkError`, and only
 * the six frame and package wrappers catch it.
 */
package com.jalmetor;

import android.util.Log;

import com.jalmetor.NetLib.FudaoNetlib;

import java.io.File;

public class AifudaoAudioObject {

    private static AifudaoAudioObject sInstance = null;
    /**
     * True only after `startService` returned 0; `stop` clears it before calling the native stop,
     * so it is false even when that call fails.
     */
    public boolean isPlaying = false;
    private static String preprocessLibPath;
    private static String jniLibPath;

    /**
     * Set only at the end of the static block, after both `System.load` calls return; any earlier
     * failure leaves it false.
     */
    public static boolean isReady = false;

    private final static String PREPROCESS_SO_FILE_NAME = "libwebrtc_audio_preprocessing.so"; //webrtc noise suppress
    private final static String JNI_SO_FILE_NAME = "libaifudao-audio-jni.so"; //audio service

    static {
        try {
            FudaoNetlib mLib = FudaoNetlib.getInstance();

            // Full paths are built because `System.load` takes an absolute file path, not a
            // library name as `System.loadLibrary` does.
            preprocessLibPath = mLib.getUserParams().soFilesDir + File.separator + PREPROCESS_SO_FILE_NAME;
            jniLibPath = mLib.getUserParams().soFilesDir + File.separator + JNI_SO_FILE_NAME;
            Log.i("audio", "so file dir:" + preprocessLibPath);
            // A missing file is only logged here; the `System.load` below then throws, and the
            // catch leaves `isReady` false.
            if(!new File(preprocessLibPath).exists()) {
                Log.e("audio", "so file does not exist:" + preprocessLibPath);
            }
            if(!new File(jniLibPath).exists()) {
                Log.e("audio", "so file does not exist:" + jniLibPath);
            }

            System.load(preprocessLibPath);
            System.load(jniLibPath);
            isReady = true;
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("AIFUDAO", "cannot load jni library." + preprocessLibPath);
        }
    }

    private AifudaoAudioObject() {
        isPlaying = false;
    }

    public static AifudaoAudioObject getInstance() {
        if (sInstance == null) {
            sInstance = new AifudaoAudioObject();
        }
        return sInstance;
    }

    /**
     * Holds -1 until `start` runs, then the raw value `startService` returned.
     */
    int status = -1;
    public int getStatus() {
        return status;
    }

    public boolean start(int role, String ip) {
        status = startService(role, ip);
        // For example, a native result of 0 makes `start` return true; a result of -1 returns
        // false and stays readable through `getStatus`.
        isPlaying = status == 0;
        return isPlaying;
    }

    public boolean stop() {
        // Returns true without reaching the native side when nothing is playing, so calling it
        // twice does no harm.
        if (!isPlaying)
            return true;
        isPlaying = false;
        return stopService();
    }

    public void destroyAudio() {
        // Leaves `isPlaying` and `status` as they were.
        shutdown();
    }

    public static String getRepairFrameFile(int user_id, int[] micVoice) {
        return makeRepairFrameFile(user_id, micVoice);
    }


    public native static int startService(int role, String ip);

    public native static boolean stopService();

    public native static void shutdown();

    public native static boolean serviceStatus(byte []data);

    public native static boolean setAudioChannel(byte []data, int dev_id, int buff_size, int active_dev, int st, int endian);

    public native static boolean audioObjectStatus(int[] data);

    public native static boolean setAudioFecLength(int len);

    public native static boolean enableReverb(boolean enable);

    public native static String makeRepairFrameFile(int user_id, int[] micVoice);

    public native static int voiceFramesCollection();

    public native static int voiceFramesSend();

    public native static int voicePackageSend();

    public native static int voiceFramesPlay();

    public native static int voiceFramesReceive();

    public native static int voicePackageReceive();

    /**
     * Each of these six wrappers returns 0 both when the native call returns 0 and when it throws
     * `UnsatisfiedLinkError` because the library did not load.
     */
    public int framesCollection() {
        try {
            return voiceFramesCollection();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int framesSend() {
        try {
            return voiceFramesSend();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int packageSend() {
        try {
            return voicePackageSend();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int framesPlay() {
        try {
            return voiceFramesPlay();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int framesReceive() {
        try {
            return voiceFramesReceive();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int packageReceive() {
        try {
            return voicePackageReceive();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }
}
