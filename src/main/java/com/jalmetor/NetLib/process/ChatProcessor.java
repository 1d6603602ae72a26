/*
 * Takes the three short-message names, which the receiver routes to the SMSG key, and posts each
 * to the listener on the main thread; any other name returns false.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.activity.assist.FudaoLauncher;

/**
 * Short messages: "SMSG:from#text" goes to the listener with its sender as target; the
 * acknowledgements SMSGACK and SMSGRES as plain messages.
 */
public class ChatProcessor extends AdapterProcessor {

	public ChatProcessor(Context context) {
		super(context);
	}

	@Override
	public boolean startProcessing(final AiPackage cmd) {
		final String name = cmd.getPackageName();
		final String content = cmd.getPackageContent();
		if (AiPackage.PACKAGE_NAME_SEND_MSG.equals(name)) {
			// Splits at the first '#' only: "u7#hi#there" gives sender "u7" and text "hi#there".
			// With no '#', sp is -1, so the sender is empty and the text is the whole content.
			int sp = content.indexOf(AiPackage.PACKAGE_SDATA_SEPARATOR);
			final String from = sp < 0 ? "" : content.substring(0, sp);
			final String text = content.substring(sp + 1);
			toAdapter(new AdapterCall() {
				@Override
				public void call(FudaoLauncher.Listener adapter) {
					adapter.onMessageWithTarget(name, text, from);
				}
			});
		} else if (AiPackage.PACKAGE_NAME_SEND_MSGACK.equals(name)
				|| AiPackage.PACKAGE_NAME_SEND_MSGRES.equals(name)) {
			toAdapter(new AdapterCall() {
				@Override
				public void call(FudaoLauncher.Listener adapter) {
					adapter.onMessage(name, content);
				}
			});
		} else {
			return false;
		}
		return true;
	}

	@Override
	public String getProcessorType() {
		return AiPackage.PACKAGE_NAME_SEND_MSG;
	}
}
