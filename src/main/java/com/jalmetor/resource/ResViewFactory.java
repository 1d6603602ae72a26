package com.jalmetor.resource;

import android.content.Context;

import com.jalmetor.resource.image_reader.ImageResViewContainer;

/**
 * Picks the viewer for a resource type; null for a type no viewer can show.
 */
public class ResViewFactory {
	private final Context context;

	public ResViewFactory(Context context) {
		this.context = context;
	}

	public ResViewer createViewer(String type) {
		if (ResourceFormat.isImage(type)) {
			return new ImageResViewContainer(context);
		}
		return null;
	}
}
