package com.jalmetor.resource;

import android.graphics.Rect;

/**
 * A view that shows one resource file.
 */
public interface ResViewer {
	boolean loadResource(String file);

	/**
	 * @return the pixels under hitRect, which is changed to the area they cover in the resource
	 */
	int[] hitTest(Rect hitRect, int[] pixels);

	void release();
}
