/*
 * Builds the discover page from three independent requests: the banners, the hot courses and the
 * home page content. Each answer is applied on the main thread through show, and only while the
 * fragment is still added. The hot courses become one block of recommended courses, and showBlocks
 * always puts that block ahead of the content blocks, so the order holds whichever answer arrives
 * first. Hot courses are also written to the course table and the recommended-course table before
 * they are shown. openLocation turns a tapped banner or item location into the screen it opens.
 */
package com.peldavan.mobile.gui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.HomePageAdapter;
import com.peldavan.mobile.base.BaseFragment;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableRecommendCourse;
import com.peldavan.mobile.gui.CategoryListActivity;
import com.peldavan.mobile.gui.NCourseIntroduceActivity;
import com.peldavan.mobile.gui.SelfPacedActivity;
import com.peldavan.mobile.gui.WebViewActivity;
import com.peldavan.mobile.gui.listener.ContentLogListener;
import com.peldavan.mobile.gui.listener.OnItemMoreClickListener;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.GetBannerListDataBean;
import com.peldavan.net.bean.GetHotCoursesDataBean;
import com.peldavan.net.bean.HomePageContentBean;
import com.peldavan.net.callback.BannerListCallback;
import com.peldavan.net.callback.HotCoursesCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover page (menu 22): the banners on top, then the hot courses as the first block, then
 * the blocks of the home page content, in HomePageAdapter. A banner or item opens its location:
 * a web address in the in-app browser, anything else as the id of a course's page.
 */
public class DiscoverFragment extends BaseFragment {

    private RecyclerView discoverList;
    private HomePageAdapter adapter;
    /**
     * Both block lists start empty so showBlocks can merge them before either request has
     * answered; each is replaced whole and never appended to.
     */
    private List<HomePageContentBean> hotBlock = new ArrayList<>();
    private List<HomePageContentBean> contentBlocks = new ArrayList<>();

    public static DiscoverFragment newInstance(String discoverType) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putString("discoverType", discoverType);
        fragment.setArguments(args);
        return fragment;
    }

    /** Opens a banner's or item's location: a web address, else a course id. */
    public static void openLocation(Activity activity, String location) {
        // A null or empty location opens nothing.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        Intent intent;
        // Any location starting with http, https included, goes to the in-app browser; every other
        // non-empty value is taken as a course id.
        if (location.startsWith("http")) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("startpage", location);
            intent.putExtra("need_params", false);
        } else {
            intent = new Intent(activity, NCourseIntroduceActivity.class);
            intent.putExtra("course_id", location);
        }
        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before initListener registers its listeners on it, and both must
        // come before getDataFromNet, whose answers draw into it.
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        initView(view);
        initData();
        initListener();
        getDataFromNet();
        return view;
    }

    @Override
    public void initView(View view) {
        discoverList = (RecyclerView) view.findViewById(R.id.rv_discover);
        discoverList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomePageAdapter(getActivity());
        discoverList.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new HomePageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, int type, Object object) {
                // Only banner clicks open something here; other objects pass through without
                // effect, and content items open through the log listener below.
                if (object instanceof GetBannerListDataBean) {
                    openLocation(getActivity(), ((GetBannerListDataBean) object).getStrLocation());
                }
            }
        });
        adapter.setHPLogListener(new ContentLogListener() {
            @Override
            public void onContentLog(RecyclerView rv, View v, String type, int pos_rv, String location) {
                // The location that comes with a content log is opened the same way as a banner's.
                openLocation(getActivity(), location);
            }
        });
        adapter.setOnItemMoreClickListener(new OnItemMoreClickListener() {
            @Override
            public void onMoreClick(int cid, String name) {
                // A block of recommended courses (cid 0) opens all the courses, a self-paced
                // category block its category's courses.
                Intent intent = new Intent(getActivity(), cid == 0 ? CategoryListActivity.class : SelfPacedActivity.class);
                intent.putExtra("category_id", cid);
                intent.putExtra("category_name", name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getDataFromNet() {
        // The three requests run independently and may answer in any order; a failed one only logs
        // its error and leaves what the page already shows.
        ApiManager.getInstance().getHomePageApi().getBanners(UserUtils.getDefaultHttpHeader(), new BannerListCallback() {
            @Override
            public void onBannersSuccess(final ArrayList<GetBannerListDataBean> list, String tag) {
                show(new Runnable() {
                    @Override
                    public void run() {
                        // Banners go straight to the adapter and are not part of the merged block
                        // list.
                        adapter.setListBanners(list);
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
            }
        });
        ApiManager.getInstance().getHotCoursesApi().getHotCourses(UserUtils.getDefaultHttpHeader(), new HotCoursesCallback() {
            @Override
            public void onSuccess(final ArrayList<GetHotCoursesDataBean> courses, String tag) {
                // The stores are written in the callback itself, before show hands the drawing to
                // the main thread, so they are written even when the page is no longer added.
                new TableCourse().saveHotCourse(courses);
                // Search's popular courses: the hot courses of this fetch only.
                TableRecommendCourse recommendCourse = new TableRecommendCourse();
                recommendCourse.deleteRecommendCourse(TableRecommendCourse.TYPE_HOT_COURSE);
                recommendCourse.saveAll(courses);
                show(new Runnable() {
                    @Override
                    public void run() {
                        // Both block fields are assigned only inside show's runnable on the main
                        // thread, so showBlocks always reads them from that one thread.
                        hotBlock = hotCoursesBlock(courses);
                        showBlocks();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
            }
        });
        ApiManager.getInstance().getHomePageApi().getHomePageContent(UserUtils.getDefaultHttpHeader(), new BannerListCallback() {
            @Override
            public void onHomePageContentSuccess(final ArrayList<HomePageContentBean> list, String tag) {
                show(new Runnable() {
                    @Override
                    public void run() {
                        // The received list itself is kept; showBlocks copies it into the merged
                        // list on each redraw.
                        contentBlocks = list;
                        showBlocks();
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String tag) {
                saveReqErrLog(code, msg, tag);
            }
        });
    }

    private void showBlocks() {
        // Copying hotBlock first keeps the hot courses on top: one hot block and three content
        // blocks give four entries with the hot block at index 0, while before the hot courses
        // arrive the same three content blocks start at index 0.
        List<HomePageContentBean> blocks = new ArrayList<>(hotBlock);
        blocks.addAll(contentBlocks);
        adapter.setContentBeanList(blocks);
    }

    /** The hot courses as a block of recommended courses (item_type "0"). */
    private List<HomePageContentBean> hotCoursesBlock(List<GetHotCoursesDataBean> courses) {
        List<HomePageContentBean> block = new ArrayList<>();
        // No hot courses gives an empty block list, so no empty hot-courses heading appears and
        // the content blocks move up.
        if (courses == null || courses.isEmpty()) {
            return block;
        }
        List<HomePageContentBean.ContentBean> items = new ArrayList<>();
        for (GetHotCoursesDataBean course : courses) {
            HomePageContentBean.ContentBean item = new HomePageContentBean.ContentBean();
            item.setCourse_id(course.getStrID());
            item.setCourse_name(course.getStrName());
            item.setName(course.getStrName());
            item.setThumbnail(course.getStrThumbnail());
            item.setOrg_name(course.getStrOrgName());
            item.setEnrollments(course.getIntEnrollments());
            items.add(item);
        }
        HomePageContentBean hot = new HomePageContentBean();
        // getString needs the fragment attached; this runs only inside show's isAdded check.
        hot.setName(getString(R.string.title_hot_courses));
        hot.setItem_type("0");
        hot.setContent(items);
        block.add(hot);
        return block;
    }

    /** Runs on the main thread while the page is shown, then redraws the list. */
    private void show(final Runnable change) {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and then the change is dropped rather
        // than queued.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isAdded is checked again on the main thread because the fragment may have
                    // been removed between posting and running.
                    if (isAdded()) {
                        change.run();
                        // A full redraw follows every change, whatever the change touched.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
