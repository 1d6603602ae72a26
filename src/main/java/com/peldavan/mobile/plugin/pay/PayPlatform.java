/*
 * Names the two payment channels, each with a private numeric code given at construction.
 */
package com.peldavan.mobile.plugin.pay;

public enum PayPlatform {
    WEXIN(100),
    ALIPAY(101) ;

    private int value ;

    PayPlatform(int code){
        value = code ;
    }
}
