/*
 * Shows one of two full-screen promo images, picked at random when constructed, with two invisible
 * tap areas at fixed offsets from the image origin: one closes the popup, one opens a store page.
 * Finger-lift touches are forwarded to both areas while the popup is enabled. update() then checks
 * the areas, with close taking priority; closing also stops further touch forwarding. A download
 * tap starts a view intent for the matching store listing through the renderer's context.
 */
package com.pelvofen.knockdown.screen;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;

import com.pelvofen.knockdown.GL2GameSurfaceRenderer;
import com.pelvofen.knockdown.R;
import com.pelvofen.knockdown.component.Background;
import com.pelvofen.knockdown.component.screencomponent.InvisibleButton;

public class FullScreenAdPopup {
	private static final String TAG = "FullScreenAdPopup";
	private Background background;
	private int type = 0;
	private PointF position = new PointF(0, 0);
	private InvisibleButton closeButton;
	private InvisibleButton downloadButton;
	private GL2GameSurfaceRenderer renderer;
	public boolean isCloseButtonPressed = false;
	private boolean enabled = true; 
	private static final int TYPE_CROSS_OVER = 0;
	private static final int TYPE_FREAKY_FROG = 1;

	public FullScreenAdPopup(GL2GameSurfaceRenderer rend) {
		renderer = rend;
		// Pick one of the two ads at random
		type = (int) (Math.random() * 2);
		// Math.random() lies in [0,1), so for example 0.73 * 2 = 1.46 truncates to 1; type is
		// always 0 or 1, so exactly one case runs.
		switch (type) {
		case TYPE_CROSS_OVER:
			background = new Background(renderer, 0, position,
					R.drawable.ad_cross_over, 1);
			closeButton = new InvisibleButton(renderer, new PointF(position.x + 706, position.y + 15), new PointF(80, 80));
			downloadButton = new InvisibleButton(renderer, new PointF(position.x + 515, position.y + 131), new PointF(286, 338));
			break;
		case TYPE_FREAKY_FROG:
			background = new Background(renderer, 0, position,
					R.drawable.ad_freaky_frog, 1);
			closeButton = new InvisibleButton(renderer, new PointF(position.x + 686, position.y + 23), new PointF(80, 80));
			downloadButton = new InvisibleButton(renderer, new PointF(position.x + 239, position.y + 339), new PointF(320, 80));
			break;
		}
		
	}
	
	public void reloadTexture(GL2GameSurfaceRenderer rend) {
		background.loadTexture(rend);
	}

	public void update() {
		// Cleared on every call, so the flag reflects only this update.
		isCloseButtonPressed = false; 
		if(closeButton.getIsTouched()) {
			isCloseButtonPressed = true;
			// Once false, onTouchEvent stops forwarding touches, so neither area can be touched
			// again.
			enabled = false;
			closeButton.update();
		}else if(downloadButton.getIsTouched()) {
			downloadButton.update();
			Uri storeUri = null;
			switch (type) {
			case TYPE_CROSS_OVER:
				storeUri = Uri.parse("market://details?id=com.example.crossover");
				break;
			case TYPE_FREAKY_FROG:
				storeUri = Uri.parse("market://details?id=com.example.freakyfrog");
				break;
			}
			Intent myIntent = new Intent(Intent.ACTION_VIEW, storeUri);
            renderer.context.startActivity(myIntent);
		}
	}

	public void draw(GL2GameSurfaceRenderer rend) {
		background.draw(rend);
	}
	
	public void onTouchEvent(MotionEvent event) {
		if(enabled) {
			// Only the lift counts, so a tap reaches the buttons once rather than on down and
			// every move.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				PointF point = new PointF(event.getX(), event.getY());
				closeButton.onTouchEvent(point);
				downloadButton.onTouchEvent(point);
			}
		}
	}

	public void destroy() {
		background.destroy();
	}
}
