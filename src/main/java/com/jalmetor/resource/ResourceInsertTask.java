package com.jalmetor.resource;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.util.ToastUtil;

/**
 * Shows a resource over the whiteboard with its buttons, so a part of it can be picked and put on
 * the plate. The file comes from the resource cache or is downloaded first.
 */
public class ResourceInsertTask {
	private final Activity activity;
	private final ResourceItem item;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FrameLayout panel;
	private FrameLayout content;
	private LinearLayout buttonBar;
	private ResViewer viewer;
	private ResCacheLoadManager loader;

	public ResourceInsertTask(Activity activity, ResourceItem item) {
		this.activity = activity;
		this.item = item;
		panel = new FrameLayout(activity);
		panel.setBackgroundColor(Color.WHITE);
		content = new FrameLayout(activity);
		panel.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		buttonBar = new LinearLayout(activity);
		buttonBar.setOrientation(LinearLayout.VERTICAL);
		panel.addView(buttonBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	public void setButtons(View[] buttons) {
		buttonBar.removeAllViews();
		for (View b : buttons) {
			buttonBar.addView(b);
		}
		TextView close = new TextView(activity);
		close.setText("关闭");
		close.setPadding(16, 16, 16, 16);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		buttonBar.addView(close);
	}

	public void setButtonPair(View selectButton, View pdfButton) {
		setButtons(new View[] { selectButton, pdfButton });
	}

	public void open() {
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A type ResourceFormat does not know has no viewer either.
		viewer = item.getResExt() == null ? null
				: new ResViewFactory(activity).createViewer(item.getResExt().getStringType());
		if (viewer == null) {
			TextView title = new TextView(activity);
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			content.addView(title);
			return;
		}
		content.addView((View) viewer, 0);
		loader = new ResCacheLoadManager();
		loader.loadResource(item.getUrl(), new ResCacheLoadManager.OnResLoaderFinishedListener() {
			@Override
			public void onResLoadFinished(final String path, int errorCode) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path == null) {
							ToastUtil.showMessage(activity, "资料下载失败.");
						} else if (viewer != null) {
							viewer.loadResource(path);
						}
					}
				});
			}
		});
	}

	public void close() {
		if (loader != null) {
			loader.cancelLoad();
		}
		if (viewer != null) {
			viewer.release();
			viewer = null;
		}
		ViewGroup parent = (ViewGroup) panel.getParent();
		if (parent != null) {
			parent.removeView(panel);
		}
	}

	public void showSelectView(View selectView) {
		content.addView(selectView, new FrameLayout.LayoutParams(getContentWidth(), getContentHeight()));
	}

	public void removeSelectView(View selectView) {
		content.removeView(selectView);
	}

	/**
	 * The pixels of the viewer under rect; rect becomes the picked area of the resource.
	 */
	public int[] cropPixels(Rect rect, int[] pixels) {
		return viewer == null ? new int[0] : viewer.hitTest(rect, pixels);
	}

	public int getContentWidth() {
		return content.getWidth();
	}

	public int getContentHeight() {
		return content.getHeight();
	}
}
