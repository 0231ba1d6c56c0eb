// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library is not
// served by any registry), written from its callers: activity_main's phone form and
// PhoneMainActivity (showMenu, showContent, toggle, addIgnoredViewBehind).
//
// A layout of two children given in XML: the first is the menu, lying behind at the left; the
// second is the content, drawn above it. Showing the menu slides the content to the right by the
// menu's width (so the menu's layout_width sets how much of the content stays visible).
// A horizontal swipe opens or closes the menu, except when it starts on an ignored view; while the
// menu shows, a tap on the visible part of the content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends RelativeLayout {

    private static final int ANIMATION_DURATION_MS = 250;

    private final List<View> mIgnoredViews = new ArrayList<>();
    private final int mTouchSlop;
    private boolean mMenuShowing;

    // Touch tracking
    private float mDownX;
    private float mDownY;
    private boolean mTracking;
    private boolean mTapOnContent;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void showMenu() {
        mMenuShowing = true;
        View menu = getMenu();
        if (menu != null) {
            menu.setVisibility(VISIBLE);
        }
        slideContentTo(getMenuWidth(), null);
    }

    public void showContent() {
        mMenuShowing = false;
        slideContentTo(0, new Runnable() {
            @Override
            public void run() {
                View menu = getMenu();
                if (menu != null && !mMenuShowing) {
                    menu.setVisibility(INVISIBLE);
                }
            }
        });
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Touches that start on this view (a view of the menu) never start a swipe.
     */
    public void addIgnoredViewBehind(View view) {
        if (!mIgnoredViews.contains(view)) {
            mIgnoredViews.add(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // showMenu may run before the first layout, when the menu has no width yet; a new size
        // also moves the content to the place the state asks for.
        View content = getContent();
        if (changed && content != null) {
            content.animate().cancel();
            content.setTranslationX(mMenuShowing ? getMenuWidth() : 0);
            getMenu().setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTracking = !isOnIgnoredView(ev);
                // While the menu shows, the visible strip of content only closes it.
                mTapOnContent = mMenuShowing && ev.getX() >= getMenuWidth();
                return mTapOnContent;
            case MotionEvent.ACTION_MOVE:
                return handleSwipe(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow it for a swipe.
                return mTracking || mTapOnContent;
            case MotionEvent.ACTION_MOVE:
                handleSwipe(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (mTapOnContent) {
                    showContent();
                }
                mTracking = false;
                mTapOnContent = false;
                return true;
            default:
                mTracking = false;
                mTapOnContent = false;
                return true;
        }
    }

    /**
     * A move of more than the touch slop, mostly horizontal, opens the menu when it goes right
     * and closes it when it goes left. Returns whether the gesture was taken.
     */
    private boolean handleSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mTracking || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= 2 * Math.abs(dy)) {
            return false;
        }
        mTracking = false;
        mTapOnContent = false;
        if (dx > 0 && !mMenuShowing) {
            showMenu();
        } else if (dx < 0 && mMenuShowing) {
            showContent();
        }
        return true;
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        for (View view : mIgnoredViews) {
            if (view.isShown()) {
                view.getLocationOnScreen(location);
                if (ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                        && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void slideContentTo(float translationX, Runnable endAction) {
        View content = getContent();
        if (content == null) {
            return;
        }
        if (getWidth() == 0) {
            // Not laid out yet: onLayout places the content.
            content.setTranslationX(translationX);
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        content.animate().cancel();
        ViewPropertyAnimator animator = content.animate()
                .translationX(translationX)
                .setDuration(ANIMATION_DURATION_MS);
        if (endAction != null) {
            animator.withEndAction(endAction);
        }
        animator.start();
    }

    private int getMenuWidth() {
        View menu = getMenu();
        return menu == null ? 0 : menu.getWidth();
    }

    private View getMenu() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }
}
