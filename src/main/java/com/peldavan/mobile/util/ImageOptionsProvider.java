package com.peldavan.mobile.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peldavan.mobile.R;

/**
 * The image loader's display options for the app's kinds of image. Web images are cached in
 * memory and on disk and show a grey placeholder while loading or when they fail; the user's own
 * photos are read fresh from their files each time.
 */
public class ImageOptionsProvider {

    private static final int COURSE_CORNER_PX = 8;

    private static ImageOptionsProvider instance;

    private DisplayImageOptions displayOptions;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions orgLogoOptions;
    private DisplayImageOptions photoOptions;
    private DisplayImageOptions courseOptions;
    private DisplayImageOptions roundedCourseOptions;

    public static synchronized ImageOptionsProvider getInstance() {
        if (instance == null) {
            instance = new ImageOptionsProvider();
        }
        return instance;
    }

    private static DisplayImageOptions.Builder webImage(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Pictures, covers and banners.
     */
    public synchronized DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = webImage(R.drawable.bg_image_placeholder).build();
        }
        return displayOptions;
    }

    /**
     * The avatars of users and teachers.
     */
    public synchronized DisplayImageOptions getAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = webImage(R.drawable.bg_avatar_placeholder).build();
        }
        return avatarOptions;
    }

    /**
     * The logos of schools and organisations.
     */
    public synchronized DisplayImageOptions getOrgLogoImageOptions() {
        if (orgLogoOptions == null) {
            orgLogoOptions = webImage(R.drawable.bg_image_placeholder).build();
        }
        return orgLogoOptions;
    }

    /**
     * The user's own photos (identity card, face): not cached, since a new photo is written to
     * the same file.
     */
    public synchronized DisplayImageOptions getPhotoOptions() {
        if (photoOptions == null) {
            photoOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.bg_image_placeholder)
                    .showImageOnFail(R.drawable.bg_image_placeholder)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
        }
        return photoOptions;
    }

    /**
     * Course covers.
     */
    public DisplayImageOptions getCourseImageOptions() {
        return getCourseImageOptions(false);
    }

    /**
     * Course covers, with rounded corners when rounded.
     */
    public synchronized DisplayImageOptions getCourseImageOptions(boolean rounded) {
        if (rounded) {
            if (roundedCourseOptions == null) {
                roundedCourseOptions = webImage(R.drawable.bg_image_placeholder)
                        .displayer(new RoundedBitmapDisplayer(COURSE_CORNER_PX)).build();
            }
            return roundedCourseOptions;
        }
        if (courseOptions == null) {
            courseOptions = webImage(R.drawable.bg_image_placeholder).build();
        }
        return courseOptions;
    }
}
