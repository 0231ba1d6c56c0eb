package com.mellarix.learn.utils;

/**
 * Same result as {@link Integer#compare(int, int)}
 */
public class IntegerUtils {
    public static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
