package com.jalmetor.util;

/**
 * Given to the listener with a closed session; the listener calls onComplete once the user has
 * been told, and the net library then reconnects or is dropped.
 */
public abstract class CloseEvent {
	public abstract void onComplete();

	public void onStart() {
	}

	public void onCancel() {
	}
}
