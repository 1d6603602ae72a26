/*
 * Shows the result of a certificate payment or a paper-certificate purchase, taking all its input
 * from the launching intent's extras. onCreate binds the views first, then initData fills the
 * fields and styles the status banner and both buttons by the success flag, and only after that
 * does initListener attach click handlers that read those same fields. On success a
 * CourseSyncEvent is posted on the default EventBus. Each button click may log the click, may
 * start the next screen, and always finishes this page.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.PurchasePaperBean;
import com.peldavan.mobile.eventbus.CourseSyncEvent;
import com.peldavan.net.config.Urls;

import de.greenrobot.event.EventBus;

import log.engine.LogBean;

/**
 * 认证支付/购买纸质证书结果页面
 */

public class CourseVerifyResultActivity extends BaseActivity {

	/**
	 * The two buttons change meaning with paySuccess: on success they lead to the order list and
	 * the course page, and on failure they offer to verify again or to do it later.
	 */
	private Button leftButton;
	private Button rightButton;
	private TextView statusText;
	private ImageView statusImage;
	private String orderId;
	private boolean paySuccess;
	private int payResultCode;
	private String courseId;
	private boolean isPurchasePaper;
	private PurchasePaperBean purchasePaperData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById looks up views in it.
		setContentView(R.layout.activity_verify_result);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		statusText = (TextView) findViewById(R.id.tv_status);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
	}

	@Override
	public void initData() {
		// Without extras there is nothing to show, so the else branch finishes the page and
		// returns before any view is styled.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			courseId = bundle.getString("course_id");
			paySuccess = bundle.getBoolean("pay_result",false);
			payResultCode = bundle.getInt("pay_result_code");
			isPurchasePaper = bundle.getBoolean("is_purchase_paper");
			// pageID is set here because logClickEvent later sends it as the source page of each
			// click log.
			pageID = isPurchasePaper ? "CERTIFICATE#PAPER#RESULT" : "CERTIFICATE#PAYMENT#RESULT";
			orderId = bundle.getString("order_id");
			purchasePaperData = (PurchasePaperBean) bundle.getSerializable("purchase_paper_data");
			initActionBar((Toolbar) findViewById(R.id.toolbar), isPurchasePaper ? getString(R.string.get_paper_title) : getString(R.string.title_verify_result));
		}else{
			finish();
			return;
		}

		// Colors, texts and images are all chosen by paySuccess. For example, a failed payment
		// gives a red banner, "verify again" on a purple left button, and "later" on a plain right
		// button with purple text.
		statusText.setBackgroundResource(paySuccess ? R.color.green : R.color.red);
		statusText.setText(paySuccess ? R.string.course_verify_success : R.string.course_verify_failed);
        statusImage.setImageResource(paySuccess ? R.drawable.ic_verify_result_success : R.drawable.ic_verify_result_failed);

        leftButton.setText(paySuccess ? R.string.review_verify_list : R.string.course_verify_again);
        leftButton.setBackgroundResource(paySuccess ? R.drawable.new_bg_rect:R.drawable.new_bg_purple);
        leftButton.setTextColor(paySuccess ? getResources().getColor(R.color.text_gray_1):getResources().getColor(R.color.white));

        rightButton.setText(paySuccess ? R.string.course_status_go_to_course : R.string.course_verify_later);
        rightButton.setBackgroundResource(paySuccess ? R.drawable.new_bg_purple : R.drawable.new_bg_rect);
        rightButton.setTextColor(paySuccess ? getResources().getColor(R.color.white):getResources().getColor(R.color.purple));

		// The sync event carries the course, order and purchase kind, and it is posted only when
		// the payment succeeded.
		if (paySuccess) {
			CourseSyncEvent event = new CourseSyncEvent(courseId, orderId, paySuccess, isPurchasePaper);
			EventBus.getDefault().post(event);
			// After a successful paper purchase only the left button, which leads to the order
			// list, stays visible.
			if (isPurchasePaper) {
				rightButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a click log entry from the page log, adding pointX and pointY, the element id, block
	 * RESULT, the given target, and pageID as the source. The entry is saved only when isSave is
	 * true.
	 */
	private LogBean logClickEvent(String to, String id, boolean isSave) {
    	LogBean logBean = onPageLog("onClick", false);
        logBean.setStrPointX(pointX + "");
        logBean.setStrPointY(pointY + "");
        logBean.setStrEventType("onClick");
        logBean.setStrElementID(id);
        logBean.setStrBlockID("RESULT");
        logBean.setStrTo(to);
        logBean.setStrFrom(pageID);
        if (isSave) {
            logBean.save(logBean);
        }
        return logBean;
    }

	@Override
	public void initListener() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (paySuccess) {
					logClickEvent("ORDERS", "TOAPPLYLIST", true);
					Intent it = new Intent();
	    			it.setClass(CourseVerifyResultActivity.this,WebViewActivity.class);
	    			it.putExtra("startpage", Urls.GET_ORDER_LIST);
	    			it.putExtra("from_where_to_webview", "verify_list");
	    			it.putExtra("title", getResources().getString(R.string.title_myapplylist));
	    			// need_params is false, so the web view is told to load the order list URL
	    			// without extra parameters.
	    			it.putExtra("need_params", false);
	    			startActivity(it);			
				} else {
					// On failure the retry opens ApplyVerifyActivity again and passes on the
					// course, the order, and the purchase type and names taken from
					// purchasePaperData.
					String from = isPurchasePaper ? "CERTIFICATE#PAPER" : "CERTIFICATE#COURSE";
					logClickEvent(from, "TOCERTIFICATE#PAPER", true);
					Bundle bundle = new Bundle();
					bundle.putString("course_id", courseId);
					bundle.putBoolean("is_purchase_paper", isPurchasePaper);
					bundle.putString("order_id", orderId);
					bundle.putInt("purchase_paper_type", purchasePaperData.getPurchaseType());
					bundle.putString("input_ch_name", purchasePaperData.getStrCNName());
					bundle.putString("input_en_name", purchasePaperData.getStrENName());
					startActivityWithBundle(ApplyVerifyActivity.class, bundle);
				}
				// Finishing here removes this result page from the back stack after either choice.
				finish();
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the failure ("later") click is logged, and its target is empty.
				if (!paySuccess) {
					logClickEvent("", "CANCEL", true);
				}
				if (paySuccess) {
					Bundle bundle = new Bundle();
					bundle.putString("course_id", courseId);
					startActivityWithBundle(NCourseDetailActivity.class, bundle);
				}
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the page without starting another screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 带着bundle启动Activity
	 */
	private void startActivityWithBundle(Class<?> activity, Bundle bd) {
		// The bundle's entries are copied into the intent's extras before the activity is started.
		Intent it = new Intent(this, activity);
		it.putExtras(bd);
		startActivity(it);
	}

	/**
	 * 启动Activity
	 */
	private void startActivityOf(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}

}
