/*
 * Keeps a fixed-size screen, sized from Game.FOCUS_AREA_SIZE, centred in its root whenever the
 * root is set or resized, and re-offsets the background each time the screen moves.
 */
package com.pelvofen.knockdown.utils;

import com.pelvofen.knockdown.Game;

public class Screen extends NewWindow {
    protected Graphic background;

    public Screen()
    {
        width = Game.FOCUS_AREA_SIZE.width;
        height = Game.FOCUS_AREA_SIZE.height;

    }

    @Override
    public void setX(float x) {
        super.setX(x);
        // The background value subtracts the screen's own x, so it changes with both root width
        // and screen position; it is skipped until both the background and the root exist.
        if (background != null && root != null) {
            background.setX((root.getWidth() - 1172.0f) / 2.0f - getX());
        }
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        if (background != null && root != null) {
            background.setY((root.getHeight() - 640.0f) / 2.0f - getY());
        }

    }

    @Override
    public void setRoot(Root root) {
        super.setRoot(root);
        if (root != null) {
            // Centring example: a root 1280 wide holding a screen 1000 wide gives x = (1280 -
            // 1000) / 2 = 140.
            setX((root.getWidth() - width) / 2.0f );
            setY((root.getHeight() - height) / 2.0f );
        }
    }

    @Override
    public void onRootSizeChanged(Size rootSize) {
        super.onRootSizeChanged(rootSize);
        setX((rootSize.width - width) / 2.0f );
        setY((rootSize.height - height) / 2.0f );
    }
}
