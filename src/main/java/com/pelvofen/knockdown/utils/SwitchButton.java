/*
 * Two-state toggle that shows one of two texture regions and swaps them on each tap. The
 * constructor picks the on or off rect and asset from isOn and builds a single child graphic with
 * the given touch area. Each update clears the changed flag, and on a tap flips the state,
 * retextures that same graphic and sets changed, so callers poll isOn and isChanged after update.
 */
package com.pelvofen.knockdown.utils;

import android.graphics.PointF;
import android.util.Log;

public class SwitchButton extends GraphicContainer {
    private final static String TAG = "SwitchButton";
    private  Size textureSize;
    private  PointF anchorPoint;
    private  Rect graphicRectOn;
    private  Rect graphicRectOff;
    private  String assetURLOn;
    private  String assetURLOff;
    private Graphic graphic;
    private boolean on = true;
    private boolean changed = false;

    public SwitchButton(boolean isOn, int z, Rect touchRect, PointF anchorPoint, Size textureSize, Rect onRect, Rect offRect, String onURL, String offURL)
    {
        super();
        on = isOn;
        this.anchorPoint = anchorPoint;
        this.textureSize = textureSize;
        graphicRectOn = onRect;
        graphicRectOff = offRect;
        assetURLOn = onURL;
        assetURLOff = offURL;
        Rect  current = onRect;
        String currentAsset = onURL;
        if (!this.on) {
            current = offRect;
            currentAsset = offURL;
        }
        // The drawn size is taken from the chosen rect, so the on and off rects may differ in
        // size.
        graphic = new Graphic(z, anchorPoint, new Size(current.width, current.height), textureSize, current,  currentAsset );
        addChild(graphic);
        graphic.setTouchRect(touchRect);
    }

    public boolean isOn()
    {
        return on;
    }

    public boolean isChanged()
    {
        return changed;
    }

    @Override
    public void update(float delta) {
        // Cleared before the tap check, so isChanged reports only a tap seen in the latest update.
        changed = false;
        if (isTapped()) {
            Log.d(TAG, "isTapped!");
            on = !on;
            Rect  current = graphicRectOn;
            String  currentAsset = assetURLOn;
            if (!on) {
                current = graphicRectOff;
                currentAsset = assetURLOff;
            }
            graphic.setTexture( anchorPoint, new Size(current.width, current.height), textureSize, current, currentAsset);
            changed = true;
        }
        super.update(delta);
    }
}
