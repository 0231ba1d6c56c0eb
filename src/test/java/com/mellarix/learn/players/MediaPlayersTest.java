/*
 * Drives the app through Robolectric to play a video and an audio content from their detail
 * screens, and checks the player controls, the subtitle list and what reaches the server and the
 * database. Each test logs in, opens a detail, taps play, then moves the main looper's clock
 * forward with play() so playback advances, and waits with waitUntil for results that arrive
 * later. The helpers at the end find the VideoPlayerView in a container, tap it to show its media
 * controls, and read those controls by their position in the controller's first child.
 * SubtitlesReady records the ready events posted on the EventBus as subtitle downloads end.
 */
package com.mellarix.learn.players;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellarix.learn.AppStart;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnContentReadyToPlay;
import com.mellarix.learn.players.video.SubtitleManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.players.VideoPlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a video or an audio content from its detail screen: in the media player screen on a
 * phone, embedded (then full screen and back) on a tablet, on the ExoPlayer stand-in and
 * Robolectric's MediaPlayer; the time played and the progression reached go to the server.
 */
public class MediaPlayersTest extends ContentTestCase {

    @Test
    public void videoPlaysInTheMediaScreenWithItsSubtitlesAndItsProgressIsTracked() throws Exception {
        final BaseMainActivity activity = launchAndLogIn();
        final View detail = openDetail(activity, 102);
        tapPlay(activity);
        // On a phone the video opens in the modal container; waitForVideo returns only once its
        // loading view is gone and its play control is enabled.
        VideoPlayerView video = waitForVideo((ViewGroup) activity.findViewById(R.id.modal_container));
        // Thirty seconds of clock give 0:30 of a 12:00 video; 30 of 720 s is 4.17%, which gives
        // the 4 asserted on the server and in the detail screen below.
        play(30000);
        // The controls stay hidden until the video is tapped; in controlText, index 1 is the time
        // played and index 3 the duration.
        tapVideo(video);
        assertEquals("0:30", controlText(video, 1));
        assertEquals("12:00", controlText(video, 3));
        // Subtitles are listed by locale name, marked " file" when their downloaded file is not
        // empty, and sorted so the assertion does not depend on the manager's order.
        List<String> subtitles = new ArrayList<>();
        for (SubtitleManager.Subtitle subtitle : SubtitleManager.getInstance().getSubtitles()) {
            subtitles.add(subtitle.getLocaleName() + (subtitle.getFile() != null && subtitle.getFile().length() > 0 ? " file" : ""));
        }
        Collections.sort(subtitles);
        assertEquals("[English (UK) file, French file, No subtitles]", subtitles.toString());

        // Closing the player is what sends the 30 seconds played and the progression to the
        // server.
        activity.findViewById(R.id.audio_close_button).performClick();
        waitUntil("the time played on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getTimeSpent(LOGIN, 102) == 30;
            }
        });
        assertEquals(4, server().getProgression(LOGIN, 102));
        // The detail screen and the stored object take the new progression only after the server
        // call, so this waits for both.
        waitUntil("the progress on screen and in the database", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Completed: 4%".equals(text(detail, R.id.lo_description_progress_text))
                        && DataManager.getInstance().getLearningObject(102).getProgression() == 4;
            }
        });
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void tabletVideoPlaysEmbeddedThenFullScreenAndBack() throws Exception {
        final BaseMainActivity activity = launchAndLogIn();
        // On a tablet the player is embedded in the detail's player layout instead of the modal
        // container.
        final ViewGroup embedded = (ViewGroup) openDetail(activity, 102).findViewById(R.id.lo_player_layout);
        tapPlay(activity);
        final VideoPlayerView video = waitForVideo(embedded);
        tapVideo(video);
        // Control 4 is the full-screen button; the same VideoPlayerView object is moved into the
        // player view, so the wait compares its parent.
        control(video, 4).performClick();
        waitUntil("the video full screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.getParent() == activity.findViewById(R.id.player_view);
            }
        });
        // Playback goes on across both moves: 10 s in full screen plus 5 s back in the detail
        // screen make the 0:15 asserted at the end.
        play(10000);
        tapVideo(video);
        control(video, 4).performClick();
        waitUntil("the video back in the detail screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Back in the detail screen, the full-screen player view must be gone from the
                // activity's hierarchy, not only hidden.
                return video.getParent() == embedded && activity.findViewById(R.id.player_view) == null;
            }
        });
        play(5000);
        tapVideo(video);
        assertEquals("0:15", controlText(video, 1));
    }

    @Test
    public void audioPlaysPausesSeeksAndShowsItsTime() throws Exception {
        // Every data source the shadow MediaPlayer opens gets a duration of 3725000 ms (3725 s,
        // shown as 1:02:05) and no preparation delay, so the times asserted below follow from it.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3725000, 0);
            }
        });
        final BaseMainActivity activity = launchAndLogIn();
        openDetail(activity, 104);
        tapPlay(activity);
        waitUntil("the audio prepared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.audio_left_time) != null && "1:02:05".equals(text(activity, R.id.audio_left_time));
            }
        });
        // 10.3 s of play shows 0:10, because the display drops the fraction of a second.
        play(10300);
        assertEquals("0:10", text(activity, R.id.audio_current_time));
        // While paused, 5 s more still leave 0:10, and the pause alone sends the 10 seconds played
        // to the server.
        activity.findViewById(R.id.audio_play_pause).performClick();
        play(5000);
        assertEquals("0:10", text(activity, R.id.audio_current_time));
        waitUntil("the pause tracked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getTimeSpent(LOGIN, 104) == 10;
            }
        });

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.audio_seek_bar);
        // setProgress alone does not call onStopTrackingTouch, so the app's listener is called by
        // hand; 50 on the bar is half of 3725 s, which is 1862.5 s or 31:02.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        activity.findViewById(R.id.audio_play_pause).performClick();
        // Resumed at 1862.5 s, 6.3 s of play reach 1868.8 s, shown as 31:08.
        play(6300);
        assertEquals("31:08", text(activity, R.id.audio_current_time));
        activity.findViewById(R.id.audio_close_button).performClick();
        // The time spent adds the 6 s after the seek to the earlier 10, giving 16, and the
        // progression is the 50 reached by the seek.
        waitUntil("the progression reached on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getTimeSpent(LOGIN, 104) == 16 && server().getProgression(LOGIN, 104) == 50;
            }
        });
    }

    @Test
    public void subtitlesAreReadyOnceTheLastObjectsDownloadsHaveEndedFailedOrNot() throws Exception {
        launchAndLogIn();
        // An object built in memory with uid 902: its de-DE subtitle comes from the server's
        // English file, and its it-IT subtitle points at local port 1, where the download is
        // expected to fail.
        LearningObject other = new LearningObject();
        other.setUid(902);
        other.setContentURIs("{\"subtitleURIs\":{\"de-DE\":\"" + server().getUrl() + "/content/video/clip.en-GB.srt\","
                + "\"it-IT\":\"http://127.0.0.1:1/clip.it-IT.srt\"}}");
        final SubtitlesReady ready = new SubtitlesReady();
        EventBus.getDefault().register(ready);
        try {
            // The video's downloads are still on their way when the other object's start
            SubtitleManager.getInstance().downloadSubtitleForLearningObject(RuntimeEnvironment.getApplication(),
                    DataManager.getInstance().getLearningObject(102));
            SubtitleManager.getInstance().downloadSubtitleForLearningObject(RuntimeEnvironment.getApplication(), other);
            waitUntil("the subtitles ready", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ready.events.isEmpty();
                }
            });
            // After the first event, one more second of the looper lets any late event arrive; the
            // single event asserted below shows that only the last object's downloads announce
            // readiness.
            runLooper(1000);
        } finally {
            // Unregistering in finally keeps this subscriber from receiving events in later tests,
            // even when the wait fails.
            EventBus.getDefault().unregister(ready);
        }
        // The one event is for 902 and lists de-DE with a file, it-IT without one, and an entry
        // whose locale code is null; none of 102's subtitles remain.
        assertEquals("[902 [de-DE file, it-IT, null]]", ready.events.toString());
        assertEquals("[de-DE file, it-IT, null]", SubtitlesReady.subtitles());
    }

    /** The ready events of subtitle downloads, each with the subtitles listed then. */
    public static class SubtitlesReady {
        final List<String> events = new ArrayList<>();

        /**
         * EventBus finds this handler by its name and calls it on the main thread; the subtitle
         * list is read at that moment, not at the end of the test.
         */
        public void onEventMainThread(OnContentReadyToPlay event) {
            events.add(event.getLearningObjectUid() + " " + subtitles());
        }

        /**
         * This is the same listing as in the first test, but by locale code, so a null code prints
         * as null.
         */
        static String subtitles() {
            List<String> subtitles = new ArrayList<>();
            for (SubtitleManager.Subtitle subtitle : SubtitleManager.getInstance().getSubtitles()) {
                subtitles.add(subtitle.getLocaleCode() + (subtitle.getFile() != null && subtitle.getFile().length() > 0 ? " file" : ""));
            }
            Collections.sort(subtitles);
            return subtitles.toString();
        }
    }

    private static String text(BaseMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the players play for this long on the device's clock. */
    private static void play(long millis) {
        // idleFor moves the main looper's clock forward and runs each task that falls due in that
        // span, so playback and delayed updates move as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until a video plays in this container, and returns its view. */
    private static VideoPlayerView waitForVideo(final ViewGroup container) {
        // A one-element array lets the anonymous Callable hand back the view it found, since it
        // can only capture final locals.
        final VideoPlayerView[] video = new VideoPlayerView[1];
        waitUntil("the video playing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The search runs again on each poll because the view may be added or replaced
                // while the video loads.
                video[0] = find(container);
                return video[0] != null && video[0].findViewById(R.id.loading).getVisibility() == View.GONE
                        && control(video[0], 0).isEnabled();
            }
        });
        return video[0];
    }

    /**
     * Searches depth-first, with the view itself included, and returns the first VideoPlayerView
     * found, or null if there is none.
     */
    private static VideoPlayerView find(View view) {
        if (view instanceof VideoPlayerView) {
            return (VideoPlayerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoPlayerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the video, which shows its controls (they were hidden). */
    private static void tapVideo(VideoPlayerView video) {
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same time and point make a tap; idling the looper then runs
        // what the tap posted before the controller is checked.
        video.findViewById(R.id.root).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.findViewById(R.id.root).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.getMediaController().isShowing());
    }

    /** The controls of a video: play/pause, time played, seek bar, duration, full screen. */
    private static View control(VideoPlayerView video, int index) {
        // The controls are found by their position in the controller's first child, so a change of
        // layout shifts every index.
        return ((ViewGroup) video.getMediaController().getChildAt(0)).getChildAt(index);
    }

    private static String controlText(VideoPlayerView video, int index) {
        return ((TextView) control(video, index)).getText().toString();
    }
}
