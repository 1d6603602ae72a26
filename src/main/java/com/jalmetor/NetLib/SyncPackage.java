/*
 * Encodes four view ids and a rect as one SyncDockView line; the session id is read at wrap time,
 * not at construction.
 */
package com.jalmetor.NetLib;

import android.graphics.Rect;

import java.io.UnsupportedEncodingException;

/**
 * The dock area or a dock operation: "AFDCODSyncDockView:sid#id0#id1#id2#id3#left#top#right#bottom".
 * An operation travels as Rect(0,0,op,1).
 */
public class SyncPackage extends NetPackage {
	private final int[] viewId;
	private final Rect rect;
	private String head = "";

	public SyncPackage(int[] viewId, Rect rect) {
		this.viewId = viewId;
		// Copies the rect, so later changes by the caller do not alter what is sent.
		this.rect = new Rect(rect);
	}

	@Override
	public void buildHeader() {
		head = header(AiPackage.PACKAGE_TYPE_CODATA, AiPackage.PACKAGE_NAME_SYNCDOCKVIEW);
	}

	@Override
	public byte[] wrapToByteArray() throws UnsupportedEncodingException {
		// viewId needs at least four entries, or this throws ArrayIndexOutOfBoundsException.
		return line(head + joinFields(FudaoNetlib.getInstance().fudaoVerifiedSessionId,
				String.valueOf(viewId[0]), String.valueOf(viewId[1]), String.valueOf(viewId[2]),
				String.valueOf(viewId[3]), String.valueOf(rect.left), String.valueOf(rect.top),
				String.valueOf(rect.right), String.valueOf(rect.bottom)));
	}
}
