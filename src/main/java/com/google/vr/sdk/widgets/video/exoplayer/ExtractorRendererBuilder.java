package com.google.vr.sdk.widgets.video.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * A {@link RendererBuilder} that builds one audio renderer and one {@code MediaCodecVideoTrackRenderer} per URI.
 */
public class ExtractorRendererBuilder implements RendererBuilder {

    /**
     * Threshold handed to each video renderer for dropped-frame notifications.
     */
    private static final int MAX_DROPPED_FRAME_COUNT_TO_NOTIFY = 1;

    private final Context context;
    private final Uri[] uris;

    public ExtractorRendererBuilder(Context context, Uri[] uris) {
        this.uris = uris;
        this.context = context;
    }

    @Override
    public void buildRenderers(RendererBuilder.Listener listener) {
        // build one audio and multiple video renderers
        MediaCodecAudioTrackRenderer audioRenderer = null;
        // One slot per URI; an empty array leaves audioRenderer null when the listener is called.
        TrackRenderer[] videoRenderers = new TrackRenderer[uris.length];

        for (int i = 0; i < uris.length; i++) {
            // one renderer per video track
            DefaultUriDataSource dataSource = new DefaultUriDataSource(context, "Video Player Widget");
            // Each URI gets its own data source and sample source, with 64 KiB allocator blocks
            // and a buffer of 8 * 1024 * 1024 = 8 MiB.
            ExtractorSampleSource sampleSource = new ExtractorSampleSource(uris[i], dataSource, new DefaultAllocator(64 * 1024), 8 * 1024 * 1024);
            // Scale-to-fit with a zero joining time; dropped-frame counts are reported once they
            // pass MAX_DROPPED_FRAME_COUNT_TO_NOTIFY.
            videoRenderers[i] = new MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT,
                    MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 0, null, null, MAX_DROPPED_FRAME_COUNT_TO_NOTIFY);

            // use the first source for audio
            if (i == 0) {
                // build one audio renderer only (processing only the first video track)
                audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
            }
        }
        // invoke the callback
        listener.onRenderersReady(audioRenderer, videoRenderers);
    }
}
