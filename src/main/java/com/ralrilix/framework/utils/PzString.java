package com.ralrilix.framework.utils;

/**
 * A class to help with strings.
 */
public class PzString {

    /**
     * @return true when the string is null, empty, or the text "null" that some web services send
     */
    public static boolean isEmptyOrNullOrStringNull(String string) {
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }
}
