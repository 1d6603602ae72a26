package com.peldavan.mobile.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.net.bean.HomePageContentBean;
import com.peldavan.net.callback.UpgradeCallback;
import com.peldavan.net.config.Urls;
import com.peldavan.net.engine.ParserEngine;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Map;
import java.util.regex.Pattern;

import netutils.engine.ResponseCallback;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;

/**
 * The app's shared helpers: screen metrics, dates, input checks, network and storage checks
 * before a download, and the app's version and channel.
 */
public class Utils {

    private static final String TAG = "Utils";

    private static final String WEB_VIEW_ACTIVITY = "com.peldavan.mobile.gui.WebViewActivity";

    /**
     * A download needs at least this much free space on the current storage.
     */
    public static final long MIN_AVAILABLE_SIZE = 100L * 1024 * 1024;

    /**
     * Set by isEmulator.
     */
    public static boolean isEmulator;

    // ---- strings

    /**
     * True for null and for text that is empty or only white space.
     */
    public static boolean isNullString(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Cuts text longer than length to its first length characters and adds "...".
     */
    public static String getSubString(String str, int length) {
        if (str == null || str.length() <= length) {
            return str;
        }
        return str.substring(0, length) + "...";
    }

    /**
     * Turns full-width characters into their half-width forms, so that mixed text wraps evenly.
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String getEncodingString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * A password has 6 to 16 characters.
     */
    public static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * A course's verified flag is the text "true" when the user bought its certificate.
     */
    public static boolean isVerifyCourse(String verified) {
        return "true".equalsIgnoreCase(verified);
    }

    // ---- dates

    public static String getStrTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Whether date, written in pattern, is today's date.
     */
    public static boolean isToady(String date, String pattern) {
        if (isNullString(date)) {
            return false;
        }
        return date.equals(getDate(System.currentTimeMillis(), pattern));
    }

    /**
     * Whether the time in milliseconds falls on today's date.
     */
    public static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Reads a server time such as "2017-12-26T06:34:55Z" (ISO 8601, with or without fractions
     * and zone) as milliseconds; 0 when it can't be read.
     */
    public static long date2timeStamp(String date) {
        Date d = parseIso8601(date);
        return d == null ? 0 : d.getTime();
    }

    /**
     * Reads a local time such as "2017-12-26 14:34:55" as milliseconds; 0 when it can't be read.
     */
    public static long date2timeStampNotISO8601(String date) {
        if (isNullString(date)) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /**
     * The date part of a server time, e.g. "2017-12-26"; the text itself when it can't be read.
     */
    public static String datetime2date(String datetime) {
        Date d = parseIso8601(datetime);
        if (d == null) {
            return datetime;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
    }

    /**
     * The year and month of a local time, e.g. "2018-04" for "2018-04-02 11:57:04".
     */
    public static String formatDateYYYYMM(String date) {
        long time = date2timeStampNotISO8601(date);
        if (time == 0) {
            return date;
        }
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Whether the server time has passed; a time that is empty or can't be read gives ifEmpty.
     */
    public static boolean isTimePast(String time, boolean ifEmpty) {
        Date d = parseIso8601(time);
        if (d == null) {
            return ifEmpty;
        }
        return d.getTime() <= System.currentTimeMillis();
    }

    /**
     * Whole days from now until the server time (negative when it has passed, 0 when it can't
     * be read).
     */
    public static int getDaysAfterNow(String time) {
        Date d = parseIso8601(time);
        if (d == null) {
            return 0;
        }
        return (int) ((d.getTime() - System.currentTimeMillis()) / (24L * 60 * 60 * 1000));
    }

    /**
     * Days as months, counting a started month as a whole one (1 to 30 days are 1 month).
     */
    public static int day2Month(int days) {
        if (days <= 0) {
            return 0;
        }
        return (days + 29) / 30;
    }

    private static Date parseIso8601(String time) {
        if (isNullString(time)) {
            return null;
        }
        String text = time.trim();
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1) + "+0000";
        } else if (text.length() > 6 && text.charAt(text.length() - 3) == ':'
                && (text.charAt(text.length() - 6) == '+' || text.charAt(text.length() - 6) == '-')
                && text.indexOf('T') > 0) {
            text = text.substring(0, text.length() - 3) + text.substring(text.length() - 2);
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                if (!pattern.endsWith("Z")) {
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static void printTimeLog(String msg) {
        Log.d(TAG, System.currentTimeMillis() + " " + msg);
    }

    // ---- screen

    /**
     * Reads the screen's size in pixels into ConstantUtils.
     */
    public static void getScreenMessage(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ConstantUtils.SCREEN_WIDTH = metrics.widthPixels;
        ConstantUtils.SCREEN_HEIGHT = metrics.heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String getScreenOrientation(Context context) {
        if (context == null) {
            return "";
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    /**
     * Whether the user lets the screen rotate with the device.
     */
    public static boolean isSystemRotate(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A drawable with its bounds set, ready for setCompoundDrawables.
     */
    public static Drawable getDrawableAround(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * Narrows the tab indicator: each tab gets leftDip and rightDip margins.
     */
    public static void setIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
            return;
        }
        LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
        int left = dip2px(context, leftDip);
        int right = dip2px(context, rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    /**
     * Shows the hint while the field has no focus and hides it while the user types.
     */
    public static void setEdtFocusText(EditText editText, boolean hasFocus, String hint) {
        editText.setHint(hasFocus ? "" : hint);
    }

    /**
     * As setEdtFocusText, for a password field; hidden keeps the typed text masked.
     */
    public static void setEdtFocusPwd(EditText editText, boolean hasFocus, String hint, boolean hidden) {
        setEdtFocusText(editText, hasFocus, hint);
        if (hidden) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A short (isShort) or long toast on the application context.
     */
    public static void showToast(String msg, boolean isShort) {
        if (BaseApplication.mContext == null) {
            return;
        }
        ToastHelper.makeText(BaseApplication.mContext, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /**
     * Whether an activity of cls is the top of the app's task.
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityTop(Class<?> cls, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && cls.getName().equals(top.getClassName());
    }

    /**
     * Opens a home page card: its web address in the web page screen, titled with its name.
     */
    public static void toPageWithTypeId(Activity activity, HomePageContentBean.ContentBean content, int type) {
        if (content == null || isNullString(content.getWeb_address())) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, WEB_VIEW_ACTIVITY);
        intent.putExtra("startpage", content.getWeb_address());
        intent.putExtra("title", content.getName());
        intent.putExtra("pageID", "HOMEPAGE#" + type);
        activity.startActivity(intent);
    }

    // ---- device and app

    /**
     * Whether this runs on an emulator, judged by the build's names; the result is also kept in
     * isEmulator.
     */
    public static boolean isEmulator() {
        isEmulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
        return isEmulator;
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The distribution channel from the manifest's UMENG_CHANNEL meta-data; null when there is
     * no context or no such value.
     */
    public static String getEVENT(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get("UMENG_CHANNEL");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The distribution channel, "define" when the manifest names none.
     */
    public static String getChannel(Context context) {
        String channel = getEVENT(context);
        return TextUtils.isEmpty(channel) ? "define" : channel;
    }

    /**
     * The name the server knows a share platform by.
     */
    public static String getShareChannel(SHARE_MEDIA media) {
        if (media == null) {
            return "";
        }
        switch (media) {
            case WEIXIN:
                return "weixin";
            case WEIXIN_CIRCLE:
                return "weixin_circle";
            case QQ:
                return "qq";
            case QZONE:
                return "qzone";
            case SINA:
                return "weibo";
            default:
                return media.toString().toLowerCase(Locale.US);
        }
    }

    /**
     * Asks the upgrade endpoint for the newest app on a worker thread; the callback hears the
     * release, or the error.
     */
    public static void checkApkUpdate(Context context, final UpgradeCallback callback) {
        final String url = Urls.BASE_URL + Urls.UPGRADE_URL;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseCallback responseCallback = new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
                        try {
                            ParserEngine.getInstance().parserUpgradeData(body, callback, url);
                        } catch (Exception e) {
                            callback.onError(700, e.getMessage(), url);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
                        try {
                            ParserEngine.getInstance().parserErrData(body, url, callback);
                        } catch (Exception e) {
                            callback.onError(700, e.getMessage(), url);
                        }
                    }

                    @Override
                    public void onError(int exceptionCode, String message, String requestUrl) {
                        callback.onError(exceptionCode, message, url);
                    }
                };
                try {
                    new BasicHttpClient(UserUtils.getDefaultHttpHeader()).get(url, null, responseCallback);
                } catch (HttpRequestException e) {
                    responseCallback.onError(e.getExceptionCode(), e.getMessage(), url);
                }
            }
        }).start();
    }

    // ---- network and storage before a download

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Shows a tip and returns true when there is no network.
     */
    public static boolean checkNoNetworkTips(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            ToastHelper.makeText(context, R.string.download_no_network, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Shows a tip and returns true when downloads are set to Wi-Fi only and the device is not on
     * Wi-Fi.
     */
    public static boolean checkNoWifiTips(Context context, boolean wifiOnly) {
        return checkNoWifiTips(context, wifiOnly, true);
    }

    /**
     * As checkNoWifiTips(context, wifiOnly); stopping downloads (isStart false) needs no Wi-Fi.
     */
    public static boolean checkNoWifiTips(Context context, boolean wifiOnly, boolean isStart) {
        if (isStart && wifiOnly && !isWifi(context)) {
            ToastHelper.makeText(context, R.string.download_wifi_only, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Whether a download may start: always when it may use any network, else only on Wi-Fi (with
     * a tip when not).
     */
    public static boolean checkOnlyWifi(Context context, boolean wifiOnly) {
        return checkOnlyWifi(context, wifiOnly, true);
    }

    public static boolean checkOnlyWifi(Context context, boolean wifiOnly, boolean showTips) {
        if (!wifiOnly || isWifi(context)) {
            return true;
        }
        if (showTips) {
            ToastHelper.makeText(context, R.string.download_wifi_only, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Whether the current storage has room for a download (MIN_AVAILABLE_SIZE free); shows a
     * tip when it has not.
     */
    public static boolean checkAvailableSize(Context context) {
        if (SDUtils.checkEmptySize(MyStorageManager.currentPath)) {
            return true;
        }
        ToastHelper.makeText(context, R.string.download_storage_full, Toast.LENGTH_SHORT).show();
        return false;
    }
}
