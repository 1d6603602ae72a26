package com.peldavan.net.interf;

import com.peldavan.net.bean.AddressDataBean;
import com.peldavan.net.callback.OrderCallback;
import com.peldavan.net.callback.PayCallback;

import netutils.http.HttpHeader;

/**
 * A certificate order: creating it for a course's certificate or its paper certificate, reading
 * it, applying a coupon, paying it, and checking a payment made on the partner platform.
 */
public interface OrderApi {

    void createOrder(HttpHeader header, LoadingDialogable loader, String courseId, OrderCallback listener);

    void createPaperOrder(HttpHeader header, LoadingDialogable loader, String courseId, String chineseName,
                          String englishName, OrderCallback listener);

    void getOrder(HttpHeader header, LoadingDialogable loader, String orderId, OrderCallback listener);

    void useCoupon(HttpHeader header, LoadingDialogable loader, String orderId, boolean isNone, String couponId,
                   OrderCallback listener);

    void verifyPayment(HttpHeader header, String orderId, String payTool, OrderCallback listener);

    void pay(HttpHeader header, LoadingDialogable loader, String orderId, boolean needBill, String billHead,
             int payType, AddressDataBean address, PayCallback listener);
}
