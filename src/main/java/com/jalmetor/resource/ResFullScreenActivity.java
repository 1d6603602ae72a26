/*
 * Shows one resource full screen: the type and file name come from the launching intent's extras,
 * ResViewFactory builds a viewer for that type, and the viewer, which must be a View, loads the
 * file and is added filling full_container.
 */
package com.jalmetor.resource;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.aifudao.fudaolib.R;

public class ResFullScreenActivity extends Activity {
	
	private ResViewer resView;
	
	public static final String DATUM_FILE_NAME = "file_name";
	public static final String DATUM_TYPE = "type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_full_screen_layout);
		
		String type = getIntent().getStringExtra(DATUM_TYPE);
		String filename = getIntent().getStringExtra(DATUM_FILE_NAME);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.full_container);
		resView = new ResViewFactory(this).createViewer(type);
		resView.loadResource(filename);
		viewGroup.addView((View)resView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public void goBack(View v) {
		finish();
	}

}
