package com.peldavan.net.interf;

import com.peldavan.net.bean.UserVerifyRequestBean;
import com.peldavan.net.callback.NetCallback;
import com.peldavan.net.callback.UploadPhotoCallback;

import java.io.File;

import netutils.http.HttpHeader;

/**
 * The user's identity verification: its status (the callers name the same request getVerifyStatus
 * and fetch), handing in the verification's details and photos, and the face photo a graded
 * sequence asks for before its exercises.
 */
public interface VerifyApi {

    void getVerifyStatus(HttpHeader header, LoadingDialogable loader, NetCallback listener);

    void fetch(HttpHeader header, LoadingDialogable loader, NetCallback listener);

    void uploadVerifyData(HttpHeader header, LoadingDialogable loader, UserVerifyRequestBean bean,
                          NetCallback listener);

    void uploadPhoto(HttpHeader header, LoadingDialogable loader, String courseId, String chapterId,
                     String sequenceId, File photo, UploadPhotoCallback listener);
}
