/*
 * On-screen joystick made of a rotating outer circle and an inner circle centred at x and y.
 * onTouchEvent stores the touch point from move events while enabled; update then places the inner
 * circle toward that point, at most 50 pixels out, and publishes controlAngle, forcePercent and
 * changed. draw renders the outer circle first and then the inner one.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class SlingShotControl {
    private static final String TAG = "SlingShotControl";
    private static final float CHILD_CIRCLE_ROTATION_SPEED = 100;
    private static final float PARENT_CIRCLE_ROTATION_SPEED = 50;
    private static final float MAX_CHILD_CIRCLE_DISTANCE = 50;
    private Graphic parentCircle, childCircle;
    /**
     * Pull direction in radians from atan2, and strength from 0 to 1, both written by update.
     */
    public float controlAngle = 0;
    public float forcePercent = 0;
    public boolean enabled = true;
    public boolean changed = false;
    private boolean isActionMove = false;
    private PointF touchPoint;
    public float x = 0, y = 0;

    public SlingShotControl(float x, float y) {
        Log.d(TAG, "created!");
        this.x = x;
        this.y = y;
        parentCircle = new Graphic(1, new PointF(-64, -64), new Size(128, 128), new Size(128, 128),
                new Rect(0, 0, 128, 128), "img/play_screen/slingshot_control_parent.png");
        parentCircle.setX(x);
        parentCircle.setY(y);
        childCircle = new Graphic(1, new PointF(-32, -32), new Size(64, 64), new Size(64, 64),
                new Rect(0, 0, 64, 64), "img/play_screen/slingshot_control_child.png");
        childCircle.setX(x);
        childCircle.setY(y);
    }

    public void update(float delta) {
        // Reset first, so it is true only on updates that recompute the control values.
        changed = false;
        if (isActionMove) {
            float angle = (float) Math.atan2(touchPoint.y - y, touchPoint.x - x);
            // A touch offset of (30,40) from the centre gives 50, so forcePercent is 1; an offset
            // of (20,0) gives angle 0 and 0.4.
            float dis = new PointF(touchPoint.x - x, touchPoint.y - y).length();
            if (dis > MAX_CHILD_CIRCLE_DISTANCE)
                dis = MAX_CHILD_CIRCLE_DISTANCE;
            childCircle.setX(x + dis * (float) Math.cos(angle));
            childCircle.setY(y + dis * (float) Math.sin(angle));
            controlAngle = angle;
            forcePercent = dis / MAX_CHILD_CIRCLE_DISTANCE;
            changed = true;
        }
        // Both circles spin on every update, scaled by delta, even without a touch.
        parentCircle.setRotation(parentCircle.getRotation() + PARENT_CIRCLE_ROTATION_SPEED * delta);
        childCircle.setRotation(childCircle.getRotation() + CHILD_CIRCLE_ROTATION_SPEED * delta);
    }

    public void onTouchEvent(int action, PointF touchPoint) {
        if (enabled) {
            switch (action) {
                // Only move events are handled; other actions leave the stored point and state as
                // they were.
                case MotionEvent.ACTION_MOVE:
                    // The caller's PointF is kept as is and read on later updates.
                    this.touchPoint = touchPoint;
                    isActionMove = true;
                    break;
                default:
            }
        }
    }

    public void draw(GameSurfaceRenderer rend) {
        parentCircle.draw(rend);
        childCircle.draw(rend);
    }

    public void refreshTexture() {
    }

    public void destroy() {
        Log.d(TAG, "destroyed!");
    }
}
