/*
 * Order data bean implementing PayDataBean: getOrderDetail hands back strMetaData,
 * getOrderPlatform always answers 101, and getResult reads strStatus to report success.
 */
package com.peldavan.net.bean;

import android.text.TextUtils;

/**
 * @Description 支付宝支付订单数据
 */

public class AliPayDataBean implements PayDataBean {

    private static final long serialVersionUID = -6625172798164070577L;
    private String strMetaData;
    private String strOrderID;
    private String strStatus;

    public String getStrStatus() {
        return strStatus;
    }

    @Override
    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getStrMetaData() {
        return strMetaData;
    }

    public void setStrMetaData(String strMetaData) {
        this.strMetaData = strMetaData;
    }

    public String getStrOrderID() {
        return strOrderID;
    }

    public void setStrOrderID(String strOrderID) {
        this.strOrderID = strOrderID;
    }

    @Override
    public String toString() {
        // Prints the metadata and order ID only; strStatus is not included.
        return "AliPayDataBean [strMetaData = " + strMetaData
                + ", strOrderID = " + strOrderID + "]";
    }

    @Override
    public String getOrderDetail() {
        return strMetaData;
    }

    @Override
    public int getOrderPlatform() {
        // Fixed constant, independent of every field.
        return 101;
    }

    @Override
    public boolean getResult() {
        // True only for the exact, case-sensitive text "purchased"; null, empty, "Purchased" or
        // any other value yields false.
        return !TextUtils.isEmpty(strStatus) && "purchased".equals(strStatus);
    }
}
