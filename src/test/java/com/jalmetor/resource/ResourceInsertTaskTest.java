/*
 * Opens a resource whose extension comes from "txt" through ResourceInsertTask on a bare activity,
 * then searches the decor view's tree depth-first for a TextView whose text equals the resource's
 * title.
 */
package com.jalmetor.resource;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * A resource picked from the list opens over the whiteboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceInsertTaskTest {

	@Test
	public void aResourceOfAnUnknownTypeOpensWithItsTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ResourceItem item = new ResourceItem();
		item.setTitle("lesson notes");
		item.setResExt(ResourceFormat.getResExt("txt"));
		new ResourceInsertTask(activity, item).open();
		assertTrue(shows(activity.getWindow().getDecorView(), "lesson notes"));
	}

	/**
	 * Returns true at the first match; leaves that are not TextViews, and groups none of whose
	 * descendants match, give false.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
