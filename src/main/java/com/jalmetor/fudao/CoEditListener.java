package com.jalmetor.fudao;

import android.graphics.Rect;

import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.draw_plate_core.DrawLines;

/**
 * A surface that shows what is drawn or inserted on the shared whiteboard.
 */
public interface CoEditListener {
	void syncCoDrawLines(DrawLines lines);

	void syncCoData(DataWrap data, Rect srcRect, Rect dstRect);
}
