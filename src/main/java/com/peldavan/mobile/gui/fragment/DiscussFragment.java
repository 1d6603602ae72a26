/*
 * Shows a course's discussion topics in a paged list, appending each batch passed to showDiscuss
 * and showing an empty view when the list holds nothing. onCreateView binds the views, registers
 * for EventBus events and then builds the adapter and the refresh layout, so the adapter exists
 * before any handler indexes into it. Tapping a row opens DiscussDetailActivity with the row's
 * fields in a Bundle, and tapping the praise area flips the vote locally and tells the presenter.
 * Three main-thread event handlers act on the list by adapter position: one refetches it after a
 * publish, one copies praise and comment counts back into a row, and one removes a row.
 */
package com.peldavan.mobile.gui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.e;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.DiscussAdapter;
import com.peldavan.mobile.base.BaseMvpFragment;
import com.peldavan.mobile.eventbus.DiscussDeleteEvent;
import com.peldavan.mobile.eventbus.DiscussDetailPraiseEvent;
import com.peldavan.mobile.eventbus.DiscussPublishEvent;
import com.peldavan.mobile.gui.DiscussDetailActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.contract.discuss.DiscussView;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mpresenter.BasePresenter;
import com.peldavan.mobile.mvp.mpresenter.DiscussPresenter;
import com.peldavan.mobile.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description 微社区话题页面  <br/>
 */
public class DiscussFragment extends BaseMvpFragment implements DiscussView {
    @BindView(R.id.discuss_recyclerview)
    RecyclerView discuss_recyclerview;
    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Empty list handed to the adapter at setup; rows are afterwards read and changed only through
     * adapter.getData().
     */
    List<DiscussEntity.DiscussionDataBean> discussList;
    private DiscussAdapter adapter;
    private Unbinder unbinder;
    @BindView(R.id.ll_empty_discuss)
    LinearLayout ll_empty_discuss;
    /**
     * Set by showDiscuss: true when the last batch had 10 or more items, and the load-more
     * callback fetches again only while it is true.
     */
    boolean hasMore;
    /**
     * Sent as from_where in the detail Bundle.
     */
    String tag = "DiscussFragment";
    /**
     * Passed to every presenter fetch and to the detail Bundle; this class sets it only through
     * setCourseId.
     */
    String courseId;
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    @Override
    public BasePresenter initPresenter() {
        // The presenter comes from loadDataIfReady, which only constructs a DiscussPresenter and
        // fetches nothing.
        return loadDataIfReady();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate( R.layout.fragment_discuss, null );
        // Binding must come first, because every later step uses the bound RecyclerView, refresh
        // layout or empty view.
        unbinder = ButterKnife.bind( this, view );
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers run
        // only while this view exists.
        EventBus.getDefault().register( this );
        initView( view );
        initData();
        initListener();
        // setupRecyclerView creates the adapter that showDiscuss and every event handler append to
        // or index into.
        setupRecyclerView();
        setupRefresh();

        return view;
    }
    //创建Presenter
    public DiscussPresenter loadDataIfReady() {
        return new DiscussPresenter();

    }
    @Override
    protected void loadData() {
        CustomProgressDialog.showDialog( getActivity() );
        ((DiscussPresenter) mPresenter).getDiscuss( courseId );
    }
    @Override
    public void showDiscuss(List<DiscussEntity.DiscussionDataBean> discussList) {
        // The parameter shadows the field of the same name. A batch under 10 items is taken as the
        // last one: 7 items sets hasMore false and calls i(), while exactly 10 sets it true and
        // calls h(). An empty batch counts as short.
        if (discussList.size() < 10) {
            hasMore = false;
            smartRefreshLayout.i();
        } else {
            hasMore = true;
            smartRefreshLayout.h();
        }
        // addData appends, so rows accumulate across pages, and the empty view depends on the
        // total after appending, not on this batch alone.
        adapter.addData( discussList );
        if (adapter.getData().size() == 0) {
            ll_empty_discuss.setVisibility( View.VISIBLE );
        } else {
            ll_empty_discuss.setVisibility( View.GONE );

        }
    }
    @Override
    public void initView(final View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
    //初始化RecyclerView
    private void setupRecyclerView() {
        //初始化一个空集合，适配器
        discussList = new ArrayList<>( );
        adapter = new DiscussAdapter( getActivity(), discussList );
        DividerItemDecoration decoration = new DividerItemDecoration( getActivity(), LinearLayoutManager.VERTICAL );
        decoration.setDrawable( ContextCompat.getDrawable( getActivity(), R.drawable.recyclerview_divider ) );
        discuss_recyclerview.addItemDecoration( decoration );
        discuss_recyclerview.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        discuss_recyclerview.setAdapter( adapter );
        // Only the praise area is handled; any other child id falls through the switch and does
        // nothing.
        adapter.setOnItemChildClickListener( new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                //设置子控件点击事件,获取postion
                DiscussEntity.DiscussionDataBean data = DiscussFragment.this.adapter.getData().get( position );
                final String discuss_id = data.getId();
                switch (view.getId()) {
                    case R.id.ll_discuss_praise:
                        //做点赞操作并刷新
                        if (data.isPraised) {
                            //取消点赞
                            ((DiscussPresenter) mPresenter).unvoteDiscuss( discuss_id, null );
                            data.isPraised = false;
                            data.onlyUserPraised = true;
                            data.getVotes().setUp_count( data.getVotes().getUp_count() - 1 );
                            // The item is already changed in place, and passing it back to setData
                            // makes the adapter redraw that row.
                            DiscussFragment.this.adapter.setData( position, DiscussFragment.this.adapter.getData().get( position ) );
                        } else {
                            //进行点赞
                            ((DiscussPresenter) mPresenter).upvoteDiscuss( discuss_id, null );
                            data.isPraised = true;
                            data.onlyUserPraised = true;
                            data.getVotes().setUp_count( data.getVotes().getUp_count() + 1 );
                            DiscussFragment.this.adapter.setData( position, DiscussFragment.this.adapter.getData().get( position ) );
                        }
                        break;
                }
            }

        } );
        adapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击话题,打开话题详情页
                DiscussEntity.DiscussionDataBean data = DiscussFragment.this.adapter.getData().get( position );
                // Carries the row index and this fragment's tag along with the row's fields. The
                // praise and delete handlers below index adapter data by an event position, so
                // that index must still match the same row when such an event arrives.
                Bundle bundle = new Bundle();
                bundle.putInt( "item_position", position );
                bundle.putString( "from_where", tag );
                bundle.putString( "course_id", courseId );
                bundle.putString( "id", data.getId() );
                bundle.putBoolean( "isPraised", data.isPraised );
                bundle.putInt( "praise_num", data.getVotes().getUp_count() );
                bundle.putInt( "comment_num", data.getComments_count() );
                bundle.putString( "userName", data.getUsername() );
                bundle.putString( "date", data.getUpdated_at() );
                bundle.putString( "title", data.getTitle() );
                bundle.putString( "content", data.getBody() );
                bundle.putBoolean("isPinned",data.isPinned());
                DiscussDetailActivity.launch( getActivity(), bundle );

            }
        } );

    }

    private void setupRefresh() {
        //不支持下拉刷新，加载更多
        smartRefreshLayout.a( true );
        smartRefreshLayout.b( false );
        smartRefreshLayout.h( true );
        smartRefreshLayout.l( true );//是否开启列表惯性滚动到边界时的回弹功能
        // Callback a asks the presenter for the next batch only while hasMore is true; otherwise
        // it calls i() on the layout, the same call showDiscuss makes after a short batch.
        // Callback b is empty.
        smartRefreshLayout.a( new e() {
            @Override
            public void a(l refreshlayout) {
                if (hasMore) {
                    ((DiscussPresenter) mPresenter).onLoadMore( courseId );
                } else {
                    smartRefreshLayout.i();
                }
            }
            @Override
            public void b(l refreshlayout) {

            }
        } );
    }

    /**
     * Restarts from the first page: the page is reset to 1, the list is scrolled to the top and
     * the adapter is emptied before the fetch. The emptying matters because showDiscuss appends,
     * so without it the first page would land after the old rows.
     */
    public void onEventMainThread(DiscussPublishEvent event) {
        //列表重新获取话题后加载数据
        ((DiscussPresenter) mPresenter).page = 1;
        discuss_recyclerview.scrollToPosition( 0 );
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        ((DiscussPresenter) mPresenter).getDiscuss( courseId );
        Utils.showToast("发布成功", true);
    }
    /**
     * Overwrites the row's praise flag, praise count and comment count with the event's absolute
     * values rather than adjusting them. The position must be a valid index, or get throws.
     */
    public void onEventMainThread(DiscussDetailPraiseEvent event) {
        int position = event.position;
        int praiseCount = event.praiseCount;
        int commentNum = event.commentNum;
        boolean isPraised = event.isPraised;
        DiscussEntity.DiscussionDataBean discussData = adapter.getData().get( position );
        discussData.isPraised = isPraised;
        discussData.setComments_count(commentNum);
        discussData.getVotes().setUp_count( praiseCount );
        discussData.onlyUserPraised = true;
        adapter.setData( position, discussData );
        //刷新一条话题的评论数和点赞数
    }
    /**
     * The event's position must be in range for the adapter's data.
     */
    public void onEventMainThread(DiscussDeleteEvent event) {
        //删除一条话题
        int position = event.position;
        adapter.remove(position);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields first, then stops event delivery to this fragment.
        unbinder.unbind();
        EventBus.getDefault().unregister( this );
    }
}
