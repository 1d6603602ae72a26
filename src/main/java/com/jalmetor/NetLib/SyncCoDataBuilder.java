/*
 * Scales a bitmap down by the plate's scale factor into the shared desktop's space and compresses
 * it to JPEG bytes. The bytes go into a SyncCoData whose destination rect starts at x 0 and the
 * given remote y. The nested ImageData writes header and body into the inherited text buffer, so
 * buildHeader must run before each wrapToByteArray.
 */
package com.jalmetor.NetLib;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Makes the package for an image inserted on the plate: the bitmap is scaled to the shared
 * desktop and sent as JPEG, "AFDCODSyncImage:sid#4.0#left#top#right#bottom#base64".
 */
public class SyncCoDataBuilder {
	private static final int JPEG_QUALITY = 85;
	private final Bitmap bitmap;
	private final float scale;
	private final int remoteY;

	public SyncCoDataBuilder(Bitmap bitmap, float scale, int remoteY) {
		this.bitmap = bitmap;
		this.scale = scale;
		this.remoteY = remoteY;
	}

	/**
	 * The JPEG is made here, so the caller may recycle the bitmap once this returns.
	 */
	public SyncCoData build() {
		// Example: an 800x600 bitmap at scale 2 becomes 400x300, with rect (0, remoteY, 400,
		// remoteY + 300); the floor of 1 keeps a tiny bitmap from scaling to a zero size.
		int w = Math.max(1, Math.round(bitmap.getWidth() / scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() / scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		// createScaledBitmap can return the source itself when the size is unchanged; recycling
		// only a distinct copy leaves the caller's bitmap usable.
		if (scaled != bitmap) {
			scaled.recycle();
		}
		ImageData data = new ImageData(new Rect(0, remoteY, w, remoteY + h));
		data.setBytePixels(out.toByteArray());
		return data;
	}

	private static class ImageData extends SyncCoData {
		ImageData(Rect dstRect) {
			super((int[]) null, dstRect);
		}

		@Override
		public void buildHeader() {
			text.setLength(0);
			text.append(AiPackage.PACKAGE_START).append(AiPackage.PACKAGE_TYPE_CODATA)
					.append(AiPackage.PACKAGE_NAME_SYNCIMAGE).append(AiPackage.PACKAGE_CONTENT_START);
		}

		@Override
		public byte[] wrapToByteArray() throws UnsupportedEncodingException {
			// NO_WRAP keeps line breaks out of the Base64 text, since a newline would end the
			// package line early.
			text.append(FudaoNetlib.getInstance().fudaoVerifiedSessionId).append('#')
					.append(AiPackage.SYNC_DRAW_CURRENT_VERSION).append('#')
					.append(dstRect.left).append('#').append(dstRect.top).append('#')
					.append(dstRect.right).append('#').append(dstRect.bottom).append('#')
					.append(Base64.encodeToString(bytePixels, Base64.NO_WRAP))
					.append(AiPackage.PACKAGE_END);
			return text.toString().getBytes(CHARSET_NAME);
		}
	}
}
