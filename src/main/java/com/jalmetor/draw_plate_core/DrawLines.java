package com.jalmetor.draw_plate_core;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * A piece of a stroke: its points in whiteboard coordinates, its colour and when it was drawn.
 * The lines scale is the factor from the shared desktop to this plate; it is divided out before
 * the points are sent.
 */
public class DrawLines {
	private int color;
	private long timestamp;
	private Point[] points = new Point[0];
	private float linesScale = 1.0f;

	public void clear() {
		points = new Point[0];
		timestamp = 0;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Point[] getPoints() {
		return points;
	}

	public void setPoints(Point[] points) {
		this.points = points;
	}

	public int getPointCount() {
		return points == null ? 0 : points.length;
	}

	public float getLinesScale() {
		return linesScale;
	}

	public void setLinesScale(float linesScale) {
		this.linesScale = linesScale;
	}

	public Rect getBounds() {
		Rect bounds = new Rect();
		for (int i = 0; i < getPointCount(); i++) {
			if (i == 0) {
				bounds.set(points[i].x, points[i].y, points[i].x, points[i].y);
			} else {
				bounds.union(points[i].x, points[i].y);
			}
		}
		return bounds;
	}

	/**
	 * Adds the points to the path as one polyline.
	 */
	public void fillPath(Path path) {
		for (int i = 0; i < getPointCount(); i++) {
			if (i == 0) {
				path.moveTo(points[i].x, points[i].y);
			} else {
				path.lineTo(points[i].x, points[i].y);
			}
		}
	}
}
