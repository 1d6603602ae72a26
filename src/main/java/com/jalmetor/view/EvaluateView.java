/*
 * Builds a rating dialog from an inflated layout. The constructor inflates and wires the views
 * once, showDialog wraps them in a new Dialog, and the submit button or a cancel hands the result
 * to the registered EvaluateCallback. The EvaluateType chosen at construction decides whether the
 * coin rating is shown and required, and whether the dialog can be dismissed without submitting.
 * The prompt texts depend on the user type held by the FudaoNetlib singleton.
 */
package com.jalmetor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.core.BitmapCallback;
import com.jalmetor.util.CameraUtil;
import com.jalmetor.util.ToastUtil;

/**
 * 学生对于老师的评价，以及老师对于此次课程的评价和奖励
 */
public class EvaluateView {
	/**
	 * Only ForceChargeEvaluate shows the coin rating and demands at least 2 coins; only
	 * NoForceEvaluate can be cancelled, by back or by an outside touch.
	 */
	public enum EvaluateType {
		ForceChargeEvaluate, ForceEvaluate, NoForceEvaluate
	}

	private View dialogView;
	private BitmapCallback core;
	private Context context;
	private EvaluateType evaluateType;

	private RatingBar teacherRatingBar;
	private RatingBar beanRatingBar;
	private EditText evaluationEdit;

	public EvaluateView(Context context, BitmapCallback core,
			EvaluateType type) {
		this.context = context;
		this.core = core;
		this.evaluateType = type;
		inflateView();
	}
	/**
	 * 评分完成
	 *
	 */
	public interface EvaluateCallback {
		/**
		 * @param value
		 *            手动按确认键才是正确的
		 */
		void onEvaluated(boolean value, int stars, String comment, int coins);
	}
	private EvaluateCallback onOkListener = null;
	private EvaluateCallback onCancelListener = null;

	/**
	 * A null listener is ignored, so once a listener is set it cannot be cleared through this
	 * setter.
	 */
	public void setOnDialogOkListener(EvaluateCallback listener) {
		if (listener != null) {
			this.onOkListener = listener;
		}
	}

	public void setOnDialogCancelListener(EvaluateCallback listener) {
		if (listener != null) {
			this.onCancelListener = listener;
		}
	}

	public void showDialog(String message) {

		final Dialog dialog = new Dialog(context, R.style.compatible_dialog_style);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.addContentView(dialogView, layoutParams);
		if (evaluateType == EvaluateType.NoForceEvaluate) {
			dialog.setCanceledOnTouchOutside(true);
		} else {
			dialog.setCancelable(false);
		}

		Button submitButton = (Button) dialogView
				.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ratings are truncated to whole numbers, so 2.5 coins count as 2, while 1.5
				// counts as 1 and fails the minimum below.
				int coins = (int) beanRatingBar.getRating();
				int stars = (int) teacherRatingBar.getRating();

				if (evaluateType == EvaluateType.ForceChargeEvaluate
						&& coins < 2) {
					ToastUtil.showToast(context, "至少付2粒哦！");
					return;
				}

				String comment = evaluationEdit.getText().toString();
				// Hides the keyboard before dismissing; the ok listener then receives value true.
				CameraUtil.hideSoftInput(context, evaluationEdit.getWindowToken());
				dialog.dismiss();
				if (onOkListener != null) {
					onOkListener.onEvaluated(true, stars, comment, coins);
				}
			}
		});

		// Fires only on a cancel, not on the dismiss after submit, and reports false with zero
		// stars, an empty comment and zero coins.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (onCancelListener != null) {
					onCancelListener.onEvaluated(false, 0, "", 0);
				}
			}
		});
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		dialog.show();
	}

	private void inflateView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.evaluate_layout, null);
		evaluationEdit = (EditText) dialogView.findViewById(R.id.evaluation);
		teacherRatingBar = (RatingBar) dialogView
				.findViewById(R.id.teacher_ratingbar);

		TextView ratingPrompt = (TextView) dialogView
				.findViewById(R.id.rating_prompt);
		
		FudaoNetlib fn = FudaoNetlib.getInstance();
		// Only a TEACHER user gets the student-facing prompt and hint; for other user types the
		// texts from the layout stay.
		if (fn.userParams.usertype == FudaoLauncher.UserType.TEACHER) 
		{
			ratingPrompt.setText("给学生打分");
			evaluationEdit.setHint("输入对学生的评价");
		} 
		else if (fn.userParams.usertype == FudaoLauncher.UserType.TEACHER) 
		{
			evaluationEdit.setHint("输入对老师的评价、建议、批评");
			ratingPrompt.setText("给老师打分");
		}

		beanRatingBar = (RatingBar) dialogView
				.findViewById(R.id.bean_ratingbar);
		// When the coin rating bar is hidden, submit still reads whatever rating it holds.
		if (evaluateType != EvaluateType.ForceChargeEvaluate) {
			dialogView.findViewById(R.id.bean_rating_layout).setVisibility(
					View.GONE);
		}
	}
}
