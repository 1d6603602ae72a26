/*
 * Fetches a page of the user's coupons and passes the parsed list to a CouponCallback.
 * getCouponList packs its four int filters into the Object array of a CouponRequest and calls
 * execute(). sendRequest unpacks them by position for RequestEngine, and the callback runs the
 * reply through ParserEngine. The parser reports to a UserCouponListCallback adapter, which
 * forwards to the caller's CouponCallback.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.net.callback.CouponCallback;
import com.peldavan.net.bean.UserCouponListDataBean;
import com.peldavan.net.callback.UserCouponListCallback;
import com.peldavan.net.interf.CouponApi;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: CouponImpl
 */
public class CouponImpl implements CouponApi {
    public static final int TYPE_COUPON_LIST = 1001;

    /** {@inheritDoc} */
    @Override
    public void getCouponList(HttpHeader header, LoadingDialogable loader, int used, int expired, int offset, int limit,
                              final CouponCallback listener) {
        // used, expired, offset and limit are boxed to Integer in this order. sendRequest reads
        // them back by index, so this order must match the indexes it uses.
        new CouponRequest(header, loader, TYPE_COUPON_LIST, listener, used, expired, offset, limit).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class CouponRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * Positional arguments for the chosen type. For TYPE_COUPON_LIST, index 0 is used, 1 is
         * expired, 2 is offset and 3 is limit.
         */
        private Object[] args;

        public CouponRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener, Object... args) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
            this.args = args;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_COUPON_LIST:
                    // For example, getCouponList(h, l, 0, 1, 20, 10) stores args {0, 1, 20, 10},
                    // which are passed on as 0, 1, 20, 10. Fewer than four entries would throw
                    // ArrayIndexOutOfBoundsException, and a non-Integer entry would throw
                    // ClassCastException.
                    RequestEngine.getInstance().getUserCouponList(header, (Integer) args[0], (Integer) args[1],
                            (Integer) args[2], (Integer) args[3], callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_COUPON_LIST:
                            // The parser expects a UserCouponListCallback, so this adapter bridges
                            // to the caller's CouponCallback, passing the bean and tag through
                            // unchanged.
                            final CouponCallback couponCallback = (CouponCallback) listener;
                            ParserEngine.getInstance().parserUserCouponList(responseJson, new UserCouponListCallback() {
                                @Override
                                public void onSuccess(UserCouponListDataBean bean, String req) {
                                    couponCallback.onSuccess(bean, req);
                                }
                            }, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // A ParserException maps to 607 and a JSONException to 700, each with the
                    // request tag.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The failure body is parsed for the server's errcode, with the same code
                    // mapping, before super.onFailure runs.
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
            // Loading feedback appears only when the caller supplied a loader.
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
