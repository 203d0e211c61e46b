package com.transsion.gamead.floatball;

/**
 * Ball placement captured on release and on click, then handed to FloatBallManager.setBallState.
 */
public class LayoutInfo {
    public float[] position;
    public boolean snapToEdge;
    public boolean visible;

    public LayoutInfo(float[] position, boolean snapToEdge) {
        this.position = position;
        this.snapToEdge = snapToEdge;
    }
}
