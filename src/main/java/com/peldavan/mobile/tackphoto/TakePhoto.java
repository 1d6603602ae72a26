/*
 * Starts the camera app with `photoFile` as its output and checks the result when the host
 * forwards `onActivityResult`. A missing or empty file, or a failed shrink, shows a failure toast,
 * and the callback is not called. Otherwise the photo is shrunk when needed and the same file goes
 * to the callback. `start` must come before the result, and the out sizes must be set before the
 * result arrives to take effect.
 */
package com.peldavan.mobile.tackphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.util.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the camera app into the given file. When the camera returns, the photo is
 * shrunk to fit outWidth x outHeight (when those are set), written back to the file, and the
 * callback gets the file. The host activity passes its onActivityResult on to this.
 */
public class TakePhoto {

    /**
     * Lets `onActivityResult` pick out this class's result from the host's other requests.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x1101;

    public interface PhotoCallback {
        void onPhotoTaken(File file);
    }

    private final Activity activity;
    private final PhotoCallback callback;
    private final File photoFile;
    /**
     * Zero or less, in either dimension, turns shrinking off.
     */
    private int outWidth;
    private int outHeight;

    public TakePhoto(Activity activity, PhotoCallback callback, File photoFile) {
        this.activity = activity;
        this.callback = callback;
        this.photoFile = photoFile;
    }

    public void setOutWidth(int outWidth) {
        this.outWidth = outWidth;
    }

    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
    }

    public void start() {
        if (photoFile == null) {
            ToastHelper.makeText(activity, R.string.photo_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The camera app writes to this URI, so it must point at `photoFile`.
        Uri uri = UriUtils.getUriForFile(activity, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Without an app that can take the photo, the user is told and nothing starts.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastHelper.makeText(activity, R.string.photo_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a cancelled camera are ignored silently, with no callback.
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Checks run in this order, so `shrink` only runs on a file that exists and is not empty.
        if (!photoFile.exists() || photoFile.length() == 0 || !shrink()) {
            ToastHelper.makeText(activity, R.string.photo_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        callback.onPhotoTaken(photoFile);
    }

    /**
     * Rewrites the photo no larger than outWidth x outHeight, keeping its proportions; a photo
     * that already fits, or no out size, leaves the file as it is.
     */
    boolean shrink() {
        byte[] data = readPhoto();
        if (data == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the image size, without decoding the pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        // Bytes that do not decode as an image count as a failure.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        // No out size, or a photo that already fits, keeps the file unchanged and counts as
        // success.
        if (outWidth <= 0 || outHeight <= 0 || (bounds.outWidth <= outWidth && bounds.outHeight <= outHeight)) {
            return true;
        }
        // E.g. a 4000x3000 photo with an 800x800 limit gives min(0.2, 0.267) = 0.2, which fits the
        // photo to 800x600.
        float scale = Math.min((float) outWidth / bounds.outWidth, (float) outHeight / bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample while a further halving still stays at least the target size; for
        // 4000x3000 to 800x600 that is 2000>=800, then 1000>=800, then 500<800, so the sample is
        // 4.
        while (bounds.outWidth / (sample * 2) >= bounds.outWidth * scale
                && bounds.outHeight / (sample * 2) >= bounds.outHeight * scale) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        // Decoding subsampled keeps memory low; the example decodes at 1000x750 before the exact
        // scale.
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (decoded == null) {
            return false;
        }
        // Never below 1 pixel, even for a very small scale.
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        FileOutputStream out = null;
        try {
            // Always writes JPEG at quality 90, whatever format the camera used.
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) {
                return false;
            }
            // Overwrites the original photo with the smaller one.
            out = new FileOutputStream(photoFile);
            out.write(jpeg.toByteArray());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // `createScaledBitmap` can return the same bitmap when the size is unchanged, so it is
            // recycled only once in that case.
            if (scaled != decoded) {
                scaled.recycle();
            }
            decoded.recycle();
        }
    }

    /**
     * Loads the whole file into memory and returns null on any read error.
     */
    private byte[] readPhoto() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(photoFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
