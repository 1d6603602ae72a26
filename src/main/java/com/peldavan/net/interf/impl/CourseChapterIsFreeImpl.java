/*
 * Asks whether a course, or one chapter within a course, is free, and passes the reply to
 * ParserEngine for a CourseChapterFreeCallback. Each public call builds a
 * CourseChapterIsFreeRequest, sets its type with the chained setType, then executes it.
 * sendRequest calls the same engine method for both types and differs only in the chapter id, and
 * one parser handles both replies. Both loading hooks are empty, so no loading indicator is shown.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.CourseChapterFreeCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.CourseChapterIsFreeApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: CourseChapterIsFreeImpl
 */
public class CourseChapterIsFreeImpl implements CourseChapterIsFreeApi{
    /**
     * 获取课程是否免费
     */
    public static final int TYPE_COURSE_ISFREE = 1001;
    /**
     * 获取课程章节是否免费
     */
    public static final int TYPE_COURSE_CHAPTER_ISFREE = 1002;

    @Override
    public void getCourseIsFree(HttpHeader header, String courseId, CourseChapterFreeCallback listener) {
        // The chapter id is an empty string for a whole-course query; sendRequest also sends ""
        // for this type whatever value is stored.
        new CourseChapterIsFreeRequest(header,courseId,"",listener).setType(TYPE_COURSE_ISFREE).execute();
    }

    @Override
    public void getCourseChapterIsFree(HttpHeader header, String courseId, String chapterId,CourseChapterFreeCallback listener) {
        new CourseChapterIsFreeRequest(header,courseId,chapterId,listener).setType(TYPE_COURSE_CHAPTER_ISFREE).execute();
    }

    /**
     * type starts at 0 and must be set through setType before execute; neither constant is 0, so
     * an unset type sends nothing.
     */
    class CourseChapterIsFreeRequest extends AsyncRequest{

        private CourseChapterFreeCallback listener;
        private int type;
        private HttpHeader header;
        private String courseId;
        private String chapterId;

        public CourseChapterIsFreeRequest(HttpHeader header, String courseId, String chapterId,CourseChapterFreeCallback listener) {
            this.header = header;
            this.courseId = courseId;
            this.listener = listener;
            this.chapterId = chapterId;
        }
        /**
         * Returns this so it can be chained between construction and execute.
         */
        CourseChapterIsFreeRequest setType(int type){
            this.type = type;
            return this;
        }

        @Override
        protected void sendRequest() {
            switch (type){
                case TYPE_COURSE_ISFREE:
                    // Same engine call as the chapter case, with the chapter id forced to an empty
                    // string.
                    RequestEngine.getInstance().getCourseChapterIsFree(header, courseId, "", callback);
                    break;
                case TYPE_COURSE_CHAPTER_ISFREE:
                    RequestEngine.getInstance().getCourseChapterIsFree(header, courseId, chapterId, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code,String responseJson, String tag) {

                try {
                    switch (type){
                        case TYPE_COURSE_ISFREE:
                        case TYPE_COURSE_CHAPTER_ISFREE:
                            // Both types share one parser, so the callback gets the same kind of
                            // result for course and chapter queries.
                            ParserEngine.getInstance().parserCourseChapterIsFree(responseJson,listener,tag);
                            break;
                    }
                } catch (ParserException e) {
                    // Parser errors reach the listener as 607 and JSON errors as 700; any other
                    // runtime exception is not caught here and propagates out of onSuccess.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The error payload is parsed into the listener before the base onFailure
                    // runs; parse exceptions are caught, so the base call is still reached.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                super.onFailure(code, message, tag);
            }
        };

        /**
         * {@inheritDoc}
         */
        @Override
        protected void showLoading() {

        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void hideLoading() {

        }
    }

}
