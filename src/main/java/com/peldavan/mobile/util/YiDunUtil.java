/*
 * Prepares a signed parameter map for submitting text to a content-check service, and turns a
 * check result into toasts. getParams fills in fixed credentials, millisecond times, a random
 * nonce, device info and the text, then signs them with genSignature. handleResult reads the
 * action and code of one result.
 */
package com.peldavan.mobile.util;

import base.CustomApplication;

import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class YiDunUtil {
    public static final String SECRETKEY = "YOUR_SECRET_KEY";
    public static final String SECRETID = "YOUR_SECRET_ID";
    public static final String BUSINESSID = "YOUR_BUSINESS_ID";

    public static Map<String, String> getParams(String str) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", SECRETID);
        params.put("businessId", BUSINESSID);
        params.put("version", "v3.1");//接口版本
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));//毫秒
        // The nonce is any int, possibly negative, drawn from a new Random on each call.
        params.put("nonce", String.valueOf(new Random().nextInt()));//随机整数
        params.put("dataId", "ebfcad1c-dba1-490c-b4de-e784c2691768");//数据id
        params.put("dataType", "1");//数据类型
        params.put("content", str);//数据内容
        params.put("deviceType", "3");//设备类型
        params.put("deviceId", DeviceIdUtil.getDeviceId(CustomApplication.context));
        params.put("publishTime", String.valueOf(System.currentTimeMillis()));
        // The signature is computed before it is added to the map, so it covers every other entry
        // but not itself; if genSignature throws, the empty string is sent.
        String signature = "";
        try {
            signature = genSignature(SECRETKEY, params);
        } catch (Exception e) {
        }
        params.put("signature", signature);
        return params;
    }

    public static String genSignature(String secretKey, Map<String, String> params) throws UnsupportedEncodingException {
        //1.排序
        String[] keys = params.keySet().toArray(new String[0]);
        // Keys are sorted so the signature does not depend on HashMap iteration order.
        Arrays.sort(keys);
        //2.拼接
        StringBuffer query = new StringBuffer();
        for (String key : keys) {
            // Each key is followed directly by its value with no separator, and a null value
            // counts as ""; e.g. {b=2, a=1} with secret "k" hashes "a1b2k".
            query.append(key).append(params.get(key) == null ? "" : params.get(key));
        }
        query.append(secretKey);
        // MD5 of the UTF-8 bytes, written as 32 lowercase hex characters.
        return new String(Hex.encodeHex(DigestUtils.md5(query.toString().getBytes("UTF-8"))));
    }

    public static void handleResult(FilterTxtEntity.ResultBean result, int code, String str) {
        // Action 1 shows one toast whatever the code. Action 2 picks a message by code and shows
        // none for codes other than 100, 200, 400, 500, 600 and 700, such as 300. Any other action
        // shows nothing.
        if (result.getAction() == 1) {
            Utils.showToast("你发布的内容疑似有限制词汇，如 " + str, true);
        }
        if (result.getAction() == 2) {
            if (code == 100)
                Utils.showToast("你发布的内容有色情词汇，如 " + str, true);
            if (code == 200)
                Utils.showToast("你发布的内容有广告词汇，如 " + str, true);
            if (code == 400)
                Utils.showToast("你发布的内容有违禁词汇，如 " + str, true);
            if (code == 500)
                Utils.showToast("你发布的内容有涉政词汇，如 " + str, true);
            if (code == 600)
                Utils.showToast("你发布的内容有谩骂词汇，如 " + str, true);
            if (code == 700)
                Utils.showToast("你发布的内容有灌水词汇，如 " + str, true);
        }
    }
}
