package com.peldavan.mobile.util;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.bean.newtable.TableSplash;
import com.peldavan.net.bean.SplashDataBean;
import com.peldavan.net.callback.SplashCallback;
import com.peldavan.net.config.Urls;
import com.peldavan.net.engine.ParserEngine;

import java.util.List;
import java.util.Map;

import netutils.engine.ResponseCallback;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;
import netutils.httpclient.core.ParameterList;

/**
 * The launch splash. getSplash gives the stored splash whose show window holds the current time.
 * setScreenSize asks the server, in the background, for the splash of a screen of that size and
 * stores it (its picture goes into the image cache), so a later launch can show it.
 */
public class SplashConfig {

    public void setScreenSize(int width, int height) {
        final ParameterList params = new ParameterList();
        params.add(new ParameterList.StringParameter("width", String.valueOf(width)));
        params.add(new ParameterList.StringParameter("height", String.valueOf(height)));
        final String url = Urls.BASE_URL + Urls.SPLASH_URL;
        final SplashCallback callback = new SplashCallback() {
            @Override
            public void onSuccess(SplashDataBean bean, String tag) {
                TableSplash splash = new TableSplash();
                splash.convertData(bean);
                splash.insert(true, TableSplash.COLUMN_UNION_KEY, TableSplash.SPLASH_KEY);
                if (!TextUtils.isEmpty(bean.getStrUrl())) {
                    ImageLoader.getInstance().loadImage(bean.getStrUrl(), ImageOptionsProvider.getInstance().getDisplayOptions(), null);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new BasicHttpClient(UserUtils.getDefaultHttpHeader()).get(url, params, new ResponseCallback() {
                        @Override
                        public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
                            try {
                                ParserEngine.getInstance().parserSplashData(body, callback, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (HttpRequestException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public TableSplash getSplash() {
        return new TableSplash().getSplash();
    }
}
