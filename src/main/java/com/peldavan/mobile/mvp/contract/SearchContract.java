package com.peldavan.mobile.mvp.contract;

import com.peldavan.mobile.mvp.mmodel.CourseEntity;
import com.peldavan.net.bean.GetSearchResultRequestBean;

import java.util.List;

/**
 * Course search page by page: the presenter asks for a page of the courses that hold a keyword
 * and hands it to the view.
 */
public interface SearchContract {

    interface View2 {
        void showSearchResult(List<CourseEntity.Course> list);
    }

    interface Presenter {
        void getSearchResult(GetSearchResultRequestBean bean, boolean fromTag);
    }
}
