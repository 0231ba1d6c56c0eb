/*
 * Builds the ExoPlayer renderers for one media URI and hands them to the VideoPlayer in a single
 * synchronous call. One ExtractorSampleSource feeds both the video and the audio renderer, with a
 * 10 MiB buffer cut into 64 KiB segments. A bandwidth meter reporting on the player's main handler
 * is shared by every data source and also passed to the player. When subtitle entries are present,
 * a text renderer is added that reads each local SubRip file through its own SingleSampleSource.
 */
package com.mellarix.learn.players.video;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.mellarix.learn.R;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SingleSampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.List;

/** A {@link VideoPlayer.RendererBuilder} for streams that can be read using an {@link ExtractorSampleSource}. */
public class ExtractorRendererBuilder implements VideoPlayer.RendererBuilder {

  /**
   * Segment size and count together cap the extractor buffer: 160 × 65,536 = 10,485,760 bytes.
   */
  private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
  private static final int BUFFER_SEGMENT_COUNT = 160;

  private final Context context;
  private final String userAgent;
  private final Uri uri;

  /**
   * May be null or empty, in which case no text renderer is built.
   */
  private List<SubtitleManager.Subtitle> subtitleFiles;

  public ExtractorRendererBuilder(
          Context context, String userAgent, Uri uri, List<SubtitleManager.Subtitle> subtitleFiles) {
    this.context = context;
    this.userAgent = userAgent;
    this.uri = uri;
    this.subtitleFiles = subtitleFiles;
  }

  @Override
  public void buildRenderers(VideoPlayer player) {
    Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

    // Build the video and audio renderers.
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getMainHandler(), null);
    // Reads the URI with the given user agent and reports transfer sizes to the bandwidth meter.
    DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);

    ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
            BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
    // For both renderers the player is the event listener on its main handler; the video renderer
    // scales frames to fit its surface.
    MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
            sampleSource, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
            5000L, player.getMainHandler(), player, 50);
    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
            null, true, player.getMainHandler(), player,
            AudioCapabilities.getCapabilities(context));

    // Build the text renderer, preparing to render any onboard subtitles.
    TrackRenderer textRenderer = null;
    // A null or empty list leaves textRenderer null, so slot 2 stays empty.
    if (subtitleFiles != null && !subtitleFiles.isEmpty()) {
      textRenderer = createTextRenderer(player, bandwidthMeter, subtitleFiles);
    }

    // Invoke the callback.
    TrackRenderer[] renderers = new TrackRenderer[4];
    renderers[0] = videoRenderer;
    renderers[1] = audioRenderer;
    if (textRenderer != null) {
      renderers[2] = textRenderer;
    }
    player.onRenderers(renderers, bandwidthMeter);
  }

  /**
   * Renderers are built synchronously in buildRenderers, so there is no pending work to stop.
   */
  @Override
  public void cancel() {
    // Do nothing.
  }

  private TextTrackRenderer createTextRenderer(VideoPlayer player,
                                               DefaultBandwidthMeter bandwidthMeter, List<SubtitleManager.Subtitle> subtitleFiles) {
    if (subtitleFiles == null) {
      return null;
    }
    DataSource textDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
    // One entry of the list is the "no subtitle" choice, which has no source
    SingleSampleSource[] subs = new SingleSampleSource[subtitleFiles.size() - 1];
    int count = 0;
    for (SubtitleManager.Subtitle sub : subtitleFiles) {
      // Entries are matched by display name, ignoring case, against the "no subtitle" string;
      // every other entry becomes a source in list order, so a list of three with one placeholder
      // fills a subs array of length two.
      if (!sub.getLocaleName().equalsIgnoreCase(context.getString(R.string.almovieplayercontrols_nosubtitle))) {
        subs[count] = new SingleSampleSource(Uri.fromFile(sub.getFile()), textDataSource,
                MediaFormat.createTextFormat(MediaFormat.NO_VALUE, "application/x-subrip", 25, -2L, sub.getLocaleCode()));
        count++;
      }
    }
    // Text output goes to the player, with rendering driven on the main handler's looper.
    return new TextTrackRenderer(subs, player, player.getMainHandler().getLooper());
  }

}
