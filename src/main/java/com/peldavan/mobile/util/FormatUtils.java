package com.peldavan.mobile.util;

import android.text.TextUtils;

import com.peldavan.net.bean.AddressDataBean;

import java.util.Locale;

/**
 * Texts for the order form: prices and the parts of a postal address.
 */
public class FormatUtils {

    /**
     * A price with two decimals, e.g. "12.50".
     */
    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * The address's mobile number, else its fixed-line number.
     */
    public static String getMobile(AddressDataBean address) {
        if (address == null) {
            return "";
        }
        if (!TextUtils.isEmpty(address.getStrMobile())) {
            return address.getStrMobile();
        }
        return address.getStrFixline() == null ? "" : address.getStrFixline();
    }

    /**
     * Province, city, area and street in one line, leaving out the empty ones.
     */
    public static String getAddress(AddressDataBean address) {
        if (address == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = {address.getStrProvince(), address.getStrCity(), address.getStrArea(), address.getStrAddress()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
