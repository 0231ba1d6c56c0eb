/*
 * Empty marker event with no payload; unlike the download progress event, it names no guid.
 */
package com.mellarix.learn.events;

public class OnDownloadErrorEvent {}
