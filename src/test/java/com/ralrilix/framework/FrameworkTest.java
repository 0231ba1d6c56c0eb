/*
 * Calls framework helpers directly, without an app screen, with each test pinning one behaviour.
 * The tests cover fractional centroids, a bound at noon today, intents with a null extra, and view
 * sizing. They run under the app's test runner so Android views can be built and the default time
 * zone can be changed.
 */
package com.ralrilix.framework;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellarix.learn.testing.AppTestRunner;
import com.ralrilix.framework.math.PointD;
import com.ralrilix.framework.math.PzMath;
import com.ralrilix.framework.utils.PzDate;
import com.ralrilix.framework.utils.PzLog;
import com.ralrilix.framework.utils.PzUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The framework helpers that no app job reaches.
 */
@RunWith(AppTestRunner.class)
public class FrameworkTest {

    @Test
    public void centroidKeepsFractions() {
        // For a right triangle, (0+1+0)/3 and (0+0+1)/3 give 1/3 for both coordinates, compared
        // within 1e-9 since 1/3 has no exact double.
        PointD c = PzMath.centerOfMass(Arrays.asList(new PointD(0, 0), new PointD(1, 0), new PointD(0, 1)));
        assertEquals(1.0 / 3, c.x, 1e-9);
        assertEquals(1.0 / 3, c.y, 1e-9);
    }

    @Test
    public void noonBoundReadsAsNoon() {
        // The default zone is restored in finally, so later tests keep the zone they started with.
        TimeZone saved = TimeZone.getDefault();
        try {
            // A zone where it is now about six in the morning, so today's noon is still ahead.
            int offset = 6 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // The offset is six minus the UTC hour. At 14:00 UTC it is -8, giving GMT-08:00, where
            // the time reads 06:00.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
            // Today is taken in the new zone, so the range runs from its midnight to its noon.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            assertTrue(PzDate.isTodayBetweenDates(today + " 00:00:00", today + " 12:00:00"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void logIntentTakesNullExtra() {
        Intent intent = new Intent("x").putExtra("none", (String) null);
        // Both overloads only have to finish with a null-valued extra; nothing is asserted.
        PzLog.logIntent(intent);
        PzLog.logIntent("tag", intent);
    }

    @Test
    public void views() {
        TextView text = new TextView(RuntimeEnvironment.application);
        PzUI.fillOrHideTextView(text, "");
        PzUI.fillOrHideTextView(text, "data");
        // Filled first with empty text and then with data, the view ends visible.
        assertEquals(View.VISIBLE, text.getVisibility());

        ListView list = new ListView(RuntimeEnvironment.application);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.application, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        // Despite the fixed 100 height, a divider of 2 and 48 passed to the helper, an empty
        // adapter yields a height of 0.
        PzUI.setListViewHeightBasedOnChildren(list, 48);
        assertEquals(0, list.getLayoutParams().height);
    }
}
