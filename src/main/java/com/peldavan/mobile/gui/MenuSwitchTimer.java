package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.peldavan.mobile.eventbus.MenuItemEvent;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;

/**
 * Carries out a drawer menu choice once the drawer has had time to close: the home screen's pages
 * (my courses 11, discover 22, and any other page code) are swapped in by switchContent, unless
 * that page is already shown; the coupon entry and the praise entry open their screens.
 */
public class MenuSwitchTimer extends CountDownTimer {

    /** XTMenuItem.getDrawerMenu's coupon entry. */
    static final int CODE_COUPON = DrawerMenuImpl.CODE_COUPON_LIST;
    /** XTMenuItem.getDrawerMenuBottom's praise entry: the app's page in the market. */
    static final int CODE_PRAISE = 536872192;

    private final HomeActivity activity;
    private final MenuItemEvent event;

    public MenuSwitchTimer(HomeActivity activity, long millisInFuture, long countDownInterval, MenuItemEvent event) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing() || event.getMenuItem() == null) {
            return;
        }
        int code = event.getMenuItem().getCode();
        switch (code) {
            case CODE_COUPON:
                activity.openCouponList();
                break;
            case CODE_PRAISE:
                activity.openMarket();
                break;
            default:
                if (code != activity.currentMenuEvent) {
                    Bundle args = event.getBundle() == null ? new Bundle() : event.getBundle();
                    activity.switchContent(code, args);
                }
                break;
        }
    }
}
