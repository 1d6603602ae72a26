package com.jalmetor.resource.image_reader;

import android.view.MotionEvent;

public interface TouchHandler {
	void processing(MotionEvent event);
}
