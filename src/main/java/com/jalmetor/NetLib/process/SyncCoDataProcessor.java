/*
 * Decodes an image package of the verified session, maps its rect onto this plate and hands the
 * image and the rect to the co-data task on the main thread.
 */
package com.jalmetor.NetLib.process;

import android.graphics.Rect;
import android.util.Base64;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.fudao.FudaoActivity;

/**
 * An image from the other side, "SyncImage:sid#version#left#top#right#bottom#base64 JPEG": the
 * rect is scaled from the shared desktop to this plate and the image drawn there.
 */
public class SyncCoDataProcessor extends SessionProcessor {
	private final FudaoActivity.SyncCoDataTask task;
	private final float scale;

	public SyncCoDataProcessor(FudaoActivity.SyncCoDataTask task, float scale) {
		this(AiPackage.PACKAGE_NAME_SYNCIMAGE, task, scale);
	}

	SyncCoDataProcessor(String packageName, FudaoActivity.SyncCoDataTask task, float scale) {
		super(packageName);
		this.task = task;
		this.scale = scale;
	}

	@Override
	protected void process(String[] fields) {
		// fields[0] is the version and is not read; each edge is multiplied by scale and rounded,
		// so a left edge of 100 at scale 1.5 becomes 150.
		final Rect rect = new Rect(Math.round(Integer.parseInt(fields[1]) * scale),
				Math.round(Integer.parseInt(fields[2]) * scale),
				Math.round(Integer.parseInt(fields[3]) * scale),
				Math.round(Integer.parseInt(fields[4]) * scale));
		final DataWrap data = new DataWrap(Base64.decode(fields[5], Base64.DEFAULT));
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Two fresh copies of the rect go in as source and destination, so the task gets
				// two separate instances and neither is the one held by this closure.
				task.setSyncData(data, new Rect(rect), new Rect(rect));
				task.run();
			}
		});
	}
}
