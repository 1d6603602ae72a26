package com.peldavan.mobile.interfaces.drawer;

/**
 * The host of the drawer's content, told the title of the page now shown.
 */
public interface DrawerContentCallback {

    void onTitleChanged(String title);
}
