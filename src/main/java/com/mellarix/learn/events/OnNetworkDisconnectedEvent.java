/*
 * Empty marker event; only its type carries the network-disconnected signal.
 */
package com.mellarix.learn.events;

public class OnNetworkDisconnectedEvent {}
