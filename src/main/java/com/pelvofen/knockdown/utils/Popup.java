package com.pelvofen.knockdown.utils;

/**
 * A window centred in the root, with an overlay laid over the whole root under its background.
 */
public class Popup extends NewWindow {
	protected Graphic screenOverlay;
	protected Graphic background;

	@Override
	public void setRoot(Root root) {
		super.setRoot(root);
		if (root != null)
			layout(root.getWidth(), root.getHeight());
	}

	@Override
	public void onRootSizeChanged(Size rootSize) {
		super.onRootSizeChanged(rootSize);
		layout(rootSize.width, rootSize.height);
	}

	private void layout(float rootWidth, float rootHeight) {
		setX((rootWidth - width) / 2.0f);
		setY((rootHeight - height) / 2.0f);
		if (screenOverlay != null) {
			screenOverlay.setX(-getX());
			screenOverlay.setY(-getY());
		}
	}
}
