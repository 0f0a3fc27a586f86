/*
 * These are the ICE connection states of a peer connection, from NEW through CLOSED.
 */
package com.velmeren.media.entity;

public enum IceState {
    NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
}
