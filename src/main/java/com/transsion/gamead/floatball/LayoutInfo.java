/*
 * Ball position as fractions of screen width and height, red point visibility, and a deleted flag.
 */
package com.transsion.gamead.floatball;

public class LayoutInfo {
    public float[] position;
    public boolean redPoint;
    public boolean deleted;

    public LayoutInfo(float[] position, boolean redPoint) {
        this.position = position;
        this.redPoint = redPoint;
    }
}
