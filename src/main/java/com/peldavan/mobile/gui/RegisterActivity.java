/*
 * Runs the first registration screen, where a radio group swaps either the phone form or the email
 * form into one container as a fragment, and a checkbox label carries a link that opens an in-app
 * web page. onCreate calls initView, initData and initListener in that order, and the order
 * matters: initData writes into the checkbox that initView looked up, and switchFragment needs the
 * fragment manager that initData sets. Each form radio tap and the Login menu item save a click log.
 * The Home button may go on to HomeActivity, depending on an int extra of the launching intent.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.gui.fragment.RegisterEmailFragment;
import com.peldavan.mobile.gui.fragment.RegisterPhoneFragment;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;

import log.engine.LogBean;

/**
 * 类描述：注册页面
 */
public class RegisterActivity extends BaseActivity {


    /**
     * Assigned in initData and used by switchFragment, so no fragment can be switched before
     * initData has run.
     */
    private FragmentManager fragmentManager;//创建Fragmen管理器
    private RadioGroup registerGroup;//注册方式分组
    private RadioButton emailRadio;//邮箱注册按钮
    private RadioButton mobileRadio;//手机注册按钮
    private CheckBox agreeCheckBox;//“我同意”checkbox
    /**
     * Holds the launching intent's "from" extra, or 0 when it is absent; it is only compared with
     * DrawerMenuImpl.CODE_WELCOME in onOptionsItemSelected.
     */
    private int sourceFrom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageID = "REGISTER";
        //初始化
        setContentView(R.layout.activity_register);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化ActionBar
     */
    @Override
    public void initActionBar() {
        title = getResources().getString(R.string.text_register);
        super.initActionBar();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        initActionBar();
        emailRadio = (RadioButton) findViewById(R.id.activity_register_by_email);
        mobileRadio = (RadioButton) findViewById(R.id.activity_register_by_mobile);
        registerGroup = (RadioGroup) findViewById(R.id.activity_register_group);
        agreeCheckBox = (CheckBox) findViewById(R.id.activity_register_chx_honor);
        // Phone is checked by default to match the phone fragment that initData shows first; no
        // click listener exists yet, so this fires no log or switch.
        mobileRadio.setChecked(true);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        sourceFrom = intent.getIntExtra("from", 0);
        fragmentManager = getSupportFragmentManager();
        // The first form shown is the phone form, the same case the phone radio triggers.
        switchFragment(DrawerMenuImpl.CODE_REGISTER_MOBILE_ONE);
        // Builds the label from HTML: the agreement text, then an anchor to the bundled
        // service.html asset around the quoted service name; Html.fromHtml turns the anchor into a
        // URLSpan, which linkifyAgreement later replaces.
        agreeCheckBox.setText(Html.fromHtml(getString(R.string.register_agree) + "<a href=\"file:///android_asset/service.html\"><font color=\"blue\">" + "“"+getString(R.string.xuetang_service)+"”" + "</font></a>"));

    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        //注册方式响应
        emailRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email radio logs with target REGISTER and shows the email form;
                // switchFragment builds a log entry of its own without saving it.
                logRegisterClick("REGISTER", true);
                switchFragment(DrawerMenuImpl.CODE_REGISTER_EMAIL);
            }
        });
        mobileRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logRegisterClick("REGISTER#PHONE", true);
                switchFragment(DrawerMenuImpl.CODE_REGISTER_MOBILE_ONE);
            }
        });

        // Has to come after initData has set the HTML label, because it rewrites the spans of
        // whatever text the checkbox holds at that moment.
        linkifyAgreement(agreeCheckBox);
    }

    /**
     * 根据不同单选框，切换Fragment
     * DrawerMenuImpl.CODE_REGISTER_MOBILE_ONE 手机号
     * DrawerMenuImpl.CODE_REGISTER_EMAIL 邮箱
     *
     * @param index
     */
    private void switchFragment(int index) {
        // replace removes whatever fragment is in the container, so tapping the same radio again
        // builds a fresh form instance; any index other than the two cases leaves the container
        // untouched.
        switch (index) {
            case DrawerMenuImpl.CODE_REGISTER_MOBILE_ONE:
                logRegisterClick("REGISTER#PHONE", false);
                fragmentManager.beginTransaction().replace(R.id.activity_register_content_wrap, RegisterPhoneFragment.newInstance()).commit();
                break;
            case DrawerMenuImpl.CODE_REGISTER_EMAIL:
                logRegisterClick("REGISTER", false);
                fragmentManager.beginTransaction().replace(R.id.activity_register_content_wrap, RegisterEmailFragment.newInstance()).commit();
                break;

        }

    }

    /**
     * Starts from the page log that onPageLog returns and marks it as element SUBMIT in block
     * FORM, with the tap coordinates pointX and pointY as strings, going from REGISTER to pageto.
     * It is saved only when save is true; the radio listeners pass true, switchFragment passes
     * false, and every caller ignores the returned bean.
     */
    private LogBean logRegisterClick(String pageto, boolean save) {
        LogBean logBean = onPageLog("onClick", false);
        logBean.setStrElementID("SUBMIT");
        logBean.setStrBlockID("FORM");
        logBean.setStrPointX(pointX + "");
        logBean.setStrPointY(pointY + "");
        logBean.setStrFrom("REGISTER");//页面id
        logBean.setStrTo(pageto);//页面id
        if (save) {
            logBean.save(logBean);
        }
        return logBean;
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id CODE_LOGIN is the same constant that onOptionsItemSelected matches for Login;
        // SHOW_AS_ACTION_ALWAYS keeps the item in the action bar rather than the overflow menu.
        SubMenu menuLogin = menu.addSubMenu(Menu.NONE, DrawerMenuImpl.CODE_LOGIN,
                Menu.FIRST, R.string.text_login);
        MenuItemCompat.setShowAsAction(menuLogin.getItem(),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only when the screen was opened with from = CODE_WELCOME does Home start
                // HomeActivity before finishing; with the default 0 it simply finishes.
                if (sourceFrom == DrawerMenuImpl.CODE_WELCOME) {
                    intent.setClass(RegisterActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            // Opens LoginActivity, logs REGISTER to LOGIN and finishes, so Back from the login
            // screen does not return here.
            case DrawerMenuImpl.CODE_LOGIN://登录
                intent.setClass(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                addClickLog("onClick", "REGISTER", "LOGIN", true);
                finish();
                break;
        }
        // Both handled cases still reach the superclass, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Swaps every URLSpan in the label for a ServiceLinkSpan over the same range, so a tap opens
     * WebViewActivity rather than the default URLSpan handling of the file URL.
     */
    public void linkifyAgreement(CheckBox view) {
        // Setting a movement method makes the TextView keep its text as a Spannable, which the
        // instanceof check below depends on; it is also what routes taps to ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = view.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) view.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy has all its spans cleared, including the font colour from the HTML, so only
            // the new link spans remain and their colour comes from updateDrawState.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                ServiceLinkSpan myURLSpan = new ServiceLinkSpan(
                        url.getURL());
                // Start and end are read from the original sp, because the copy's spans are
                // already gone; EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from
                // joining the link.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(style);
        }

    }

    /**
     * Keeps the anchor's URL, draws the link in the paint's link colour without an underline, and
     * on a tap logs a click and opens WebViewActivity with the URL as startpage and the service
     * name as title.
     */
    private class ServiceLinkSpan extends ClickableSpan {
        private String url;

        ServiceLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            addClickLog("onClick", null, null, true);
            Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
            intent.putExtra("startpage", url);
            intent.putExtra("title", getResources().getString(R.string.xuetang_service));
            // Inverts the agreement checkbox's current state before the web page is started.
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
