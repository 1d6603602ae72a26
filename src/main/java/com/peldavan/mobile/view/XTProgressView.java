/*
 * Draws up to three overlaid horizontal bars on the view's vertical center, with round thumbs. On
 * each draw, computeLengths maps firstValue, secondValue and thirdValue to pixel lengths.
 * firstValue is the total, so the first bar spans the full width, or nothing when firstValue is 0.
 * computeLengths also fits the thumb radius to the content area. onDraw then paints the first bar,
 * the second bar with its thumb, and the third bar with a gradient and its thumb, each over the
 * earlier ones. The value setters and setValues request a redraw; the color, flag, radius and
 * line-size setters only store the field.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.peldavan.mobile.R;

public class XTProgressView extends View {
	
	private int viewWidth;
	private int viewHeight;
	
//	圆的半径
	private int radius = 0;
//	线的宽度
	private int lineSize = 10;
	
//	总值
	private int totalValue = 0;
//	第一个的值 
	private int firstValue   = 0;
	private int secondValue  = 0;
	private int thirdValue   = 0;
	
	/**
	 * Pixel lengths that computeLengths sets before each draw. totalLength is the view width.
	 */
	private int totalLength;
	private int firstLength;
	private int secondLength;
	private int thirdLength;
	

//	第1，2，3进度条的颜色
	private int firstColor = Color.GRAY;
	private int secondColor = Color.BLACK;
	private int thirdColor = Color.RED;
	
//	第三拖动点的颜色
	private int gradientEndColor = Color.RED;
	
	private boolean showFirst = true;
	private boolean showSecond = true;
	private boolean showThird = true;
	
	public XTProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.XTProgressView, defStyle, 0);
		
		// Attributes are read by raw styleable index, so these numbers must match the attribute
		// order in R.styleable.XTProgressView.
		showFirst = a.getBoolean(6, showFirst);
		showSecond = a.getBoolean(7, true);
		showThird = a.getBoolean(8, true);
		
		firstColor  = a.getColor(0, firstColor);
		secondColor = a.getColor(4, secondColor);
		thirdColor  = a.getColor(10, thirdColor);
		gradientEndColor = a.getColor(9, gradientEndColor);
		
		firstValue = a.getInt(1, firstValue);
		secondValue = a.getInt(5, secondValue);
		thirdValue = a.getInt(11, thirdValue);
		
		radius = a.getDimensionPixelSize(3, radius);
		lineSize = a.getDimensionPixelSize(2, lineSize);
		
		a.recycle();
	}

	public XTProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XTProgressView(Context context) {
		this(context, null);
	}
	
	private void computeLengths(){
		viewWidth = getWidth();
		viewHeight = getHeight();
		
//		总值，以第一个为界限
		totalValue = firstValue;
		int widthHeight = Math.min(viewWidth - getPaddingLeft() - getPaddingRight(), viewHeight - getPaddingBottom() - getPaddingTop());
		// Zero radius takes half the content extent, so the thumb fits; the result is kept, so later
		// draws only clamp it.
		if(radius == 0){
			radius = widthHeight / 2;
		}else if(widthHeight != 0){
			radius = Math.min(radius, widthHeight / 2);
		}
//		第一个固定为view宽度
		totalLength = viewWidth;
		
		// Guards the divisions below. With firstValue 0, every bar has zero length.
		if(totalValue == 0){
			firstLength = 0;
			secondLength = 0;
			thirdLength = 0;
		}else{
			// Multiply before dividing to keep precision: width 300, total 10, second 4 gives 120.
			// The product is taken in long so large values times width do not overflow int.
			firstLength  = (int) ((long) firstValue  * totalLength / totalValue);
			secondLength = (int) ((long) secondValue * totalLength / totalValue);
			thirdLength  = (int) ((long) thirdValue  * totalLength / totalValue);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		computeLengths();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineSize);
		
		if(showFirst){
			paint.setColor(firstColor);
			// The first bar runs from x 3 to firstLength - 3 and ends in a dot of radius 3. Unlike
			// the thumbs, this dot is not clamped.
			canvas.drawLine(3, viewHeight / 2, firstLength - 3, viewHeight / 2, paint);
			canvas.drawCircle(firstLength-3, viewHeight / 2, 3, paint);
		}

		paint.setColor(secondColor);
		// The second bar's line is drawn even when showSecond is false, because that flag only
		// controls its thumb.
		canvas.drawLine(3, viewHeight / 2, secondLength, viewHeight / 2, paint);
		
		if(showSecond){
			// The thumb center is clamped to the range radius to totalLength - radius so the
			// circle stays inside. With width 300 and radius 15, secondLength 5 puts the center at
			// 15, and secondLength 295 puts it at 285.
			if(secondLength < radius){
				canvas.drawCircle(radius, viewHeight / 2, radius, paint);
			}else if(secondLength > totalLength - radius){
				canvas.drawCircle(totalLength - radius, viewHeight / 2, radius, paint);
			}else{
				canvas.drawCircle(secondLength, viewHeight / 2, radius, paint);
			}
		}
		
		// The gradient starts at the origin and ends at 80 percent of the third bar's length, and
		// CLAMP holds gradientEndColor past its end.
		Shader mShader = new LinearGradient(0, 0, (int)(thirdLength*0.8), viewHeight / 2, thirdColor, gradientEndColor,
				Shader.TileMode.CLAMP);
//		渐变色
		if(showThird){
			paint.setShader(mShader);
			canvas.drawLine(3, viewHeight / 2, thirdLength, viewHeight / 2, paint);
			paint.setColor(Color.GREEN);
			canvas.drawCircle(3, viewHeight /2 , 3, paint);
			// The shader is cleared so the thumb below is drawn in plain gradientEndColor.
			paint.setShader(null);
			
			paint.setColor(gradientEndColor);
			if(thirdLength < radius){
				canvas.drawCircle(radius, viewHeight / 2, radius, paint);
			}else if(thirdLength > totalLength - radius){
				canvas.drawCircle(totalLength - radius, viewHeight / 2, radius, paint);
			}else{
				canvas.drawCircle(thirdLength, viewHeight / 2, radius, paint);
			}
		}
	}

	@Override
	public String toString() {
		return "XTProgressView [mWidth=" + viewWidth + ", mHeight=" + viewHeight
				+ ", mRadius=" + radius + ", mLineSize=" + lineSize
				+ ", mTotalValue=" + totalValue + ", mFirstValue=" + firstValue
				+ ", mSecondValue=" + secondValue + ", mThirdValue="
				+ thirdValue + ", mTotalLength=" + totalLength
				+ ", mFirstLength=" + firstLength + ", mSecondLength="
				+ secondLength + ", mThirdLength=" + thirdLength
				+ ", mFirstColor=" + firstColor + ", mSecondColor="
				+ secondColor + ", mThirdColor=" + thirdColor + ", isShowFirst="
				+ showFirst + ", isShowSecond=" + showSecond + ", isShowThird="
				+ showThird + "]";
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Takes effect at the next draw. computeLengths still limits it to half the content size, and
	 * 0 makes it recompute from the view size.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(int firstValue) {
		this.firstValue = firstValue;
		postInvalidate();
	}
	
	/**
	 * Sets all three values with a single redraw request.
	 */
	public void setValues(int firstValue, int secondValue, int thirdValue) {
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
		postInvalidate();
	}

	public int getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(int secondValue) {
		this.secondValue = secondValue;
		postInvalidate();
	}

	public int getThirdValue() {
		return thirdValue;
	}

	public void setThirdValue(int thirdValue) {
		this.thirdValue = thirdValue;
		postInvalidate();
	}

	public int getFirstColor() {
		return firstColor;
	}

	public void setFirstColor(int firstColor) {
		this.firstColor = firstColor;
	}

	public int getSecondColor() {
		return secondColor;
	}

	public void setSecondColor(int secondColor) {
		this.secondColor = secondColor;
	}

	public int getThirdColor() {
		return thirdColor;
	}

	public void setThirdColor(int thirdColor) {
		this.thirdColor = thirdColor;
	}
	
	public boolean isShowFirst() {
		return showFirst;
	}

	public void setShowFirst(boolean showFirst) {
		this.showFirst = showFirst;
	}

	public boolean isShowSecond() {
		return showSecond;
	}

	public void setShowSecond(boolean showSecond) {
		this.showSecond = showSecond;
	}

	public boolean isShowThird() {
		return showThird;
	}

	public void setShowThird(boolean showThird) {
		this.showThird = showThird;
	}

	public int getLineSize() {
		return lineSize;
	}

	/**
	 * Stroke width of all three bars. It shows only on the next redraw, because this setter
	 * doesn't request one.
	 */
	public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
	}
	
}
