/*
 * Draws a voice-input indicator: a centered idle icon while voice is inactive, and three stroked,
 * layered sine-like waves while it is active. The constructor reads colors, frequency, amplitude,
 * stroke width and icon from styled attributes and derives the other wave values from them. While
 * active, onDraw builds each wave with drawWave, advances wavePhase and posts a delayed redraw, so
 * the waves keep animating until setVoiceState(false) is called. setScaleFrequence changes
 * amplitudeScale, which stretches both the wave height and the number of cycles drawn.
 */
package com.peldavan.mobile.plugin.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.peldavan.mobile.R;

public class VoiceWaveView extends View {
	private Paint primaryWavePaint;
	private Paint secondaryWavePaint;
	private Paint tertiaryWavePaint;
	private Path primaryWavePath;
	private Path secondaryWavePath;
	private Path tertiaryWavePath;
	private int primaryColor, secondaryColor, tertiaryColor;
	private float waveFrequency;
	private float secondaryFrequency, primaryFrequency;
	/**
	 * Phase offset in radians; onDraw keeps it within [0, 2π).
	 */
	private float wavePhase = 0;
	private long frameDelay = 100;
	/**
	 * Multiplies both the vertical amplitude and the cycle count in drawWave.
	 */
	private float amplitudeScale = 1;
	private int baseAmplitude;
	private int secondaryAmplitude, primaryAmplitude;
	private float maxStrokeWidth, thinStrokeWidth;
	private boolean voiceActive = false;
	private Drawable idleIcon;

	public VoiceWaveView(Context context) {
		this(context, null);
	}

	public VoiceWaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoiceWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.VoiceWaveView);
		primaryColor = a.getColor(R.styleable.VoiceWaveView_primaryColor,
				0xff7d5ae7);
		secondaryColor = a.getColor(R.styleable.VoiceWaveView_secondaryColor,
				0x337d5ae7);
		tertiaryColor = a.getColor(R.styleable.VoiceWaveView_tertiaryColor,
				0x507d5ae7);
		waveFrequency = a.getFloat(R.styleable.VoiceWaveView_frequency,
				3);
		// Both derived frequencies are the same; with the default 3 each is 2.
		secondaryFrequency = (waveFrequency / 1.5f);
		primaryFrequency = (waveFrequency / 1.5f);
		baseAmplitude = a.getDimensionPixelSize(
				R.styleable.VoiceWaveView_amplitude,
				66);
		maxStrokeWidth = a.getDimension(
				R.styleable.VoiceWaveView_strokeWidth,
				2);
		thinStrokeWidth = maxStrokeWidth / 2;
		// Integer arithmetic: the default amplitude 66 gives 99 here and 33 below.
		secondaryAmplitude = (baseAmplitude * 3 / 2);
		primaryAmplitude = (baseAmplitude / 2);
		idleIcon = a.getDrawable(R.styleable.VoiceWaveView_idleIcon);
		// Falls back to the built-in search icon so onDraw always has a drawable for the idle
		// state.
		if (idleIcon == null) {
			idleIcon = getResources().getDrawable(R.drawable.ic_voice_search);
		}
		a.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();

		// Only the top padding is read; drawWave applies it as both the left and the right inset.
		int padding = getPaddingTop();

		if (!voiceActive) {
			int intrinsicWidth = idleIcon.getIntrinsicWidth();
			int intrinsicHeight = idleIcon.getIntrinsicHeight();
			// Centers the icon; if the icon is larger than the view, the bounds go negative and it
			// overflows evenly on each side.
			idleIcon.setBounds((width - intrinsicWidth) / 2,
					(height - intrinsicHeight) / 2,
					(width + intrinsicWidth) / 2,
					(height + intrinsicHeight) / 2);
			idleIcon.draw(canvas);
			return;
		}
		// Paths and paints are created on the first active frame and then reused on every later
		// frame.
		if (primaryWavePath == null) {
			primaryWavePath = new Path();
		}
		if (secondaryWavePath == null) {
			secondaryWavePath = new Path();
		}
		if (tertiaryWavePath == null) {
			tertiaryWavePath = new Path();
		}
		if (primaryWavePaint == null) {
			primaryWavePaint = new Paint();
			primaryWavePaint.setAntiAlias(true);
			primaryWavePaint.setStyle(Paint.Style.STROKE);
			primaryWavePaint.setColor(primaryColor);
			primaryWavePaint.setStrokeWidth(maxStrokeWidth);

		}
		if (secondaryWavePaint == null) {
			secondaryWavePaint = new Paint();
			secondaryWavePaint.setAntiAlias(true);
			secondaryWavePaint.setStyle(Paint.Style.STROKE);
			secondaryWavePaint.setColor(secondaryColor);
			secondaryWavePaint.setStrokeWidth(thinStrokeWidth);
		}
		if (tertiaryWavePaint == null) {
			tertiaryWavePaint = new Paint();
			tertiaryWavePaint.setAntiAlias(true);
			tertiaryWavePaint.setStyle(Paint.Style.STROKE);
			tertiaryWavePaint.setColor(tertiaryColor);
			tertiaryWavePaint.setStrokeWidth(thinStrokeWidth);

		}

		// Order sets layering: the widest faint wave is drawn first and the primary wave last, so
		// it sits on top.
		drawWave(width, height, secondaryFrequency, secondaryAmplitude,
				secondaryWavePath, padding);
		canvas.drawPath(secondaryWavePath, secondaryWavePaint);

		drawWave(width, height, waveFrequency, baseAmplitude,
				tertiaryWavePath, padding);
		canvas.drawPath(tertiaryWavePath, tertiaryWavePaint);

		drawWave(width, height, primaryFrequency, primaryAmplitude,
				primaryWavePath, padding);
		canvas.drawPath(primaryWavePath, primaryWavePaint);

		if (voiceActive) {
			// At 0.2 rad per 100 ms frame, one full phase cycle takes about 31 frames, roughly 3.1
			// seconds.
			wavePhase = (wavePhase + 0.2f) % (float) (2 * Math.PI);
			scheduleNextFrame();
		}
	}

	/**
	 * Redraws only when the value changes and the waves are showing; the idle icon ignores the
	 * scale.
	 */
	public void setScaleFrequence(float scaleFrequence) {
		if (this.amplitudeScale != scaleFrequence) {
			this.amplitudeScale = scaleFrequence;
			if (voiceActive) {
				postInvalidate();
			}
		}

	}

	// Builds a sine-shaped path of quadratic segments across the padded width.
	private void drawWave(int width, int height, float waveFrequency,
			int baseAmplitude, Path wavePath, int padding) {
		int amplitude = baseAmplitude;
		// A quarter wavelength: for width 400, padding 20, frequency 3 and scale 1 it is 360 / 12
		// = 30, so samplingSpace is 120.
		float waveLowLength = ((width - padding * 2) / (waveFrequency
				* amplitudeScale * 4));
		float samplingSpace = 4 * waveLowLength;
		wavePath.reset();
		Log.i("wave", "start " + wavePhase + " "
				+ (height / 2 + (float) Math.sin(wavePhase) * amplitude));
		wavePath.moveTo(
				padding,
				height
						/ 2
						+ (float) Math.sin(wavePhase) * amplitude
						* amplitudeScale);
		// i steps 1, 3, 5, …; with 4 * 3 * 1 + 1 = 13 the last value is 11, giving six quadratic
		// segments over twelve quarter wavelengths, three full cycles ending at x = 380.
		for (int i = 1; i < 4 * waveFrequency * amplitudeScale + 1; i = i + 2) {
			float x1 = i * waveLowLength + padding;
			float y1 = height
					/ 2
					+ (float) Math
							.sin(2 * Math.PI * x1 / samplingSpace + wavePhase)
					* amplitude * amplitudeScale;
			float x2 = (i + 1) * waveLowLength + padding;
			float y2 = height
					/ 2
					+ (float) Math
							.sin(2 * Math.PI * x2 / samplingSpace + wavePhase)
					* amplitude * amplitudeScale;
			// The control point lies on the sine curve itself, so the path only approximates a
			// true sine.
			wavePath.quadTo(x1, y1, x2, y2);
			Log.i("wave", x1 + " " + y1 + " " + x2 + " " + y2);
		}
	}

	private void scheduleNextFrame() {
		postInvalidateDelayed(frameDelay);
	}

	/**
	 * Redraws only on an actual change; switching to false stops the frame loop, because onDraw
	 * takes the idle branch and schedules no further frame.
	 */
	public void setVoiceState(boolean v) {
		if (v != this.voiceActive) {
			this.voiceActive = v;
			postInvalidate();
		}
	}

	public boolean getVoiceState() {
		return voiceActive;
	}

}
