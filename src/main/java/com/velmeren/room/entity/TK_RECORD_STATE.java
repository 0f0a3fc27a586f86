/*
 * Two recording states: started and stopped.
 */
package com.velmeren.room.entity;

public enum TK_RECORD_STATE {
    TK_RecordState_Started, TK_RecordState_Stopped
}
