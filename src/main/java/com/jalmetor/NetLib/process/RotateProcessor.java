/*
 * Turns a rotate package of the verified session into a SyncRotatePkg and replays it on this plate
 * through the activity's rotate task.
 */
package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.SyncRotatePkg;
import com.jalmetor.fudao.FudaoActivity;

/**
 * "SyncRotate:sid#degree#x#y#left#top#right#bottom" (see SyncRotatePkg): replayed on this plate.
 */
public class RotateProcessor extends SessionProcessor {
	private final FudaoActivity.RotateTask task;

	public RotateProcessor(FudaoActivity.RotateTask task) {
		super(AiPackage.PACKAGE_NAME_SYNC_ROTATE);
		this.task = task;
	}

	@Override
	protected void process(String[] f) {
		final SyncRotatePkg pkg = new SyncRotatePkg();
		pkg.setRotateDegree(Integer.parseInt(f[0]));
		pkg.setPosition(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
		pkg.setRect(Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]),
				Integer.parseInt(f[6]));
		// The package is parsed on the receiving thread, so a malformed number throws there before
		// anything is posted; the task is only touched on the main thread, with setRotatePkg
		// before run.
		runOnMain(new Runnable() {
			@Override
			public void run() {
				task.setRotatePkg(pkg);
				task.run();
			}
		});
	}
}
