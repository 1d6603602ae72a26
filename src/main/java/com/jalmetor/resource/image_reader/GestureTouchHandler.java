/*
 * Turns single-pointer touches into panning and double-tap zoom on an ImageExtendViewBase. Each
 * event goes through one lazily built GestureDetector whose listener pans or zooms the view. The
 * listener sets isScrolling during a drag; processing reads it on ACTION_UP and, if a drag
 * happened, clears it and lets the view animate back into bounds.
 */
package com.jalmetor.resource.image_reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureTouchHandler implements TouchHandler
{
	private ImageExtendViewBase view;

	public GestureTouchHandler(ImageExtendViewBase view)
	{
		this.view = view;
	}

	private GestureDetector detector;
	public boolean isScrolling=false;

	@Override
	public void processing(MotionEvent event)
	{
		// The detector is built on the first event and then reused, so tap and double-tap timing
		// is kept from one event to the next.
		if (detector == null)
		{
			detector = new GestureDetector(view.getContext(),
					new GestureListener());
		}
		detector.onTouchEvent(event);
		// This check runs after the detector has seen the up event, so a scroll reported by that
		// same event is already counted.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (isScrolling)
			{
				view.animateToBounds();
				isScrolling = false;
			}
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			isScrolling = true;
			// Panning only happens when zoomed past the fitted size. The distances are negated so
			// the image moves with the finger.
			if (view.getScale() > 1)
				view.translateAndRefresh(-distanceX, -distanceY);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			// Toggles the zoom around the tap point over 400 ms: any zoom above 1 goes back to the
			// fitted scale, otherwise it goes to 2×.
			if (view.getScale() > 1)
				view.animateZoom(1f, e.getX(), e.getY(), 400);
			else
			{
				view.animateZoom(2f, e.getX(), e.getY(), 400);
			}
			return true;
		}
	}

}
