/*
 * An ImageView in MATRIX scale mode that shows one bitmap and lets it be zoomed and panned. The
 * drawn matrix is baseMatrix, which fits and centres the bitmap, followed by suppMatrix, which
 * holds the user's zoom and pan. Every change to suppMatrix must be followed by
 * setImageMatrix(getImageViewMatrix()) before it shows. getScale reads only suppMatrix, so 1 means
 * "fitted". A bitmap applied before layout waits in pendingLayoutTask until onLayout. Animations
 * repost Runnables on handler and move each frame in proportion to the time elapsed.
 */
package com.jalmetor.resource.image_reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Scroller;

import com.jalmetor.resource.ResViewer;

public abstract class ImageExtendViewBase extends ImageView implements
		ResViewer
{
	public static interface Recycler
	{
		public void recycle(Bitmap bitmap);
	}

	/**
	 * Fit-to-view transform, rebuilt from the view and bitmap sizes on each layout and on each new
	 * bitmap.
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan, applied after baseMatrix. It survives relayout and is cleared only by a
	 * reset in applyBitmap.
	 */
	protected Matrix suppMatrix = new Matrix();
	private Scroller scroller;
	static final float ZOOM_STEP=1.25f;



	/**
	 * When set, it receives each bitmap that another bitmap replaces.
	 */
	private Recycler recycler;
	/**
	 * getImageViewMatrix returns this same instance each time, so a caller's copy changes on the
	 * next call.
	 */
	private final Matrix tempMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private Bitmap bitmap = null;
	/**
	 * Set in onLayout and -1 until then. computeMaxScale divides by these fields, not by getWidth.
	 */
	int viewWidth=-1;
	int viewHeight=-1;
	/**
	 * Upper limit for scaleAround and zoomInBy. It is recomputed each time a bitmap is applied
	 * after layout.
	 */
	float maxScale=4;

	public void setRecycler(Recycler recycler)
	{
		this.recycler = recycler;
	}
	/*
	 * go through pending layout task and bitmap redisplay task
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;

		// The field is cleared before the task runs, so a task queued while it runs is not wiped
		// out. The task runs after the size fields are set, so applyBitmap now sees a width above
		// zero and applies the bitmap directly.
		Runnable r = pendingLayoutTask;
		if (r != null)
		{
			pendingLayoutTask = null;
			r.run();
		}

		// The bitmap is refitted to the new size while suppMatrix, the user's zoom and pan, is
		// kept.
		if (bitmap != null)
		{
			computeFitMatrix(bitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Tracking the first back press makes isTracking true in onKeyUp; the matching up event
		// decides what back does.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			event.startTracking();
			result = true; // consume event
		}else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled())
		{
			// While zoomed in, back returns to the fitted scale and recentres instead of passing
			// the key on.
			if(getScale()>1)
			{
				zoomAtCenter(1);
				animateToBounds();
				result = true;
			}
			else
				result= super.onKeyUp(keyCode, event);
		}else
		result= super.onKeyUp(keyCode, event);
		return result;
	}


	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		setBitmapInternal(bitmap, 0);
	}

	private void setBitmapInternal(Bitmap bitmap, int drawableResId)
	{
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null)
		{
			d.setDither(true);
		}
		// The replaced bitmap goes to the recycler only if it differs from the new one.
		Bitmap old = this.bitmap;
		this.bitmap = bitmap;
		if (old != null && old != bitmap && recycler != null)
			recycler.recycle(old);
	}

	public void clearBitmap()
	{
		setBitmap(null,true);
	}

	public void setBitmap(final Bitmap bitmap, final boolean reset)
	{
		applyBitmap(bitmap,reset);
	}
	private Runnable pendingLayoutTask = null;
	public void applyBitmap(final Bitmap bitmap, final boolean reset)
	{
		int w = getWidth();
		// getWidth is 0 before the first layout, so fitting would divide by zero; the call is
		// replayed from onLayout instead.
		if (w <= 0)
		{
			// not laid out yet: apply the bitmap on the next layout pass
			pendingLayoutTask = new Runnable()
			{
				public void run()
				{
					applyBitmap(bitmap, reset);
				}
			};
		} else
		{
			if (bitmap != null)
			{
				// The fit is computed first so the new bitmap never shows with the old bitmap's
				// base matrix.
				computeFitMatrix(bitmap, baseMatrix);
				setBitmapInternal(bitmap, 0);
			} else
			{
				baseMatrix.reset();
				// This goes through setBitmapInternal, so the previous bitmap still reaches the
				// recycler.
				setImageBitmap(null);
			}
			// Without reset the user's zoom and pan carry over to the new bitmap.
			if (reset)
				suppMatrix.reset();
			setImageMatrix(getImageViewMatrix());
			// Runs after this.bitmap is stored, since computeMaxScale reads it.
			maxScale = computeMaxScale();
		}
	}

	/**
	 * animates the bitmap back into the view bounds
	 */
	protected void animateToBounds()
	{
		if (bitmap != null)
		{
			Matrix m = getImageViewMatrix();
			RectF bound = new RectF(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			m.mapRect(bound);

			float deltaX = 0, deltaY = 0;
			// A smaller side is centred; a larger side closes any gap at an edge. Example: view
			// height 800, image height 600 at top 50 gives deltaY = 100 − 50 = 50.
			if (bound.height() < getHeight())
			{
				deltaY = (getHeight() - bound.height()) / 2 - bound.top;
			} else
			{
				if (bound.top > 0)
					deltaY = -bound.top;
				else if (bound.bottom < getHeight())
					deltaY = getHeight() - bound.bottom;
			}

			if (bound.width() < getWidth())
			{
				deltaX = (getWidth() - bound.width()) / 2 - bound.left;
			} else
			{
				if (bound.left > 0)
					deltaX = -bound.left;
				else if (bound.right < getWidth())
					deltaX = getWidth() - bound.right;
			}

			// Converts the correction into a speed per millisecond spread over 200 ms.
			final float dx = deltaX / 200;
			final float dy = deltaY / 200;

			handler.post(new Runnable()
			{
				long startTime = System.currentTimeMillis();
				long endTime = startTime + 200;

				public void run()
				{
					long curTime = System.currentTimeMillis();
					// The last step is clamped to endTime, so the steps add up to the full delta.
					// Example: deltaX 100 gives 0.5 px/ms × 200 ms = 100.
					long time = Math.min(endTime, curTime);
					float deltaTime = time - startTime;
					startTime = time;
					float moveX = dx * deltaTime;
					float moveY = dy * deltaTime;

					translateBy(moveX, moveY);
					setImageMatrix(getImageViewMatrix());

					if (curTime < endTime) {
						handler.post(this);
					}
				}

			});
		}
	}

	protected void animateBounce(boolean horizontal,boolean vertical, float targetX,float targetY)
	{
		if(bitmap==null)	return;
		Matrix m = getImageViewMatrix();
		RectF bound = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		m.mapRect(bound);
		float deltaX=0,deltaY=0;
		if(vertical)
		{
			deltaY=this.getVerticalCorrection(bound, targetY);
		}
		if(horizontal)
		{
			deltaX=getHorizontalCorrection(bound, targetX);
		}

		// The TranslateAnimation only moves the drawing. When it ends it is cleared and the same
		// offset is written into suppMatrix.
		TranslateAnimation move = new TranslateAnimation(0,deltaX,0,deltaY);
		move.setDuration(600);
		move.setInterpolator(new DecelerateInterpolator(3));
		final float moveX = deltaX;
		final float moveY = deltaY;
		move.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation anim)
			{
				anim.cancel();
				anim.reset();
				translateBy(moveX, moveY);
				setImageMatrix(getImageViewMatrix());
			}
		});
		startAnimation(move);
	}

	/**
	 * @param bound : bitmap bounds in view coordinates
	 * @param targetY : the corresponding target point in the view
	 * @return the vertical offset that moves the bitmap back into view
	 */
	private float getVerticalCorrection(RectF bound, float targetY)
	{
		// Behaves like animateToBounds, except when the image covers the whole height. Then it
		// moves the target point toward the centre, but no further than it takes to bring an edge
		// to the view border. Example: view 800, targetY 200, top −500 gives 500, capped to 200;
		// top −100 gives 100.
		float deltaY = 0;
		float viewHeight = getHeight();
		if (bound.height() < viewHeight)
			deltaY = (viewHeight - bound.height()) / 2 - bound.top;
		else
		{
			if (bound.top > 0)
				deltaY = -bound.top;
			else if (bound.bottom < viewHeight)
				deltaY = viewHeight - bound.bottom;
			else
			{
				float viewCenter=viewHeight/2f;
				float viewCenter2=targetY;
				float deltaViewCenter=viewCenter-viewCenter2;
				if(deltaViewCenter>0)
					deltaY = -bound.top;
				else
					deltaY = viewHeight - bound.bottom;
				if(Math.abs(deltaY)>Math.abs(deltaViewCenter))
					deltaY= deltaViewCenter;
			}
		}
		return deltaY;
	}

	private float getHorizontalCorrection(RectF bound, float targetX)
	{
		// Same rule as getVerticalCorrection, applied to the x axis.
		float deltaX = 0;
		float viewWidth = getWidth();
		if (bound.width() < viewWidth)
			deltaX = (viewWidth - bound.width()) / 2 - bound.left;
		else
		{
			if (bound.left > 0)
				deltaX = -bound.left;
			else if (bound.right < viewWidth)
				deltaX = viewWidth - bound.right;
			else
			{
				float viewCenter=viewWidth/2f;
				float viewCenter2=targetX;
				float deltaViewCenter=viewCenter-viewCenter2;
				if(deltaViewCenter>0)
					deltaX = -bound.left;
				else
					deltaX = viewWidth - bound.right;
				if(Math.abs(deltaX)>Math.abs(deltaViewCenter))
					deltaX= deltaViewCenter;

			}
		}
		return deltaX;
	}

	protected Handler handler = new Handler();

	private void initView(Context context)
	{
		// MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		scroller=new Scroller(context);
	}
	protected float getMatrixValue(Matrix matrix, int valueIndex)
	{
		// Fills the shared matrixValues array, which each call overwrites.
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}

	protected float getScaleOf(Matrix matrix)
	{
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getScale()
	{
		return getScaleOf(suppMatrix);
	}

	protected float getTranslateXOf(Matrix matrix)
	{
		return getMatrixValue(matrix, Matrix.MTRANS_X);
	}

	protected float getTranslateX()
	{
		return getTranslateXOf(suppMatrix);
	}

	protected float getTranslateYOf(Matrix matrix)
	{
		return getMatrixValue(matrix, Matrix.MTRANS_Y);
	}

	protected float getTranslateY()
	{
		return getTranslateYOf(suppMatrix);
	}

	private void computeFitMatrix(Bitmap bitmap, Matrix matrix)
	{
		// The scale is the smaller of the two view-to-bitmap ratios, each capped at 3, and the
		// bitmap is centred. Example: view 1080×1920, bitmap 1500×1125 gives scale 0.72, drawn
		// 1080×810, shifted down 555.
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();

		matrix.reset();

		float widthScale = Math.min(viewWidth / bitmapWidth, 3);
		float heightScale = Math.min(viewHeight / bitmapHeight, 3);
		float scale = Math.min(widthScale, heightScale);
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - (bitmapWidth * scale)) / 2F,
				(viewHeight - (bitmapHeight * scale)) / 2F);
	}
	protected Matrix getImageViewMatrix()
	{
		tempMatrix.set(baseMatrix);
		tempMatrix.postConcat(suppMatrix);
		return tempMatrix;
	}

	protected float computeMaxScale()
	{
		if(bitmap==null)
			return 1f;
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		// The ratio is for the side that overflows the view most, times 4. Example: 1500/1080 ≈
		// 1.389 and 1125/1920 ≈ 0.586 give about 5.56.
		float result=Math.max(width / ((float)viewWidth), height
				/ ((float)viewHeight));

		result*=4;
		return result;
	}

	// scales the image to the given absolute scale around a point, capped at maxScale
	protected void scaleAround(float scale,float centerX,float centerY)
	{
		if(scale>maxScale)
			scale=maxScale;
		// Both branches divide the absolute target by the current scale, giving a relative factor.
		// Example: current 2 and target 1 gives postScale 0.5.
		float oldScale = getScale();
		if(oldScale>1)
		{
			scale/=oldScale;
			oldScale/=oldScale;
		}
		scale /= oldScale;
		suppMatrix.postScale(scale, scale, centerX, centerY);

		setImageMatrix(getImageViewMatrix());
	}

	protected void animateZoom(final float scale,
			final float pointX, final float pointY, final float duration)
	{
		// Scale change per millisecond. Example: from 1 to 2 over 400 ms gives 0.0025. Each frame
		// sets an absolute scale, so a skipped frame does not add up error.
		final float scaleDuration = (scale - getScale()) / duration;
		final float startScale = getScale();
		final long startTime = System.currentTimeMillis();
		handler.post(new Runnable()
		{
			public void run()
			{
				long curTime = System.currentTimeMillis();
				float elapsedTime = Math.min(duration, curTime - startTime);
				float targetScale = startScale + scaleDuration * elapsedTime;
				scaleAround(targetScale, pointX, pointY);

				if (elapsedTime < duration)
					handler.post(this);
				else
				{
					//bounds correction
					animateTranslateToBounds(pointX,pointY,200);
				}
			}
		});
	}
	protected void animateTranslateToBounds(float targetX, float targetY,final float duration)
	{
		if(bitmap==null)
			return;
		Matrix m = getImageViewMatrix();
		RectF bound = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		m.mapRect(bound);
		float deltaX,deltaY;
		final float dx,dy;
		// Corrections are taken around the zoom point, so a fully covering image keeps the tapped
		// area near the centre.
		deltaX=getHorizontalCorrection(bound, targetX);
		deltaY=getVerticalCorrection(bound, targetY);

		dx=deltaX/duration;
		dy=deltaY/duration;
		handler.post(new Runnable()
		{
			long startTime=System.currentTimeMillis();
			// The stepping works as in animateToBounds, with the length given by duration.
			long endTime=startTime+(long)duration;
			@Override
			public void run()
			{
				long curTime=System.currentTimeMillis();
				long time = Math.min(endTime, curTime);
				long deltaTime = time - startTime;
				startTime = time;
				float dx1 = dx * deltaTime;
				float dy1 = dy * deltaTime;
				translateBy(dx1, dy1);
				setImageMatrix(getImageViewMatrix());
				if (curTime < endTime)
				{
					handler.post(this);
				}
			}

		});
	}

	protected void zoomAtCenter(float newScale)
	{
		scaleAround(newScale, getWidth() / 2f, getHeight() / 2f);
	}

	protected void scaleToPoint(float newScale,float pointX,float pointY)
	{
		// The point is first panned to the view centre, then the image is scaled around the
		// centre.
		float centerX=getWidth()/2f;
		float centerY= getHeight()/2f;
		translateAndRefresh(centerX-pointX, centerY-pointY);
		scaleAround(newScale,centerX,centerY);
	}
	protected void zoomIn()
	{
		zoomInBy(ZOOM_STEP);
	}

	protected void zoomOut()
	{
		zoomOutBy(ZOOM_STEP);
	}

	protected void zoomInBy(float delta)
	{
		// The limit is checked before the step, and the step is relative to the current zoom.
		if (getScale() >= maxScale)
			return;
		if(bitmap==null)	return;

		float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;

		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void zoomOutBy(float delta)
	{
		if(bitmap==null)
			return;
		float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;

		// The zoom-out is tried on a copy. If it would drop below the fitted scale, setScale sets
		// exactly 1 around the centre and discards the earlier pan; the bounce then recentres.
		final Matrix tempMatrix = new Matrix(suppMatrix);
		tempMatrix.postScale(1/delta, 1/delta, centerX, centerY);
		float newScale=getScaleOf(tempMatrix);
		float baseScale=1;
		if(newScale<baseScale)
			suppMatrix.setScale(baseScale, baseScale, centerX, centerY);
		else
			suppMatrix.postScale(1/delta, 1/delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		animateBounce(true, true, centerX, centerY);
	}

	protected void translateBy(float x,float y)
	{
		// This does not redraw; callers must call setImageMatrix afterwards, as
		// translateAndRefresh does.
		suppMatrix.postTranslate(x,y);
	}
	protected void translateAndRefresh(float x,float y)
	{
		translateBy(x, y);
		setImageMatrix(getImageViewMatrix());
	}

	protected void scaleBy(float scale, float centerX, float centerY)
	{
		suppMatrix.postScale(scale, scale,centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	public ImageExtendViewBase(Context context)
	{
		super(context);
		// Each constructor calls initView, so MATRIX mode is set whichever one is used.
		initView(context);
	}

	public ImageExtendViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public ImageExtendViewBase(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

}
