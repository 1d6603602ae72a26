/*
 * Bundles a target bitmap with the view size and area to render, passed into and back out of
 * PageView's patch task.
 */
package com.jalmetor.resource.pdf_reader;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

class PatchInfo {
  public Bitmap bm;
  public Point patchViewSize;
  public Rect patchArea;

  public PatchInfo(Bitmap bm, Point patchViewSize, Rect patchArea) {
    this.bm = bm;
    this.patchViewSize = patchViewSize;
    this.patchArea = patchArea;
  }
}
