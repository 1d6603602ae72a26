/*
 * Serves user profile reads and updates through one request class. Four read entry points all lead
 * to requestUserProfile and differ only in whether a loading dialog is passed; updateUserProfile
 * also carries a RequestUpdateUserProfileBean. The ProfileRequest type chooses the RequestEngine
 * call in sendRequest and the ParserEngine method on success, casting the shared BaseResult
 * listener to UserProfileCallback or UpdateUserProfileCallback. Failure messages go to
 * parserErrData, and parse exceptions reach listener.onError as 607 or 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.bean.RequestUpdateUserProfileBean;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.UpdateUserProfileCallback;
import com.peldavan.net.callback.UserProfileCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.ProfileApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: ProfileImpl
 */
public class ProfileImpl implements ProfileApi {
    /**
     * The tag picks both the engine call and the parser used on success.
     */
    public static final int TYPE_GET_PROFILE = 1001;
    public static final int TYPE_UPDATE_PROFILE = 1002;

    /** {@inheritDoc} */
    @Override
    public void requestUserProfile(HttpHeader header, LoadingDialogable loader, UserProfileCallback listener) {
        // A read sends no body, so bean is null.
        new ProfileRequest(header, loader, TYPE_GET_PROFILE, null, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void request(HttpHeader header, LoadingDialogable loader, UserProfileCallback listener) {
        // Same as requestUserProfile with the caller's loader.
        requestUserProfile(header, loader, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void requestProfile(HttpHeader header, UserProfileCallback listener) {
        // Passes a null loader, so no dialog is shown.
        requestUserProfile(header, null, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void fetch(HttpHeader header, UserProfileCallback listener) {
        // Behaves the same as requestProfile: null loader, same read request.
        requestUserProfile(header, null, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void updateUserProfile(HttpHeader header, LoadingDialogable loader, RequestUpdateUserProfileBean bean,
                                  UpdateUserProfileCallback listener) {
        // The update type is the only one that carries a bean.
        new ProfileRequest(header, loader, TYPE_UPDATE_PROFILE, bean, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class ProfileRequest extends AsyncRequest {
        /**
         * Typed as the common BaseResult so one field holds either callback type; success parsing
         * casts it by type.
         */
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * Null for profile reads; only the update case passes it on.
         */
        private RequestUpdateUserProfileBean bean;

        public ProfileRequest(HttpHeader header, LoadingDialogable loader, int type, RequestUpdateUserProfileBean bean,
                              BaseResult listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.bean = bean;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // No default branch: any other type sends nothing.
            switch (type) {
                case TYPE_GET_PROFILE:
                    RequestEngine.getInstance().getUserProfile(header, callback);
                    break;
                case TYPE_UPDATE_PROFILE:
                    RequestEngine.getInstance().updateUserProfile(header, bean, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_GET_PROFILE:
                            // The cast holds because every read path comes through
                            // requestUserProfile, which takes a UserProfileCallback.
                            ParserEngine.getInstance().parserGetUserProfile(responseJson, (UserProfileCallback) listener, tag);
                            break;
                        case TYPE_UPDATE_PROFILE:
                            // The cast holds because only updateUserProfile creates this type, and
                            // it takes an UpdateUserProfileCallback.
                            ParserEngine.getInstance().parserUpdateUserProfileData(responseJson,
                                    (UpdateUserProfileCallback) listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
                    // An IllegalStateException thrown while parsing is reported with the same 700
                    // code as a JSON error.
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // parserErrData takes the BaseResult itself, so this path needs no cast.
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
            // Null when the caller came in through requestProfile or fetch.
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
