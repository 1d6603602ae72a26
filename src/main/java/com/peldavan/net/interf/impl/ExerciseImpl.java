/*
 * Loads the problem list for either a course sequence or a course chapter. Both public methods
 * build an ExerciseRequest with the caller's loader, store the course id and the sequence or
 * chapter id on it, and execute it. The type then picks the RequestEngine call in sendRequest and
 * the ParserEngine method in the callback, and both ids are passed to the parser again along with
 * the response. Parse failures become onError with 607 or 700, and network failures go through the
 * error-body parser before the base onFailure runs.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.ProblemListCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.ExerciseApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: ExerciseImpl
 */
public class ExerciseImpl implements ExerciseApi {
    /**
     * These two values are compared only with this class's request type, choosing between the
     * sequence path and the chapter path.
     */
    public static final int TYPE_BY_SEQUENCE = 1107;
    public static final int TYPE_BY_CHAPTER = 1108;


    /** {@inheritDoc} */
    @Override
    public void fetchExerciseListBySequence(HttpHeader header, LoadingDialogable loader, String courseId, String sequenceId,
                                            ProblemListCallback listener) {
        ExerciseRequest request = new ExerciseRequest(header, loader, TYPE_BY_SEQUENCE, listener);
        // courseId and id are assigned after construction but before execute, since sendRequest
        // and onSuccess both read them.
        request.courseId = courseId;
        request.id = sequenceId;
        request.execute();
    }

    /** {@inheritDoc} */
    @Override
    public void fetchExerciseListByChapter(HttpHeader header, LoadingDialogable loader, String courseId, String chapterId,
                                           ProblemListCallback listener) {
        ExerciseRequest request = new ExerciseRequest(header, loader, TYPE_BY_CHAPTER, listener);
        request.courseId = courseId;
        request.id = chapterId;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class ExerciseRequest extends AsyncRequest {
        private ProblemListCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;
        /**
         * Holds the sequence id for TYPE_BY_SEQUENCE and the chapter id for TYPE_BY_CHAPTER, so
         * its meaning depends on type.
         */
        private String id;

        public ExerciseRequest(HttpHeader header, LoadingDialogable loader, int type, ProblemListCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_BY_SEQUENCE:
                    RequestEngine.getInstance().getSequenceProblems(header, courseId, id, callback);
                    break;
                case TYPE_BY_CHAPTER:
                    // The chapter path calls getChapterQuizzes, and its response is parsed by
                    // parserVideoQuizListData below.
                    RequestEngine.getInstance().getChapterQuizzes(header, courseId, id, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_BY_SEQUENCE:
                            // The parser receives courseId and id as well as the JSON, so the same
                            // ids that built the request are available while parsing.
                            ParserEngine.getInstance().parserSequenceProblemListData(responseJson, courseId, id, listener, tag);
                            break;
                        case TYPE_BY_CHAPTER:
                            ParserEngine.getInstance().parserVideoQuizListData(responseJson, courseId, id, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    // ParserException maps to 607, while JSONException and IllegalStateException
                    // map to 700.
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
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after the listener has been notified, whether or not the error body parsed.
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
