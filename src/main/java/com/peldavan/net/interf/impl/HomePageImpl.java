/*
 * Starts home-page network requests: each public call builds one HomePageRequest tagged with a
 * type and runs it. The request uses that type twice: once to choose the RequestEngine endpoint,
 * and again in its callback to choose the ParserEngine method that reads the reply for the
 * listener. Parse failures become listener.onError calls. A failed request has its error body
 * parsed before the base callback's onFailure runs. Banners and page content share the
 * BannerListCallback listener type.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.BannerListCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.HomePageApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: HomePageImpl
 */
public class HomePageImpl implements HomePageApi {
    /**
     * Request types matched in both switches of HomePageRequest; the values only need to differ
     * from each other within this class.
     */
    public static final int TYPE_BANNERS = 1001;
    public static final int TYPE_CONTENT = 1002;


    /** {@inheritDoc} */
    @Override
    public void getBanners(HttpHeader header, BannerListCallback listener) {
        // The loader is null here, so showLoading and hideLoading do nothing for this request.
        new HomePageRequest(header, null, TYPE_BANNERS, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getHomePageContent(HttpHeader header, BannerListCallback listener) {
        // Same path as getBanners; only the type differs, which routes it to the content endpoint
        // and the content parser.
        new HomePageRequest(header, null, TYPE_CONTENT, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class HomePageRequest extends AsyncRequest {
        private BannerListCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        /**
         * Read both when sending and when the reply arrives; a value outside the two constants
         * sends nothing.
         */
        private int type;

        public HomePageRequest(HttpHeader header, LoadingDialogable loader, int type, BannerListCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_BANNERS:
                    RequestEngine.getInstance().getBanners(header, callback);
                    break;
                case TYPE_CONTENT:
                    RequestEngine.getInstance().getHomePageContent(header, callback);
                    break;

            }
        }

        /**
         * The anonymous callback reads type and listener when a reply comes, not when it is built,
         * so it sees the values the constructor set even though this field initializer runs before
         * the constructor body.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_BANNERS:
                            ParserEngine.getInstance().parserGetBannersData(responseJson, listener, tag);
                            break;
                        case TYPE_CONTENT:
                            ParserEngine.getInstance().parserHomePageContentData(responseJson, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    // A ParserException is reported as code 607, and JSON and illegal-state errors
                    // below as 700, each with the exception's message and the request's tag.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The listener is told of the error first; super.onFailure is called
                    // afterwards in every case, including when parsing the error body threw.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            if (loader != null) {
                loader.show();
            }
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
            if (loader != null) {
                loader.dismiss();
            }
        }
    }
}
