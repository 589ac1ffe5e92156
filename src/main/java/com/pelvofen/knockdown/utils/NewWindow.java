package com.pelvofen.knockdown.utils;

/**
 * A screen or popup on the root; it is told of the device back key for one frame.
 */
public class NewWindow extends GraphicContainer {
	private boolean deviceBackButtonTapped = false;

	void onDeviceBackButtonTapped() {
		deviceBackButtonTapped = true;
	}

	public boolean isDeviceBackButtonTapped() {
		return deviceBackButtonTapped;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		deviceBackButtonTapped = false;
	}
}
