/*
 * Names three server recording states: start, pause and stop.
 */
package com.velmeren.room.entity;

public enum SERVER_RECORD_STATE {
    START, PAUSE, STOP
}
