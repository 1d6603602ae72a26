package com.jalmetor.NetLib;

/**
 * The shared whiteboard size the server sets for a session (SetDesktop); wire coordinates are in
 * this space.
 */
public class DeskTopParams {
	public int width;
	public int height;

	public void clear() {
		width = 0;
		height = 0;
	}
}
