/*
 * Custom title bar that inflates a layout with a back image and a title text into itself. Tapping
 * the back image finishes the hosting activity, and callers set the text through setTitleText.
 */
package com.peldavan.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.R;

public class TitleView extends FrameLayout {
	private ImageView backButton;
	private TextView titleText;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.title_view, this);

		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);

		// Finishing here depends on the view's context being the Activity itself.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});
	}
	
	public void setTitleText(String string){
		titleText.setText(string);
	}

}
