/*
 * Brings the outcome of a WeChat or Alipay payment into one shape: a result code from the
 * constants below, an error message, extra text, a transaction id and the platform. The BaseResp
 * constructor reads a WeChat SDK response. The String constructor parses an Alipay result string
 * made of semicolon-separated key={value} parts, and isPaySuccess compares the resulting code with
 * SUCCESS.
 */
package com.peldavan.mobile.plugin.pay;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResult {

    /**
     * WeChat's errCode is copied unchanged, so it is compared against these same numbers; the
     * Alipay path only ever sets SUCCESS, CANCEL, FAIL or UNKOWN_ERROR.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;
    public static final int CANCEL = -2;
    public static final int DOING = 1;
    public static final int FAIL_PAY = -4;
    public static final int FAIL_NET = -3;

    public static final int UNKOWN_ERROR = -10001;

    private int resultCode;
    private String result;
    private String strError;
    private String extra;
    private String strTransactionID ;
    private PayPlatform platform ;

    /**
     * Only a response whose getType() is 5 fills resultCode and strTransactionID from it; any
     * other type gives UNKOWN_ERROR.
     */
    public PayResult(BaseResp resp) {
        platform = PayPlatform.WEXIN ;
        if (resp.getType() == 5) {
            resultCode = resp.errCode;
            strError = resp.errStr;
            strTransactionID = resp.transaction ;
            result = "";
        } else {
            resultCode = UNKOWN_ERROR;
        }
        extra = "";
        strError = "";
        result = "";
    }


    public PayResult(String result) {
        platform = PayPlatform.ALIPAY ;
        this.strTransactionID = "" ;
        // TextUtils.isEmpty treats null like an empty string, so both give UNKOWN_ERROR; platform
        // and transaction id are set either way.
        if (TextUtils.isEmpty(result)) {
            resultCode = UNKOWN_ERROR;

        } else {

            // For example, resultStatus={9000};memo={};result={ok} splits into three parts, which
            // are then matched by their leading key.
            String[] arr = result.split(";");
            String resultStatus = null;

            for (String temp : arr) {
                if (temp.startsWith("resultStatus")) {
                    resultStatus = extractField(temp, "resultStatus");
                }
                if (temp.startsWith("result")) {
                    this.result = extractField(temp, "result");
                }
                if (temp.startsWith("memo")) {
                    this.extra = extractField(temp, "memo");
                }
            }

            // Only 9000 counts as success and only 6001 as cancel; any other status, such as 4000,
            // becomes FAIL with its message. On success strError is never assigned and stays null.
            if (TextUtils.isEmpty(resultStatus)) {
                resultCode = UNKOWN_ERROR;
            } else {
                if (resultStatus.equals("9000")) {
                    resultCode = SUCCESS;
                } else if (resultStatus.equals("6001")) {
                    resultCode = CANCEL;
                    strError = getMessageForStatus(resultStatus);
                } else {
                    resultCode = FAIL;
                    strError = getMessageForStatus(resultStatus);
                }
            }
        }
    }

    /**
     * True only for code 0, which for WeChat means errCode was 0.
     */
    public boolean isPaySuccess(){
        return  (resultCode == SUCCESS) ;
    }

    /**
     * Returns the text between field={ and the last } of the part, so memo={done} gives done. A
     * part with no } makes substring throw StringIndexOutOfBoundsException.
     */
    private String extractField(String original, String field) {
        String value;
        String mark = field + "={";
        int start = original.indexOf(mark);
        int end = original.lastIndexOf("}");
        start = start + mark.length();
        value = original.substring(start, end);
        return value;
    }

    private String getMessageForCode(int code) {
        if (code == CANCEL) {
            return "用户取消支付";
        } else if (code == FAIL) {
            return "支付发生错误";
        } else {
            return "支付发生错误";
        }
    }

    /**
     * Maps an Alipay status to a user-facing message: 6001 is cancelled by the user, 8000 is order
     * being processed, 4000 is order payment failed, 6002 is network connection error, and
     * anything else is a general payment error.
     */
    private String getMessageForStatus(String status) {
        if (status.equals("6001")) {
            return "用户取消支付";
        } else if (status.equals("8000")) {
            return "订单正在处理中";
        } else if (status.equals("4000")) {
            return "订单支付失败";
        } else if (status.equals("6002")) {
            return "网络连接出错";
        }
        return "支付发生错误";
    }


    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStrError() {
        return strError;
    }

    public void setStrError(String strError) {
        this.strError = strError;
    }

    public String getStrTransactionID() {
        return strTransactionID;
    }

    public void setStrTransactionID(String strTransactionID) {
        this.strTransactionID = strTransactionID;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public PayPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(PayPlatform platform) {
        this.platform = platform;
    }
}
