/*
 * Draws a step marker: a vertical line through the horizontal center, spanning the full height,
 * the top half or the bottom half depending on showTop and showBottom, with an optional filled
 * circle at the center. The constructor reads the colors, stroke width, radius and the three flags
 * from the XTExpIndicatorView styleable attributes. The setters only change fields, except
 * setShowLine, which also requests a redraw.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.peldavan.mobile.R;

/**
 * 进度显示 View
 */
public class XTExpIndicatorView extends View {
	private int viewWidth;
	private int viewHeight;
	
	private int previousHeight;
	
	/**
	 * Circle radius in pixels. 0 means fit the view, and onDraw lowers any radius to half the
	 * smaller side.
	 */
	private int circleRadius = 15;
	private int strokeWidth = 1;
	
	private int circleColor = 0xFFFFFF00;
	private int lineColor = 0xFF000000;
	
	private boolean showTop = true;
	private boolean showBottom = true;
	
	//画不画圆
	private boolean showCircle = true;
	
	private int selectedIndex = -1;
	
	private String indexText = "6";
	
	
	public XTExpIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XTExpIndicatorView(Context context) {
		this(context, null);
	}
	
	
	public XTExpIndicatorView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.XTExpIndicatorView, defStyleAttr, 0);
		int n = a.getIndexCount();
		// Only attributes actually present are visited. The case numbers are styleable indices, so
		// they must follow the attribute order in R.styleable.XTExpIndicatorView.
		for(int i=0; i < n; i++){
			int attr = a.getIndex(i);
			switch(attr){
			case 0:
				circleColor = a.getInt(attr, circleColor);
				break;
			case 1:
				lineColor = a.getInt(attr, lineColor);
				break;
			case 2:
				strokeWidth = a.getDimensionPixelSize(attr, strokeWidth);
				break;
			case 3:
				circleRadius = a.getDimensionPixelSize(attr, circleRadius);
				break;
			
			case 4:
				showBottom = a.getBoolean(attr, showBottom);
				break;
				
			case 5:
				showCircle = a.getBoolean(attr, showCircle);
				break;
			case 6:
				showTop = a.getBoolean(attr, showTop);
				break;
			}
		}
		a.recycle();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		
		previousHeight = viewHeight;
		
		//半径不超过宽、高中较小者的一半
		int minWidth = Math.min(viewWidth, viewHeight) / 2;
		// The clamped value is written back to the field and persists. A 40×30 view with radius 20
		// gets 15 and keeps 15 even if the view later grows.
		if(circleRadius == 0 || circleRadius > minWidth){
			circleRadius = minWidth;
		}
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Alpha 0 makes the background rectangle invisible; the later setColor calls restore alpha
		// from each color's own alpha byte.
		paint.setAlpha(0);
		
		RectF rect = new RectF(0, 0, viewWidth, viewHeight);
		paint.setStrokeWidth(strokeWidth);
        
        canvas.drawRect(rect, paint);
		
		paint.setColor(lineColor);
		// When neither flag is set, no line is drawn.
		if(showBottom && showTop){
			//画上下连接线
			canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, paint);
		}else if(showTop){
			//只画上
			canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight / 2, paint);
		}else if(showBottom){
			//只画下
			canvas.drawLine(viewWidth / 2, viewHeight / 2, viewWidth / 2, viewHeight, paint);
		}
		
		if(showCircle){
			paint.setColor(circleColor);
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius, paint);
		}
	}
	
	public boolean isShowTop() {
		return showTop;
	}

	public void setShowTop(boolean showTop) {
		this.showTop = showTop;
	}

	public boolean isShowBottom() {
		return showBottom;
	}

	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
	}
	public void setShowLine(boolean state){
	    if(state) {
	        showBottom = true;
	        showTop = true;
        }else {
	        showBottom = false;
	        showTop = false;
        }
        // Unlike the other setters, this one schedules a redraw, and postInvalidate may be called
        // from a non-UI thread.
        postInvalidate();
    }

	public int getmCircleColor() {
		return circleColor;
	}

	public void setmCircleColor(int mCircleColor) {
		this.circleColor = mCircleColor;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

}
