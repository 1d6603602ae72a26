/*
 * Abstract FragmentActivity base that logs each lifecycle callback through LogUtil2, prefixed with
 * the runtime subclass's simple name, so every subclass's transitions show up in one log.
 */
package com.jalmetor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalmetor.util.LogUtil2;

/**
 * 记录各生命周期回调日志的 Activity 基类。
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil2.log(getClass().getSimpleName() + " onCreate.");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil2.log(getClass().getSimpleName() + " onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil2.log(getClass().getSimpleName() + " onRestoreInstanceState");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil2.log(getClass().getSimpleName() + " onStart.");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil2.log(getClass().getSimpleName() + " onPause.");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil2.log(getClass().getSimpleName() + " onResume.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil2.log(getClass().getSimpleName() + " onStop.");
	}

	@Override
	protected void onDestroy() {
		// Logs before calling super, so this entry appears ahead of teardown. Every other callback
		// logs after super returns.
		LogUtil2.log(getClass().getSimpleName() + " Destroy.");
		super.onDestroy();
	}

}
