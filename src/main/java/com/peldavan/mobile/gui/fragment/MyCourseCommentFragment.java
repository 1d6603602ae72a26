/*
 * Lists comment entries in pages, fetched from MyCommentPresenter with the current row count as
 * the offset and appended through showMyComment. initView builds the adapter and click listeners
 * through loadDataIfReady and then configures the refresh layout. Loading more stops once a batch
 * comes back with fewer than 10 items. Tapping a row opens DiscussDetailActivity with that row's
 * thread data, tapping the praise area flips the vote locally and tells the presenter, and
 * refreshData copies counts back into a row or removes it.
 */
package com.peldavan.mobile.gui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.MyCommentAdapter;
import com.peldavan.mobile.adapter.decoration.ItemSpaceDecoration;
import com.peldavan.mobile.base.BaseMvpFragment;
import com.peldavan.mobile.eventbus.MyDiscussRefreshEvent;
import com.peldavan.mobile.gui.DiscussDetailActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.contract.mycomment.MyCommentView;
import com.peldavan.mobile.mvp.mmodel.MyCommentEntity;
import com.peldavan.mobile.mvp.mpresenter.MyCommentPresenter;
import com.peldavan.mobile.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description 我的课程评论页面  <br/>
 */
public class MyCourseCommentFragment extends BaseMvpFragment<MyCommentPresenter> implements MyCommentView {
    @BindView(R.id.comment_recyclerview)
    RecyclerView comment_recyclerview;
    @BindView(R.id.tv_empty_comment)
    TextView tv_empty_comment;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Public and read by position in refreshData; all row reads and changes go through its
     * getData().
     */
    public MyCommentAdapter myCommentAdapter;
    List<MyCommentEntity.ResultBean> commentList;
    /**
     * True when the last batch had 10 or more entries, and it gates the load-more callback.
     */
    boolean hasMore;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate( R.layout.fragment_mycourse_comment, null );
        // Views are bound before initView, which needs the RecyclerView and the refresh layout.
        unbinder = ButterKnife.bind( this, view );
        initView( view );
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbind from running twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public MyCommentPresenter initPresenter() {
        // Because the presenter type is the class's type argument, mPresenter needs no casts here.
        return new MyCommentPresenter();
    }

    @Override
    public void loadData() {
        CustomProgressDialog.showDialog( getActivity() );
        // The offset is the number of rows already loaded: 0 on the first load, and 20 after two
        // full batches.
        mPresenter.getMyComment(myCommentAdapter.getData().size());

    }

    //开放的刷新数据的方法
    public void refreshData(MyDiscussRefreshEvent event) {
        //响应双端刷新事件
        int position = event.position;
        int praiseCount = event.praiseCount;
        int commentNum = event.commentNum;
        boolean isPraised = event.isPraised;
        // If the event is not a delete, the row takes the event's vote flag and counts as absolute
        // values and is redrawn. If it is a delete, the row is removed. In either case the
        // position must be in range.
        if (!event.isDeleted){
        MyCommentEntity.ResultBean discussData = myCommentAdapter.getData().get( position );
        discussData.setHas_voted( isPraised );
        discussData.setComment_counts( commentNum );
        discussData.setVote_counts( praiseCount );
        myCommentAdapter.setData( position, discussData );
        }
        if (event.isDeleted){
            myCommentAdapter.remove( position );
        }
    }

    @Override
    public void initView(View view) {
      // loadDataIfReady only sets up the adapter and listeners and fetches nothing.
      loadDataIfReady();
      setupRefresh();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void showMyComment(final MyCommentEntity myCommentEntity) {
        // A batch of 9 sets hasMore false and calls i(); a batch of 10 sets it true and calls h().
        if (myCommentEntity.getResult().size() < 10) {
            hasMore = false;
            smartRefreshLayout.i();
        } else {
            hasMore = true;
            smartRefreshLayout.h();
        }
        // Rows accumulate, and the empty text depends on the total after appending.
        myCommentAdapter.addData( myCommentEntity.getResult() );
        if (myCommentAdapter.getData().size() == 0) {
            tv_empty_comment.setVisibility( View.VISIBLE );
        } else {
            tv_empty_comment.setVisibility( View.GONE );
        }
    }

    private void loadDataIfReady() {
        //初始化适配器
        commentList = new ArrayList<>(  );
        myCommentAdapter = new MyCommentAdapter( getActivity(),commentList);
        comment_recyclerview.addItemDecoration( new ItemSpaceDecoration( getActivity(), 12 ) );
        comment_recyclerview.setLayoutManager( new WrapContentLinearLayoutManager(getActivity() ) );
        comment_recyclerview.setFocusable( false );
        comment_recyclerview.setAdapter( myCommentAdapter );
        myCommentAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions at or past the data size are ignored.
                if (position<myCommentAdapter.getData().size()){
                MyCommentEntity.ResultBean data = myCommentAdapter.getData().get( position );
                Bundle bundle = new Bundle();
                // The row's own course_id is passed, and id carries the row's thread id.
                bundle.putString( "course_id",data.getCourse_id());
                bundle.putString( "course_name",data.getCourse_name());
                bundle.putString( "from_where", "MyCourseCommentFragment" );
                bundle.putInt( "item_position", position );
                bundle.putString( "id", data.getThread_id() );
                bundle.putBoolean( "isPraised", data.isHas_voted() );
                bundle.putInt( "praise_num", data.getVote_counts() );
                bundle.putInt( "comment_num", data.getComment_counts() );
                bundle.putString( "userName", data.getUser_name() );
                bundle.putString( "date", data.getCreated_at() );
                bundle.putString( "title", data.getTitle() );
                bundle.putString( "content", data.getBody() );
                DiscussDetailActivity.launch( getActivity(), bundle );
                }
            }
        });
        myCommentAdapter.setOnItemChildClickListener( new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyCommentEntity.ResultBean data = myCommentAdapter.getData().get( position );
                String course_id = data.getCourse_id();
                String discuss_id = data.getThread_id();
                switch (view.getId()) {
                    case R.id.ll_discuss_praise:
                        //做点赞操作并刷新
                        if (data.isHas_voted()) {
                            //取消点赞
                            mPresenter.unvoteDiscuss( discuss_id, null );
                            data.setHas_voted( false );
                            data.setVote_counts( data.getVote_counts() - 1 );
                            // Setting the already changed item again redraws the row.
                            myCommentAdapter.setData( position, myCommentAdapter.getData().get( position ) );
                        } else {
                            //进行点赞
                            mPresenter.upvoteDiscuss( discuss_id, null );
                            data.setHas_voted( true );
                            data.setVote_counts( data.getVote_counts() + 1 );
                            myCommentAdapter.setData( position, myCommentAdapter.getData().get( position ) );
                        }
                        break;
                }

            }
        });
    }
    private void setupRefresh() {
        //不支持下拉刷新，加载更多
        smartRefreshLayout.a( true );
        smartRefreshLayout.b( false );
        smartRefreshLayout.h(true);
        smartRefreshLayout.l( true );//是否开启列表惯性滚动到边界时的回弹功能
        // Callback a requests more, using the current row count as the offset, only while hasMore
        // is true; otherwise it calls i() on the layout, as showMyComment does after a short
        // batch.
        smartRefreshLayout.a( new b() {
            @Override
            public void a(l refreshlayout) {
                //上拉加载更多
                if (hasMore){
                    mPresenter.getMyComment(myCommentAdapter.getData().size() );
                }else {
                    smartRefreshLayout.i();
                }
            }
        } );
    }
}
