package com.jalmetor.resource.image_reader;

import android.view.MotionEvent;

/**
 * Two-finger pinch: zooms the image around the fingers' midpoint.
 */
public class MultiTouchHandler implements TouchHandler {
	private final ImageExtendViewBase view;
	private float lastDistance;

	public MultiTouchHandler(ImageExtendViewBase view) {
		this.view = view;
	}

	@Override
	public void processing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return;
		}
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastDistance > 10f && distance > 10f) {
				view.scaleAround(view.getScale() * distance / lastDistance,
						(event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				lastDistance = distance;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			view.animateToBounds();
			break;
		}
	}
}
