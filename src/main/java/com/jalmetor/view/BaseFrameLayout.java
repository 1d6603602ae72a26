/*
 * Provides a FrameLayout base that, on attach to a window, builds a centered ProgressBar and the
 * subclass's full-size content view once, then calls loadData on every attach. Subclasses switch
 * between the loading, content and message states with showLoading, showContent and showMessage.
 * All three need those views to exist, so they only work after the first attach.
 */
package com.jalmetor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BaseFrameLayout extends FrameLayout {

	public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// progressBar stays null until the first attach, so detaching and reattaching reuses the
		// same views instead of adding them twice, while loadData still runs again.
		if (progressBar == null) {
			initViews();
		}
		loadData();
	}

	/**
	 * 加载数据，在视图初始化之后调用
	 */
	public abstract void loadData();

	/**
	 * 子类中一定要最终返回一个ContentView，以便隐藏/显示ProgressBar
	 */
	public abstract View createContentView();

	public void showContent() {
		progressBar.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}

	/**
	 * 显示错误/提示信息
	 */
	public void showMessage(String msg) {
		progressBar.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		// Each call adds a new TextView child, and showContent and showLoading do not change it.
		TextView textView = new TextView(getContext());
		textView.setText(TextUtils.isEmpty(msg) ? "没有数据，请重试" : msg);
		textView.setTextSize(24);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.addView(textView, params);
	}

	private View contentView;
	private ProgressBar progressBar;

	private void initViews() {
		progressBar = new ProgressBar(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.addView(progressBar, params);

		contentView = createContentView();
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(contentView, params2);
	}
}
