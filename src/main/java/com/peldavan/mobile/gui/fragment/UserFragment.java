/*
 * Drives the user account tab: the header shows the nickname, avatar, real-name verification
 * button, daily sign-in status and message badge, and the body is a set of entries that open other
 * screens. onCreateView registers with EventBus, binds views, and then initData loads the cached
 * TableUser for the current uid so that updateLoginState can render it. updateLoginState also
 * fires a profile request and a sign-in request, whose callbacks write server data back into the
 * user table and re-render on the UI thread. LoginEvent, UserVerifyStatusBean and
 * MessageCountEvent events each refresh part of the header, and the MyMessagePresenter hands new
 * messages to showNewMessages, which attaches a count badge. verifyStatus, currentUser and the
 * saved sign-status look are shared between the render code and the click handlers, so initView
 * must run before any update method.
 */
package com.peldavan.mobile.gui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseMvpFragment;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.eventbus.MessageCountEvent;
import com.peldavan.mobile.gui.CouponListActivity;
import com.peldavan.mobile.gui.HomeActivity;
import com.peldavan.mobile.gui.LoginActivity;
import com.peldavan.mobile.gui.MessageListActivity;
import com.peldavan.mobile.gui.MyCourseContainerActivity;
import com.peldavan.mobile.gui.MyCourseDiscussActivity;
import com.peldavan.mobile.gui.MyFocuseActivity;
import com.peldavan.mobile.gui.MyMessageActivity;
import com.peldavan.mobile.gui.NDownloadCardActivity;
import com.peldavan.mobile.gui.NHonorActivity;
import com.peldavan.mobile.gui.PersonalInfoActivity;
import com.peldavan.mobile.gui.SettingActivity;
import com.peldavan.mobile.gui.VerifyActivity;
import com.peldavan.mobile.gui.VerifyFailActivity;
import com.peldavan.mobile.gui.WebViewActivity;
import com.peldavan.mobile.gui.XTdouActivity;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.mvp.contract.MessageContract;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;
import com.peldavan.mobile.mvp.mpresenter.BasePresenter;
import com.peldavan.mobile.mvp.mpresenter.MyMessagePresenter;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.UserVerifyConstant;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.XTCircleImageView;
import com.peldavan.mobile.window.SignInWindow;
import com.peldavan.net.callback.BaseSigninCallback;
import com.peldavan.net.callback.SigninCallback;
import com.peldavan.net.callback.UserProfileCallback;
import com.peldavan.net.bean.GetSigninStateBean;
import com.peldavan.net.bean.GetUserProfileBean;
import com.peldavan.net.bean.UserVerifyStatusBean;
import com.peldavan.net.config.Urls;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import xtcore.utils.LogUtil;
import xtcore.utils.SystemUtils;

public class UserFragment extends BaseMvpFragment implements View.OnClickListener ,MessageContract.MessageView{

    /**
     * Request code used only when the avatar starts login while logged out; that call goes through
     * the activity, so the result reaches the activity rather than this fragment's
     * onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 2000;

    private XTCircleImageView accountIcon;
    private TextView nicknameText;
    private TextView verifyListText;
    private TextView honorText;
    private TextView xtdouText;
    private TextView focusCourseText;
    private TextView couponText;
    private ImageView settingIcon;
    private ImageView messageIcon;
    /**
     * Bound by ButterKnife in onCreateView, unlike most views, which initView looks up by id; both
     * must be ready before initListener adds click listeners.
     */
    @BindView(R.id.rl_my_message)
    RelativeLayout rl_my_message;

    private LinearLayout verifyAndSignLayout;
    private TextView nameVerifyText;
    private TextView myCourseText;
    private TextView loginTipsText;
    private TextView loginTips2Text;
    private ImageView authPicView;
    private TextView signCountText;
    private TextView signStatusText;
    /**
     * The background, gravity and padding below are captured once in initView from the inflated
     * layout, so restoreSignStatusLook can undo what the signed look in updateSignState changes.
     */
    private Drawable signStatusBackground;
    private int signStatusGravity;
    /**
     * Holds left, top, right and bottom padding in that order, the same order setPadding takes.
     */
    private int[] signStatusPadding;
    private View signView;
    private TextView downloadText;
    private TextView myLiveText;
    private TextView miniDegreeText;
	private TextView courseDiscussText;

    private SignInWindow signInWindow;

    private Unbinder unbinder;

    private NestedScrollView scrollView;

    /**
     * Set in initView and read again at the start of every onClick, so click routing follows the
     * login state at tap time.
     */
    private boolean isLoggedIn = false;
    private TableUser currentUser;
    /**
     * Starts as TO_REAL_NAME, the not-verified code, until the user's stored or fetched status
     * replaces it.
     */
    private int verifyStatus = UserVerifyConstant.TO_REAL_NAME;

    private boolean firstLoad = true;
    private boolean signInPending = false;

    /**
     * Backed by the "preference" store; holds "last_before_boot", the time the sign window was
     * last shown, and the per-uid unread message counts.
     */
    private PreferenceHelper preferences;

    ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Latest list from showNewMessages, handed to MyMessageActivity on a message-row tap; stays
     * null until the first result arrives.
     */
    ArrayList<MyMessageEntity.ResultBean> newMessages;
    /**
     * Created lazily in showNewMessages on tv_my_message and set to null in onDestroyView, so a
     * recreated view gets a badge bound to its own TextView.
     */
    Badge messageBadge;
    String tag = "UserFragment";
    @BindView(R.id.tv_my_message)
    TextView tv_my_message;


    @Override
    public BasePresenter initPresenter() {
        // The presenter made here is the one that loadData and the LoginEvent handler cast
        // mPresenter to MyMessagePresenter for.
        return createPresenter();
    }

    /**
     * The argument is stored in the fragment's arguments under "user_type", so it survives
     * fragment recreation.
     */
    public static UserFragment newInstance(String param1) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString("user_type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread after a login change: reloads the cached user for the current uid,
     * re-renders the header, and then either loads messages or hands false to the badge.
     */
    public void onEventMainThread(LoginEvent event) {
        currentUser = new TableUser();
        currentUser = currentUser.getUser(UserUtils.getUid());
        // Whether the logged-in layout is shown depends on the uid being non-empty, while the
        // message branch below asks UserUtils.isLogin().
        updateLoginState(!TextUtils.isEmpty(UserUtils.getUid()));

        if (UserUtils.isLogin()){
            ((MyMessagePresenter) mPresenter).loadMessages(0,"current");
        }else {
            if (messageBadge != null) {
                messageBadge.g(false);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so events reach only a
        // live view hierarchy.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_user, null);
        preferences = new PreferenceHelper(getActivity(), "preference");
        unbinder = ButterKnife.bind(this, view);
        // The order matters: updateLoginState, called from initData, reads the views found in
        // initView and the preferences created above, and initListener then wires those same
        // views.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initData() {
        currentUser = new TableUser();
        currentUser = currentUser.getUser(UserUtils.getUid());
        updateLoginState(!TextUtils.isEmpty(UserUtils.getUid()));
    }

    @Override
    public void initListener() {
        miniDegreeText.setOnClickListener(this);
        myLiveText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        rl_my_message.setOnClickListener(this);
		courseDiscussText.setOnClickListener(this);
		verifyListText.setOnClickListener(this);
        honorText.setOnClickListener(this);
        focusCourseText.setOnClickListener(this);
        couponText.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        accountIcon.setOnClickListener(this);
        myCourseText.setOnClickListener(this);

        // Opens without a login check, unlike several entries handled in onClick.
        xtdouText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), XTdouActivity.class);
                getActivity().startActivity(intent);
            }
        });

        nameVerifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TO_REAL_NAME (not verified) and REAL_NAME_FAIL (rejected) open a page;
                // REAL_NAME_PENDING (pending) and REAL_NAME_SUCC (verified) do nothing on tap.
                switch (verifyStatus) {
                    case UserVerifyConstant.TO_REAL_NAME:
                        Intent intent = new Intent(getActivity(), VerifyActivity.class);
                        startActivity(intent);
                        break;
                    case UserVerifyConstant.REAL_NAME_FAIL:
                        Intent intent2 = new Intent(getActivity(), VerifyFailActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        });

        // Logged out opens login. Logged in with complete cached sign data dated today shows the
        // window from the cache without the network. Otherwise it asks the server to sign in, or
        // shows a network error toast when offline.
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else if (currentUser != null) {
                    // a missing or placeholder image url means the cached sign-in details are incomplete
                    boolean leak = TextUtils.isEmpty(currentUser.getSignImageUrl()) || "xtAndroidDB".equals(
                        currentUser.getSignImageUrl());
                    // The sign timestamp must fall on today; a cached record from an earlier day,
                    // or one with an empty or placeholder image url, goes to the network instead.
                    if (!leak && currentUser != null && Utils.isToday(currentUser.getSignLastTimeStamp())) {
                        // Rebuilds the server's sign-in state from the cached columns; todaySign
                        // is forced true because the timestamp check above already proved it.
                        GetSigninStateBean bean = new GetSigninStateBean();
                        bean.setIntSignDays(currentUser.getSignNumber());
                        bean.setTodaySign(true);
                        bean.setStrGiftDesc(currentUser.getSignMobileDesc());
                        bean.setStrGiftUrl(currentUser.getSignMobile());
                        bean.setStrDesc(currentUser.getSignDesc());
                        bean.setStrDailyImageUrl(currentUser.getSignImageUrl());
                        bean.setStrDailyShareUrl(currentUser.getSignShareUrl());
                        bean.setIntSignPoint(currentUser.getIntSignPoint());
                        bean.setIntSuccSignDays(currentUser.getIntSuccSignDays());

                        // initView already creates the window, so this only matters if the field
                        // was cleared; the same window is reused across taps.
                        if (signInWindow == null) {
                            signInWindow = new SignInWindow(getActivity(), signView);
                        }
                        // False fills the window without the immediate show that true triggers, so
                        // show() is called next.
                        signInWindow.setSigninState(bean, false);
                        signInWindow.show();
                        // Records when the window was shown; updateLoginState compares this to
                        // today to decide whether a sign-in request should pop the window again.
                        preferences.putLong("last_before_boot", System.currentTimeMillis());
                    } else if (SystemUtils.isNetworkAvailable(getActivity())) {
                        // A tap is user-initiated, so the callback gets all three flags true: a
                        // failure shows a toast and success shows the sign window; a loading
                        // dialog covers the request.
                        ApiManager.getInstance().getSigninService()
                            .requestSignin(UserUtils.getAccessTokenHeader(),
                               CustomProgressDialog.createLoadingDialog(getActivity(),
                                                                        getString(R.string.signining), false),
                               true, createSigninCallback(true, true, true));
                    } else {
                        ToastHelper.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        // Captured before the views are looked up, for onClick to read until it refreshes the
        // value itself.
        isLoggedIn = UserUtils.isLogin();
        verifyListText = (TextView) view.findViewById(R.id.tvVerifyList);

        downloadText = (TextView) view.findViewById(R.id.tv_download);
        myLiveText = (TextView) view.findViewById(R.id.tv_my_live);
        miniDegreeText = (TextView) view.findViewById(R.id.tv_mini_degree);
        courseDiscussText = (TextView) view.findViewById(R.id.tv_course_discuss);
        honorText = (TextView) view.findViewById(R.id.tvHonor);
        xtdouText = (TextView) view.findViewById(R.id.tvXTdou);
        focusCourseText = (TextView) view.findViewById(R.id.tvFocusCourse);
        couponText = (TextView) view.findViewById(R.id.tvCoupon);
        settingIcon = (ImageView) view.findViewById(R.id.ivSetting);
        messageIcon = (ImageView) view.findViewById(R.id.ivMessage);
        authPicView = (ImageView) view.findViewById(R.id.ivShowAuthPic);

        accountIcon = (XTCircleImageView) view.findViewById(R.id.img_account_icon);
        nicknameText = (TextView) view.findViewById(R.id.tvNickname);
        verifyAndSignLayout = (LinearLayout) view.findViewById(R.id.llVerifyAndSign);
        nameVerifyText = (TextView) view.findViewById(R.id.tvNameVerify);
        myCourseText = (TextView) view.findViewById(R.id.tvMycourse);
        loginTipsText = (TextView) view.findViewById(R.id.tvUserLoginTips);
        loginTips2Text = (TextView) view.findViewById(R.id.tvUserLoginTips2);
        signCountText = (TextView) view.findViewById(R.id.tv_sign_count);
        signStatusText = (TextView) view.findViewById(R.id.tv_sign_status);
        // Snapshot of the layout's original look, taken before updateSignState can change it.
        signStatusBackground = signStatusText.getBackground();
        signStatusGravity = signStatusText.getGravity();
        signStatusPadding = new int[] { signStatusText.getPaddingLeft(), signStatusText.getPaddingTop(),
            signStatusText.getPaddingRight(), signStatusText.getPaddingBottom() };
        signView = view.findViewById(R.id.rl_sign_view);
        // Created eagerly so the tap handler and the sign callback normally reuse this instance.
        signInWindow = new SignInWindow(getActivity(), signView);
        scrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
    }

    /**
     * The signed look drops the background, shows the left icon, aligns left and pads 7dp on the
     * left. Both branches read resources, and if the fragment is not attached even a signed state
     * falls to the unsigned branch.
     */
    private void updateSignState(boolean isSigned) {
            if (isSigned && isAdded()) {
                signStatusText.setBackgroundResource(0);
                Drawable signDrawable = getResources().getDrawable(R.drawable.ic_sign_left);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                signDrawable.setBounds(0, 0, signDrawable.getMinimumWidth(), signDrawable.getMinimumHeight());
                signStatusText.setText(getActivity().getString(R.string.text_sign_aft));
                signStatusText.setGravity(Gravity.LEFT);
                signStatusText.setCompoundDrawables(signDrawable, null, null, null);
                // The other three sides become zero, replacing the layout padding that
                // restoreSignStatusLook puts back.
                signStatusText.setPadding(Utils.dip2px(getActivity(), 7), 0, 0, 0);
            } else {
                restoreSignStatusLook();
                signStatusText.setCompoundDrawables(null, null, null, null);
                if (getActivity() != null) {
                    signStatusText.setText(getActivity().getString(R.string.text_click_sign));
                }
            }
    }

    /**
     * Undoes every change the signed branch makes except the icon and text, which each caller
     * resets itself.
     */
    private void restoreSignStatusLook() {
        signStatusText.setBackgroundDrawable(signStatusBackground);
        signStatusText.setGravity(signStatusGravity);
        signStatusText.setPadding(signStatusPadding[0], signStatusPadding[1], signStatusPadding[2], signStatusPadding[3]);
    }

    /**
     * Logged in, the header is drawn from the cached user and a profile request is fired. A
     * sign-in request follows, chosen by whether the cached sign time is today and whether the
     * window was already shown today. Logged out, the header falls back to the login tips with
     * zero sign days.
     */
    private void updateLoginState(boolean isLogin) {
        int unread_message;
        // This isToday concerns when the sign window was last shown, not the user's own sign time,
        // which is checked below with getSignLastTimeStamp.
        boolean isToday = Utils.isToday(preferences.getLong("last_before_boot", -1L));
        if (isLogin) {
            // Set visible again because REAL_NAME_SUCC hides this view, and the logged-out
            // branch hides it as well.
            if (!nameVerifyText.isShown()) {
                nameVerifyText.setVisibility(View.VISIBLE);
            }
            loginTipsText.setVisibility(View.GONE);
            loginTips2Text.setVisibility(View.GONE);

            nicknameText.setVisibility(View.VISIBLE);
            verifyAndSignLayout.setVisibility(View.VISIBLE);

            nicknameText.setText(currentUser.getUserName());
            imageLoader.displayImage(currentUser.getAvatar(), accountIcon, ImageOptionsProvider.getInstance().getAvatarOptions());
            // The status stored on the cached user drives the button now; the profile callback may
            // replace it once the server answers.
            verifyStatus = UserVerifyConstant.getVerifyStatus(currentUser.getVerifiStatus());
            updateVerifyButton(nameVerifyText);
            // A negative count is clamped to zero in memory only; nothing is saved here.
            if (currentUser.getSignNumber() < 0) {
                currentUser.setSignNumber(0);
            }
            // Fired on every logged-in render; the callback overwrites the header with fresh data
            // if currentUser still exists.
            ApiManager.getInstance().getUserProfileService().requestProfile(UserUtils.getAccessTokenHeader(), createProfileCallback());
            // Already signed today: draw the signed state from the cache, then only talk to the
            // server if the window has not been shown today or the cached image is missing.
            if (Utils.isToday(currentUser.getSignLastTimeStamp())) {
                signCountText.setText(String.format(getString(R.string.signin_days_continue), currentUser
                    .getIntSuccSignDays()));
                updateSignState(true);
                // Window not shown yet today, so the callback is asked to show it (needShowSign
                // true) without toasts.
                if (!isToday) {
                    ApiManager.getInstance().getSigninService()
                        .requestSignin(UserUtils.getAccessTokenHeader(), createSigninCallback(false, true, false));
                } else if (TextUtils.isEmpty(currentUser.getSignImageUrl()) || "xtAndroidDB".equals(
                    currentUser.getSignImageUrl())) {
                    ApiManager.getInstance().getSigninService()
                        .requestSignin(UserUtils.getAccessTokenHeader(), createSigninCallback(false, false, false));
                }
            } else {
                // Not signed today: draw the unsigned state, then request a sign-in that pops the
                // window once per day and stays silent after that.
                updateSignState(false);
                if (!isToday) {
                    ApiManager.getInstance().getSigninService()
                        .requestSignin(UserUtils.getAccessTokenHeader(), (LoadingDialogable) null, true,
                                       (BaseSigninCallback) createSigninCallback(false, true, true));
                } else {
                    ApiManager.getInstance().getSigninService()
                        .requestSignin(UserUtils.getAccessTokenHeader(), createSigninCallback(false, false, false));
                }
            }
            // The key joins the prefix and the uid, so for uid 42 the count is read from
            // "unread_message42"; a missing entry counts as zero.
            unread_message = preferences.getInt("unread_message" + UserUtils.getUid(), 0);
            if (unread_message > 0) {
                messageIcon.setImageResource(R.drawable.menu_message);
            } else {
                messageIcon.setImageResource(R.drawable.menu_nomessage);
            }
        } else {
            // Logged out: hide the user header, show the login tips, and reset the avatar, message
            // icon, verification views and sign status to defaults.
            nicknameText.setVisibility(View.GONE);
            verifyAndSignLayout.setVisibility(View.GONE);
            loginTipsText.setVisibility(View.VISIBLE);
            loginTips2Text.setVisibility(View.VISIBLE);

            accountIcon.setImageResource(R.drawable.ic_default_user);
            messageIcon.setImageResource(R.drawable.menu_nomessage);
            nameVerifyText.setVisibility(View.GONE);
            authPicView.setVisibility(View.GONE);
            // The same steps as the unsigned branch of updateSignState, done inline.
            restoreSignStatusLook();
            signStatusText.setCompoundDrawables(null, null, null, null);
            if (getActivity() != null) {
                signStatusText.setText(getActivity().getString(R.string.text_click_sign));
            }
            // Shows zero consecutive days, since there is no user to read a count from.
            signCountText.setText(String.format(getString(R.string.signin_days_continue), 0));
        }

    }

    /**
     * On success, the profile is merged into the cached user, saved, and the header is redrawn;
     * the three failure paths do nothing, so the cached render stays on screen.
     */
    private UserProfileCallback createProfileCallback() {
        return new UserProfileCallback() {
            @Override
            public void onSuccess(final GetUserProfileBean profile, String data) {
                // Skipped when no cached user exists, so the profile is neither saved nor shown.
                if (currentUser != null) {
                    currentUser.convertData(profile);
                    currentUser.insert(true, "unionKey", currentUser.unionKey);

                    // A detached fragment has no activity to post to, so the redraw is skipped but
                    // the save above has already happened.
                    if (getActivity() != null) {
                        // The callback may arrive off the main thread, and views must only be
                        // touched on it, so all redraws are posted.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nicknameText.setText(currentUser.getUserName());
                                imageLoader.displayImage(currentUser.getAvatar(), accountIcon, ImageOptionsProvider.getInstance()
                                    .getAvatarOptions());
                                verifyStatus = Integer
                                    .valueOf(UserVerifyConstant.getVerifyStatus(currentUser.getVerifiStatus()));
                                // Here the signed state comes from the server's sign-in bean
                                // inside the profile, not from the cached timestamp used in
                                // updateLoginState.
                                if (profile.getSigninBean().isTodaySign()) {
                                    signCountText.setText(String.format(HomeActivity.instance.getString(R.string.signin_days_continue), currentUser.getIntSuccSignDays()));
                                    updateSignState(true);
                                } else {
                                    updateSignState(false);
                                }
                                // Called after verifyStatus is refreshed above so the button shows
                                // the server's status.
                                updateVerifyButton(nameVerifyText);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int what, String msg, String requestType) {

            }

            @Override
            public void onError(int what, String msg, String requestType) {

            }

            @Override
            public void onException(int what, String msg, String requestType) {

            }
        };
    }

    /**
     * TO_REAL_NAME: not verified, REAL_NAME_PENDING: pending, REAL_NAME_FAIL: rejected,
     * REAL_NAME_SUCC: verified
     */
    private void updateVerifyButton(TextView textView) {
        switch (verifyStatus) {
            case UserVerifyConstant.TO_REAL_NAME:
                textView.setText(R.string.go_user_verify);
                textView.setBackgroundResource(R.drawable.btn_name_verify);
                // The verified picture is shown only in the REAL_NAME_SUCC branch; every other
                // known status hides it.
                authPicView.setVisibility(View.GONE);
                break;

            case UserVerifyConstant.REAL_NAME_PENDING:
                textView.setText(R.string.user_verify_pending);
                textView.setBackgroundResource(R.drawable.btn_name_verify);
                authPicView.setVisibility(View.GONE);
                break;

            case UserVerifyConstant.REAL_NAME_FAIL:
                textView.setText(R.string.user_verify_fail);
                textView.setBackgroundResource(R.drawable.btn_name_verify_fail);
                authPicView.setVisibility(View.GONE);
                break;
            case UserVerifyConstant.REAL_NAME_SUCC:
                // Any status other than these four leaves the views as they were.
                textView.setVisibility(View.GONE);
                authPicView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on the main thread when a new verification status is posted; the status string is
     * mapped with the same getVerifyStatus used for the cached user.
     */
    public void onEventMainThread(final UserVerifyStatusBean verityStatusBean) {
        verifyStatus = UserVerifyConstant.getVerifyStatus(verityStatusBean.getStrVerifyStatus());
        updateVerifyButton(nameVerifyText);
    }

    /**
     * needShowToast shows a failure toast on any of the three failure paths; needShowSign makes
     * success show the sign window and record the time it was shown.
     */
    private SigninCallback createSigninCallback(final boolean needShowToast,
                                              final boolean needShowSign, final boolean needRefresh) {

        return new SigninCallback() {
            @Override
            public void onSuccess(String resultCode, final GetSigninStateBean bean) {
                // The server's state is written to the user table only when the bean reports a
                // logged-in user.
                if (bean.isLogin()) {
                    TableUser.updateSign(UserUtils.getUid(), bean);
                }
                if (UserUtils.isLogin()) {
                    // Re-read from the table by userID so currentUser carries what updateSign just
                    // wrote, including the consecutive-day count shown below.
                    currentUser = (TableUser) currentUser.querySingle(null, "userID = ?", new String[] { UserUtils.getUid() },
                                                                      null, null, null);
                }
                // Without an activity, or with no user row, nothing is drawn.
                if (getActivity() != null && currentUser != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FragmentActivity activity = getActivity();
                            // The activity is fetched again inside the runnable because the
                            // fragment may detach between posting and running.
                            if (activity != null) {
                                if (needShowSign) {
                                    if (signInWindow == null) {
                                        signInWindow = new SignInWindow(activity, signView);
                                    }
                                    // With true the window is filled and shown at once.
                                    signInWindow.setSigninState(bean, true);
                                    // Same timestamp as the tap path, so updateLoginState will not
                                    // pop the window again today.
                                    preferences.putLong("last_before_boot", System.currentTimeMillis());
                                }
                                if (bean.isTodaySign()) {
                                    updateSignState(true);
                                    // The count comes from the reloaded user row, not directly
                                    // from the bean.
                                    signCountText.setText(String.format(getString(R.string.signin_days_continue), currentUser.getIntSuccSignDays()));
                                } else {
                                    updateSignState(false);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int what, String msg, String requestType) {
                // Automatic requests from updateLoginState pass false and fail silently; only the
                // tap path shows this toast.
                if (needShowToast && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.makeText(getActivity(), R.string.signin_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onError(int what, String msg, String requestType) {
                if (needShowToast && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.makeText(getActivity(), R.string.signin_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onException(int what, String msg, String requestType) {
                if (needShowToast && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.makeText(getActivity(), R.string.signin_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
    }


    @Override
    public void getDataFromNet() {
    }

    public MyMessagePresenter createPresenter() {
        return new MyMessagePresenter();
    }

    /**
     * Asks the presenter for messages only when logged in, with the same 0 and "current" arguments
     * as the LoginEvent handler; new results reach showNewMessages.
     */
    @Override
    protected void loadData() {
        if (UserUtils.isLogin()) {
            ((MyMessagePresenter) mPresenter).loadMessages(0, "current");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unbinding releases the ButterKnife views, the badge tied to the old view is dropped, and
        // unregistering stops events from reaching views that no longer exist.
        super.onDestroyView();
        unbinder.unbind();
        messageBadge = null;
        EventBus.getDefault().unregister(this);
    }



    /**
     * Dispatches on the clicked view's id. Most entries send a logged-out user to LoginActivity
     * instead, while settings, coupons, my course, the verify list and downloads open without a
     * login check.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Refreshed per click so a login finished elsewhere is honoured without waiting for a
        // LoginEvent.
        isLoggedIn = UserUtils.isLogin();
        switch (v.getId()) {
        case R.id.img_account_icon:
            if (isLoggedIn) {
                // A logged-in user with no cached row gets no response to the tap.
                if (currentUser != null) {
                    intent.setClass(getActivity(), PersonalInfoActivity.class);
                    intent.putExtra("user_bean", currentUser);
                    getActivity().startActivity(intent);
                }
            } else {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivityForResult(intent, LOGIN_REQUEST_CODE);
            }
            break;

        case R.id.ivMessage:
            if (UserUtils.isLogin()) {
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
            break;

        case R.id.ivSetting:
            intent.setClass(getActivity(), SettingActivity.class);
            // The click is logged before the settings screen opens.
            addClickLog("onClick", "DRAWERMENU", "SETTING", true);
            startActivity(intent);
            break;

        case R.id.rl_my_message:
            if (isLoggedIn) {
                Bundle bundle = new Bundle();
                // newMessages is null when no message result has arrived yet, and that null is
                // what the bundle carries.
                bundle.putParcelableArrayList("new_message",newMessages);
                MyMessageActivity.start(getActivity(),bundle);
                // After the messages screen is opened, false is handed to the badge when one
                // exists.
                if (messageBadge != null) {
                    messageBadge.g(false);
                }
            } else {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
            break;

        case R.id.tvCoupon: {
            Intent intent1 = new Intent(getActivity(), CouponListActivity.class);
            getActivity().startActivity(intent1);
            break;
        }

        case R.id.tvFocusCourse:
            if (isLoggedIn) {
                intent.setClass(getActivity(), MyFocuseActivity.class);
                getActivity().startActivity(intent);
            } else {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
            break;

        case R.id.tvHonor:
            if (isLoggedIn) {
                intent.setClass(getActivity(), NHonorActivity.class);
                getActivity().startActivity(intent);
            } else {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
            break;

        case R.id.tvMycourse:
            intent.setClass(getActivity(), MyCourseContainerActivity.class);
            getActivity().startActivity(intent);
            break;
			
		case R.id.tvVerifyList:
            intent.setClass(getActivity(), WebViewActivity.class);
            // The verify list is a web page opened in WebViewActivity; need_params is false here
            // but true for the live and mini-degree pages below.
            intent.putExtra("startpage", Urls.GET_ORDER_LIST);
            intent.putExtra("title", getActivity().getResources().getString(R.string.title_myapplylist));
            intent.putExtra("from_where_to_webview", "verify_list");
			intent.putExtra("need_params",false);
            getActivity().startActivity(intent);
            break;
			
		case R.id.tv_course_discuss:
            if (isLoggedIn) {
                MyCourseDiscussActivity.start(getActivity());
            } else {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
            break;

        case R.id.tv_download:
                intent.setClass(getActivity(), NDownloadCardActivity.class);
                getActivity().startActivity(intent);
            break;

        case R.id.tv_my_live:
            if (isLoggedIn) {
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("startpage", Urls.MY_LIVE_URL);
                intent2.putExtra("from_where_to_webview", "from_jingpinke");
                intent2.putExtra("title", getString(R.string.menu_my_lives));
                intent2.putExtra("need_params", true);
                startActivity(intent2);
            } else {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
            break;

            case R.id.tv_mini_degree:
                if (isLoggedIn){
                    Intent intent1 = new Intent(getActivity(),WebViewActivity.class);
                    intent1.putExtra("startpage", Urls.MY_MINI_DEGREE_URL);
                    intent1.putExtra("title", getString(R.string.text_my_mini_degree));
                    intent1.putExtra("need_params", true);
                    startActivity(intent1);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only counts for the logged-in uid change the icon; an event for uid "7" while uid "9" is
     * logged in is ignored.
     */
    public void onEventMainThread(MessageCountEvent event) {
        if (UserUtils.isLogin() && event.getUid().equals(UserUtils.getUid())) {
            int message_count = event.getCount();
            // Any positive count shows the message icon, and zero or a negative count shows the
            // no-message icon.
            messageIcon.setImageResource(message_count > 0 ? R.drawable.menu_message : R.drawable.menu_nomessage);
        }
    }

    @Override
    public void showNewMessages(MyMessageEntity myMessageEntity) {
        // Kept for the message-row tap, which passes it on to MyMessageActivity.
        newMessages = (ArrayList<MyMessageEntity.ResultBean>) myMessageEntity.getResult();
        if (newMessages.size() > 0) {
            // The badge is made once and reused; later results only update its settings.
            if (messageBadge == null) {
                messageBadge = new QBadgeView(getActivity()).bindTarget(tv_my_message);
            }
            // The entity's total, not the list size, is passed to the badge.
            messageBadge.a(myMessageEntity.getTotal());
            messageBadge.b(3, true);
            messageBadge.d(Gravity.END | Gravity.CENTER_VERTICAL);
            messageBadge.b(false);
            // The drag listener is empty, so drag state changes have no effect here.
            messageBadge.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {

                }
            });

        }
        // An empty result leaves any existing badge as it was; only the size is logged.
        LogUtil.d(tag, "newMessageList：" + newMessages.size());
    }

    @Override
    public void showMessages(MyMessageEntity myMessageEntity) {

    }
}
