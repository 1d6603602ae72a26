/*
 * Carries the fields of a WeChat payment order and turns them into the WeChat open SDK PayReq.
 * getOrderBean parses the fields from a JSON string into a new bean. getPayReq copies them one to
 * one into a fresh request, and the getters and setters let a bean be read or filled by hand.
 */
package com.peldavan.mobile.plugin.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBean implements Serializable {

    private String strAppId ;
    private String strNonCesStr ;
    private String strPackage;
    private String strPartnerId ;
    private String strPrepayId ;
    private String strSign ;
    private String strTimeStamp ;

    /**
     * Protected, so only code in this package or in subclasses builds the request; fields that
     * were never set stay null in it.
     */
    protected PayReq getPayReq() {
        PayReq req = new PayReq();
        req.appId = strAppId ;
        req.nonceStr = strNonCesStr ;
        req.partnerId = strPartnerId ;
        req.packageValue = strPackage ;
        req.timeStamp = strTimeStamp ;
        req.sign = strSign ;
        req.prepayId = strPrepayId ;

        return req ;

    }

    /**
     * optString yields an empty string for a missing key, so an order lacking sign still gives a
     * bean with strSign empty. Only text that is not a JSON object leads to null, which callers
     * must check.
     */
    public static OrderBean getOrderBean(String orderStr){

        OrderBean bean = null;

        try{
            bean = new OrderBean() ;
            JSONObject json = new JSONObject(orderStr) ;
            // Keys are the lowercase names in the order JSON; for example noncestr fills
            // strNonCesStr and package fills strPackage.
            bean.strAppId = json.optString("appid") ;
            bean.strNonCesStr = json.optString("noncestr") ;
            bean.strPackage = json.optString("package") ;
            bean.strPartnerId = json.optString("partnerid") ;
            bean.strPrepayId = json.optString("prepayid") ;
            bean.strTimeStamp = json.optString("timestamp") ;
            bean.strSign = json.optString("sign") ;
        }catch(JSONException e){
            e.printStackTrace();
            bean = null;
        }

        return bean ;
    }


    public String getStrAppId() {
        return strAppId;
    }

    public void setStrAppId(String strAppId) {
        this.strAppId = strAppId;
    }

    public String getStrNonCesStr() {
        return strNonCesStr;
    }

    public void setStrNonCesStr(String strNonCesStr) {
        this.strNonCesStr = strNonCesStr;
    }

    public String getStrPackage() {
        return strPackage;
    }

    public void setStrPackage(String strPackage) {
        this.strPackage = strPackage;
    }

    public String getStrPartnerId() {
        return strPartnerId;
    }

    public void setStrPartnerId(String strPartnerId) {
        this.strPartnerId = strPartnerId;
    }

    public String getStrPrepayId() {
        return strPrepayId;
    }

    public void setStrPrepayId(String strPrepayId) {
        this.strPrepayId = strPrepayId;
    }

    public String getStrTimeStamp() {
        return strTimeStamp;
    }

    public void setStrTimeStamp(String strTimeStamp) {
        this.strTimeStamp = strTimeStamp;
    }

    public String getStrSign() {
        return strSign;
    }

    public void setStrSign(String strSign) {
        this.strSign = strSign;
    }

}
