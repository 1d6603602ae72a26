/*
 * Rebuilds the stroke text from the fields and decodes it. Every point is scaled by the activity's
 * x scale, and the lines go to the draw task on the UI thread.
 */
package com.jalmetor.NetLib.process;

import android.graphics.Point;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.fudao.FudaoActivity;
import com.jalmetor.fudao.StrokeSyncMessage;

/**
 * "SyncDraw:sid#version#stroke" (see StrokeSyncMessage): the points are scaled from the shared
 * desktop to this plate and drawn.
 */
public class DrawLinesProcessor extends SessionProcessor {
	private final FudaoActivity.DrawLinesTask task;
	private final FudaoActivity activity;

	public DrawLinesProcessor(FudaoActivity.DrawLinesTask task, FudaoActivity activity) {
		super(AiPackage.PACKAGE_NAME_SYNCDRAW);
		this.task = task;
		this.activity = activity;
	}

	@Override
	protected void process(String[] fields) {
		StringBuilder stroke = new StringBuilder();
		// Fields from index 1 on are joined back with '#', since the stroke text itself holds
		// separators: fields {v, a, b} give "a#b".
		for (int i = 1; i < fields.length; i++) {
			stroke.append(i > 1 ? AiPackage.PACKAGE_SDATA_SEPARATOR : "").append(fields[i]);
		}
		final DrawLines lines = StrokeSyncMessage.decode(stroke.toString());
		if (lines == null) {
			return;
		}
		// One factor serves both axes: with scale 1.5, point (100, 50) becomes (150, 75).
		float scale = activity.getXScale();
		for (Point p : lines.getPoints()) {
			p.set(Math.round(p.x * scale), Math.round(p.y * scale));
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				task.setDrawLines(lines);
				task.run();
			}
		});
	}
}
