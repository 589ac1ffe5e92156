package com.pelvofen.knockdown.utils;

/**
 * The top of the scene graph: its size is the scene's, and it holds the touch position in scene
 * units.
 */
public class Root extends GraphicContainer {
	float touchX = 0.0f;
	float touchY = 0.0f;

	public Root() {
		root = this;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		onRootSizeChanged(new Size(width, height));
	}

	public void setTouchPosition(float x, float y) {
		touchX = x;
		touchY = y;
	}

	/**
	 * Only the windows whose touch is enabled get the back key.
	 */
	public void onDeviceBackButtonTapped() {
		for (int i = 0; i < getChildrenCount(); i++) {
			GraphicContainer child = getChildAt(i);
			if (child instanceof NewWindow && child.getTouchEnabled())
				((NewWindow) child).onDeviceBackButtonTapped();
		}
	}
}
