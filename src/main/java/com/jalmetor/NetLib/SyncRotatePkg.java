/*
 * Serializes a rotation as one text line: a fixed header, then the session id, rotation, position
 * and rectangle separated by '#'. buildHeader must be called before wrapToByteArray, because both
 * append to one buffer in call order.
 */
package com.jalmetor.NetLib;

import android.graphics.Rect;

import java.io.UnsupportedEncodingException;

public class SyncRotatePkg extends NetPackage {
	/**
	 * 旋转的角度枚举
	 */
	public enum RotateDegree {
		CCW_90(-90),
		CW_90(90),
		CW_180(180),
		CW_60(60);

		private int degree;

		RotateDegree(int degree) {
			this.degree = degree;
		}

		public int getDegree() {
			return degree;
		}
	}

	private RotateDegree rotateDegree;
	private int x;
	private int y;
	private Rect rect;
	/**
	 * Accumulates across calls and is never reset, so wrapping twice repeats the content.
	 */
	private StringBuilder text = new StringBuilder();

	public RotateDegree getRotateDegree() {
		return rotateDegree;
	}

	/**
	 * Matches the argument against ordinals, not degrees: 0 gives CCW_90, 1 CW_90, 2 CW_180 and 3
	 * CW_60. Any other value, including 90, leaves the field unchanged.
	 */
	public void setRotateDegree(int rotateDegree) {
		if (rotateDegree == RotateDegree.CCW_90.ordinal()) {
			this.rotateDegree = RotateDegree.CCW_90;
		} else if (rotateDegree == RotateDegree.CW_90.ordinal()) {
			this.rotateDegree = RotateDegree.CW_90;
		} else if (rotateDegree == RotateDegree.CW_180.ordinal()) {
			this.rotateDegree = RotateDegree.CW_180;
		}else if (rotateDegree==RotateDegree.CW_60.ordinal()) {
			this.rotateDegree = RotateDegree.CW_60;
		}
	}

	public int getX() {
		return x;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public void setRect(int left, int top, int right, int bottom) {
		this.rect = new Rect(left, top, right, bottom);
	}
	
	/**
	 * Copies the given Rect, so later changes to the caller's object do not alter this packet.
	 */
	public void setRect(Rect rect) {
		this.rect = new Rect(rect);
	}

	public Rect getRect() {
		return rect;
	}

	public String getText() {
		return text.toString();
	}

	@Override
	public byte[] wrapToByteArray() throws UnsupportedEncodingException {
		FudaoNetlib cons = FudaoNetlib.getInstance();
		text.append(cons.fudaoVerifiedSessionId);
		text.append("#");
		text.append(getRotateDegree().ordinal());
		text.append("#");
		text.append(getX());
		text.append("#");
		text.append(getY());
		text.append("#");
		text.append(rect.left);
		text.append("#");
		text.append(rect.top);
		text.append("#");
		text.append(rect.right);
		text.append("#");
		text.append(rect.bottom);
		text.append("\n");
		return text.toString().getBytes(CHARSET_NAME);
	}

	@Override
	public void buildHeader() {
		text.append("AFD");
		text.append("COD");
		text.append("SyncRotate");
		text.append(":");
	}
}
