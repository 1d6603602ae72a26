/*
 * Abstract callback whose one empty hook receives only the tag, with no data.
 */
package com.peldavan.net.callback;

/**
 * @ClassName: VideoLogCallback
 */
public abstract class VideoLogCallback extends BaseResult {

    public void onResult(String tag) {
    }
}
