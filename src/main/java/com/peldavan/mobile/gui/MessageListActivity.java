/*
 * Shows the signed-in user's messages from the local database and keeps them in step with the
 * server. Delete and read actions apply locally first and record message ids in per-user
 * comma-terminated lists in preferences. On load or pull-to-refresh, the handler runs a chain on
 * the main thread: send pending deletes, then pending reads, then fetch changes since the last
 * fetch time and reload from the database. A failed step posts msgFailed, which ends the chain and
 * clears the refreshing flag. Edit mode switches the list to multi-select and shows a bottom bar
 * for select all, delete and mark read.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.MessageAdapter;
import com.peldavan.mobile.base.swipe.BaseSwipeActivity;
import com.peldavan.mobile.eventbus.MessageCountEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.view.EmptyStatusManager;
import com.peldavan.mobile.x5browser.SchemasData;
import com.peldavan.mobile.x5browser.SchemasHandler;
import com.peldavan.net.callback.MessageListCallback;
import com.peldavan.net.callback.MessageStatusCallback;
import com.peldavan.net.bean.MessageDataBean;
import com.peldavan.net.bean.MessageListBean;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xtcore.utils.SystemUtils;

/**
 * Receives row callbacks from MessageAdapter (open, link, select, swipe delete) and clicks from
 * the bottom-bar buttons.
 */
public class MessageListActivity extends BaseSwipeActivity implements View.OnClickListener, MessageAdapter.OnMessageListener {

    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private TextView allDeleteText;
    private TextView allReadText;
    private TextView allSelectText;
    private RelativeLayout bottomLayout;
    private Menu menu;
    /**
     * True while the list is in multi-select mode; it drives bottom-bar visibility, adapter mode,
     * the menu title and whether pull-to-refresh is enabled.
     */
    private boolean editing = false;
    /**
     * Holds the user's non-deleted messages, newest first. The handler clears and refills this
     * list in place rather than replacing it, so code holding the reference keeps seeing current
     * data.
     */
    private List<MessageDataBean> messages;
    private PreferenceHelper preferences;
    private CustomProgressDialog progressDialog;
    private EmptyStatusManager emptyStatusManager;
    private LinearLayout emptyStatusLayout;
    private View emptyStatusView;

    /**
     * Values for Message.what on the handler; msgSyncRead and msgFetchUpdates are chain steps
     * passed to syncMessages, and msgRefresh carries the reloaded list in obj.
     */
    private final int msgRefresh = 0;
    private final int msgFailed = 1;
    private final int msgUnused = 2;
    private final int msgFetchUpdates = 3;
    private final int msgSyncRead = 4;
    /**
     * Set while a network refresh chain runs; onRefresh checks it so a second pull does not start
     * an overlapping chain.
     */
    private boolean refreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        pageID = "COUPONS";

        // A logged-out user gets no setup at all, so messages and preferences stay null; onDestroy
        // relies on the same login check to skip them.
        if (isLoggedOut()) {
            finish();
        } else {
            initView();
            setupEmptyViews();
            initData();
            initListener();
        }
    }

    @Override
    public void initView() {
        super.initView();
        initActionBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.message_center));
        emptyStatusLayout = (LinearLayout) findViewById(R.id.include_empty_status);
        recyclerView = (RecyclerView) findViewById(R.id.message_list);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        allSelectText = (TextView) findViewById(R.id.all_select);
        allDeleteText = (TextView) findViewById(R.id.all_delete);
        allReadText = (TextView) findViewById(R.id.all_read);
        progressDialog = CustomProgressDialog.createLoadingDialog(this);
        emptyStatusView = findViewById(R.id.include_empty_status);
        initEmptyStatusManager();
    }

    @Override
    public void initData() {
        bottomLayout.setVisibility(editing ? View.VISIBLE : View.GONE);

        adapter = new MessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setEditMode(editing);
        adapter.setOnMessageListener(this);

        preferences = new PreferenceHelper(this, "preference");
        // Loads only rows whose userId is the current user and whose deleteStaus is "1", ordered
        // by strCreateTime descending. The same query reloads the list after a fetch.
        messages = new MessageDataBean().query(null, "userId = ? and deleteStaus = ? ", new String[]{UserUtils.getUid(), "1"}, null, null, "strCreateTime desc");
        // The query result can be null, so an empty list keeps later loops and size checks from
        // failing.
        if (messages == null) {
            messages = new ArrayList<>();

        }
        adapter.setData(messages);

        // Cached rows and the empty state are shown before the network chain starts.
        updateEmptyState();

        getDataFromNet();
    }

    @Override
    public void initListener() {
        allSelectText.setOnClickListener(this);
        allDeleteText.setOnClickListener(this);
        allReadText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_select:
                selectAll();
                break;

            case R.id.all_delete:
                deleteSelected();
                break;

            case R.id.all_read:
                markSelectedRead();
                break;
        }
    }

    private void selectAll() {
        adapter.selectAll();
        updateBottomButtons();
    }

    /**
     * Deletes every selected row from the database and the list, then merges the deleted ids into
     * the pending delete list. If the network is up, the whole pending list is sent at once;
     * otherwise the ids wait for the next getDataFromNet.
     */
    private void deleteSelected() {
        if (messages != null) {
            StringBuilder ids = new StringBuilder();
            List<MessageDataBean> unused = new ArrayList<>();
            for (MessageDataBean message : messages) {
                if (message.isSelect()) {
                    ids.append(message.getIntID()).append(",");
                    unused.add(message);
                }
            }
            DBUtils.deleteAll((ArrayList) unused, "unionKey");

            // New ids are put before the ids already pending. For example, new "3,4," and pending
            // "1," store "3,4,1,", and all three are sent.
            ids.append(preferences.getString("delete_message" + UserUtils.getUid(), ""));
            preferences.putString("delete_message" + UserUtils.getUid(), ids.toString());

            messages.removeAll(unused);
            adapter.notifyDatasetChanged();
            updateBottomButtons();
            if (SystemUtils.isNetworkAvailable(this)) {
                // msgWhat -1 means success or an empty list posts nothing, so no fetch follows. A
                // failure still posts msgFailed.
                syncMessages("delete", "delete_message", ids.toString(), -1);
            }
        }
    }

    /**
     * Marks every selected message as read in memory and re-saves those rows keyed by unionKey.
     * The ids are merged into the pending read list, and the list is sent now if a network is
     * available. Selections stay as they were.
     */
    private void markSelectedRead() {
        if (messages != null) {
            StringBuilder ids = new StringBuilder();
            List<MessageDataBean> unused = new ArrayList<>();
            for (MessageDataBean message : messages) {
                if (message.isSelect()) {
                    ids.append(message.getIntID()).append(",");
                    message.setReadStatus(MessageDataBean.READ_STATUS);
                    unused.add(message);
                }
            }
            DBUtils.insertAll(unused, "unionKey");
            ids.append(preferences.getString("read_message" + UserUtils.getUid(), ""));
            preferences.putString("read_message" + UserUtils.getUid(), ids.toString());
            adapter.notifyDatasetChanged();
            updateBottomButtons();
            if (SystemUtils.isNetworkAvailable(this)) {
                syncMessages("read", "read_message", ids.toString(), -1);
            }
        }
    }

    /**
     * Sends the comma-separated ids to the status API with the given method ("delete" or "read").
     * It then posts msgWhat when msgWhat is positive, and the handler uses that to run the next
     * chain step. An empty ids string skips the request and moves straight to the next step. Any
     * failure posts msgFailed, which ends the chain and keeps the ids pending.
     */
    private void syncMessages(final String method, final String key, final String ids, final int msgWhat) {
        if (TextUtils.isEmpty(ids)) {
            if (msgWhat > 0) {
                handler.sendEmptyMessage(msgWhat);
            }
        } else {
            ApiManager.getInstance().getMessageStatusApi().updateStatus(
                    UserUtils.getAccessTokenHeader(),
                    progressDialog,
                    ids,
                    method,
                    new MessageStatusCallback() {
                        @Override
                        public void onSuccess(String ok) {
                            // The server has accepted the ids, so they are removed from the pending
                            // list for this user. Ids added to the pending list while the request
                            // was in flight stay queued.
                            String pending = preferences.getString(key + UserUtils.getUid(), "");
                            preferences.putString(key + UserUtils.getUid(), removeIds(pending, ids));
                            if (msgWhat > 0) {
                                handler.sendEmptyMessage(msgWhat);
                            }
                        }

                        @Override
                        public void onError(int i, String error_code, String msg) {
                            handler.sendEmptyMessage(msgFailed);
                        }

                        @Override
                        public void onServerError(int i, String error_code, String msg) {
                            handler.sendEmptyMessage(msgFailed);
                        }

                        @Override
                        public void onNetworkError(int i, String error_code, String msg) {
                            handler.sendEmptyMessage(msgFailed);
                        }
                    });
        }
    }

    /**
     * Returns the pending ids that are not in sent, keeping the comma-terminated format. For
     * example, pending "3,4,1,7," with sent "3,4,1," gives "7,". Empty pieces from doubled commas
     * are dropped.
     */
    private String removeIds(String pending, String sent) {
        List<String> sentIds = Arrays.asList(sent.split(","));
        StringBuilder rest = new StringBuilder();
        for (String id : pending.split(",")) {
            if (!id.isEmpty() && !sentIds.contains(id)) {
                rest.append(id).append(",");
            }
        }
        return rest.toString();
    }

    /**
     * Reports one message's read or delete at once when a network is available, and otherwise adds
     * its id to the pending list for the next refresh chain. A failed request also queues the id.
     * The duplicate check looks for ",id," or a leading "id,". For example, with "12,5," the id
     * "5" is skipped, while "2" is appended to give "12,5,2,".
     */
    private void recordLocalOperation(final String method, final String key, final String id) {
        if (!SystemUtils.isNetworkAvailable(this)) {
            String vals = preferences.getString(key + UserUtils.getUid(), "");
            if (!vals.contains("," + id + ",") && !vals.startsWith(id + ",")) {
                preferences.putString(key + UserUtils.getUid(), vals + id + ",");
            }
        } else {
            ApiManager.getInstance().getMessageStatusApi().updateStatus(
                    UserUtils.getAccessTokenHeader(),
                    progressDialog,
                    id,
                    method,
                    new MessageStatusCallback() {
                        // Nothing is queued when the request succeeds, so the id is not sent
                        // again.
                        @Override
                        public void onSuccess(String ok) {

                        }

                        @Override
                        public void onError(int i, String error_code, String msg) {
                            String vals = preferences.getString(key + UserUtils.getUid(), "");
                            if (!vals.contains("," + id + ",") && !vals.startsWith(id + ",")) {
                                preferences.putString(key + UserUtils.getUid(), vals + id + ",");
                            }
                        }

                        @Override
                        public void onServerError(int i, String error_code, String msg) {
                            String vals = preferences.getString(key + UserUtils.getUid(), "");
                            if (!vals.contains("," + id + ",") && !vals.startsWith(id + ",")) {
                                preferences.putString(key + UserUtils.getUid(), vals + id + ",");
                            }

                        }

                        @Override
                        public void onNetworkError(int i, String error_code, String msg) {
                            String vals = preferences.getString(key + UserUtils.getUid(), "");
                            if (!vals.contains("," + id + ",") && !vals.startsWith(id + ",")) {
                                preferences.putString(key + UserUtils.getUid(), vals + id + ",");
                            }
                        }
                    });
        }
    }

    /**
     * Asks the server for messages changed since the stored fetch time (0 on first use) and stamps
     * each one with the current user id. It upserts them by unionKey and re-runs the local query.
     * The reloaded list goes to the handler as msgRefresh.
     */
    private void fetchMessageUpdates() {
        // The time is taken before the request, so changes made while it is in flight fall after
        // the next stored time and are fetched again.
        final long now = System.currentTimeMillis();
        long lastModifyTime = preferences.getLong("modity_time" + UserUtils.getUid(), 0L);
        ApiManager.getInstance().getMessageListApi().getMessages(
                UserUtils.getAccessTokenHeader(),
                1000,
                0,
                lastModifyTime,
                new MessageListCallback() {
                    @Override
                    public void onSuccess(MessageListBean data, String ok) {
                        preferences.putLong("modity_time" + UserUtils.getUid(), now);
                        for (MessageDataBean msg : data.getListMessage()) {
                            // The local query filters on userId, so rows saved without it would
                            // never show.
                            msg.setUserId(UserUtils.getUid());
                        }
                        DBUtils.insertAll(data.getListMessage(), "unionKey");
                        ArrayList<MessageDataBean> list = new MessageDataBean().query(null, "userId = ? and deleteStaus = ? ", new String[]{UserUtils.getUid(), "1"}, null, null, "strCreateTime desc");
                        Message msg = handler.obtainMessage();
                        msg.what = msgRefresh;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(int i, String error_code, String msg) {
                        handler.sendEmptyMessage(msgFailed);
                    }

                    @Override
                    public void onServerError(int i, String error_code, String msg) {
                        handler.sendEmptyMessage(msgFailed);
                    }

                    @Override
                    public void onNetworkError(int i, String error_code, String msg) {
                        handler.sendEmptyMessage(msgFailed);
                    }
                });
    }

    /**
     * A Handler made with no Looper uses the thread that creates the activity, so its cases run on
     * the main thread and may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRefresh:
                    refreshing = false;
                    // The list is cleared and refilled in place, so the adapter sees the new data
                    // after notifyDatasetChanged.
                    messages.clear();
                    messages.addAll((List<MessageDataBean>) msg.obj);
                    adapter.notifyDatasetChanged();
                    updateEmptyState();
                    break;

                case msgFailed:
                    // A failure at any step ends the chain here with no further posts. The spinner
                    // stops through updateEmptyState, and pull-to-refresh can run again.
                    updateEmptyState();
                    refreshing = false;
                    break;

                case msgFetchUpdates:
                    fetchMessageUpdates();
                    break;

                case msgSyncRead:
                    String reads = preferences.getString("read_message" + UserUtils.getUid(), "");
                    // Pending deletes are done, so pending reads are sent next, and their success
                    // triggers msgFetchUpdates.
                    syncMessages("read", "read_message", reads.toString(), msgFetchUpdates);
                    adapter.notifyDatasetChanged();
            }
        }
    };

    /**
     * Offline, it only refreshes the empty state over the cached rows. Online, it starts the
     * chain: pending deletes, then msgSyncRead, then msgFetchUpdates, then msgRefresh.
     */
    @Override
    public void getDataFromNet() {
        if (!SystemUtils.isNetworkAvailable(this)) {
            updateEmptyState();
        } else {
            swipeLayout.setRefreshing(true);
            refreshing = true;
            String deletes = preferences.getString("delete_message" + UserUtils.getUid(), "").toString();
            syncMessages("delete", "delete_message", deletes, msgSyncRead);
        }
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            getDataFromNet();
        }
    }

    private void populateSampleMessages() {
        messages = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            MessageDataBean msg = new MessageDataBean();
            msg.setIntID(i);
            msg.setStrType("1");
            msg.setReadStatus(MessageDataBean.UNREAD_STATUS);
            msg.setSelect(false);
            msg.setStrContent("你是否还记得你是什么时候加入知行网的吗？是什么课程让你一见倾心，什么课程让你欲罢不能？什么时候学的最High？什么证书让你拿到手软？你属于什么神奇的物种，你又在什么星球上探索新知？漫游知行宇宙，开启你的年度学习报告");
            msg.setStrCreateTime("2016-03-09 00:00:00");
            msg.setStrTitle("《传播学原理》课程证书已发放");
            if (i % 3 == 0) {
                msg.setStrLink("http://www.learning.example");
                if (i % 6 == 0)
                    msg.setStrButton("去看看");
                else msg.setStrButton("去下载");
            }
            messages.add(msg);
        }
        DBUtils.insertAll(messages, "unionKey");
        adapter.setData(messages);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Flips edit mode from the back key or the home button. The menu must already be inflated
     * because it searches the menu for the edit item to swap its title.
     */
    private void toggleEditMode() {
        editing = !editing;
        bottomLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editing);
        updateBottomButtons();
        swipeLayout.setEnabled(!editing);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.action_edit) {
                item.setTitle(editing ? getString(R.string.menu_cancel) : getString(R.string.menu_edit));
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In edit mode, back leaves edit mode instead of closing the screen. The menu null
            // check guards toggleEditMode's menu loop before onCreateOptionsMenu has run.
            if (editing && menu != null) {
                toggleEditMode();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (editing && menu != null) {
                toggleEditMode();
            } else {
                finish();
            }
            return true;

        } else if (item.getItemId() == R.id.action_edit) {
            // Same state changes as toggleEditMode, but the title is set on the clicked item
            // directly, so no menu search is needed.
            editing = !editing;
            item.setTitle(editing ? getString(R.string.menu_cancel) : getString(R.string.menu_edit));
            bottomLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
            adapter.setEditMode(editing);
            updateBottomButtons();
            swipeLayout.setEnabled(!editing);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupEmptyViews() {
        ((ImageView) emptyStatusLayout.findViewById(R.id.img_empty)).setImageResource(R.drawable.ic_charge_ok);
        ((TextView) emptyStatusLayout.findViewById(R.id.text_empty)).setText(getResources().getString(R.string.empty_coupon_after_login));
        ((Button) emptyStatusLayout.findViewById(R.id.bt_empty)).setText(getResources().getString(R.string.text_login));
        // The include is hidden here, and emptyStatusManager decides later from the message count
        // whether it shows.
        emptyStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLinkClick(int position, MessageDataBean bean) {
        // The message's link is passed to the schema router instead of opening the detail screen.
        SchemasData data = new SchemasData(bean.getStrLink());
        SchemasHandler.handleSchema(data, this, false, false);
    }

    @Override
    public void onItemClick(int position, MessageDataBean bean) {
        Intent it = new Intent(this, MessageDetailActivity.class);
        it.putExtra("message", bean);
        startActivity(it);

        // Only unread messages change, so reopening a read message sends nothing. The status is
        // reported or queued, saved to the row by unionKey and redrawn in that single row.
        if (bean.getReadStatus() == MessageDataBean.UNREAD_STATUS) {
            recordLocalOperation("read", "read_message", bean.getIntID() + "");
            bean.setReadStatus(MessageDataBean.READ_STATUS);
            bean.insert(true, "unionKey", bean.unionKey);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSelectionChanged(int position, MessageDataBean bean) {
        updateBottomButtons();
    }

    @Override
    public void onItemDelete(int position, MessageDataBean bean) {
        // Removed from the database and the list first, so the row is gone even when the server
        // call fails and the id is only queued.
        bean.rawDelete("unionKey = ?", new String[]{bean.unionKey});
        messages.remove(bean);
        adapter.notifyDatasetChanged();

        recordLocalOperation("delete", "delete_message", bean.getIntID() + "");
    }

    private void initEmptyStatusManager() {
        emptyStatusManager = new EmptyStatusManager(MessageListActivity.this, emptyStatusView);
        emptyStatusManager.setShowNoDataBtn(false);
        emptyStatusManager.setOnEmptyClickListener(new EmptyStatusManager.EmptyClickListener() {
            @Override
            public void onRetryClick(View view) {
                // Retry runs the whole sync and fetch chain again.
                getDataFromNet();
            }

            @Override
            public void onButtonClick(View view) {
            }
        });
        emptyStatusManager.setVisibility(View.VISIBLE, true);
    }

    private void updateEmptyState() {
        // Also stops the pull-to-refresh spinner, which is why both the success and failure paths
        // call it.
        swipeLayout.setRefreshing(false);
        String msg = getString(R.string.no_message);
        String btnTxt = getString(R.string.browser_course);
        // The current message count decides between the list and the "no message" state; a null
        // list counts as 0.
        emptyStatusManager.setVisibility(messages == null ? 0 : messages.size(), false, msg, null, btnTxt);
    }

    /**
     * Delete and mark-read are enabled only while at least one message is selected; for example, 0
     * selected disables both.
     */
    private void updateBottomButtons() {
        int count = 0;
        for (MessageDataBean message : messages) {
            if (message.isSelect()) count++;
        }
        this.allDeleteText.setEnabled(count > 0);
        this.allReadText.setEnabled(count > 0);
    }

    private boolean isLoggedOut() {
        return !UserUtils.isLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when logged out, which matches the onCreate path that never sets up messages or
        // preferences.
        if (!isLoggedOut()) {
            int count = 0;
            for (MessageDataBean message : messages) {
                if (message.getReadStatus() == MessageDataBean.UNREAD_STATUS) count++;
            }
            // The unread count is stored per user and posted on the EventBus, so other screens can
            // update their badge after this screen closes.
            preferences.putInt("unread_message" + UserUtils.getUid(), count);
            EventBus.getDefault().post(new MessageCountEvent(UserUtils.getUid(), count));
        }
    }
}
