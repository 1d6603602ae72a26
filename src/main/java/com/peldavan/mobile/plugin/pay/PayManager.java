package com.peldavan.mobile.plugin.pay;

import android.app.Activity;

/**
 * Starts a client payment of an order. Stand-in for the payment apps' SDKs (Alipay, WeChat pay),
 * which can't be had here: no payment is made, and every order is answered as the payment app
 * answers a payment that failed (resultStatus 4000), so nothing is ever paid.
 */
public class PayManager {

    private static PayManager instance;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Pays the order described by orderDetail (the payment app's order string) on the platform; the
     * listener hears the outcome on the main thread.
     */
    public void pay(final Activity activity, String orderDetail, final PayPlatform platform,
                    final PayResultListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(new PayResult("resultStatus={4000};memo={payment is not available here};result={}"));
            }
        });
    }
}
