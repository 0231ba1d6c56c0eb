/*
 * Checked exception that carries only a detail message and no cause.
 */
package com.mellarix.learn.exceptions;

public class DateException extends Exception {

    public DateException(String detailMessage) {
        super(detailMessage);
    }
}
