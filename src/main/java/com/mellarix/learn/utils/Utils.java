/*
 * View and formatting helpers that keep no state apart from two cached display-density values. The
 * duration formatters turn a count into short text, and the coloring helpers tint drawables and
 * widgets through DrawableCompat wrappers. The unit converters switch between dp and pixels using
 * the density of the first context they receive.
 */
package com.mellarix.learn.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.mellarix.learn.R;

import java.io.File;

public class Utils {
    /**
     * Display density and dpi, read from the first context passed to dpToPx or pxToDp and reused
     * for every later call; 0 means not read yet.
     */
    private static float mDensity;
    private static int mDensityDpi;

    public static void setVisibilityForView(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static String formatDurationToTimeForContent(int duration) {
        String formatedDuration;
        String min = " min";
        String h = "h ";
        // Less than 1 hour --> 37 min
        if (duration < 60) {
            formatedDuration = duration + min;
        } else {
            int nbHours = duration / 60;
            int nbMin = duration - nbHours * 60;
            formatedDuration = nbHours + h + nbMin + min;
        }
        return formatedDuration;
    }

    public static String formatDurationToTime(int duration) {
        String formatedDuration;
        String sec = " sec";
        String min = " min";
        String h = " h ";
        // Less than 1 min --> 33 sec
        if (duration < 60) {
            formatedDuration = duration + sec;
        } else if (duration == 60) {
            formatedDuration = "1" + min;
        } else if (duration < 3600) {
            formatedDuration = (duration / 60) + min;
        } else if (duration == 3600) {
            formatedDuration = "1 h";
        } else {
            // Above an hour, only whole hours and whole minutes remain: 3630 leaves 30 seconds,
            // which becomes 0, giving "1 h 0 min", and 3725 leaves 125 seconds, giving "1 h 2
            // min".
            int nbHours = duration / 3600;
            int nbMin = duration - nbHours * 3600;
            if (nbMin < 60) {
                nbMin = 0;
            } else {
                nbMin = nbMin / 60;
            }
            formatedDuration = nbHours + h + (nbMin + min);
        }
        return formatedDuration;
    }

    public static void colorIcon(ImageView imageView, int color) {
        Drawable d = imageView.getDrawable();
        DrawableCompat.setTint(DrawableCompat.wrap(d), color);
    }

    public static void colorDrawable(Drawable drawable, int color) {
        // A plain drawable takes a single tint color here, while a state-list drawable must go
        // through colorStateListDrawable; each helper throws IllegalStateException on the other
        // kind.
        if (drawable instanceof StateListDrawable) {
            throw new IllegalStateException("The drawable should not be a StatelistDrawable");
        }

        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
    }

    public static void colorStateListDrawable(Drawable drawable, ColorStateList color) {
        if (!(drawable instanceof StateListDrawable)) {
            throw new IllegalStateException("The drawable should be a StatelistDrawable");
        }

        DrawableCompat.setTintList(DrawableCompat.wrap(drawable), color);
    }

    public static void colorIconState(ImageView imageView, ColorStateList stateListColor) {
        Drawable d = imageView.getDrawable();
        DrawableCompat.setTintList(DrawableCompat.wrap(d), stateListColor);
    }

    public static void colorSwitch(SwitchCompat switchCompat, int color) {
        // The checked state comes first because a ColorStateList uses the first matching state
        // set; the empty set matches every state, so an unchecked track gets the default track
        // color.
        ColorStateList trackColors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[]{}}, new int[]{color, switchCompat.getContext().getResources().getColor(R.color.switch_track_default)});
        Drawable d;
        d = switchCompat.getTrackDrawable();
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(d, trackColors);
        // The wrapped drawable is set back on the switch so the tinted wrapper is the one drawn.
        switchCompat.setTrackDrawable(d);

        d = switchCompat.getThumbDrawable();
        d = DrawableCompat.wrap(d);
        // The thumb gets a fixed default color, not the color passed in.
        DrawableCompat.setTint(d, switchCompat.getContext().getResources().getColor(R.color.switch_thumb_default));
        switchCompat.setThumbDrawable(d);
    }

    public static void setTabLayoutSelectorColor(int color, TabLayout tab) {
        tab.setSelectedTabIndicatorColor(color);
    }

    public static void setRoundedColoredBackground(View view, final int color, final float radius) {
        final GradientDrawable colorBackground = new GradientDrawable();
        colorBackground.setShape(GradientDrawable.RECTANGLE);
        // Eight values, an x and a y radius for each of the four corners, all equal, so every
        // corner is rounded the same.
        colorBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        colorBackground.setColor(color);
        view.setBackgroundDrawable(colorBackground);
    }

    public static void deleteFileRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a directory that is not empty;
        // the result of each delete is ignored.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteFileRecursive(child);
            }
        fileOrDirectory.delete();
    }

    public static int dpToPx(int dp, Context context){
        if (mDensity == 0){
            // With density 2.0, 16 dp gives 32 px; Math.round handles fractional densities such as
            // 1.5, where 3 dp gives 5 px (4.5 rounded up).
            mDensity = context.getResources().getDisplayMetrics().density;
        }
        return Math.round(dp * mDensity);
    }

    public static float pxToDp(int px, Context context){
        if (mDensityDpi == 0){
            Resources r = context.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            mDensityDpi = metrics.densityDpi;
        }

        // DENSITY_DEFAULT is 160 dpi, so on a 480 dpi screen 96 px becomes 96 / 3 = 32.0 dp.
        return px / ((float)mDensityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
