/*
 * Lists the user's praise and comment messages in one RecyclerView, loading them through
 * MyMessagePresenter. Newer messages sit above a placeholder row, and older history sits below it.
 * initView seeds the adapter with the placeholder and requests both lists; the results are shown
 * through showNewMessages and showHistoryMessages. messageCount is the shared index that splits
 * the list: it counts the new messages, so it is also the placeholder's position. Tapping a row
 * opens DiscussDetailActivity with that message's thread details.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.decoration.ItemSpaceDecoration;
import com.peldavan.mobile.adapter.MyMessageAdapter;
import com.peldavan.mobile.base.BaseMvpActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.contract.MessageContract;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;
import com.peldavan.mobile.mvp.mpresenter.BasePresenter;
import com.peldavan.mobile.mvp.mpresenter.MyMessagePresenter;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseMvpActivity implements MessageContract.MessageView {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.message_recyclerview)
    RecyclerView message_recyclerview;
    @BindView(R.id.new_message_recyclerview)
    RecyclerView new_message_recyclerview;
    @BindView(R.id.tv_history_message)
    TextView tv_history_message;
    @BindView(R.id.tv_empty_message)
    TextView tv_empty_message;

    MyMessageAdapter adapter;
    List<MyMessageEntity.ResultBean> messages;
    List<MyMessageEntity.ResultBean> newMessages;
    /**
     * Set by each history page. It is true when the last page had at least 10 items, which is
     * taken to mean more may follow.
     */
    boolean hasMore;
    String TAG = "MyMessageActivity";
    /**
     * Number of new messages at the top of the list, and therefore the placeholder row's index. It
     * starts at 0.
     */
    int messageCount = 0;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    //启动该Activity时可以用这个静态方法
    public static void start(Context context, Bundle bundle){
        Intent intent = new Intent(context,MyMessageActivity.class);
        // A null bundle starts the activity with no extras.
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initView();
    }

    public  MyMessagePresenter createPresenter(){
        return new MyMessagePresenter();
    }
    @Override
    public void initView() {
        tv_title.setText(getString(R.string.my_praise_comment_message));
        CustomProgressDialog.showDialog(this);

        messages = new ArrayList<>();
        newMessages = new ArrayList<>();
        // Always 0 here, since newMessages was just created empty.
        messageCount = newMessages.size();
        MyMessageEntity.ResultBean resultBean= new MyMessageEntity.ResultBean();
        messages.add(resultBean);   //第一条空数据作为占位条目
        // Item type 2 marks the placeholder. showHistoryMessages looks for it at index
        // messageCount.
        messages.get(messageCount).setItemType(2);

        adapter = new MyMessageAdapter(MyMessageActivity.this,messages);
        setupRecyclerView(message_recyclerview,adapter);
        setupRefresh();

        // With only the placeholder in the adapter, the history request below starts at offset 1 -
        // 0 - 1 = 0.
        int newMessageCount = newMessages==null?0:newMessages.size();
        ((MyMessagePresenter)mPresenter).loadCurrentMessages(newMessages.size(), "current");
        ((MyMessagePresenter)mPresenter).loadHistoryMessages(adapter.getData().size() - newMessageCount -1, "history");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void showHistoryMessages(MyMessageEntity myMessageEntity) {
        List<MyMessageEntity.ResultBean> list = myMessageEntity.getResult();
        // A page of fewer than 10 items is treated as the last one. For example, 7 items sets
        // hasMore to false, so later history loads stop.
        if (list.size()<10){
            hasMore = false;
            smartRefreshLayout.i();
        }else {
            hasMore = true;
            smartRefreshLayout.h();
        }
        adapter.addData(list);
        // Checked after every history page, so the empty notice also hides once messages arrive.
        if (adapter.getData().size()==1){   //只剩第一条空白条目，没有消息
            tv_empty_message.setVisibility(View.VISIBLE);
        }else {
            tv_empty_message.setVisibility(View.GONE);
        }
        // Once any history exists, the placeholder at index messageCount is flagged through
        // hasHistoryMessag and written back with setData.
        if (list.size()>0){
            MyMessageEntity.ResultBean resultBean = adapter.getData().get(messageCount);
            if (resultBean.getItemType()==2){
                resultBean.hasHistoryMessag = true;   //此时有历史消息了
                adapter.setData(messageCount,resultBean);
            }
        }
    }

    @Override
    public void showNewMessages(MyMessageEntity myMessageEntity) {
        smartRefreshLayout.g();
        // New messages are inserted at the placeholder's index, which pushes the placeholder and
        // the history down. messageCount then grows by the same amount: for example, 0 plus 5 new
        // gives 5, so the placeholder is now at index 5.
        adapter.addData(messageCount, myMessageEntity.getResult());
        messageCount=myMessageEntity.getResult().size()+messageCount;
    }

    private void setupRecyclerView(RecyclerView message_recyclerview, final MyMessageAdapter adapter) {
        message_recyclerview.addItemDecoration(new ItemSpaceDecoration(MyMessageActivity.this,12));
        message_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        message_recyclerview.setFocusable(false);
        message_recyclerview.setAdapter(adapter);
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the whole combined list. The thread id, topic, body, author
                // and date are passed so DiscussDetailActivity can show the thread.
                MyMessageEntity.ResultBean dataBean = adapter.getData().get(i);
                if (dataBean.getItemType()==2){   //占位条目不跳转
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("course_id",dataBean.getCourse_id());
                bundle.putString("course_name", dataBean.getCourse_name());
                bundle.putString("from_where", "MyMessageActivity");//从MyMessageActivity跳转过去的
                bundle.putString("id", dataBean.getThread_id());
                bundle.putString("userName",dataBean.getUser_name());
                bundle.putString("date",dataBean.getCreated_at());
                bundle.putString("title",dataBean.getTopic());
                bundle.putString("content",dataBean.body);
                DiscussDetailActivity.launch(MyMessageActivity.this,bundle);
            }
        });
    }

    //配置刷新与加载更多
    private void setupRefresh() {
        smartRefreshLayout.a(true);
        smartRefreshLayout.b(true);
        smartRefreshLayout.h(true);
        smartRefreshLayout.l(true);
        smartRefreshLayout.a(new com.scwang.smartrefresh.layout.c.e() {
            // This callback passes messageCount as the offset for the current-messages request, so
            // the new messages already shown are counted.
            @Override
            public void b(l refreshlayout) {   //主列表，最新消息
                ((MyMessagePresenter)mPresenter).loadCurrentMessages(messageCount, "current");
            }

            @Override
            public void a(l refreshlayout) {   //历史消息
                // The history offset excludes the new messages and the placeholder. For example,
                // 20 rows with 5 new gives 20 - 5 - 1 = 14 history messages already shown.
                if (hasMore==true){
                    ((MyMessagePresenter)mPresenter).loadHistoryMessages(adapter.getData().size() - messageCount-1, "history");
                }else {
                    smartRefreshLayout.i();
                }

            }
        });
    }
}
