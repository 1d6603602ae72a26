/*
 * Process-wide setup done once in onCreate. It keeps the application context in a static field,
 * configures the image loader, initializes app config with a channel id, upgrades the database,
 * creates storage folders, registers the network receiver, and starts sharing and Umeng
 * statistics. The static fields hold session values shared across the app; BaseFragment reads
 * mContext when building log entries.
 */
package com.peldavan.mobile.base;

import android.content.Context;
import android.text.TextUtils;

import base.CustomApplication;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.commonsdk.UMConfigure;
import com.peldavan.mobile.share.ShareInitializer;
import com.peldavan.mobile.upgrade.DatabaseUpgrader;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.NetworkStateReceiver;
import com.peldavan.mobile.util.Utils;

import config.bean.AppInitializer;

import java.io.File;

public class BaseApplication extends CustomApplication {
    public static String sid;
    public static String accessToken;
    private static String uid;

    public static Context mContext;

    public static int fromActivity;

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.isEmulator();
        // Must be assigned before initImageLoader, whose builder reads mContext.
        mContext = getApplicationContext();
        initImageLoader();
        // Falls back to "define" when Utils.getEVENT returns null or an empty string.
        String channenID = "define";
        String channel = Utils.getEVENT(this);
        if (!TextUtils.isEmpty(channel)) {
            channenID = channel;
        }
        AppInitializer.init(mContext, channenID);
        initDB();

        initSystemStorage();
        NetworkStateReceiver.register(this);

        //分享初始化
        ShareInitializer.init();
        //初始化统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
    }

    public void initImageLoader() {
        //ImageLoader配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .threadPoolSize(3)//加载图片的线程池
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileCount(500)//缓存图片数量
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(20)
                .diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        // Must run before any ImageLoader display call, or the loader has no configuration.
        ImageLoader.getInstance().init(config);
    }

    public void initDB() {
        DatabaseUpgrader databaseUpgrader=new DatabaseUpgrader();
        databaseUpgrader.upgrade(getApplicationContext());
    }


    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        BaseApplication.uid = uid;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Resolves MyStorageManager.currentPath first, then creates the root folder and its video
     * subfolder. A thrown exception is printed and skipped, and the mkdirs result is not checked.
     */
    public void initSystemStorage() {
        MyStorageManager myStorageManager = new MyStorageManager();
        myStorageManager.getVolumePaths();
        myStorageManager.findDefaultStorage();
        File file = new File(MyStorageManager.currentPath);
        File videoFile = new File(MyStorageManager.currentPath + File.separator+ ConstantUtils.P_VIDEO);

        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!videoFile.exists()) {
                videoFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
