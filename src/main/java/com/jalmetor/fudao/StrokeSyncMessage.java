/*
 * Holds a DrawLines and turns it into one or more SyncDraw lines only when it is written, with the
 * points divided by the lines scale. encode and decode are the static text form of a single
 * stroke. buildHeader must run before wrapToByteArray, as NetSender does, because the header stays
 * empty until then.
 */
package com.jalmetor.fudao;

import android.graphics.Point;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.ColorCodeType;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.ListColor;
import com.jalmetor.NetLib.NetPackage;
import com.jalmetor.draw_plate_core.DrawLines;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * A stroke piece for the other side: "AFDCODSyncDraw:sid#4.0#" + encode(..). A stroke is encoded
 * as type#colorCodeType#color#timestamp#count#x1#y1#...; a piece with more than 32 points goes as
 * several lines, each starting at the last point of the one before.
 */
public class StrokeSyncMessage extends NetPackage {
	private final DrawLines lines;
	private String head = "";

	public StrokeSyncMessage(DrawLines lines) {
		this.lines = lines;
	}

	public static String encode(long timestamp, int color, Point[] points) {
		StringBuilder sb = new StringBuilder();
		int colorIndex = ListColor.getColorIndex(color);
		sb.append(AiPackage.SYNC_DRAW_TYPE_LINES_WITH_COLOR_1_BYTE).append('#');
		// A colour found in ListColor goes as its one-byte index; an index of 0 is treated as not
		// found, so that colour is sent as the full RGB integer.
		if (colorIndex != 0) {
			sb.append(ColorCodeType.LIST_COLOR_1_BYTE).append('#').append(colorIndex);
		} else {
			sb.append(ColorCodeType.RGB_INTEGER_4_BYTE).append('#').append(color);
		}
		// For example, timestamp 5, list index 2 and points (1,2),(3,4) give
		// type#LIST_COLOR_1_BYTE#2#5#2#1#2#3#4.
		sb.append('#').append(timestamp).append('#').append(points.length);
		for (Point p : points) {
			sb.append('#').append(p.x).append('#').append(p.y);
		}
		return sb.toString();
	}

	/**
	 * Reads a stroke written by encode; null when the type is not lines or the text is cut short.
	 */
	public static DrawLines decode(String text) {
		// f[3] is the timestamp and f[4] the point count; a count larger than the pairs present, a
		// list index outside ListColor.colors or a bad number throws inside the try and yields
		// null.
		String[] f = text.split(AiPackage.PACKAGE_SDATA_SEPARATOR);
		try {
			if (Integer.parseInt(f[0]) != AiPackage.SYNC_DRAW_TYPE_LINES_WITH_COLOR_1_BYTE) {
				return null;
			}
			int colorType = Integer.parseInt(f[1]);
			int color = Integer.parseInt(f[2]);
			if (colorType == ColorCodeType.LIST_COLOR_1_BYTE) {
				color = ListColor.colors[color];
			}
			int count = Integer.parseInt(f[4]);
			Point[] points = new Point[count];
			for (int i = 0; i < count; i++) {
				points[i] = new Point(Integer.parseInt(f[5 + 2 * i]), Integer.parseInt(f[6 + 2 * i]));
			}
			DrawLines lines = new DrawLines();
			lines.setColor(color);
			lines.setTimestamp(Long.parseLong(f[3]));
			lines.setPoints(points);
			return lines;
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public void buildHeader() {
		head = header(AiPackage.PACKAGE_TYPE_CODATA, AiPackage.PACKAGE_NAME_SYNCDRAW);
	}

	@Override
	public byte[] wrapToByteArray() throws UnsupportedEncodingException {
		Point[] points = lines.getPoints();
		// A scale of zero or below falls back to 1, so the division stays finite; for example, x
		// 300 at scale 1.5 is sent as 200.
		float scale = lines.getLinesScale() > 0 ? lines.getLinesScale() : 1.0f;
		Point[] remote = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			remote[i] = new Point(Math.round(points[i].x / scale), Math.round(points[i].y / scale));
		}
		// The session id is read when the message is written, not when it is created.
		String prefix = head + FudaoNetlib.getInstance().fudaoVerifiedSessionId
				+ AiPackage.PACKAGE_SDATA_SEPARATOR + AiPackage.SYNC_DRAW_CURRENT_VERSION
				+ AiPackage.PACKAGE_SDATA_SEPARATOR;
		int max = AiPackage.AIFUDAO_DARW_LINES_MAX_POINT_COUNT;
		StringBuilder text = new StringBuilder();
		int start = 0;
		// A do-while, so an empty stroke still produces one line with count 0: end is 0 and start
		// becomes -1, which ends the loop.
		do {
			int end = Math.min(remote.length, start + max);
			text.append(prefix)
					.append(encode(lines.getTimestamp(), lines.getColor(), Arrays.copyOfRange(remote, start, end)))
					.append(AiPackage.PACKAGE_END);
			// The next chunk starts at the last point of this one, so the pieces join. With a
			// maximum of 32 and 70 points, the chunks are points 0–31, 31–62 and 62–69.
			start = end - 1;
		} while (start + 1 < remote.length);
		return text.toString().getBytes(CHARSET_NAME);
	}
}
