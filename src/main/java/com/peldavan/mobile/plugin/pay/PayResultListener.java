package com.peldavan.mobile.plugin.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.peldavan.mobile.bean.PurchasePaperBean;
import com.peldavan.mobile.gui.CourseVerifyResultActivity;
import com.peldavan.mobile.toast.ToastHelper;

/**
 * Hears how a certificate order's client payment ended (PayManager) and shows it: a cancelled
 * payment leaves the order screen open with the reason; otherwise the result screen opens with the
 * outcome, as the order screen opens it for a paid order, and the order screen closes.
 */
public class PayResultListener {

    private final Activity activity;
    private final String courseId;
    private final boolean purchasePaper;
    private final String orderId;
    private final PurchasePaperBean paperBean;

    public PayResultListener(Activity activity, String courseId, boolean purchasePaper, String orderId,
                             PurchasePaperBean paperBean) {
        this.activity = activity;
        this.courseId = courseId;
        this.purchasePaper = purchasePaper;
        this.orderId = orderId;
        this.paperBean = paperBean;
    }

    public void onPayResult(PayResult result) {
        if (result.getResultCode() == PayResult.CANCEL) {
            ToastHelper.makeText(activity, result.getStrError(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, CourseVerifyResultActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("is_purchase_paper", purchasePaper);
        intent.putExtra("pay_result", result.isPaySuccess());
        intent.putExtra("pay_result_code", result.getResultCode());
        intent.putExtra("order_id", orderId);
        intent.putExtra("purchase_paper_data", paperBean);
        activity.startActivity(intent);
        activity.finish();
    }
}
