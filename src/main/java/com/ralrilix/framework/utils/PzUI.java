package com.ralrilix.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

/**
 * A class to place all useful GUI methods.
 */
public class PzUI {

    /**
     * Hide the keyboard once displayed.
     *
     * @param view a {@link android.view.View}
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flag 0 means no extra hide flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show the keyboard
     *
     * @param view a {@link android.view.View}
     */
    public static void showSoftkeyboard(View view) {
        showSoftkeyboard(view, null);
    }

    /**
     * Show the keyboard
     *
     * @param view a {@link android.view.View}
     */
    public static void showSoftkeyboard(View view, ResultReceiver resultReceiver) {
        Configuration config = view.getContext().getResources().getConfiguration();
        // The soft keyboard is only requested when the hardware keyboard is hidden. If it is
        // exposed or its state is undefined, nothing happens.
        if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (resultReceiver != null) {
                // SHOW_IMPLICIT marks the request as not made directly by the user. The receiver
                // is told the outcome.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, resultReceiver);
            } else {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Fill the TextView provided with data, or hide it together with the
     * other views if data is empty or "null".
     *
     * @param viewToFill    a {@link android.widget.TextView} to fill
     * @param data          a {@link java.lang.String}
     * @param othersToHide  all others views to hide
     */
    public static void fillOrHideTextView(TextView viewToFill, String data, View... othersToHide) {
        // The literal text "null" counts as no data, the same as null or "".
        if (!TextUtils.isEmpty(data) && !data.equals("null")) {
            viewToFill.setText(data);
            viewToFill.setVisibility(View.VISIBLE);
        } else {
            viewToFill.setVisibility(View.GONE);
            if (othersToHide != null) {
                for (View v : othersToHide) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fix ListView height using the given height for each child.
     *
     * @param listView a {@link android.widget.ListView}
     * @param desiredHeightOfChildViewInDp height of one child in dp
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int desiredHeightOfChildViewInDp) {
        Resources r = listView.getResources();
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height is left untouched.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // Every row counts as exactly desiredHeightOfChildViewInDp. The measured item height does
        // not feed into the total.
        int totalHeight = 0;
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, 0);
            // Truncated to int. For example, 33dp at density 1.5 is 49.5px, which becomes 49.
            int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, desiredHeightOfChildViewInDp, r.getDisplayMetrics());
            totalHeight += heightInPixels;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With 3 rows of 48dp at density 2.0 and a 1px divider, the height is 3 * 96 + 2 * 1 =
        // 290px.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Set a new tab.
     *
     * @param ctx        context
     * @param resources  resources
     * @param tabHost    the TabHost
     * @param activity   class of the activity
     * @param tabNameId  tab name id
     * @param tabIconId  tab icon id
     */
    public static void setTab(Context ctx, Resources resources, TabHost tabHost, Class<?> activity, int tabNameId, int tabIconId) {
        Intent intent = new Intent().setClass(ctx, activity);
        String tabName = ctx.getString(tabNameId);
        // The localized tab name is both the tab tag and the indicator label.
        TabSpec tabSpec = tabHost.newTabSpec(tabName).setIndicator(tabName, resources.getDrawable(tabIconId)).setContent(intent);
        tabHost.addTab(tabSpec);
    }

    /**
     * Resize width to fill the screen, depending on widthOnHeightRatio.
     *
     * @param activityContext the activity activity
     * @param widthOnHeightRatio widthOnHeightRatio to use to resize viewToResize (e.g. 1 : square, 96/53 : leaderboard picture's ratio...)
     * @param viewToResize a view to resize
     */
    public static void resizeViewToScreenWidth(Activity activityContext, float widthOnHeightRatio, View viewToResize) {
        Display display = activityContext.getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth(); // deprecated
        ViewGroup.LayoutParams layoutParams =  viewToResize.getLayoutParams();
        layoutParams.width =  width;
        // Height is width / ratio, truncated. 1080px at 96f/53f gives 596. Pass the ratio as a
        // float, because 96/53 in int arithmetic is 1. A ratio of 0 makes the height
        // Integer.MAX_VALUE.
        layoutParams.height = (int)(width/widthOnHeightRatio);
        viewToResize.setLayoutParams(layoutParams);
    }

    /**
     * Convenience method to get the screen width in order to resize it.
     *
     * @param activityContext the activity activity
     * @return the screen width
     */
    public static int getScreenWidth(Activity activityContext) {
        Display display = activityContext.getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth(); // deprecated
        return width;
    }
}
