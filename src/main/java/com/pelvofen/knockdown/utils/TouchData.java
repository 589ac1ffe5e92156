/*
 * Carries one touch event's action code, x and y coordinates and id as public mutable fields.
 */
package com.pelvofen.knockdown.utils;

public class TouchData {
    public int action;
    public float touchX;
    public float touchY;
    public int id;

    public TouchData(int action, float x, float y, int id)
    {
        this.action = action;
        touchX = x;
        touchY = y;
        this.id = id;
    }

}
