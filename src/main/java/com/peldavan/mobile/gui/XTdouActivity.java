/*
 * Shows the logged-in user's points and sends taps on three text rows to the records screen or to
 * one of two WebViewActivity pages. onCreate sets the layout before initView looks up the views,
 * and initView must run before initData and initListener because both use the fields it fills. The
 * points are read from the local user table only in initData, so the number stays as it was read
 * when the screen was created.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.net.config.Urls;

/**
 * The points (学糖豆) home opened from UserFragment: the user's points as last stored with the
 * profile, and the way on to the records (XTdouDetailActivity), the lucky draw and its rules
 * (WebViewActivity pages).
 */
public class XTdouActivity extends BaseActivity implements View.OnClickListener {

    private TextView pointsView;
    private TextView detailView;
    private TextView drawView;
    private TextView helpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because findViewById finds nothing until then.
        setContentView(R.layout.activity_xt_dou);
        pageID = "XTDOU";
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        initActionBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.xtdou_title));
        pointsView = (TextView) findViewById(R.id.tv_xtdou_points);
        detailView = (TextView) findViewById(R.id.tv_xtdou_detail);
        drawView = (TextView) findViewById(R.id.tv_xtdou_draw);
        helpView = (TextView) findViewById(R.id.tv_xtdou_help);
    }

    @Override
    public void initData() {
        // The points come from the locally stored user row, not from a server request.
        TableUser user = new TableUser().getUser(BaseApplication.getUid());
        // No stored user gives -1, and so does a negative stored value; both show "-". For
        // example, 0 points shows "0" and a missing user shows "-".
        int points = user == null ? -1 : user.getPoints();
        pointsView.setText(points < 0 ? "-" : String.valueOf(points));
    }

    @Override
    public void initListener() {
        detailView.setOnClickListener(this);
        drawView.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The rows are told apart by identity because all three share this activity as their
        // listener; a click from any other view does nothing.
        if (v == detailView) {
            startActivity(new Intent(this, XTdouDetailActivity.class));
        } else if (v == drawView) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("startpage", Urls.XTDOU_LUCK_DRAW_URL);
            intent.putExtra("title", getString(R.string.xtdou_draw));
            // Only the draw page carries this flag; the help page sends just the address and the
            // title.
            intent.putExtra("from_luck_draw_page", true);
            startActivity(intent);
        } else if (v == helpView) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("startpage", Urls.XTDOU_USE_HELP_URL);
            intent.putExtra("title", getString(R.string.xtdou_help));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
