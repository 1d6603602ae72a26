package com.peldavan.mobile.interfaces;

/**
 * A screen's setup steps: find its views, fill its data, hook its listeners, and load its data
 * from the network or from the local database.
 */
public interface DataView {

    void initView();

    void initData();

    void initListener();

    void getDataFromNet();

    void getDataFromDB();
}
