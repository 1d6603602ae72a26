/*
 * Loads the chapter list of one course and delivers it, parsed, to a ChapterListCallback.
 * getChapterList creates a ChapterRequest of type TYPE_CHAPTER_LIST, sets the course id and calls
 * execute(). The request's hooks send the call through RequestEngine and route the reply through
 * ParserEngine. Loading feedback appears only when the caller passes a loader.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.ChapterListCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.ChapterApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: ChapterImpl
 */
public class ChapterImpl implements ChapterApi {
    /**
     * The only type this class defines; both switches below key on it.
     */
    public static final int TYPE_CHAPTER_LIST = 1101;


    /** {@inheritDoc} */
    @Override
    public void getChapterList(HttpHeader header, String courseId, LoadingDialogable loader, ChapterListCallback listener) {
        ChapterRequest request = new ChapterRequest(header, loader, TYPE_CHAPTER_LIST, listener);
        // Set after construction but before execute(), because sendRequest reads courseId.
        request.courseId = courseId;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class ChapterRequest extends AsyncRequest {
        private ChapterListCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;

        public ChapterRequest(HttpHeader header, LoadingDialogable loader, int type, ChapterListCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // Any other type would send nothing and leave the listener uncalled.
            switch (type) {
                case TYPE_CHAPTER_LIST:
                    RequestEngine.getInstance().getChapterList(header, courseId, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_CHAPTER_LIST:
                            // The second argument is passed as true on every call from this class.
                            ParserEngine.getInstance().parserCourseChapterListData(responseJson, true, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    // A ParserException becomes 607. A JSONException and an IllegalStateException
                    // thrown while parsing both become 700, so neither escapes the callback.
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
                    // Failure bodies are parsed for errcode, with the same 607 and 700 mapping,
                    // before super.onFailure runs.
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
            // With a null loader the request shows and hides nothing.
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
