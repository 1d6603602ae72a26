package com.peldavan.net.interf;

import com.peldavan.net.bean.RequestUpdateUserProfileBean;
import com.peldavan.net.callback.UpdateUserProfileCallback;
import com.peldavan.net.callback.UserProfileCallback;

import netutils.http.HttpHeader;

/**
 * The user's profile: read (the callers name the same request requestUserProfile, request,
 * requestProfile and fetch) and updated.
 */
public interface ProfileApi {

    void requestUserProfile(HttpHeader header, LoadingDialogable loader, UserProfileCallback listener);

    void request(HttpHeader header, LoadingDialogable loader, UserProfileCallback listener);

    void requestProfile(HttpHeader header, UserProfileCallback listener);

    void fetch(HttpHeader header, UserProfileCallback listener);

    void updateUserProfile(HttpHeader header, LoadingDialogable loader, RequestUpdateUserProfileBean bean,
                           UpdateUserProfileCallback listener);
}
