package com.mellarix.learn.utils;

import com.mellarix.learn.exceptions.DateException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Durations written as ISO 8601, as SCORM 2004 has them in cmi.session_time.
 */
public class DurationUtils {

    private static final Pattern ISO_DURATION = Pattern.compile(
            "P(?:(\\d+(?:\\.\\d+)?)Y)?(?:(\\d+(?:\\.\\d+)?)M)?(?:(\\d+(?:\\.\\d+)?)D)?"
                    + "(?:T(?:(\\d+(?:\\.\\d+)?)H)?(?:(\\d+(?:\\.\\d+)?)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");

    /** Seconds in a year, month, day, hour, minute and second, as SCORM counts them. */
    private static final long[] SECONDS = {365L * 86400, 30L * 86400, 86400, 3600, 60, 1};

    /**
     * The duration in whole seconds (rounded), e.g. "PT1H2M3.6S" gives 3724.
     *
     * @throws DateException if the text is not an ISO 8601 duration
     */
    public static long parseDuration(String duration) throws DateException {
        String text = duration == null ? "" : duration.trim();
        Matcher matcher = ISO_DURATION.matcher(text);
        // "P" and "PT" match the pattern but name no value.
        if (!matcher.matches() || text.equals("P") || text.endsWith("T")) {
            throw new DateException("Not an ISO 8601 duration: " + duration);
        }
        double seconds = 0;
        for (int i = 0; i < SECONDS.length; i++) {
            String value = matcher.group(i + 1);
            if (value != null) {
                seconds += Double.parseDouble(value) * SECONDS[i];
            }
        }
        return Math.round(seconds);
    }
}
