package com.talmeno.common;

/** Pen kinds: free pen, highlighter, straight line, arrow. */
public enum ToolsPenType {
    fountainPen, nitePen, line, arrows
}
