/*
 * Holds WXID, a constant named as the WeChat app id.
 */
package com.peldavan.mobile.plugin.pay;

public class PayConstant {

    public final static String WXID = "YOUR_WECHAT_APP_ID" ;

}
