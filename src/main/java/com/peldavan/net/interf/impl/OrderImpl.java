/*
 * Backs the six OrderApi calls with one request class. Each public method packs its values into
 * OrderRequest's String varargs in the order the call takes them, sets a type tag and runs the
 * request. sendRequest switches on that type to pick the RequestEngine call and unpacks args by
 * position, turning booleans and the pay type back from text; pay also passes an address set on
 * the request after construction. On success the same type picks a ParserEngine method and casts
 * the shared BaseResult listener to the callback type that method takes.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.bean.AddressDataBean;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.OrderCallback;
import com.peldavan.net.callback.PayCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.OrderApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: OrderImpl
 */
public class OrderImpl implements OrderApi {
    /**
     * Each tag fixes the engine call in sendRequest. Only verify-payment and pay get their own
     * parser on success; the other four share parserOrderDetail.
     */
    public static final int TYPE_CREATE_ORDER = 1001;
    public static final int TYPE_CREATE_PAPER_ORDER = 1002;
    public static final int TYPE_GET_ORDER = 1003;
    public static final int TYPE_USE_COUPON = 1004;
    public static final int TYPE_VERIFY_PAYMENT = 1005;
    public static final int TYPE_PAY = 1006;

    /** {@inheritDoc} */
    @Override
    public void createOrder(HttpHeader header, LoadingDialogable loader, String courseId, OrderCallback listener) {
        // args = {courseId}.
        new OrderRequest(header, loader, TYPE_CREATE_ORDER, listener, courseId).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void createPaperOrder(HttpHeader header, LoadingDialogable loader, String courseId, String chineseName,
                                 String englishName, OrderCallback listener) {
        // args = {courseId, chineseName, englishName}, read back as args[0], args[1], args[2] in
        // the same order.
        new OrderRequest(header, loader, TYPE_CREATE_PAPER_ORDER, listener, courseId, chineseName, englishName)
                .execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getOrder(HttpHeader header, LoadingDialogable loader, String orderId, OrderCallback listener) {
        new OrderRequest(header, loader, TYPE_GET_ORDER, listener, orderId).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void useCoupon(HttpHeader header, LoadingDialogable loader, String orderId, boolean isNone,
                          String couponId, OrderCallback listener) {
        // The boolean travels as text: isNone true is stored as "true" at args[1], and
        // Boolean.parseBoolean turns it back into true in sendRequest. The layout is {orderId,
        // isNone text, couponId}.
        new OrderRequest(header, loader, TYPE_USE_COUPON, listener, orderId, String.valueOf(isNone), couponId)
                .execute();
    }

    /** {@inheritDoc} */
    @Override
    public void verifyPayment(HttpHeader header, String orderId, String payTool, OrderCallback listener) {
        // Takes no loader, so this request always runs without a dialog; args = {orderId,
        // payTool}.
        new OrderRequest(header, null, TYPE_VERIFY_PAYMENT, listener, orderId, payTool).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void pay(HttpHeader header, LoadingDialogable loader, String orderId, boolean needBill, String billHead,
                    int payType, AddressDataBean address, PayCallback listener) {
        // args = {orderId, needBill text, billHead, payType text}; for example, payType 2 is
        // stored as "2" and Integer.parseInt reads it back as 2. A PayCallback is passed as the
        // listener, which matches the cast on success.
        OrderRequest request = new OrderRequest(header, loader, TYPE_PAY, listener, orderId,
                String.valueOf(needBill), billHead, String.valueOf(payType));
        // address is not in args. It is set before execute because sendRequest reads it, and only
        // in the pay case.
        request.address = address;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback. args are the call's values in the order the call takes them.
     */
    class OrderRequest extends AsyncRequest {
        /**
         * Typed as the common BaseResult so one field holds either an OrderCallback or a
         * PayCallback; success parsing casts it according to type.
         */
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * The layout of args depends on type; see the public methods. If a case reads more entries
         * than were passed, sendRequest throws ArrayIndexOutOfBoundsException.
         */
        private String[] args;
        /**
         * Stays null for every type except TYPE_PAY.
         */
        private AddressDataBean address;

        public OrderRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener,
                            String... args) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
            this.args = args;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine engine = RequestEngine.getInstance();
            switch (type) {
                case TYPE_CREATE_ORDER:
                    engine.createOrder(header, args[0], callback);
                    break;
                case TYPE_CREATE_PAPER_ORDER:
                    engine.createPaperOrder(header, args[0], args[1], args[2], callback);
                    break;
                case TYPE_GET_ORDER:
                    engine.getOrder(header, args[0], callback);
                    break;
                case TYPE_USE_COUPON:
                    engine.useCoupon(header, args[0], Boolean.parseBoolean(args[1]), args[2], callback);
                    break;
                case TYPE_VERIFY_PAYMENT:
                    // The verify-payment type maps to the engine's uploadJwOrder call with orderId
                    // and payTool.
                    engine.uploadJwOrder(header, args[0], args[1], callback);
                    break;
                case TYPE_PAY:
                    engine.payOrder(header, args[0], Boolean.parseBoolean(args[1]), args[2],
                            Integer.parseInt(args[3]), address, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_VERIFY_PAYMENT:
                            // The cast holds because verifyPayment only accepts an OrderCallback.
                            ParserEngine.getInstance().parserUploadJWOrder(responseJson, (OrderCallback) listener, tag);
                            break;
                        case TYPE_PAY:
                            // The pay parser also gets the order id, taken from args[0].
                            ParserEngine.getInstance().parserPostOrder(responseJson, args[0], (PayCallback) listener,
                                    tag);
                            break;
                        default:
                            // Replies to create, paper create, get and coupon are all read as an
                            // order detail; each of those entry points passes an OrderCallback.
                            ParserEngine.getInstance().parserOrderDetail(responseJson, (OrderCallback) listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // parserErrData takes the BaseResult itself, so this path needs no cast by
                    // type.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after the error body has been handled, whether or not parsing threw.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // verifyPayment always passes null here, so its requests show no dialog.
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
