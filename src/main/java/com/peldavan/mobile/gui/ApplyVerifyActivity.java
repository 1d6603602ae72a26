/*
 * Shows a certificate order for a course and submits it for payment, collecting mailing, invoice
 * and real-name details along the way. onCreate reads the intent extras in initView. initData then
 * builds two network callbacks, and getDataFromNet either fetches an existing order or creates a
 * course or paper-certificate order. Both callbacks post their results to messageHandler, which
 * draws an order through showOrder or routes a pay response through handlePayResult. The
 * submitting flag is set on the pay click and cleared on every pay outcome, so a second pay
 * request cannot start while one is running. Picking a coupon re-requests the order and redraws it
 * through the same order callback.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ApplyVerifyAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.PurchasePaperBean;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.plugin.pay.PayManager;
import com.peldavan.mobile.plugin.pay.PayPlatform;
import com.peldavan.mobile.plugin.pay.PayResultListener;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.FormatUtils;
import com.peldavan.net.callback.OrderCallback;
import com.peldavan.net.callback.PayCallback;
import com.peldavan.net.bean.AddressDataBean;
import com.peldavan.net.bean.CommonCertificateInterf;
import com.peldavan.net.bean.OrderDataBean;
import com.peldavan.net.bean.PayDataBean;
import com.peldavan.net.bean.UserCouponDataBean;
import com.peldavan.net.bean.VerifyCertificationDateBean;
import com.peldavan.net.api.ApiManager;

import java.io.Serializable;
import java.util.List;

import log.engine.LogBean;

import xtcore.utils.SystemUtils;

/**
 * 提交认证页面，包括证书邮寄地址等信息填写
 */
public class ApplyVerifyActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private Button payButton;

    /**
     * Set just before the pay request goes out, and cleared by every pay callback failure or after
     * messageHandler handles a pay result; while it is true, taps on the pay button do nothing.
     */
    private boolean submitting = false;

    //验证
    private OrderDataBean orderData;

    private TextView payNumberText;

    private TextView applyNumberText;

    //领取证书和纸质票
    private TextView sendTitle;
    private RelativeLayout sendLayout;
    private EditText contactInput;
    private EditText phoneInput;
    private EditText addressInput;
    private TextView realnameTitle;
    private RelativeLayout realnameLayout;
    private EditText realnameInput;

    //发票
    private CheckBox billCheckBox;
    private View billContainer;
    private EditText billHeadInput;
    private TextView billHeadLabel;
    private View billSeparator;


    //是否纸质票
    private boolean purchasePaper;
    /**
     * Names passed in by the caller for a paper certificate. Both go into the PurchasePaperBean
     * handed on after payment, and a non-empty Chinese name also prefills the real-name field and
     * keeps showOrder from overwriting it.
     */
    private String chineseName;
    private String englishName;
    private String courseId;
    /**
     * Order id from the intent; when present, the existing order is fetched instead of a new one
     * being created. It is never updated from the fetched order, so verifyPayment and the result
     * screen get this value, while the Alipay listener uses orderData's id.
     */
    private String orderId;
    // 纸质票加急传递状态值
    private int purchasePaperType;
    //验证列表
    private ApplyVerifyAdapter adapter;

    private CustomProgressDialog progressDialog;


    //支付方式
    private RadioButton alipayRadio;

    //coupon
    private RelativeLayout couponLayout;
    private EditText couponInput;
    /**
     * requestCodeSelect starts the coupon picker and requestCodeCoupon is checked in
     * onActivityResult; both hold 1, so the picker's result is matched, and changing one without
     * the other stops coupon results from being handled.
     */
    private final int requestCodeCoupon = 1;
    private final int resultNone = 0;
    private final int requestCodeSelect = 1;

    /**
     * 证书信息
     */
    private List<CommonCertificateInterf> certificates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_verify);
        // initView must run first because it is what reads course_id from the intent; without a
        // course id the screen closes before any request is made or any listener is attached.
        initView();
        if (TextUtils.isEmpty(courseId)) {
            this.finish();
        } else {
            initData();
            initListener();
        }
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The paper flag picks both the logging page id and the toolbar title; without extras
            // every field keeps its default, so courseId stays null and onCreate finishes.
            purchasePaper = bundle.getBoolean("is_purchase_paper", false);
            if (purchasePaper) {
                pageID = "CERTIFICATE#PAPER";
            } else {
                pageID = "CERTIFICATE#COURSE";
            }
            courseId = bundle.getString("course_id");
            orderId = bundle.getString("order_id");
            chineseName = bundle.getString("input_ch_name");
            englishName = bundle.getString("input_en_name");
            // Defaults to 0 when absent and is only carried into PurchasePaperBean for later
            // screens.
            purchasePaperType = bundle.getInt("purchase_paper_type", 0);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initActionBar(toolbar, !purchasePaper ? getString(R.string.title_verify_result) : getString(R.string.get_paper_title));
        recyclerView = (RecyclerView) findViewById(R.id.apply_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ApplyVerifyAdapter(this);
        recyclerView.setAdapter(adapter);

        alipayRadio = (RadioButton) findViewById(R.id.alipay);

        RadioButton wechatRadio = (RadioButton) findViewById(R.id.wechat_pay);

        RadioGroup payTypeGroup = (RadioGroup) findViewById(R.id.paytype_group);

        payNumberText = (TextView) findViewById(R.id.tv_pay_number);
        realnameTitle = (TextView) findViewById(R.id.title_realname);
        realnameLayout = (RelativeLayout) findViewById(R.id.realname_layout);
        sendLayout = (RelativeLayout) findViewById(R.id.send_layout);
        billHeadLabel = (TextView) findViewById(R.id.bill_head);
        billSeparator = findViewById(R.id.seperator_bill);
        payButton = (Button) findViewById(R.id.btn_pay);

        sendTitle = (TextView) findViewById(R.id.title_send);
        applyNumberText = (TextView) findViewById(R.id.apply_number);

        billCheckBox = (CheckBox) findViewById(R.id.get_bill);
        billHeadInput = (EditText) findViewById(R.id.input_bill);
        contactInput = (EditText) findViewById(R.id.input_contact);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        addressInput = (EditText) findViewById(R.id.input_address);
        realnameInput = (EditText) findViewById(R.id.input_realname);
        couponLayout = (RelativeLayout) findViewById(R.id.conpon_layout);
        couponInput = (EditText) findViewById(R.id.input_coupon);
    }

    @Override
    public void initData() {
        //初始化是否纸质票
        updateRealnameView();
        // Order results go to messageHandler as message 0, so showOrder touches views on the
        // handler's thread. The same callback serves getOrder, both order-creation calls and
        // useCoupon. Its failures only toast and leave submitting alone.
        orderCallback = new OrderCallback() {

            @Override
            public void onSuccess(OrderDataBean orderDateBean,
                                  String strNextPath) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 0;
                msg.obj = orderDateBean;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onError(int nReqID, String strError,
                                String strDetail) {
                sendErrorToast(strError);
            }

            @Override
            public void onFailure(int nReqID, String strError,
                                  String strDetail) {
                sendErrorToast(getString(R.string.get_data_fail));
            }

            @Override
            public void onException(int nReqID, String strError,
                                    String strDetail) {
                sendErrorToast(getString(R.string.get_data_fail));
            }
        };
        // A pay response moves on as message 1 only when it already reports success or carries
        // order details for a client payment. Any other response, and every failure, toasts and
        // clears submitting so the user can tap pay again.
        payCallback = new PayCallback() {

            @Override
            public void onSuccess(PayDataBean payDateBean,
                                  String strNextPath) {
                if (payDateBean.getResult() || !TextUtils.isEmpty(payDateBean.getOrderDetail())) {
                    Message msg = messageHandler.obtainMessage(1);
                    msg.obj = payDateBean;
                    messageHandler.sendMessage(msg);
                } else {
                    sendErrorToast(getString(R.string.get_data_fail));
                    submitting = false;
                }
            }

            @Override
            public void onError(int nReqID, String strError,
                                String strDetail) {
                sendErrorToast(strError);
                submitting = false;
            }

            @Override
            public void onFailure(int nReqID, String strError,
                                  String strDetail) {
                sendErrorToast(getString(R.string.get_data_fail));
                submitting = false;
            }

            @Override
            public void onException(int nReqID, String strError,
                                    String strDetail) {
                sendErrorToast(getString(R.string.get_data_fail));
                submitting = false;
            }
        };
        // updateRealnameView has already run, so in the paper flow the real-name field holds the
        // intent's name when getDataFromNet reads it for createPaperOrder.
        getDataFromNet();
    }

    /**
     * Junzhi payment verification.
     */
    private void verifyPayment(PayDataBean payDateBean) {
        // Runs only when HomeActivity's static flag is set. Platform codes map as in
        // handlePayResult, 101 to alipay and 100 to wxpay; any other code sends an empty tool
        // name. The callback only defers to the base onVerifyResult, so nothing on this screen
        // waits for or reacts to the outcome.
        if (HomeActivity.isJunZhiVerification) {
            String toolName = "";
            if (payDateBean.getOrderPlatform() == 101) {
                toolName = "alipay";
            } else if (payDateBean.getOrderPlatform() == 100) {
                toolName = "wxpay";
            }

            ApiManager.getInstance().getOrderApi().verifyPayment(UserUtils.getAccessTokenHeader(), orderId,
                    toolName,
                    new OrderCallback() {

                        @Override
                        public void onVerifyResult(boolean result, String message) {
                            super.onVerifyResult(result, message);
                        }
                    });

        }
    }

    /**
     * 处理manager或net层返回的支付结果
     */
    private void handlePayResult(PayDataBean payDateBean) {
        //verify payment result after you get one through net layer.
        verifyPayment(payDateBean);

        //接口正确的返回
        PurchasePaperBean paperBean = new PurchasePaperBean();
        //添加邮寄码
        paperBean.setPurchaseType(purchasePaperType);
        // The bean carries the mailing type and the intent's names on to either the result screen
        // or the Alipay listener.
        paperBean.setStrCNName(chineseName);
        paperBean.setStrENName(englishName);


        // A true result is treated as paid: a success toast appears, the result screen opens with
        // pay_result true and code 0, and this screen finishes so that Back does not return to it.
        if (payDateBean.getResult()) {
            ToastHelper.makeText(this, R.string.course_verify_success,
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this,
                    CourseVerifyResultActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("is_purchase_paper", purchasePaper);
            intent.putExtra("pay_result", true);
            intent.putExtra("pay_result_code", 0);
            intent.putExtra("order_id", orderId);
            intent.putExtra("purchase_paper_data", paperBean);
            startActivity(intent);
            ApplyVerifyActivity.this.finish();
        } else {
            //网络不可用
            if (!SystemUtils.isNetworkAvailable(ApplyVerifyActivity.this)) {
                ToastHelper.makeText(ApplyVerifyActivity.this, R.string.net_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Only platform 101 starts a client payment, through PayManager with Alipay and the
            // order detail string. For any other platform, or with no network, nothing more
            // happens here, and messageHandler still clears submitting afterwards.
            if (payDateBean.getOrderPlatform() == 101) {
                //使用支付宝支付
                PayResultListener listener = new PayResultListener(this, courseId, purchasePaper, orderData.getStrOrderID(), paperBean);
                PayManager payManager = PayManager.getInstance();
                payManager.pay(ApplyVerifyActivity.this, payDateBean.getOrderDetail(), PayPlatform.ALIPAY, listener);
            }
        }
    }

    /**
     * Runs for every order response, including the re-fetch after a coupon change, so it redraws
     * every order-dependent view from the new bean.
     */
    private void showOrder(OrderDataBean orderDateBean) {
        //存储数据并显示
        this.orderData = orderDateBean;
        //申请号
        applyNumberText.setText(String.format(
                getString(R.string.apply_number),
                orderDateBean.getStrOrderID()));

        // init coupon view
        List<?> couponList = orderDateBean.getListCoupons();
        // With coupons available, the field shows a select prompt, a free-exchange label for an
        // exchange coupon, or the saving. For example, 199.00 without the coupon and 149.00 with
        // it shows 50.00. The arrow drawable marks the field as tappable; with no coupons, both
        // the text and the arrow are cleared.
        if (couponList.size() > 0) {
            if (orderDateBean.getRelatedCoupon() == null) {
                couponInput.setText(R.string.tvSelect);
            } else if ("exchange".equals(orderDateBean.getRelatedCoupon().getStrMainType())) {
                couponInput.setText(R.string.free_exchange);
            } else {
                couponInput.setText(String.format(getString(R.string.token_preferential),
                        FormatUtils.formatPrice(orderDateBean.getTotalWithoutCoupon() - orderDateBean.getTotal())));
            }
            Drawable drawable = Utils.getDrawableAround(this, R.drawable.ic_arrow_left);
            couponInput.setCompoundDrawables(null, null, drawable, null);
        } else {
            couponInput.setText("");
            couponInput.setCompoundDrawables(null, null, null, null);
        }

        // Address fields are filled only where they are still blank, so text the user typed
        // survives when a coupon change redraws the order.
        if (orderDateBean.getAddressData() != null) {
            AddressDataBean addressData = orderDateBean.getAddressData();

            //收件人
            if (TextUtils.isEmpty(contactInput.getText()
                    .toString().trim())) {
                if (!TextUtils.isEmpty(
                        addressData.getStrReceiver())) {
                    contactInput.setText(addressData
                            .getStrReceiver());
                }
            }
            //手机号
            if (TextUtils.isEmpty(phoneInput.getText()
                    .toString().trim())) {
                phoneInput.setText(FormatUtils.getMobile
                        (addressData));
            }
            //地址
            if (TextUtils.isEmpty(addressInput.getText()
                    .toString().trim())) {
                addressInput.setText(FormatUtils.getAddress(
                        addressData));
            }
        }
        // In the paper flow, the first certificate's Chinese name fills the real-name field unless
        // a name came with the intent; the first entry is cast to VerifyCertificationDateBean.
        if (orderDateBean.getListVerifyCertificates().size() > 0 && purchasePaper) {
            VerifyCertificationDateBean verifyCertificationDateBean = (VerifyCertificationDateBean) orderDateBean.getListVerifyCertificates().get(0);
            if (TextUtils.isEmpty(chineseName) && !TextUtils.isEmpty(verifyCertificationDateBean.getUserInfo().getStrCnName())) {
                realnameInput.setText(verifyCertificationDateBean.getUserInfo().getStrCnName());
            }

        }
        //显示验证数据
        adapter.clear();
        // The list is replaced rather than appended to, because showOrder can run several times
        // for one screen.
        adapter.addAll(orderDateBean.getListVerifyCertificates());
        adapter.notifyDataSetChanged();

        // Shows getTotal, the amount after any coupon, not the pre-coupon total used for the
        // saving above.
        payNumberText.setText(String.format(getString(R.string.title_pay_number),
                FormatUtils.formatPrice(orderDateBean.getTotal())));
    }

    @Override
    public void getDataFromNet() {
        // Without a network only a toast appears and no order loads, so orderData stays null and
        // the pay and coupon handlers return early.
        if (!SystemUtils.isNetworkAvailable(this)) {
            ToastHelper.makeText(this, R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is created once and shared by every request this screen makes.
        if (progressDialog == null)
            progressDialog = CustomProgressDialog
                    .createLoadingDialog(ApplyVerifyActivity.this);

        // An order id from the intent wins. Otherwise a paper order is created with the trimmed
        // real name and the English name, or else a plain course order; all three report through
        // orderCallback.
        if (!TextUtils.isEmpty(orderId)) {
            //已有订单，按订单号获取
            ApiManager.getInstance().getOrderApi()
                    .getOrder(UserUtils.getAccessTokenHeader(), progressDialog,
                            orderId, orderCallback);
        } else if (purchasePaper) {
            ApiManager.getInstance().getOrderApi()
                    .createPaperOrder(UserUtils.getAccessTokenHeader(), progressDialog,
                            courseId, realnameInput.getText()
                                    .toString().trim(), englishName, orderCallback);
        } else {
            ApiManager.getInstance().getOrderApi().createOrder(UserUtils.getAccessTokenHeader
                    (), progressDialog, courseId, orderCallback);
        }

    }

    /**
     * Builds a click log for the submit button on the payment block, aimed at the paper result
     * page and stamped with the current page id and touch point; it is stored only when isSave is
     * true.
     */
    private LogBean logSubmitClick(boolean isSave) {
        LogBean logBean = onPageLog("onClick", false);
        logBean.setStrPointX(pointX + "");
        logBean.setStrPointY(pointY + "");
        logBean.setStrEventType("onClick");
        logBean.setStrElementID("SUBMIT");
        logBean.setStrBlockID("PAYMENT");
        logBean.setStrTo("CERTIFICATE#PAPER#RESULT");
        logBean.setStrFrom(pageID);
        if (isSave) {
            logBean.save(logBean);
        }
        return logBean;
    }

    @Override
    public void initListener() {
        billCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Maps the check state to a View visibility constant for setBillVisibility.
                setBillVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        //提交
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is logged before any check, so taps that are ignored or fail
                // validation are logged too.
                logSubmitClick(true);
                // Ignored while a pay request is in flight, or before any order has loaded.
                if (submitting || orderData == null)
                    return;
                //验证
                if (!validateInputs())
                    return;
                if (!SystemUtils.isNetworkAvailable(ApplyVerifyActivity.this)) {
                    ToastHelper.makeText(ApplyVerifyActivity.this,
                            R.string.net_error, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (progressDialog == null)
                    progressDialog = CustomProgressDialog
                            .createLoadingDialog(ApplyVerifyActivity.this);

                AddressDataBean addressBean = new AddressDataBean();
                // The address goes out only when something will be mailed, a paper certificate or
                // an invoice; otherwise an empty bean is sent.
                if (purchasePaper || billCheckBox.isChecked()) {
                    addressBean.setStrReceiver(contactInput
                            .getText().toString().trim());
                    addressBean.setStrAddress(addressInput
                            .getText().toString().trim());
                    addressBean.setStrMobile(phoneInput
                            .getText().toString().trim());
                }
                // The platform code is fixed at 101, the code handlePayResult sends on to Alipay.
                int payType = 101;
                // Set before the request so that a quick second tap is ignored; the pay callbacks
                // or messageHandler clear it.
                submitting = true;
                ApiManager.getInstance().getPayApi().
                        pay(UserUtils.getAccessTokenHeader(), progressDialog,
                                orderData.getStrOrderID(),
                                billCheckBox.isChecked(), billHeadInput
                                        .getText().toString().trim(), payType,
                                addressBean, payCallback
                        );
            }
        });
        // Shared by the coupon row and its input. It opens the picker only when the loaded order
        // offers coupons, and passes the list cast to Serializable.
        View.OnClickListener onCouponClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderData == null || orderData.getListCoupons().size() <= 0) {
                    return;
                }
                Intent intent = new Intent(ApplyVerifyActivity.this, CouponSelectActivity.class);
                intent.putExtra("coupon_list", (Serializable) orderData.getListCoupons());
                startActivityForResult(intent, requestCodeSelect);
            }
        };
        couponLayout.setOnClickListener(onCouponClickListener);
        couponInput.setOnClickListener(onCouponClickListener);
        // Called after the listener is attached. CompoundButton only notifies on a change, so this
        // hides the invoice fields only if the box was checked.
        billCheckBox.setChecked(false);
    }

    /**
     * Takes a View visibility constant despite the parameter name. The invoice header fields
     * always follow it; the mailing section follows it only outside the paper flow, where an
     * invoice is the only thing that needs an address.
     */
    @SuppressWarnings("deprecation")
    private void setBillVisibility(int isChecked) {
        billHeadLabel.setVisibility(isChecked);
        billSeparator.setVisibility(isChecked);
        billHeadInput.setVisibility(isChecked);
        if (!purchasePaper) {
            sendTitle.setVisibility(isChecked);
            sendLayout.setVisibility(isChecked);
        }
    }

    /**
     * Shows the real-name section only for paper certificates and prefills it from the intent's
     * Chinese name. The input is disabled whether or not a name arrived, so its text comes only
     * from the intent or from showOrder.
     */
    @SuppressWarnings("deprecation")
    private void updateRealnameView() {
        if (purchasePaper) {
            realnameTitle.setVisibility(View.VISIBLE);
            realnameLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(chineseName)) {
                realnameInput.setText(chineseName);
            }
            if (!TextUtils.isEmpty(chineseName)) {
                realnameInput.setEnabled(false);
            } else {
                realnameInput.setEnabled(false);
            }
        } else {
            realnameTitle.setVisibility(View.GONE);
            realnameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks in a fixed order: real name, invoice header, then receiver, phone and address. It
     * stops at the first blank field with that field's own toast, and because fields are trimmed,
     * whitespace alone counts as blank. Mailing fields are checked only for paper or invoice, the
     * same cases in which the pay click sends them.
     */
    private boolean validateInputs() {
        boolean hasValid = true;
        //真实姓名
        if (purchasePaper) {
            if (TextUtils.isEmpty(realnameInput.getText().toString()
                    .trim())) {
                ToastHelper.makeText(this, R.string.input_realname,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //验证发票信息
        if (billCheckBox.isChecked()) {
            if (TextUtils.isEmpty(billHeadInput.getText()
                    .toString().trim())) {
                ToastHelper.makeText(this, R.string.input_billhead,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //验证收件信息
        if (purchasePaper || billCheckBox.isChecked()) {
            if (TextUtils.isEmpty(contactInput.getText().toString()
                    .trim())) {
                ToastHelper.makeText(this, R.string.input_send_contact,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                ToastHelper.makeText(this, R.string.input_phone, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
            if (TextUtils.isEmpty(addressInput.getText().toString()
                    .trim())) {
                ToastHelper.makeText(this, R.string.input_address,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return hasValid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; every other item goes to the base class.
        if (id == android.R.id.home) {
            this.finish();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    private OrderCallback orderCallback;

    private PayCallback payCallback;

    /**
     * 订单支付结果处理
     */
    private Handler messageHandler = new Handler() {

        // Message 0 carries an order and message 1 a pay response. submitting is cleared only
        // after handlePayResult returns, including its early return when the network is down.
        @Override
        public void handleMessage(Message msg) {
            //订单获取
            if (msg.what == 0) {
                //绑定订单数据到view
                OrderDataBean orderDateBean = (OrderDataBean) msg.obj;
                showOrder(orderDateBean);
            }
            //支付返回
            if (msg.what == 1) {
                handlePayResult((PayDataBean) msg.obj);
                submitting = false;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the coupon picker is handled; cancelled results and other
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeCoupon) {
            boolean isNone = data.getBooleanExtra("coupon_cancel", false);
            UserCouponDataBean coupon = (UserCouponDataBean) data.getSerializableExtra("coupon_select");
            String oldCouponID = "";
            if (orderData != null && orderData.getRelatedCoupon() != null)
                oldCouponID = orderData.getRelatedCoupon().getStrID();

            // By operator precedence this reads: cancel, or a coupon with a non-empty id that
            // differs from the current one. For example, with coupon A applied, picking A again
            // does nothing, while picking B or cancelling goes on.
            if (isNone || coupon != null && !TextUtils.isEmpty(coupon.getStrID()) && !coupon.getStrID().equals(oldCouponID)) {
                // An invalid coupon that has a reason only shows that reason; an invalid one
                // without a reason is still sent.
                if (!isNone && !coupon.isValid() && !TextUtils.isEmpty(coupon.getStrReason())) {
                    ToastHelper.makeText(this, coupon.getStrReason(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cancelling sends an empty id together with isNone true.
                String couponID = isNone ? "" : coupon.getStrID();
                if (orderData != null && !TextUtils.isEmpty(orderData.getStrOrderID())) {
                    if (!SystemUtils.isNetworkAvailable(this)) {
                        ToastHelper.makeText(this, R.string.net_error,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (progressDialog == null)
                        progressDialog = CustomProgressDialog.createLoadingDialog(this);

                    // The reply arrives on orderCallback, so showOrder redraws the coupon label
                    // and the totals.
                    ApiManager.getInstance().getOrderApi().useCoupon(UserUtils.getAccessTokenHeader(),
                            progressDialog, orderData.getStrOrderID(), isNone, couponID, orderCallback);
                }
            }
        }
    }
}
