/*
 * Reads and toggles course reminder settings: it fetches the reminder switch and the course
 * reminder list, and opens or closes reminders either for all courses or for a single course. The
 * caller chooses the action with a type code. GetRemindRequest maps that code to a RequestEngine
 * call in sendRequest, and in the shared callback maps it to a ParserEngine method for the two
 * reads or to a status-code check for the four toggles. Results and errors go to one
 * RemindCallback. Loading feedback uses the caller's loader if given, else a dialog from the
 * context.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.RemindCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.RemindApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: GetRemindImpl
 */
public class GetRemindImpl implements RemindApi {

    /** 获取当前提醒开关**/
    public static final int TYPE_REMINDSWITCH = 1001;
    /** 获取当前课程提醒**/
    public static final int TYPE_COURSEREMIND = 1002;
    /** 关闭所有课程的提醒**/
    public static final int TYPE_CLOSE_COURSEREMIND = 1003;
    /** 打开所有课程的提醒**/
    public static final int TYPE_OPEN_COURSEREMIND = 1004;
    /** 关闭某个课程的提醒**/
    public static final int TYPE_ITEM_CLOSE_COURSEREMIND = 1005;
    /** 打开某个课程的提醒**/
    public static final int TYPE_ITEM_OPEN_COURSEREMIND = 1006;


    /**
     * Meant for the four types that need no course id; if a per-course type is used here, the key
     * stays null and null is sent to the engine.
     */
    @Override
    public void getRemind(HttpHeader header, Context context, LoadingDialogable loader,
                          int type, RemindCallback listener) {
        new GetRemindRequest(header, context, loader, true, type, listener).execute();
    }

    /**
     * For the per-course open and close types, courseid becomes the key passed to the engine.
     */
    @Override
    public void getRemind(HttpHeader header, Context context, LoadingDialogable loader, int type,
                          String courseid, RemindCallback listener) {
        new GetRemindRequest(header, context, loader, true, type, courseid, listener).execute();
    }

    /**
     * The type comes from the caller unchecked; any value outside 1001 to 1006 makes sendRequest
     * send nothing and leaves the listener without a callback.
     */
    class GetRemindRequest extends AsyncRequest {
        private RemindCallback listener;
        private HttpHeader header;
        private Context context;
        private LoadingDialogable loader;
        private boolean showLoading;
        private LoadingDialog loadingDialog;
        private int type;
        /**
         * Course id for the per-course toggles; null when the shorter constructor is used.
         */
        private String key;

        public GetRemindRequest(HttpHeader header, Context context, LoadingDialogable loader,
                                boolean showLoading, int type, RemindCallback listener) {
            this.context = context;
            this.loader = loader;
            this.header = header;
            this.showLoading = showLoading;
            this.type = type;
            this.listener = listener;
        }
        public GetRemindRequest(HttpHeader header, Context context, LoadingDialogable loader,
                                boolean showLoading, int type, String key, RemindCallback listener) {
            this.context = context;
            this.loader = loader;
            this.header = header;
            this.showLoading = showLoading;
            this.type = type;
            this.listener = listener;
            this.key = key;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_REMINDSWITCH:

                    // The reads and the all-course toggles need only the header; only the two
                    // per-course cases pass key.
                    RequestEngine.getInstance().getRemindSwitch(header, callback);
                    break;
                case TYPE_COURSEREMIND:
                    RequestEngine.getInstance().getCourseRemind(header, callback);
                    break;
                case TYPE_CLOSE_COURSEREMIND:
                    RequestEngine.getInstance().closeCourseRemind(header, callback);
                    break;
                case TYPE_OPEN_COURSEREMIND:
                    RequestEngine.getInstance().openCourseRemind(header, callback);
                    break;
                case TYPE_ITEM_CLOSE_COURSEREMIND:
                    RequestEngine.getInstance().closeItemCourseRemind(header, key, callback);
                    break;
                case TYPE_ITEM_OPEN_COURSEREMIND:
                    RequestEngine.getInstance().openItemCourseRemind(header, key, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code,String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_REMINDSWITCH:
                            ParserEngine.getInstance().parserGetRemind(responseJson,
                                    listener, tag);
                            break;
                        case TYPE_COURSEREMIND:
                            ParserEngine.getInstance().parserCourseRemind(responseJson,
                                    listener, tag);
                            break;
                        case TYPE_CLOSE_COURSEREMIND:
                        case TYPE_ITEM_CLOSE_COURSEREMIND:
                            // A close counts as done only when the server answers 204; any other
                            // success code calls neither onSuccess nor onError. For example, a 200
                            // reply to a close leaves the listener silent.
                            if (code == 204) {
                                listener.onSuccess();
                            }
                            break;
                        case TYPE_OPEN_COURSEREMIND:
                        case TYPE_ITEM_OPEN_COURSEREMIND:
                            // An open needs 201 here, so an open answered with 204 would likewise
                            // produce no callback.
                            if (code == 201) {
                                listener.onSuccess();
                            }
                            break;
                    }
                } catch (ParserException e) {
                    // Only the two parser branches can throw: a ParserException is reported as 607
                    // and a JSONException as 700.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The error payload is parsed into the listener first, then the base onFailure
                    // runs; the caught exceptions keep the base call reachable.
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
            // The caller's loader wins; the context-built dialog is used only without a loader,
            // with showLoading true and a non-null context.
            if (loader != null) {
                loader.show();
            } else if (showLoading && context != null) {
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void hideLoading() {
            // Same branch test as showLoading, so the indicator that was shown is the one
            // dismissed.
            if (loader != null) {
                loader.dismiss();
            } else if (showLoading && context != null) {
                loadingDialog.dismiss();
            }
        }

    }

}
