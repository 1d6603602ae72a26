/*
 * Runs the download and the rendering on one worker thread and posts each rendered page to the UI
 * thread for insertion. The target page and the sizes are read from the plate in start, on the
 * caller's thread, before the worker exists. cancel stops the download, the page loop and any
 * insertion still waiting on the UI thread. waitForFinish blocks until the worker has ended, and
 * failures are shown as toasts.
 */
package com.jalmetor.fudao;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.resource.ResDownloader;
import com.jalmetor.util.LogUtil2;
import com.jalmetor.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Puts a PDF on the whiteboard: downloads it, renders each page to the plate's width (narrower when
 * the page would be taller than a plate page) and inserts
 * the pages one plate page after another, starting at the next empty page.
 */
public class PdfDrawTask {
	private final FudaoActivity activity;
	private final String url;
	private final DrawPlate drawPlate;
	private final float scale;
	private volatile boolean cancelled = false;
	private final ResDownloader downloader = new ResDownloader();
	private Thread worker;

	public PdfDrawTask(FudaoActivity activity, String url, DrawPlate drawPlate, float scale) {
		this.activity = activity;
		this.url = url;
		this.drawPlate = drawPlate;
		this.scale = scale;
	}

	public void start() {
		// Integer division gives the plate page that holds the insert position; for example, y
		// 2500 with pages of 1000 pixels gives page 2, the first to receive a PDF page.
		final int firstPage = drawPlate.getInsertImageYPosition() / drawPlate.getPageHeight();
		final int width = drawPlate.getWidth();
		final int pageHeight = drawPlate.getPageHeight();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				// A url that starts with a slash is taken as a local file path and used without
				// downloading; a null path from the downloader ends the task with a notice.
				String path = url.startsWith("/") ? url : downloader.download(url);
				if (path == null) {
					notice("资料下载失败.");
					return;
				}
				try {
					draw(new File(path), firstPage, width, pageHeight);
				} catch (IOException e) {
					LogUtil2.warn("can not render " + path + ": " + e);
					notice("无法打开该资料.");
				}
			}
		}, "pdf-draw");
		worker.start();
	}

	private void draw(File file, int firstPage, int width, int pageHeight) throws IOException {
		ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		PdfRenderer renderer;
		try {
			renderer = new PdfRenderer(fd);
		} catch (IOException e) {
			// The descriptor is closed here because the finally below is not reached yet when the
			// renderer cannot be built.
			fd.close();
			throw e;
		}
		try {
			for (int i = 0; i < renderer.getPageCount() && !cancelled; i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				int w = width;
				// The height follows the page's aspect ratio at full width, capped at one plate
				// page; the width is then recomputed from that height, so a tall page comes out
				// narrower. For example, with a width of 1000, a plate page height of 1000 and a
				// PDF page of 600x1200, h is min(1000, 2000) = 1000 and w is min(1000, 500) = 500.
				int h = Math.min(pageHeight, Math.round((float) page.getHeight() * w / page.getWidth()));
				w = Math.min(w, Math.round((float) page.getWidth() * h / page.getHeight()));
				final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				// Each PDF page goes to its own plate page, counted on from the first empty one.
				final int target = firstPage + i;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread, since cancel may come after this page
						// was posted.
						if (!cancelled) {
							drawPlate.insertImageToPage(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
									new DataWrap(bitmap), target);
						}
					}
				});
			}
		} finally {
			renderer.close();
			fd.close();
		}
	}

	private void notice(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showMessage(activity, text);
			}
		});
	}

	public void cancel() {
		cancelled = true;
		downloader.cancelDownload();
	}

	/**
	 * Blocks until the worker ends, rendering included; insertions it already posted may still be
	 * waiting on the UI thread. If start has not run, the call returns at once.
	 */
	public void waitForFinish() {
		if (worker != null) {
			try {
				worker.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
