/*
 * A concrete image viewer that loads a file by path in the background and shows it with the zoom
 * and pan of its base class. loadResource starts a LoadTask with a 1500×1125 size. When the task
 * completes, the bitmap is kept in bitmap2, displayed, and the finish listener is called. Touches
 * with more than one pointer go to a MultiTouchHandler and the rest go to a GestureTouchHandler;
 * both are created when the view is attached. Detaching cancels the load and recycles the bitmap.
 */
package com.jalmetor.resource.image_reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalmetor.ClientInfo;
import com.jalmetor.util.BitmapIO;

public class ImageResView extends ImageExtendViewBase
{
	private static final int MAX_WIDTH = 1500;
	private static final int MAX_HEIGHT = 1125;

	private LoadTask loadTask;
	public ImageResView(Context context)
	{
		super(context);
	}
	public ImageResView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	////////// lifecycle ////////////
	private MultiTouchHandler multiTouchHandler;
	private GestureTouchHandler gestureHandler;
	@Override
	public boolean loadResource(String path)
	{
		// Each call makes a new task; the field keeps only the latest one for cancellation.
		loadTask=new LoadTask(MAX_WIDTH,MAX_HEIGHT);
		loadTask.execute(new String[]{path});
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Handle multi-touch
		if (event.getPointerCount() > 1)
			multiTouchHandler.processing(event);
		else
			gestureHandler.processing(event);

		// Always consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		multiTouchHandler=new MultiTouchHandler(this);
		gestureHandler=new GestureTouchHandler(this);
	}
	@Override
	protected void onDetachedFromWindow()
	{
		if (loadTask != null)
		{
			// Cancelling first sends a late result to onCancelled, which recycles it, instead of
			// displaying it.
			loadTask.cancel(true);
			loadTask = null;
		}
		release();
		super.onDetachedFromWindow();
	}

	/**
	 * hit test
	 * @param hitRect
	 * @param pixels
	 * @return :the RGB array of the hit area
	 */
	@Override
	public int[] hitTest(Rect hitRect,int[] pixels)
	{
		// Maps the loaded bitmap's bounds into view coordinates with the current matrix. The
		// pixels are then read from a copy resized with BitmapIO.scaleBitmap to 75% of the screen
		// width.
		RectF lastRect=new RectF(0,0,bitmap2.getWidth(),bitmap2.getHeight());

		ClientInfo clientInfo=new ClientInfo(getContext());
		int testWidth = (int) (clientInfo.getScreenWidth()*0.75);
		Bitmap bitmap3 = BitmapIO.scaleBitmap(bitmap2, testWidth, -1);
		Matrix matrix = getImageViewMatrix();
		matrix.mapRect(lastRect);
		// These ratios convert on-screen pixels into pixels of the resized copy. Example: shown
		// 1080 wide, copy 810 wide gives 1.333, so an offset of 400 maps to 300.
		float widthScale = lastRect.width() / bitmap3.getWidth();
		float heightScale = lastRect.height() / bitmap3.getHeight();

		// hitRect itself is changed in place by the intersect and offset below.
		Rect rect=hitRect;
		//get rect on internal res. view delta
		if (!rect.intersect((int) lastRect.left, (int) lastRect.top,
				(int) lastRect.right, (int) lastRect.bottom))
		{
			bitmap3.recycle();
			return new int[0];
		}
		// Makes the rectangle relative to the image's top-left corner before scaling it.
		rect.offset(-((int) lastRect.left), -((int) lastRect.top));
		// get rect on bitmap
		rect.left = (int) ((rect.left) / widthScale);
		rect.right = (int) ((rect.right) / widthScale);
		rect.top = (int) ((rect.top) / heightScale);
		rect.bottom = (int) ((rect.bottom) / heightScale);
		int[] result = new int[rect.width() * rect.height()];

		if (rect.left < 0)
			rect.left = 0;
		if (rect.top < 0)
			rect.top = 0;
		if (rect.right > bitmap3.getWidth())
			rect.right = bitmap3.getWidth();
		if (rect.bottom > bitmap3.getHeight())
			rect.bottom = bitmap3.getHeight();
		bitmap3.getPixels(result, 0, rect.width(), rect.left, rect.top, rect.width(),
				rect.height());

		// The resized copy is recycled on both the empty and the normal return.
		bitmap3.recycle();
		return result;
	}

	@Override
	public void release()
	{
		if (bitmap2 != null)
		{
			bitmap2.recycle();
			bitmap2 = null;
		}
	}

	/////////////////////private//////////////////////////
	// load async
	private Bitmap bitmap2;
	private class LoadTask extends BitmapIO.AsyncBitmapTask
	{
		public LoadTask(int w, int h)
		{
			super(w, h);
		}

		protected void onBitmapLoaded(Bitmap bitmap)
		{
			// The bitmap is kept in bitmap2 as well as set on the view, because hitTest and
			// release read bitmap2.
			bitmap2 = bitmap;
			if (bitmap2 == null)
				setImageBitmap(null);
			else
				setImageBitmap(bitmap2);
			if(finishListener!=null)
				finishListener.onFinished();
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onBitmapLoaded((Bitmap) result);
		}

		@Override
		protected void onCancelled(Object result)
		{
			// A result that arrives after cancel is never shown, so it is recycled here.
			if (result != null)
				((Bitmap) result).recycle();
		}
	}
	private FinishListener finishListener;
	 public interface FinishListener
	{
		public void onFinished();
	}
	public void setFinishListener(FinishListener finishListener)
	{
		this.finishListener = finishListener;
	}
}
