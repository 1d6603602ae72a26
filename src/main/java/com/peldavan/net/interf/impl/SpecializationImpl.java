/*
 * Fetches specialization data for a numeric id and delivers the parsed result to a
 * SpecializationCallback. getSpecializationData creates a SpecializationRequest that carries the
 * header, the optional loader, the id and the single type constant, then runs it. sendRequest and
 * the success callback both switch on that type, so a request whose type is not
 * TYPE_SPECIALIZATION would be neither sent nor parsed. Failures go to the error parser, and parse
 * problems reach the listener as code 607 or 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.SpecializationCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.SpecializationApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: SpecializationImpl
 */
public class SpecializationImpl implements SpecializationApi {
    public static final int TYPE_SPECIALIZATION = 1111;


    /** {@inheritDoc} */
    @Override
    public void getSpecializationData(HttpHeader header, int id, LoadingDialogable loader,
                                      SpecializationCallback listener) {
        new SpecializationRequest(header, loader, TYPE_SPECIALIZATION, id, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class SpecializationRequest extends AsyncRequest {
        private SpecializationCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * Passed unchanged to RequestEngine.getSpecialization; no range check is made here, so
         * zero or negative ids reach RequestEngine as given.
         */
        private int id;

        public SpecializationRequest(HttpHeader header, LoadingDialogable loader, int type, int id,
                                     SpecializationCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.id = id;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_SPECIALIZATION:
                    RequestEngine.getInstance().getSpecialization(header, id, callback);
                    break;

            }
        }

        /**
         * Initialised with the other fields before the constructor body, so sendRequest always has
         * a non-null callback to pass.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_SPECIALIZATION:
                            ParserEngine.getInstance().parserSpecialization(responseJson, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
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
                // Called last, after the error parse has either finished or been turned into a 607
                // or 700 report.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // The loader may be null, in which case no loading indicator is shown or dismissed.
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
