package com.peldavan.net.interf;

import com.peldavan.net.callback.CouponCallback;

import netutils.http.HttpHeader;

/**
 * The user's coupons. used: 0 not used, 1 used; expired: 0 not expired, 1 expired, 2 either.
 */
public interface CouponApi {

    void getCouponList(HttpHeader header, LoadingDialogable loader, int used, int expired, int offset, int limit,
                       CouponCallback listener);
}
