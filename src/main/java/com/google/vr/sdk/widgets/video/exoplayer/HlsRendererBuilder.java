/*
 * Builds the renderers for an HLS stream in two steps. buildRenderers stores the listener and
 * starts one asynchronous playlist load, and the fetcher later calls onSingleManifest or
 * onSingleManifestError on the main looper. On success, one video renderer and one audio renderer
 * are built over sample sources that share a load control, a bandwidth meter and a timestamp
 * adjuster provider. Both renderers are then handed to the stored listener, so the listener must
 * be set before any callback arrives.
 */
package com.google.vr.sdk.widgets.video.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * A {@link RendererBuilder} for HLS.
 */
public class HlsRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist>, RendererBuilder {
    /**
     * Segment counts are multiplied by the 64 KiB allocation size to give buffer byte limits: 254
     * × 65536 = 16,646,144 bytes for the main source.
     */
    private static final int MAIN_BUFFER_SEGMENTS = 254;
    /**
     * For the separate audio source this gives 54 × 65536 = 3,538,944 bytes.
     */
    private static final int AUDIO_BUFFER_SEGMENTS = 54;

    private final Context context;

    private final Uri uri;
    private final Handler handler;

    private RendererBuilder.Listener listener;

    private ManifestFetcher<HlsPlaylist> playlistFetcher;

    public HlsRendererBuilder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        // Bound to the main looper, so the manifest callbacks run on the UI thread whichever
        // thread calls buildRenderers.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void buildRenderers(RendererBuilder.Listener listener) {
        // Stored before the load starts because both callbacks report through it.
        this.listener = listener;
        HlsPlaylistParser hlsPlaylistParser = new HlsPlaylistParser();
        playlistFetcher = new ManifestFetcher<>(uri.toString(),
                new DefaultUriDataSource(context, "Video Player Widget"),
                hlsPlaylistParser);
        // Returns at once; the parsed playlist or the error arrives later through the callbacks
        // below.
        playlistFetcher.singleLoad(handler.getLooper(), this);
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        // One load control serves the video and audio sample sources, so both draw from the same
        // pool of 64 KiB allocations.
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(64 * 1024));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Shared by the video and audio chunk sources so that both adjust stream timestamps
        // through the same provider.
        PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();
        // Only a master playlist can list audio renditions, so for a media playlist haveAudios
        // stays false.
        boolean masterPlaylist = manifest instanceof HlsMasterPlaylist;

        boolean haveAudios = masterPlaylist && !((HlsMasterPlaylist) manifest).audios.isEmpty();

        DefaultUriDataSource dataSourceFactory = new DefaultUriDataSource(context, bandwidthMeter, "Video Player Widget");
        // The same bandwidth meter is given to the data source and the chunk source, so transfers
        // through the one are measured for the other.
        HlsChunkSource videoChunkSource = new HlsChunkSource(true, dataSourceFactory,
                manifest, DefaultHlsTrackSelector.newDefaultInstance(context), bandwidthMeter, timestampAdjusterProvider);
        HlsSampleSource videoSampleSource = new HlsSampleSource(videoChunkSource, loadControl, MAIN_BUFFER_SEGMENTS * 64 * 1024);


        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
                videoSampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        // Build audio renderer.
        MediaCodecAudioTrackRenderer audioRenderer = null;
        if (haveAudios) {
            DefaultUriDataSource audioDataSourceFactory = new DefaultUriDataSource(context, bandwidthMeter, "Video Player Widget");
            HlsChunkSource audioChunkSource = new HlsChunkSource(false, audioDataSourceFactory,
                    manifest, DefaultHlsTrackSelector.a(), bandwidthMeter, timestampAdjusterProvider);

            HlsSampleSource audioSampleSource = new HlsSampleSource(audioChunkSource, loadControl, AUDIO_BUFFER_SEGMENTS * 64 * 1024);
            // The audio renderer reads from both sources, so its audio can come from the main
            // stream or from the separate rendition.
            SampleSource[] sampleSources = {videoSampleSource, audioSampleSource};

            audioRenderer = new MediaCodecAudioTrackRenderer(sampleSources, MediaCodecSelector.DEFAULT, null, true,
                    null, null, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        } else {
            // Without separate audio renditions, the audio track is read from the same sample
            // source as the video.
            audioRenderer = new MediaCodecAudioTrackRenderer(videoSampleSource, MediaCodecSelector.DEFAULT);
        }
        // callback
        listener.onRenderersReady(audioRenderer, new TrackRenderer[]{videoRenderer});
    }

    @Override
    public void onSingleManifestError(IOException e) {
        // Only the exception's string form reaches the listener, and no renderers are delivered on
        // this path.
        listener.onRenderersError("Error fetching video manifest " + e);
    }
}
