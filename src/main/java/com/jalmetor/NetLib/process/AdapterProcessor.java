package com.jalmetor.NetLib.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * Base of the processors that pass what they receive on to the launcher's listener, on the main
 * thread.
 */
abstract class AdapterProcessor implements NetProcessor {
	protected final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	AdapterProcessor(Context context) {
		this.context = context;
	}

	interface AdapterCall {
		void call(FudaoLauncher.Listener adapter);
	}

	protected void toAdapter(final AdapterCall call) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				FudaoLauncher.Listener adapter = FudaoNetlib.getInstance().libAdpater;
				if (adapter != null) {
					call.call(adapter);
				}
			}
		});
	}
}
