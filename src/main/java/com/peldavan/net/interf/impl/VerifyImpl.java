/*
 * Covers identity verification: reading the current verification status, uploading verification
 * data, and uploading a photo tied to a course, chapter and sequence. Every public path builds a
 * VerifyRequest with a type constant and sets any extra fields that type needs before calling
 * execute. sendRequest then chooses the RequestEngine call by type. The verify-status parser reads
 * replies to both status requests and data uploads, the photo parser reads photo uploads, and the
 * error parser handles failures.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.bean.UserVerifyRequestBean;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.NetCallback;
import com.peldavan.net.callback.UploadPhotoCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.VerifyApi;

import java.io.File;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: VerifyImpl
 */
public class VerifyImpl implements VerifyApi {
    public static final int TYPE_GET_STATUS = 1001;
    public static final int TYPE_UPLOAD_VERIFY = 1002;
    public static final int TYPE_UPLOAD_PHOTO = 1003;

    /** {@inheritDoc} */
    @Override
    public void getVerifyStatus(HttpHeader header, LoadingDialogable loader, NetCallback listener) {
        new VerifyRequest(header, loader, TYPE_GET_STATUS, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void fetch(HttpHeader header, LoadingDialogable loader, NetCallback listener) {
        // An alias that sends exactly the same status request as getVerifyStatus.
        getVerifyStatus(header, loader, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void uploadVerifyData(HttpHeader header, LoadingDialogable loader, UserVerifyRequestBean bean,
                                 NetCallback listener) {
        VerifyRequest request = new VerifyRequest(header, loader, TYPE_UPLOAD_VERIFY, listener);
        // Assigned after construction and before execute, because sendRequest reads it for
        // TYPE_UPLOAD_VERIFY.
        request.bean = bean;
        request.execute();
    }

    /** {@inheritDoc} */
    @Override
    public void uploadPhoto(HttpHeader header, LoadingDialogable loader, String courseId, String chapterId,
                            String sequenceId, File photo, UploadPhotoCallback listener) {
        VerifyRequest request = new VerifyRequest(header, loader, TYPE_UPLOAD_PHOTO, listener);
        // The order matters: sendRequest reads ids[0] as the course, ids[1] as the chapter and
        // ids[2] as the sequence.
        request.ids = new String[]{courseId, chapterId, sequenceId};
        request.photo = photo;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class VerifyRequest extends AsyncRequest {
        /**
         * Typed as BaseResult so one class can hold both listener kinds; the success switch casts
         * it back for each type.
         */
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * bean, ids and photo are each filled only for the type that uses them and stay null
         * otherwise.
         */
        private UserVerifyRequestBean bean;
        private String[] ids;
        private File photo;

        public VerifyRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // uploadPhoto always sets ids before execute, so ids[0] to ids[2] exist when
            // TYPE_UPLOAD_PHOTO is sent; a type with no case sends nothing.
            switch (type) {
                case TYPE_GET_STATUS:
                    RequestEngine.getInstance().getUserVerify(header, callback);
                    break;
                case TYPE_UPLOAD_VERIFY:
                    RequestEngine.getInstance().uploadVerifyData(header, bean, callback);
                    break;
                case TYPE_UPLOAD_PHOTO:
                    RequestEngine.getInstance().uploadPhoto(header, ids[0], ids[1], ids[2], photo, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_GET_STATUS:
                        // A verification data upload is read by the same parser as the status
                        // query, and the NetCallback cast matches what both getVerifyStatus and
                        // uploadVerifyData receive.
                        case TYPE_UPLOAD_VERIFY:
                            ParserEngine.getInstance().parserUserVerifyStatus(responseJson, (NetCallback) listener, tag);
                            break;
                        case TYPE_UPLOAD_PHOTO:
                            // The cast holds because uploadPhoto is the only method that builds
                            // this type, and it passes an UploadPhotoCallback.
                            ParserEngine.getInstance().parserUploadPhoto(responseJson, (UploadPhotoCallback) listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // Parse failures from either parser end here as code 607, or as 700 just
                    // below.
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
                // Follows the error parse in every outcome, because both of that parse's checked
                // exceptions are caught.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // Any of the three paths may pass a null loader, which skips the indicator.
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
