/*
 * Holds one public text description, set once by the constructor.
 */
package com.melderio.cyvonex.engine.aiplayback.ui.bean;

public class Heartbeat {
    public String desc;

    public Heartbeat(String desc) {
        this.desc = desc;
    }
}
