/*
 * Empty marker event; only its type carries the back-from-full-screen signal.
 */
package com.mellarix.learn.events;

public class OnVideoFullScreenBackEvent {}
