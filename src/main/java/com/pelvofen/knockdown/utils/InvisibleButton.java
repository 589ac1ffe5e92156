package com.pelvofen.knockdown.utils;

import android.graphics.PointF;

import com.pelvofen.knockdown.GameSurfaceRenderer;

/**
 * A touch area of the given size at (x, y) and depth z that draws nothing.
 */
public class InvisibleButton extends Graphic {

	public InvisibleButton(float x, float y, int z, Size size) {
		super(z, new PointF(0, 0), size, size, new Rect(0, 0, size.width, size.height), null);
		this.x = x;
		this.y = y;
		setTouchRect(new Rect(0, 0, size.width, size.height));
	}

	@Override
	public void draw(GameSurfaceRenderer renderer) {
	}
}
