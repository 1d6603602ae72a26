/*
 * Offers two separate success methods, one for home page content and one for banners, both empty,
 * so a caller overrides whichever it needs.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetBannerListDataBean;
import com.peldavan.net.bean.HomePageContentBean;

import java.util.ArrayList;

/**
 * @ClassName: BannerListCallback
 */
public abstract class BannerListCallback extends BaseResult {

    public void onHomePageContentSuccess(ArrayList<HomePageContentBean> list, String tag) {
    }

    public void onBannersSuccess(ArrayList<GetBannerListDataBean> list, String tag) {
    }
}
