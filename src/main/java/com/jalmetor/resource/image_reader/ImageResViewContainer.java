/*
 * A FrameLayout that wraps an ImageResView and shows a centred, indeterminate ProgressBar while
 * the image loads. loadResource adds the bar and starts the load. When the view's finish listener
 * fires, the bar is removed and the image view is added. Hit tests and release go straight to the
 * image view.
 */
package com.jalmetor.resource.image_reader;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.aifudao.fudaolib.R;
import com.jalmetor.resource.ResViewer;
import com.jalmetor.util.LogUtil2;

public class ImageResViewContainer extends FrameLayout implements ResViewer
{
	private ImageResView imageView;
	private ProgressBar progressBar;
	public ImageResViewContainer(Context context)
	{
		super(context);
		// The image view is created here but stays out of the layout until a load finishes.
		imageView=new ImageResView(context);
	}

	public ImageResViewContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		imageView=new ImageResView(context,attrs);
	}

	@Override
	public boolean loadResource(String file)
	{
		// Each call adds a new bar; only the most recent one is removed by the listener.
		progressBar= new ProgressBar(getContext());
		progressBar.setIndeterminate(true);
		progressBar.setBackgroundResource(R.drawable.loading_box);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		addView(progressBar, lp);

		imageView.setFinishListener(new ImageResView.FinishListener()
		{
			@Override
			public void onFinished()
			{
				removeView(progressBar);
				// The check keeps the image view from being added a second time on later loads.
				if (imageView.getParent() == null)
					addView(imageView);
			}
		});

		return imageView.loadResource(file);
	}

	@Override
	public int[] hitTest(Rect hitRect, int[] pixels)
	{
		return imageView.hitTest(hitRect, pixels);
	}

	@Override
	public void release()
	{
		imageView.release();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		LogUtil2.log("ViewGroup detached from window!!!!!!!!!***********");
		super.onDetachedFromWindow();
	}

}
