/*
 * Shows the user's own course discussion threads as a paged list. onCreateView binds the views and
 * builds the adapter. loadData and the load-more callback request more items, passing the current
 * item count as the offset, and showMyDiscuss appends each returned batch and uses its size to
 * decide whether more remain. Tapping a row opens a detail screen, praise taps update a row at
 * once, and refreshData and reloadData patch or rebuild the list from outside. The adapter and
 * hasMore are shared across these paths, so the adapter must exist before any request is made.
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
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.MyDiscussAdapter;
import com.peldavan.mobile.adapter.decoration.ItemSpaceDecoration;
import com.peldavan.mobile.base.BaseMvpFragment;
import com.peldavan.mobile.eventbus.MyDiscussRefreshEvent;
import com.peldavan.mobile.gui.DiscussDetailActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.contract.MyDiscussContract;
import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;
import com.peldavan.mobile.mvp.mpresenter.MyDiscussPresenter;
import com.peldavan.mobile.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MyCourseDiscussFragment extends BaseMvpFragment<MyDiscussPresenter> implements MyDiscussContract.MyDiscussView {

    @BindView(R.id.my_discuss_recyclerview)
    RecyclerView my_discuss_recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_empty_discuss)
    TextView tv_empty_discuss;

    private Unbinder unbinder;
    public MyDiscussAdapter myDiscussAdapter;
    /**
     * Backing list handed to the adapter when it is built; rows are later read through
     * myDiscussAdapter.getData() rather than through this field.
     */
    List<MyDiscussEntity.ResultBean> discussList;

    /**
     * False until the first batch arrives, then set from that batch's size so the load-more
     * callback knows whether to request again.
     */
    boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_mycourse_discuss, null);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        initListener();
        // Must follow ButterKnife.bind because it configures the bound RecyclerView, and must come
        // before any loadData call, which reads the adapter's item count; despite its name it
        // sends no request.
        loadDataIfReady();
        initRefresh();
        return view;
    }

    @Override
    public MyDiscussPresenter initPresenter() {
        return new MyDiscussPresenter();
    }

    @Override
    public void loadData() {
        // Shows the progress dialog and asks for items that follow those already shown, so on the
        // first load the offset is 0.
        CustomProgressDialog.showDialog(getActivity());
        mPresenter.getMyDiscuss(myDiscussAdapter.getData().size());
    }

    /**
     * Applies a change made elsewhere to one row, and event.position must be a valid index into
     * the adapter data or get and remove throw. A deleted thread is removed; otherwise the praise
     * flag and the two counts are copied onto the existing bean and setData redraws that row.
     */
    public void refreshData(MyDiscussRefreshEvent event) {
        int itemPos = event.position;
        int voteCount = event.praiseCount;
        int commentCount = event.commentNum;
        boolean hasVoted = event.isPraised;
        boolean isDeteted = event.isDeleted;

        if (!isDeteted) {
            MyDiscussEntity.ResultBean data = myDiscussAdapter.getData().get(itemPos);
            data.setHas_voted(hasVoted);
            data.setComment_counts(commentCount);
            data.setVote_counts(voteCount);
            myDiscussAdapter.setData(itemPos, data);
        } else {
            myDiscussAdapter.remove(itemPos);
        }
    }

    /**
     * Starts over from the first page: the presenter's page goes back to 1 and the list is emptied
     * before the request, so the offset passed is 0 and the result is appended to an empty list.
     */
    public void reloadData() {
        mPresenter.page = 1;
        if (myDiscussAdapter != null && myDiscussAdapter.getData() != null) {
            myDiscussAdapter.getData().clear();
            myDiscussAdapter.notifyDataSetChanged();
        }
        mPresenter.getMyDiscuss(myDiscussAdapter.getData().size());
        smartRefreshLayout.r(false);
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void showMyDiscuss(MyDiscussEntity myDiscussEntity) {
        // A batch of fewer than 10 is taken as the last one: 7 results set hasMore to false and
        // call i(), while 10 set it to true and call h().
        if (myDiscussEntity.getResult().size() < 10) {
            hasMore = false;
            smartRefreshLayout.i();
        } else {
            hasMore = true;
            smartRefreshLayout.h();
        }
        myDiscussAdapter.addData(myDiscussEntity.getResult());
        // Because the batch is appended, the empty text shows only when the whole list has no
        // items, not merely this batch.
        if (myDiscussAdapter.getData().size() == 0) {
            tv_empty_discuss.setVisibility(View.VISIBLE);
        } else {
            tv_empty_discuss.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化列表和点击事件
     */
    private void loadDataIfReady() {
        discussList = new ArrayList<>();
        myDiscussAdapter = new MyDiscussAdapter(getActivity(), discussList);
        my_discuss_recyclerview.addItemDecoration(new ItemSpaceDecoration(getActivity(), 12));
        my_discuss_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        my_discuss_recyclerview.setFocusable(false);
        my_discuss_recyclerview.setAdapter(myDiscussAdapter);
        myDiscussAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Positions at or beyond the data size are ignored, so get(i) cannot go out of
                // range.
                if (i < myDiscussAdapter.getData().size()) {
                    MyDiscussEntity.ResultBean data = myDiscussAdapter.getData().get(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", data.getCourse_id());
                    bundle.putString("course_name", data.getCourse_name());
                    // Carries the adapter index i, the same kind of index refreshData expects in
                    // event.position.
                    bundle.putInt("item_position", i);
                    bundle.putString("from_where", "MyCourseDiscussFragment");
                    bundle.putString("id", data.getThread_id());
                    bundle.putBoolean("isPraised", data.isHas_voted());
                    bundle.putInt("praise_num", data.getVote_counts());
                    bundle.putInt("comment_num", data.getComment_counts());
                    bundle.putString("date", data.getCreated_at());
                    bundle.putString("title", data.getTitle());
                    bundle.putString("content", data.getBody());
                    DiscussDetailActivity.launch(getActivity(), bundle);
                }
            }
        });
        //子条目点击事件：点赞和取消点赞
        myDiscussAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                MyDiscussEntity.ResultBean data = myDiscussAdapter.getData().get(i);
                String course_id = data.getCourse_id();
                String thread_id = data.getThread_id();
                // Only the praise container is handled; clicks on other child ids pass through the
                // switch with no effect.
                switch (view.getId()) {
                    case R.id.ll_discuss_praise:
                        //点赞的条目
                        if (data.isHas_voted()) {
                            //取消点赞
                            mPresenter.unvoteDiscuss(thread_id, null);
                            // The row is changed locally right after the request is sent, without
                            // waiting for its result: 5 votes become 4, and setData redraws the
                            // same bean.
                            data.setHas_voted(false);
                            data.setVote_counts(data.getVote_counts() - 1);
                            myDiscussAdapter.setData(i, myDiscussAdapter.getData().get(i));
                        } else {
                            //点赞
                            mPresenter.upvoteDiscuss(thread_id, null);
                            // Mirror of the unvote branch: 5 votes become 6 and the row is
                            // redrawn.
                            data.setHas_voted(true);
                            //点赞数加1
                            data.setVote_counts(data.getVote_counts() + 1);
                            myDiscussAdapter.setData(i, myDiscussAdapter.getData().get(i));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 刷新和加载更多
     */
    private void initRefresh() {
        smartRefreshLayout.a(true);
        smartRefreshLayout.b(false);
        smartRefreshLayout.h(true);
        smartRefreshLayout.l(true);

        // When the last batch was full, the callback requests the next items using the current
        // count as the offset; otherwise it calls i() and sends no request.
        smartRefreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.l refreshLayout) {
                //加载更多
                if (hasMore) {
                    mPresenter.getMyDiscuss(myDiscussAdapter.getData().size());
                } else {
                    smartRefreshLayout.i();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the three bound view fields. The binder throws IllegalStateException if it is
        // unbound a second time, so this must run only once per bind.
        unbinder.unbind();
    }
}
