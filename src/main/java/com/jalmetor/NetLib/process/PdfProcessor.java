package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.fudao.FudaoActivity;

/**
 * "SyncResource:sid#url": the other side put a PDF on the whiteboard; it is drawn here too.
 */
public class PdfProcessor extends SessionProcessor {
	private final FudaoActivity.PdfLoadTask task;
	private final FudaoActivity activity;

	public PdfProcessor(FudaoActivity.PdfLoadTask task, FudaoActivity activity) {
		super(AiPackage.PACKAGE_NAME_SYNCRESOURCE);
		this.task = task;
		this.activity = activity;
	}

	@Override
	protected void process(final String[] fields) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				task.setPdfPath(fields[0]);
				task.run();
			}
		});
	}
}
