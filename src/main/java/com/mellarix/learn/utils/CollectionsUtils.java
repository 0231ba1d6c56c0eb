/*
 * Tests membership in a collection with a supplied Comparator instead of equals.
 */
package com.mellarix.learn.utils;

import java.util.Collection;
import java.util.Comparator;

public class CollectionsUtils {

    public static <T> boolean contains(Collection<T> collection, T object, Comparator<T> comparator) {
        boolean result = false;
        for (T t : collection) {
            // Stops at the first element that compares as 0; an empty collection gives false.
            if (comparator.compare(t, object) == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

}
