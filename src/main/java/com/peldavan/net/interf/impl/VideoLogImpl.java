/*
 * Posts a JSON string of player log records through RequestEngine.postVideoLog, with one request
 * object per call and no loading indicator. A success hands the raw reply to the listener's
 * onResult. A failure body is parsed by ParserEngine.parserErrData, with a ParserException
 * reported as 607 and a JSONException as 700, before the base failure handling runs.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.VideoLogCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.VideoLogApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: VideoLogImpl
 */
public class VideoLogImpl implements VideoLogApi {

    @Override
    public void postVideoLog(HttpHeader header, String json, VideoLogCallback listener) {
        new VideoLogRequest(header, json, listener).execute();
    }

    /**
     * The json string goes to the engine untouched; this class neither builds nor checks it.
     */
    class VideoLogRequest extends AsyncRequest {

        private VideoLogCallback listener;
        private HttpHeader header;
        private String json;

        public VideoLogRequest(HttpHeader header, String json, VideoLogCallback listener) {
            this.header = header;
            this.json = json;
            this.listener = listener;
        }

        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().postVideoLog(header, json, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                // The server's reply is handed on as it is; nothing in it is read.
                listener.onResult(responseJson);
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
                // Runs after the listener has been told, in each of the three branches above.
                super.onFailure(code, message, tag);
            }
        };

        /**
         * Both loading hooks are empty, so posting a log shows nothing on screen.
         */
        @Override
        protected void showLoading() {

        }

        @Override
        protected void hideLoading() {

        }
    }
}
