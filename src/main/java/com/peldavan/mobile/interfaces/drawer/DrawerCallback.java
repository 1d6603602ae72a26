package com.peldavan.mobile.interfaces.drawer;

import com.peldavan.mobile.bean.XTMenuItem;

/**
 * The host of the drawer menu, told which menu item was picked.
 */
public interface DrawerCallback {

    void onMenuItemSelected(XTMenuItem item);
}
