package com.peldavan.net.interf;

import com.peldavan.net.callback.BannerListCallback;

import netutils.http.HttpHeader;

/**
 * The discover page's content: its banners and its blocks of courses.
 */
public interface HomePageApi {

    void getBanners(HttpHeader header, BannerListCallback listener);

    void getHomePageContent(HttpHeader header, BannerListCallback listener);
}
