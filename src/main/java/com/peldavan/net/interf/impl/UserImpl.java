/*
 * Handles account operations: registering by phone or email, binding an email or phone, changing
 * or resetting a password, and sending a reset code. Each public method builds a UserRequest with
 * a type constant and a flat list of field names and values. RequestEngine.requestUser receives
 * both the type and that list. On success a registration reply is parsed into a RegisterCallback,
 * while every other type just reports success with the tag and ignores the body. Failures go
 * through the error parser.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.RegisterCallback;
import com.peldavan.net.callback.SimpleCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.UserApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: UserImpl
 */
public class UserImpl implements UserApi {
    /**
     * The six types are only matched inside this class: requestUser receives them, and the success
     * switch singles out TYPE_REGISTER.
     */
    public static final int TYPE_REGISTER = 1001;
    public static final int TYPE_BIND_EMAIL = 1002;
    public static final int TYPE_BIND_PHONE = 1003;
    public static final int TYPE_UPDATE_PASSWORD = 1004;
    public static final int TYPE_SEND_RESET_CODE = 1005;
    public static final int TYPE_RESET_PASSWORD = 1006;

    /** {@inheritDoc} */
    @Override
    public void register(HttpHeader header, LoadingDialogable loader, String phone, String password, String identify,
                         String username, RegisterCallback listener) {
        // Sends four name, value pairs, eight strings in all; the identify argument is sent under
        // the name code.
        new UserRequest(header, loader, TYPE_REGISTER, listener, "phone", phone, "password", password, "code", identify,
                "username", username).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void registerByEmail(HttpHeader header, LoadingDialogable loader, String email, String password,
                                String username, RegisterCallback listener) {
        // Uses the same register type as the phone variant, but with three pairs and no code
        // field.
        new UserRequest(header, loader, TYPE_REGISTER, listener, "email", email, "password", password,
                "username", username).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void bindEmail(HttpHeader header, LoadingDialogable loader, String email, SimpleCallback listener) {
        new UserRequest(header, loader, TYPE_BIND_EMAIL, listener, "email", email).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void bindEmail(HttpHeader header, LoadingDialogable loader, String email, String password,
                          SimpleCallback listener) {
        // Differs from the other bindEmail only by adding a password pair after the email pair.
        new UserRequest(header, loader, TYPE_BIND_EMAIL, listener, "email", email, "password", password).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void bindPhone(HttpHeader header, LoadingDialogable loader, String phone, String identify, String password,
                          SimpleCallback listener) {
        new UserRequest(header, loader, TYPE_BIND_PHONE, listener, "phone", phone, "code", identify,
                "password", password).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void updatePassword(HttpHeader header, LoadingDialogable loader, String oldPassword, String password,
                               SimpleCallback listener) {
        new UserRequest(header, loader, TYPE_UPDATE_PASSWORD, listener, "old_password", oldPassword,
                "password", password).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void sendResetCode(HttpHeader header, LoadingDialogable loader, String email, SimpleCallback listener) {
        new UserRequest(header, loader, TYPE_SEND_RESET_CODE, listener, "email", email).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void resetPassword(HttpHeader header, LoadingDialogable loader, String account, String identify,
                              String password, SimpleCallback listener) {
        new UserRequest(header, loader, TYPE_RESET_PASSWORD, listener, account.contains("@") ? "email" : "phone",
                account, "code", identify, "password", password).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and what the answer
     * is read as. The parameters come in name, value pairs.
     */
    class UserRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * Holds the varargs array in the order given, so names sit at even indexes and each value
         * at the next odd index; the count is not checked here.
         */
        private String[] params;

        public UserRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener,
                           String... params) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
            this.params = params;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().requestUser(header, type, params, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_REGISTER:
                            // The casts match what the public methods pass: register and
                            // registerByEmail hand in a RegisterCallback, and every other method
                            // hands in a SimpleCallback, which takes the default branch.
                            ParserEngine.getInstance().parserRegisterData(responseJson, (RegisterCallback) listener, tag);
                            break;
                        default:
                            ((SimpleCallback) listener).onSuccess(tag);
                            break;
                    }
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
                    // An IllegalStateException gets code 700, the same as a JSONException.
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
                // Runs after the error parse has finished or been reported as 607 or 700.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // Every operation accepts a null loader; in that case no indicator is shown.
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
