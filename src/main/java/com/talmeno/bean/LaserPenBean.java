package com.talmeno.bean;

/** The teacher's laser pointer: position in percent (0..100) of the board. */
public class LaserPenBean {

    /**
     * left and top use the same 0..100 percent scale, not pixels.
     */
    public double left;
    public double top;
    public boolean show;
}
