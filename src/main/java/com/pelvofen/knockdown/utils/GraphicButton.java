package com.pelvofen.knockdown.utils;

import android.graphics.PointF;

/**
 * A Graphic drawn at its texture rect's size that takes touches in touchRect.
 */
public class GraphicButton extends Graphic {

	public GraphicButton(int z, Rect touchRect, PointF anchor, Size textureSize, Rect textureRect, String assetURL) {
		super(z, anchor, new Size(textureRect.width, textureRect.height), textureSize, textureRect, assetURL);
		setTouchRect(touchRect);
	}
}
