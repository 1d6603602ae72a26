/*
 * Inflates the sign-in layout once in the constructor and keeps its image view and four text
 * views. setSigninState overwrites those views from a GetSigninStateBean on each call. The close
 * button and outside touches dismiss the window. show centres the window over parent and does
 * nothing while it is already open or while the activity is finishing. The same window can be
 * filled and shown again for a later sign-in result.
 */
package com.peldavan.mobile.window;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.net.bean.GetSigninStateBean;

/**
 * 签到结果窗口：每日一图、连续签到天数、获得的积分、签到说明和礼品说明。
 * It opens over the middle of the view it was given.
 */
public class SignInWindow {

    private Activity activity;
    private View parent;
    private PopupWindow popupWindow;
    private ImageView dailyImage;
    private TextView daysText;
    private TextView pointText;
    private TextView descText;
    private TextView giftText;

    public SignInWindow(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
        View content = LayoutInflater.from(activity).inflate(R.layout.window_sign_in, null);
        dailyImage = (ImageView) content.findViewById(R.id.window_sign_image);
        daysText = (TextView) content.findViewById(R.id.window_sign_days);
        pointText = (TextView) content.findViewById(R.id.window_sign_point);
        descText = (TextView) content.findViewById(R.id.window_sign_desc);
        giftText = (TextView) content.findViewById(R.id.window_sign_gift);
        // Full width and content height; focusable, so the back key closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        content.findViewById(R.id.window_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fills the window from the sign-in state; with show true it also opens it.
     */
    public void setSigninState(GetSigninStateBean bean, boolean show) {
        // The day count and the points are format arguments to their string resources; with 5
        // days, sign_window_days is formatted with 5.
        daysText.setText(activity.getString(R.string.sign_window_days, bean.getIntSuccSignDays()));
        pointText.setText(activity.getString(R.string.sign_window_point, bean.getIntSignPoint()));
        descText.setText(bean.getStrDesc());
        giftText.setText(bean.getStrGiftDesc());
        // The gift line is hidden when the gift text is null or empty, so no blank row remains.
        giftText.setVisibility(bean.getStrGiftDesc() == null || bean.getStrGiftDesc().length() == 0 ? View.GONE : View.VISIBLE);
        // With no image URL, the image view keeps whatever it showed before.
        if (bean.getStrDailyImageUrl() != null && bean.getStrDailyImageUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(bean.getStrDailyImageUrl(), dailyImage);
        }
        if (show) {
            show();
        }
    }

    public void show() {
        // Showing a popup needs a window token from a live activity, which is why isFinishing is
        // checked.
        if (!activity.isFinishing() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
}
