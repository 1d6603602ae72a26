package com.peldavan.mobile.mvp.mpresenter;

import com.peldavan.mobile.mvp.contract.SearchContract;
import com.peldavan.mobile.mvp.mmodel.CourseEntity;
import com.peldavan.mobile.thirdframe.subscriber.RequestSubscriber;
import com.peldavan.net.bean.GetSearchResultRequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a page of the courses that hold the keyword (offset, limit) and shows it; a tag tapped
 * (fromTag) searches as a typed word does.
 */
public class SearchPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {

    @Override
    public void getSearchResult(GetSearchResultRequestBean bean, boolean fromTag) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", bean.getStrKeyword());
        params.put("offset", bean.getIntOffset());
        params.put("limit", bean.getIntLimit());
        addSubscribe(mRestService.searchCourses(params), new RequestSubscriber<CourseEntity>(true) {
            @Override
            public void onNext(CourseEntity courseEntity) {
                if (mView != null) {
                    mView.showSearchResult(courseEntity.getCourses() == null
                            ? new ArrayList<CourseEntity.Course>() : courseEntity.getCourses());
                }
            }
        });
    }
}
