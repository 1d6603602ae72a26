/*
 * Shows the orders web page, with a login panel over it for users who are not logged in. It builds
 * on WebViewActivity: the page id and layout are set before the base onCreate, and initView adds
 * the panel and web view lookups. initData loads startUrl and sets the panel's visibility. A
 * LoginEvent hides the panel and reloads the page, and back presses go through the web history
 * first. Blocked schemas for a cancelled verification update or delete the local course sync row.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.x5browser.SchemasBlockList;
import com.peldavan.mobile.x5browser.SchemasData;

public class ApplyListWebActivity extends WebViewActivity {

    private LinearLayout loginStatusLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton2;

    private WebView webView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so they are already in place while the base class's
        // creation runs.
        pageID = "ORDERS";
        contentViewID = R.layout.activity_applylist_webview;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        loginStatusLayout = (LinearLayout) findViewById(R.id.applylist_login_status);
        webView2 = (WebView) findViewById(R.id.webview);

        setupEmptyView();
    }

    @Override
    public void initData() {
        loadPage(startUrl);

        if (UserUtils.isLogin()) {
            loginStatusLayout.setVisibility(View.GONE);
        } else {
            loginStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the empty-state views inside the login panel with an icon, the login hint text and a
     * login button. The button logs a TOLOGIN click and opens LoginActivity.
     */
    private void setupEmptyView() {
        emptyImage = (ImageView) loginStatusLayout.findViewById(R.id.img_empty);
        emptyImage.setImageResource(R.drawable.ic_charge_ok);

        emptyText = (TextView) loginStatusLayout.findViewById(R.id.text_empty);
        emptyText.setText(getResources().getString(R.string.empty_coupon_after_login));

        emptyButton2 = (Button) loginStatusLayout.findViewById(R.id.bt_empty);
        emptyButton2.setText(getResources().getString(R.string.text_login));
        emptyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickLog("TOLOGIN", null, pageID, "LOGIN", true);

                Intent intent = new Intent();
                intent.setClass(ApplyListWebActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back steps through the page history first; only when there is none does it fall through
        // to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView2.canGoBack()) {
            webView2.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Local file pages are left as they are. Other pages get the panel hidden and a reload, and
     * the reload is skipped if the web view was never found.
     */
    @Override
    public void onEventMainThread(LoginEvent loginEvent) {
        // 登录成功以后，重刷新一次
        if (loginEvent.isLogin() && !startUrl.startsWith("file")) {
            loginStatusLayout.setVisibility(View.GONE);
            if (webView2 != null) {
                loadPage(startUrl);
            }
        }
    }

    @Override
    public void onBlockSchemas(SchemasData schemasData) {
        super.onBlockSchemas(schemasData);
        // Schemas are matched by the hash code of their string; the TYPE_ codes are computed
        // at class load, so they are compared rather than used as case labels.
        if (schemasData.getStrSchemas().hashCode() == SchemasBlockList.TYPE_CANCEL_VERIFY) {
                // The verified action resets the course's sync row to timeMark 0 and verified
                // false, then writes it back by its unionKey; a missing row ends the handler. The
                // unenroll action deletes the row. Both need a non-empty courseid.
                String action = schemasData.getStrValue("action");
                String courseId = schemasData.getStrValue("courseid");
                if ("verified".equals(action)) {
                    if (!TextUtils.isEmpty(courseId)) {
                        TableCourseSync mTableCourse = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, false);
                        if (mTableCourse == null) {
                            return;
                        }
                        mTableCourse.timeMark = 0;
                        mTableCourse.setVerified(false);
                        mTableCourse.insert(true, "unionKey", mTableCourse.getUnionKey());
                    }
                }
                if ("unenroll".equals(action)) {
                    if (!TextUtils.isEmpty(courseId)) {
                        TableCourseSync mTableCourse = TableCourseSync.getTableCourseSync(UserUtils.getUid(), courseId, false);
                        if (mTableCourse != null) {
                            mTableCourse.deleteCourse();
                        }
                    }
                }
        }
    }

}
