/*
 * Shows one knowledge item's web page inside a WebViewFragment and reacts to that fragment's
 * callbacks. The item's id and url come from the intent extras "knowledge_id" and "knowledge_url".
 * initData adds query parameters when UrlParamsHelper reports the url as not valid, then replaces
 * the fragment container with a new fragment for that url. Blocked schemas from the page open the
 * share popup, the login screen or a course introduction, and http links load in the same web view
 * while a loading dialog shows until the page finishes or fails. The activity stays registered
 * with EventBus from onCreate to onDestroy, so a login event can push a rebuilt url to the page.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.gui.fragment.WebViewFragment;
import com.peldavan.mobile.share.SharePlatform;
import com.peldavan.mobile.share.SharePopupWindow;
import com.peldavan.mobile.util.UrlParamsHelper;
import com.peldavan.mobile.x5browser.OnFragmentInteractionListener;
import com.peldavan.mobile.x5browser.SchemasBlockList;
import com.peldavan.mobile.x5browser.SchemasData;

import de.greenrobot.event.EventBus;

/**
 * 识途信息页面
 */
public class KnowledgeActivity extends BaseActivity implements OnFragmentInteractionListener{

	/**============================================variable===========================================**/

    private WebViewFragment webFragment;
    private ImageView backButton;
    private SharePopupWindow sharePopup;
    /**
     * Id of the shown item; loadArguments also derives pageID from it for click logging.
     */
    private String knowledgeId;
	/**
	 * Url currently shown; replaced when parameters are appended, when the page follows an http
	 * link and when a login event rebuilds it.
	 */
	private String knowledgeUrl;
	/**
	 * Shown in onHttpSchemas and dismissed in onPageFinish or onErrorOccur, so it brackets each
	 * link load.
	 */
	private CustomProgressDialog progressDialog;

	/**============================================override function===========================================**/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge);

		initView();
		initData();
		initListener();
		EventBus.getDefault().register(this);
	}


	@Override
	public void initView() {

		backButton = (ImageView) findViewById(R.id.img_back);
		progressDialog = CustomProgressDialog.createLoadingDialog(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The old values are saved first because loadArguments overwrites the fields even when it
		// then reports the new arguments as unusable.
		String oldId = knowledgeId, oldUrl = knowledgeUrl, oldPageID = pageID;
		this.setIntent(intent);
		// Views, data and listeners are rebuilt only when the new intent carries both an id and a
		// url. Otherwise the current page stays, and knowledgeId, knowledgeUrl and pageID are
		// restored to their previous values.
		if (loadArguments()) {
			initView();
			initData();
			initListener();
		} else {
			knowledgeId = oldId;
			knowledgeUrl = oldUrl;
			pageID = oldPageID;
		}
	}

	@Override
	public void initData() {
		// Reads the arguments again from the current intent, so after onNewIntent this loads the
		// url of the new intent.
		loadArguments();

		//给url添加参数
		if(!UrlParamsHelper.getInstance().isUrlValid(KnowledgeActivity.this, knowledgeUrl)) {//当前的url不匹配时，则给url添加参数
			// Parameters are appended only when the helper rejects the url as it stands, so an
			// already valid url is not changed.
			knowledgeUrl = UrlParamsHelper.getInstance().appendParams(KnowledgeActivity.this, knowledgeUrl);
		}
		// Each call builds a fresh fragment and replace() drops the previous one, so onNewIntent
		// shows the new page rather than stacking a second one.
		webFragment = WebViewFragment.newInstance("", knowledgeUrl, true, true);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction
				.replace(R.id.webview_fragment, webFragment).
				commit();
	}
	
	@Override
	public void initListener() {

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the back click under this page's id before closing.
				addClickLog("TOBACK", null, pageID, "HOMEPAGE", true);
				finish();
			}
		});
	}
	
	/**============================================private function===========================================**/
	private boolean loadArguments(){
		boolean paramsOk = false;
		Bundle bundle = getIntent().getExtras();
		knowledgeId = bundle.getString("knowledge_id");
		// The page id is built even before the arguments are checked; for id "42" it is
		// "FRAGMENT#42".
		pageID = "FRAGMENT#" + knowledgeId;

		knowledgeUrl = bundle.getString("knowledge_url");

		// Both extras must be non-empty for the arguments to count as usable; a url without an id
		// returns false.
		paramsOk = (!TextUtils.isEmpty(knowledgeUrl) && !TextUtils.isEmpty(knowledgeId));
		
		return paramsOk;
	}

	/**============================================WebViewFragment callback===========================================**/
	@Override
	public void onSubmitData(String s, int i, SchemasData schemasData) {

	}

	@Override
	public void onErrorOccur(int errorType, int errorCode) {

		// Null check because the callback can arrive before the dialog is created.
		if (progressDialog != null) progressDialog.dismiss();
	}

	@Override
	public void onPageFinish(int code) {

		if (progressDialog != null) progressDialog.dismiss();
	}

	@Override
	public boolean onReceiveTitle(String title, String url) {

		// Returning false leaves title handling to the fragment.
		return false;
	}

	@Override
	public void onBlockSchemas(SchemasData schemasData) {

		// The schema string is matched by its hashCode against the SchemasBlockList constants. The
		// checks are independent ifs, so each matching branch runs.
		if (schemasData.getStrSchemas().hashCode() == SchemasBlockList.TYPE_SHARE) {//分享页面
			showShareDialog(schemasData);
		}
		if (schemasData.getStrSchemas().hashCode() == SchemasBlockList.TYPE_LOGIN) {//登录页面
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
		}
		if (schemasData.getStrSchemas().hashCode() == SchemasBlockList.TYPE_ATTEND_CLASS) {//进入课程界面
		}
		if (schemasData.getStrSchemas().hashCode() == SchemasBlockList.TYPE_FRAGMENT) {//识途详情页面
		}
		// Only this branch and the share and login branches act; the class and detail schemas
		// match but run nothing.
		if (schemasData.getStrSchemas().hashCode() == SchemasBlockList.TYPE_COURSE_INTRO) {//课程推荐页面
			openCourseIntro(schemasData);
		}

	}

	@Override
	public boolean onHttpSchemas(String url){

		if (progressDialog != null) {//显示加载提示框
			progressDialog.show();
		}

		// The fragment is told the new current url before loading it, and knowledgeUrl follows, so
		// a later login event rebuilds from the page now shown.
		webFragment.setCurrentUrl(url);
		webFragment.getWebView().loadUrl(url);//此处需加载url地址
		knowledgeUrl = url;
		return true;
	}

	/**
	 * 显示分享dialog
	 * @param schemaData
     */
	public void showShareDialog(SchemasData schemaData){

		sharePopup = new SharePopupWindow(this, backButton);
		sharePopup.setOnShareListener(new SharePopupWindow.ShareResultListener() {
			@Override
			public void onShareResult(SHARE_MEDIA platform, int code) {

			}

			@Override
			public void onPlatformSelected(SharePlatform platform) {

			}

			@Override
			public void onShareError(SHARE_MEDIA platform, int code) {

			}
		});

		// Title and content arrive percent-encoded in the schema and are decoded before sharing.
		// If decoding throws, any value not yet decoded stays as it came.
		String title = schemaData.getStrValue("title"),
				content = schemaData.getStrValue("content");
		try {
			title = Uri.decode(title);
			content = Uri.decode(content);
		} catch (Exception e) {
		}

		// Empty or null content is passed as "", while the url, image and title are passed
		// unchanged.
		sharePopup.initShareContent(null, schemaData.getStrValue("url"),
				TextUtils.isEmpty(content) ? "" : content,
				schemaData.getStrValue("image"), title, true, true);
		sharePopup.show();
	}

	/**
	 * 加载课程详细页面
	 * @param schemaData
     */
	private void openCourseIntro(SchemasData schemaData){

		// Without a "courseid" value nothing happens and this page stays open.
		if (!TextUtils.isEmpty(schemaData.getStrValue("courseid"))) {
			Intent intent = new Intent();
			intent.setClass(this, NCourseIntroduceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("course_id", schemaData.getStrValue("courseid"));
			bundle.putString("course_name", "");
			intent.putExtras(bundle);
			startActivity(intent);
			// This activity finishes once the course screen is started, so back from the course
			// screen does not return here.
			finish();
		}
	}

	@Override
	public void onPause() {
		// Reloading the web view on pause makes the page show fresh state when the user comes back
		// from another screen.
		super.onPause();
		//页面跳转时刷新界面
		if (webFragment != null && webFragment.getWebView() != null)
			webFragment.getWebView().reload();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the registration made in onCreate.
		EventBus.getDefault().unregister(this);//解除注册
	}

	/**
	 * EventBus calls this method on the main thread for each posted LoginEvent; only a login
	 * rebuilds the url, and a logout leaves the page as it is.
	 */
	public void onEventMainThread(LoginEvent event){

		//当登录态发生改变的时候给url添加参数
		if (event.isLogin()) {//登录
			knowledgeUrl = UrlParamsHelper.getInstance().buildUrl(this, knowledgeUrl);

			if (webFragment != null && webFragment.getWebView() != null) {
				webFragment.getJsBridge().sendUrl(knowledgeUrl);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results come back through the activity result, so the popup must see them to
		// finish the share flow.
		if (sharePopup != null) {
			sharePopup.onShareActivityResult(this, requestCode, resultCode, data);
		}
	}
}
