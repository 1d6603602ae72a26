package com.peldavan.mediaplayer.listener;

import com.peldavan.mediaplayer.bean.HeartBeatBean;

/**
 * Told when a heartbeat's reply carries a reward (bean_num).
 */
public interface HeartBeatCallback {

    void onUploadSuccess(HeartBeatBean heartBeatBean, String headers);
}
