/*
 * Background sprite of the requested size whose texture repeats horizontally and is clamped
 * vertically.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;
import com.pelvofen.knockdown.utils.TextureWrap;

public class PlayBackground extends Graphic {
    private static final String TAG = "PlayBackground";

    public PlayBackground(Size size) {
        // The source rect takes the bottom size.height rows of the 512-high texture, so a height
        // of 480 starts at row 32.
        super(0, new PointF(0, 0), new Size(size.width, size.height), new Size(1024, 512),
                new Rect(0, 512 - size.height, size.width, size.height), "img/play_screen/play_bg_repeater.png",
                new TextureWrap(GLES20.GL_REPEAT, GLES20.GL_CLAMP_TO_EDGE));
        // The touch area covers the whole background.
        this.setTouchRect(new Rect(0, 0, size.width, size.height));
    }

}
