/*
 * Event carrying a Bundle, optionally an XTMenuItem, and a push flag that only setPush changes.
 * With the one-argument constructor menuItem stays null, so callers of getMenuItem must allow for
 * that; isPush starts false.
 */
package com.peldavan.mobile.eventbus;

import android.os.Bundle;

import com.peldavan.mobile.bean.XTMenuItem;

import java.io.Serializable;

public class MenuItemEvent implements Serializable {
    private Bundle bundle;
    private XTMenuItem menuItem;
    private boolean isPush;

    public MenuItemEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public MenuItemEvent(XTMenuItem menuItem, Bundle bundle) {
        this.bundle = bundle;
        this.menuItem = menuItem;
    }

    public XTMenuItem getMenuItem() {
        return menuItem;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public boolean isPush() {
        return isPush;
    }
}
