/*
 * Caches banner entries per page, matching stored rows by page code and image URL. saveAll and
 * save(bean, page) copy each GetBannerListDataBean into this instance and stamp the page code.
 * save then looks for a matching row to decide between insert and update. findByPage turns stored
 * rows back into beans, and deleteByPage clears a page.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.net.bean.GetBannerListDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public class TableBannerBean extends BaseDbBean {
    public static final String TABLE_NAME = "tab_banner";

    public static final String COLUMN_PAGE_CODE = "page_code";
    public static final String COLUMN_IMG_URL = "img_url";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_INTRODUCTION = "introduction";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_MESSAGE = "message";

    @ColumnAnnotation(column = COLUMN_PAGE_CODE)
    public String pageCode;

    @ColumnAnnotation(column = COLUMN_IMG_URL)
    public String imgUrl;

    @ColumnAnnotation(column = COLUMN_NAME)
    public String name;

    @ColumnAnnotation(column = COLUMN_INTRODUCTION)
    public String introduction;

    @ColumnAnnotation(column = COLUMN_TYPE)
    public String type;

    @ColumnAnnotation(column = COLUMN_LOCATION)
    public String location;

    @ColumnAnnotation(column = COLUMN_MESSAGE)
    public String message;

    /**
     * The page number is matched as text, so page 3 matches page_code "3". The page code itself is
     * not copied into the returned beans.
     */
    public ArrayList<GetBannerListDataBean> findByPage(final int page) {
        ArrayList<GetBannerListDataBean> list = new ArrayList<>();
        List<TableBannerBean> beanList = query(null, "page_code=?", new String[]{"" + page}, null, null, null);
        for (int i = 0; i < beanList.size(); i++) {
            list.add(beanList.get(i).toGetBannerListDataBean());
        }
        return list;
    }

    public GetBannerListDataBean toGetBannerListDataBean() {
        GetBannerListDataBean bean = new GetBannerListDataBean();
        bean.setStrImgUrl(imgUrl);
        bean.setStrName(name);
        bean.setStrIntroduction(introduction);
        bean.setStrType(type);
        bean.setStrLocation(location);
        bean.setStrMessage(message);
        return bean;
    }

    public void initData(GetBannerListDataBean bean) {
        imgUrl = bean.getStrImgUrl();
        name = bean.getStrName();
        introduction = bean.getStrIntroduction();
        type = bean.getStrType();
        location = bean.getStrLocation();
        message = bean.getStrMessage();
    }

    /**
     * Looks for rows with the same page code and image URL. With none it inserts; otherwise it
     * takes the first match's _id so update writes over that row, and any further matches stay
     * untouched.
     */
    public boolean save() {
        List<TableBannerBean> list = query(null, "page_code=? and img_url=?", new String[]{"" + pageCode, imgUrl}, null, null, null);
        if (list.size() == 0) {
            return insert();
        }
        _id = list.get(0)._id;
        return update();
    }

    /**
     * initData runs first and pageCode is set before save, because save looks up the existing row
     * by both values.
     */
    public boolean save(GetBannerListDataBean bean, final int page) {
        initData(bean);
        pageCode = "" + page;
        return save();
    }

    /**
     * An empty list returns true without any writes.
     */
    public boolean saveAll(ArrayList<GetBannerListDataBean> list,
                           final int page) {
        boolean flag = true;
        for (int i = 0; i < list.size(); i++) {
            // Every banner is saved even after one fails; flag reports any failure.
            flag = save(list.get(i), page) && flag;
        }
        return flag;
    }

    /**
     * Deletes every banner row whose page_code equals the page number as text.
     */
    public int deleteByPage(final int page) {
        return rawDelete("page_code=?", new String[]{"" + page});
    }
}
