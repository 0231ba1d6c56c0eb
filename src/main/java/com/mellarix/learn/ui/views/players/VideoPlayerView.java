/*
 * Gathers a video player's on-screen parts in one FrameLayout. The constructor inflates
 * view_video_player into this view, binds its children, and builds a VideoMediaController anchored
 * on the root. Touches on the root toggle the controls, and the play/pause media key is forwarded
 * to the controller. Player code reads the surface, shutter, aspect frame and subtitle views
 * through the getters, and hands playback to the controller with setPlayerControl. Building any
 * instance also makes one shared CookieManager the JVM-wide default cookie handler.
 */
package com.mellarix.learn.ui.views.players;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.players.video.PlayerControl;
import com.mellarix.learn.ui.views.VideoMediaController;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.text.SubtitleLayout;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class VideoPlayerView extends FrameLayout {

    /**
     * Set once in the constructor; when it is true, setAnchorView receives false as its second
     * argument.
     */
    private boolean mEmbedded;

    @Bind(R.id.root) FrameLayout root;
    @Bind(R.id.shutter) View shutterView;
    @Bind(R.id.video_frame) AspectRatioFrameLayout videoFrame;
    @Bind(R.id.surface_view) SurfaceView mSurfaceView;
    @Bind(R.id.subtitles) SubtitleLayout subtitleLayout;
    @Bind(R.id.loading) ProgressBar progress;

    private VideoMediaController mediaController;

    ///////////
    // LOGS
    ///////////
    private static final String TAG = "VideoPlayerView";

    /**
     * Static, so every player view installs the same instance; ACCEPT_ORIGINAL_SERVER keeps only
     * cookies set by the server that was actually contacted.
     */
    private static final CookieManager defaultCookieManager;
    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public VideoPlayerView(Context context, boolean isEmbedded) {
        super(context);
        mEmbedded = isEmbedded;
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the layout becomes a child of this view, and the call returns
        // this view; binding must come before initView, which dereferences root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true);
        ButterKnife.bind(this, itemView);
        initView();
    }

    /**
     * Initialise les composants de la vue. S'occupe nottament d'attribuer à la vue racine les
     * comportements attendus : affichage et masquage des contrôles media.
     */

    private void initView() {
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN toggles the controls and UP reports a click, so click and accessibility
                // handling still fire; returning true consumes every touch on the root, moves
                // included.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlsVisibility();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });
        root.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only play/pause reaches the controller; returning false lets every other key go
                // through normal dispatch.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    return mediaController.dispatchKeyEvent(event);
                }
                return false;
            }
        });

        // The listeners above read this field only when an event arrives, which is after the
        // constructor has assigned it.
        mediaController = new VideoMediaController(getContext());
        mediaController.setAnchorView(root, !mEmbedded);

        CookieHandler currentHandler = CookieHandler.getDefault();
        // The identity check skips the call when the shared manager is already the default;
        // otherwise it replaces whatever handler was installed, for the whole process.
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }
    }

    public void triggerUpdateOrientation() {
        if (mediaController != null) {
            mediaController.triggerUpdateOrientation();
        }
    }

    /**
     * Si le VideoMediaController est visible, on le masque. Sinon, on l'affiche.
     */
    private void toggleControlsVisibility() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            showControls();
        }
    }

    public void showControls() {
        mediaController.show(0);
    }

    @Override
    protected void onAttachedToWindow (){
        super.onAttachedToWindow();
        // Refreshes the controller's UI each time this view is attached to a window.
        if (mediaController != null) {
            mediaController.updateUI();
        }
    }

    public void showLoading() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (progress != null) {
            // GONE, unlike INVISIBLE, also removes the spinner from layout.
            progress.setVisibility(View.GONE);
        }
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public View getShutterView() {
        return shutterView;
    }

    public AspectRatioFrameLayout getVideoFrame() {
        return videoFrame;
    }

    public SubtitleLayout getSubtitleLayout() {
        return subtitleLayout;
    }

    public VideoMediaController getMediaController() {
        return mediaController;
    }

    public void setPlayerControl(PlayerControl playerControl) {
        mediaController.setMediaPlayer(playerControl);
    }

}
