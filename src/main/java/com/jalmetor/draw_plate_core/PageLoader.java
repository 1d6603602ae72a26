package com.jalmetor.draw_plate_core;

import com.jalmetor.fudao.ContentOperatorable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Loads and saves page contents off the UI thread, one page at a time and in order, so a page
 * saved on the way out is on disk before it is loaded again.
 */
public class PageLoader {
	private static PageLoader instance;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static synchronized PageLoader getInstance() {
		if (instance == null) {
			instance = new PageLoader();
		}
		return instance;
	}

	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.worker.shutdown();
			instance = null;
		}
	}

	public void loadPage(Page page) {
		operate(page, ContentOperatorable.LOAD);
	}

	public void savePage(Page page) {
		operate(page, ContentOperatorable.SAVE_AND_RECYCLE);
	}

	private void operate(final Page page, final int operation) {
		if (worker.isShutdown()) {
			try {
				worker.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			page.operateContent(operation);
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				page.operateContent(operation);
			}
		});
	}
}
