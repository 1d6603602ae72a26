/*
 * Turns a video's CC id and bitrate into play URLs through RequestEngine.requestVideoUrl. The
 * plain and the VR path send that same request and differ only in how a successful answer reaches
 * the caller. Each call builds its own request object holding the arguments, and that object's
 * NetReqCallBack parses the answer and reports to the listener. A failure body goes through
 * ParserEngine.parserErrData. A ParserException reaches the listener as 607 and a JSONException as
 * 700. Neither path shows a loading indicator.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.VideoUrlCallback;
import com.peldavan.net.callback.VrVideoUrlCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.VideoApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * @ClassName: VideoImpl
 */
public class VideoImpl implements VideoApi {

    @Override
    public void requestUrl(HttpHeader header, String ccid, int bitrate, VideoUrlCallback listener) {
        // A fresh request object per call, so calls made one after another keep their own header,
        // id, bitrate and listener.
        new VideoUrlRequest(header, ccid, bitrate, listener).execute();
    }

    @Override
    public void getVrVideoUrls(HttpHeader header, String ccid, int bitrate, VrVideoUrlCallback listener) {
        new VrVideoUrlRequest(header, ccid, bitrate, listener).execute();
    }

    /**
     * VR path: parserVideoUrl returns the URLs here, and they are copied into a new ArrayList
     * before the listener's onSuccess gets them with the tag.
     */
    class VrVideoUrlRequest extends AsyncRequest {

        private VrVideoUrlCallback listener;
        private HttpHeader header;
        private String ccid;
        private int bitrate;

        public VrVideoUrlRequest(HttpHeader header, String ccid, int bitrate, VrVideoUrlCallback listener) {
            this.header = header;
            this.ccid = ccid;
            this.bitrate = bitrate;
            this.listener = listener;
        }

        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().requestVideoUrl(header, ccid, bitrate, callback);
        }

        /**
         * Field initializers run before the constructor body, so callback is already set when
         * sendRequest hands it to RequestEngine.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    listener.onSuccess(new ArrayList<String>(ParserEngine.getInstance().parserVideoUrl(responseJson, tag)), tag);
                } catch (ParserException e) {
                    // Parse failures are caught here, so they reach the listener as an error code
                    // instead of escaping the network callback.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                try {
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // The base failure handling runs only after the listener has heard of the error,
                // whichever of the three branches was taken.
                super.onFailure(code, message, tag);
            }
        };

        /**
         * Both loading hooks are empty, so a VR URL request shows nothing while it runs.
         */
        @Override
        protected void showLoading() {

        }

        @Override
        protected void hideLoading() {

        }
    }

    /**
     * Plain path: the listener itself goes into parserVideoUrl, which reports the result to it, so
     * the parsed URLs never pass through this class.
     */
    class VideoUrlRequest extends AsyncRequest {

        private VideoUrlCallback listener;
        private HttpHeader header;
        private String ccid;
        private int bitrate;

        public VideoUrlRequest(HttpHeader header, String ccid, int bitrate, VideoUrlCallback listener) {
            this.header = header;
            this.ccid = ccid;
            this.bitrate = bitrate;
            this.listener = listener;
        }

        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().requestVideoUrl(header, ccid, bitrate, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserVideoUrl(responseJson, listener, tag);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                try {
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // As in the VR path, this comes after the listener is told, in every branch.
                super.onFailure(code, message, tag);
            }
        };

        @Override
        protected void showLoading() {

        }

        @Override
        protected void hideLoading() {

        }
    }
}
