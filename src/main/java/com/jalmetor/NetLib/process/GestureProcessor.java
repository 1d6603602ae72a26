/*
 * Parses the eight fields f holds into four view ids and a rect, in the order SyncPackage writes
 * them after the session id. The dock task then runs with them on the main thread.
 */
package com.jalmetor.NetLib.process;

import android.graphics.Rect;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.fudao.FudaoActivity;

/**
 * "SyncDockView:sid#id0#id1#id2#id3#left#top#right#bottom" (see SyncPackage): the other side's
 * dock area or dock operation.
 */
public class GestureProcessor extends SessionProcessor {
	private final FudaoActivity.DockGestureTask task;

	public GestureProcessor(FudaoActivity.DockGestureTask task) {
		super(AiPackage.PACKAGE_NAME_SYNCDOCKVIEW);
		this.task = task;
	}

	@Override
	protected void process(String[] f) {
		// Fewer than eight fields throw ArrayIndexOutOfBoundsException, and a non-numeric field
		// throws NumberFormatException, before anything is posted.
		final int[] viewId = new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]),
				Integer.parseInt(f[2]), Integer.parseInt(f[3]) };
		final Rect rect = new Rect(Integer.parseInt(f[4]), Integer.parseInt(f[5]),
				Integer.parseInt(f[6]), Integer.parseInt(f[7]));
		runOnMain(new Runnable() {
			@Override
			public void run() {
				task.setGesture(rect, viewId);
				task.run();
			}
		});
	}
}
