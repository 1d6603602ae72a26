/*
 * Translates the server's real-name verification status and ID-type strings into local int states
 * and string resources, and also holds three request-code constants. Each check puts the constant
 * on the left of equals, so null input falls to the default branch.
 */
package com.peldavan.mobile.util;

import com.peldavan.mobile.R;

public class UserVerifyConstant {
    /**
     * States 33 to 36 are the values getVerifyStatus returns; they are separate from the request
     * codes 199 to 201 below.
     */
    public static final int TO_REAL_NAME = 33;//提交实名认证
    public static final int REAL_NAME_PENDING = 34;//实名认证待审核
    public static final int REAL_NAME_FAIL = 35;//实名认证审核失败
    public static final int REAL_NAME_SUCC = 36;//实名认证通过
    public static final String USER_VERIFICATION_PENDING = "pending";//待审核
    public static final String USER_VERIFICATION_REVERIFY = "must_reverify";//审核失败
    public static final String USER_VERIFICATION_NONE = "none";//未申请认证
    public static final String USER_VERIFICATION_APPROVED = "approved";//认证通过
    public static final String TYPE_IDCARD = "idcard";
    public static final String TYPE_PASSPORT = "passport";
    public static final String TYPE_OTHERS = "others";
    public static final int REQUEST_CODE_INPUT_NAME = 199;
    public static final int REQUEST_CODE_ENANEM = 200;
    public static final int REQUEST_CODE_CERTI = 201;

    /**
     * Example: "must_reverify" gives 35 (REAL_NAME_FAIL), while null, "none" or any unknown string
     * gives 33 (TO_REAL_NAME).
     */
    public static int getVerifyStatus(String verifyStatus) {
        int verify;
        if (USER_VERIFICATION_APPROVED.equals(verifyStatus)) {
            verify = REAL_NAME_SUCC;
        } else if (USER_VERIFICATION_PENDING.equals(verifyStatus)) {
            verify = REAL_NAME_PENDING;
        } else if (USER_VERIFICATION_REVERIFY.equals(verifyStatus)) {
            verify = REAL_NAME_FAIL;
        } else {//其他或者none
            verify = TO_REAL_NAME;
        }
        return verify;
    }

    public static int getIDType(String idType) {
        // Checks "idcard" first, then "passport"; null or anything else maps to R.string.other_id.
        return TYPE_IDCARD.equals(idType) ? R.string.id_card : TYPE_PASSPORT.equals(idType) ? R.string.passport : R.string.other_id;
    }

    public static boolean isNeedVerify(String verify_status) {
        // True for everything except "pending" and "approved", so "must_reverify", "none", null
        // and unknown values all count as needing verification.
        return !USER_VERIFICATION_PENDING.equals(verify_status) && !USER_VERIFICATION_APPROVED.equals(verify_status);
    }
}
