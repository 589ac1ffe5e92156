/*
 * Runs a credits screen where a block of credits scrolls on its own and the user can also drag it.
 * The constructor and refreshTexture load the screen's texture bundle, and destroy unloads it
 * after the children are destroyed. Each update handles touch on the full-screen background. A
 * drag moves the credits by the finger's y change and wraps them at either edge. With no drag in
 * progress, they drift toward decreasing y and wrap only at that edge. The back button's touch is
 * disabled from touch down until touch up, so a drag can't press it.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;
import android.util.Log;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.component.screencomponent.CreditDetails;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicButton;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Root;
import com.pelvofen.knockdown.utils.Screen;
import com.pelvofen.knockdown.utils.Size;

public class CreditScreen extends Screen {
	
	private static final String TAG = "CreditScreen";
	
	/**
	 * Touch y from the previous touch event, used as the baseline for each drag delta.
	 */
	private float lastTouchY;
	
	/**
	 * Y change per unit of dt during automatic scrolling, for example dt 0.02 moves the credits by
	 * -1.
	 */
	private float detailsMoveSpeed = -50;
	
	/**
	 * Set by touch down or touch move and cleared by touch up; while set, automatic scrolling is
	 * paused.
	 */
	private boolean movingByUser = false;
	
	private GraphicButton backButton;
	private CreditDetails creditDetails;
	
	public CreditScreen() {
		BunchTextureLoader.loadTextures(BunchTextureLoader.CREDIT_SCREEN_TEXTURES_PATH);
		
		background = new Graphic(0, new PointF(0, 0), new Size(1172, 640), new Size(2048, 1024), 
				new Rect(0, 0, 1172, 640), "img/credit_screen/credit_screen_bg_1x.png");
		addChild(background);
		
		backButton = new GraphicButton(1, new Rect(-10, -10, 95, 93), 
				new PointF(0, 0), new Size(128, 128), new Rect(0, 0, 75, 73), "img/common/back_button.png");
		addChild(backButton);
		
		creditDetails = new CreditDetails();
		addChild(creditDetails);
		
		// Centres the credits horizontally within the screen width and starts them at half the
		// screen height.
		creditDetails.setX((width - creditDetails.getWidth()) / 2);
		creditDetails.setY(height / 2);
	}
	
	@Override
	public void refreshTexture() {
		BunchTextureLoader.loadTextures(BunchTextureLoader.CREDIT_SCREEN_TEXTURES_PATH);
		
		super.refreshTexture();
	}
	
	@Override
	public void setRoot(Root root) {
		super.setRoot(root);
		if (root != null) {
			// The rect begins at the negated offset of the screen plus the background, so it
			// starts at the root's origin and covers the whole root; for example, a screen at x 40
			// gives a rect starting at -40.
			background.setTouchRect(
					new Rect((getX() + background.getX()) * -1, (getY() + background.getY()) * -1, 
							root.getWidth(), root.getHeight()));
			// The back button's placement needs the root's height, so it is set only once a root
			// exists.
			adjustBackButtonPosition();
		}
	}
	
	@Override
	public void onRootSizeChanged(Size rootSize) {
		super.onRootSizeChanged(rootSize);
		
		background.setTouchRect(
				new Rect((getX() + background.getX()) * -1, (getY() + background.getY()) * -1, 
						root.getWidth(), root.getHeight()));
		adjustBackButtonPosition();
	}
	
	//----- methods for fetching information about the widgets in core area ------------------------
	
	public boolean isBackButtonTapped() {
		return backButton.isTapped();
	}
	
	//----- helper methods -------------------------------------------------------------------------
	
	private void adjustBackButtonPosition() {
		// Subtracting the screen's x and y turns root coordinates into screen-local ones, keeping
		// the button 15 in from the root's left edge and its far edge 15 inside the root height.
		backButton.setX(15 - x);
		backButton.setY(root.getHeight() - y - (backButton.getHeight() + 15));
	}
	
	//----- GraphicContainer methods ---------------------------------------------------------
	
	@Override
	public void update(float dt) {
		if (background.isTouchedDown()) {
			Log.d(TAG, "background: touchedDown");
			lastTouchY = getTouchY();
			
			backButton.setTouchEnabled(false);
			
			movingByUser = true;
		}
		
		if (background.isTouchMoved()) {
			movingByUser = true;
			// If the back button is still touch-enabled, this move only disables it; the credits
			// start moving from the next move, measured from the lastTouchY stored below.
			if (backButton.getTouchEnabled()) {
				backButton.setTouchEnabled(false);
			} else {
				float touchDeltaY = getTouchY() - lastTouchY;
				
				// update details position:
				creditDetails.setY(creditDetails.getY() + touchDeltaY);
				
				// --- check bounds and change the position ---
				
				// disappearing at bottom:
				if (creditDetails.getY() + creditDetails.getHeight() < -getY()) {
					// Once the whole block has passed the visible edge at -getY(), it is placed
					// just past the opposite edge at root height minus getY().
					creditDetails.setY(root.getHeight() - getY());
				} 
				// disappearing at top:
				else if (creditDetails.getY() > root.getHeight() - getY()) {
					// Mirror case: the block has left past root height minus getY(), so its far
					// edge is put at -getY().
					creditDetails.setY(-getY() - creditDetails.getHeight());
				}
			}
			
			// Refreshed on every move so each delta covers only the latest step, for example 200
			// then 230 gives +30.
			lastTouchY = getTouchY();
		}
		
		if (background.isTouchedUp()) {
			backButton.setTouchEnabled(true);
			
			movingByUser = false;
		}
		
		// Automatic scrolling only decreases y, so only the decreasing-y edge needs wrapping here.
		if (!movingByUser) {
			// scroll details automatically:
			creditDetails.setY(creditDetails.getY() + detailsMoveSpeed * dt);
			
			// disappearing at bottom:
			if (creditDetails.getY() + creditDetails.getHeight() < -getY()) {
				creditDetails.setY(root.getHeight() - getY());
			}
		}
		
		// Children update after this frame's position changes.
		super.update(dt);
	}
	
	//-----------------------------------------------------------------------------------------
	
	@Override
	public void destroy() {
		super.destroy();
		
		// The bundle is unloaded only after the children are destroyed.
		BunchTextureLoader.unloadTextures(BunchTextureLoader.CREDIT_SCREEN_TEXTURES_PATH);
	}
}
