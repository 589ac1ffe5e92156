/*
 * A small dot sprite from an 8 by 8 image, placed at the given point and scaled equally on both
 * axes by the given factor.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class TrajectoryDot extends Graphic {
    private static final String TAG = "TrajectoryDot";

    public TrajectoryDot(float _x, float _y, float _scale) {
        super(21, new PointF(-4, -4), new Size(8, 8), new Size(8, 8), new Rect(0, 0, 8, 8),
                "img/play_screen/trajectory_dot.png");
        x = _x;
        y = _y;
        scaleX = scaleY = _scale;
    }

}
