package com.peldavan.mobile.gui;

import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.bean.HonorDataBean;
import com.peldavan.net.callback.HonorListCallback;

import java.util.ArrayList;

/**
 * HonorActivity's certificate request: the certificates received are stored for the user and the
 * visit recorded (so the next hour reads them from the database), then the screen shows the
 * stored ones; on an error it shows what is stored.
 */
class HonorCertificateCallback extends HonorListCallback {

    private final HonorActivity activity;

    HonorCertificateCallback(HonorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int total, ArrayList<HonorDataBean> honors, String tag) {
        activity.certificationTable.saveAll(UserUtils.getUid(), honors);
        activity.visitRecordTable.saveOne(activity.visitInfo);
        showStored();
    }

    @Override
    public void onError(int code, String msg, String tag) {
        showStored();
    }

    private void showStored() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshLayout.setRefreshing(false);
                activity.getDataFromDB();
            }
        });
    }
}
