/*
 * Fetches one page of a course's knowledge list. getCourseKnowledge builds a KnowledgeRequest
 * holding the course id and paging values, which calls a single RequestEngine endpoint and parses
 * the reply for the KnowledgeListCallback with parserSelfpaceListData. There is no type switch and
 * no loading indicator, as both loading hooks are empty.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.KnowledgeListCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.KnowledgeApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: KnowledgeImpl
 */
public class KnowledgeImpl implements KnowledgeApi {

    /** {@inheritDoc} */
    @Override
    public void getCourseKnowledge(HttpHeader header, String courseId, int offset, int limit, KnowledgeListCallback listener) {
        // offset and limit go to the endpoint unchanged; no range check is made here.
        new KnowledgeRequest(header, courseId, offset, limit, listener).execute();
    }

    /**
     * One object per call; it holds the request's arguments until sendRequest reads them.
     */
    class KnowledgeRequest extends AsyncRequest {
        private KnowledgeListCallback listener;
        private HttpHeader header;
        private String courseId;
        private int offset;
        private int limit;

        public KnowledgeRequest(HttpHeader header, String courseId, int offset, int limit, KnowledgeListCallback listener) {
            this.header = header;
            this.courseId = courseId;
            this.offset = offset;
            this.limit = limit;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().getCourseKnowledge(header, courseId, offset, limit, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserSelfpaceListData(responseJson, listener, tag);
                } catch (ParserException e) {
                    // ParserException becomes code 607 and JSONException 700; other exceptions
                    // from the parser are not caught.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The listener is given the parsed error, or 607 or 700 if that parse throws,
                    // before super.onFailure runs in every case.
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
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
        }
    }
}
