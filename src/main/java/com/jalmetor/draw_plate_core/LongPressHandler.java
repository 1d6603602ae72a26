package com.jalmetor.draw_plate_core;

/**
 * Posted by the plate when a finger goes down; runs if it stays down long enough.
 */
public abstract class LongPressHandler implements Runnable {
	protected float x;
	protected float y;

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
