/*
 * Fetches one of two focus lists, orgs or staffs, for the user identified by the header.
 * getFocusOrgs and getFocusStaffs each build a FocusRequest with the caller's loader and one of
 * two types, then execute it. sendRequest picks the RequestEngine call from the type, and the
 * callback picks the matching ParserEngine method, which reports to the FocusListCallback. Parse
 * failures become onError with 607 or 700, and network failures go through the error-body parser
 * before the base onFailure runs.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.FocusListCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.FocusApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;
import org.json.JSONException;

/**
 * @ClassName: FocusImpl
 */
public class FocusImpl implements FocusApi {

    /** 关注的机构 **/
    public static final int TYPE_FOCUS_ORGS = 1001;
    /** 关注的老师 **/
    public static final int TYPE_FOCUS_STAFFS = 1002;

    /** {@inheritDoc} */
    @Override
    public void getFocusOrgs(HttpHeader header, LoadingDialogable loader, FocusListCallback listener) {
        // Both entry points pass the caller's loader, which may be null to show no dialog.
        new FocusRequest(header, loader, TYPE_FOCUS_ORGS, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getFocusStaffs(HttpHeader header, LoadingDialogable loader, FocusListCallback listener) {
        new FocusRequest(header, loader, TYPE_FOCUS_STAFFS, listener).execute();
    }

    /**
     * Unlike most sibling requests, it carries no course id; only the header goes to the engine.
     */
    class FocusRequest extends AsyncRequest {
        private FocusListCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;

        public FocusRequest(HttpHeader header, LoadingDialogable loader, int type, FocusListCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // There is no default, so a type other than the two constants sends nothing.
            switch (type) {
                case TYPE_FOCUS_ORGS:
                    RequestEngine.getInstance().getFocusOrgs(header, callback);
                    break;
                case TYPE_FOCUS_STAFFS:
                    RequestEngine.getInstance().getFocusStaffs(header, callback);
                    break;
            }
        }

        /**
         * Reads type and listener when called, after the constructor has set them.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_FOCUS_ORGS:
                            ParserEngine.getInstance().parserFocusOrgsData(responseJson, listener, tag);
                            break;
                        case TYPE_FOCUS_STAFFS:
                            ParserEngine.getInstance().parserFocusStaffsData(responseJson, listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // In onSuccess, only ParserException (607) and JSONException (700) are caught.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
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
                // Runs last, after the listener has been told about the failure.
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
