/*
 * Builds a fixed 400 by 226 help popup from a full-screen overlay, a background, an invisible OK
 * button and a help animation, added in that order. The popup's texture bundle is loaded before
 * these graphics are created and again on each refreshTexture. It is unloaded after destroy.
 * Callers poll isOkButtonTapped to learn when to dismiss it.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;
import android.util.Log;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.Game;
import com.pelvofen.knockdown.component.screencomponent.HelpAnimation;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.InvisibleButton;
import com.pelvofen.knockdown.utils.Popup;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class HelpPopup extends Popup {
	
	private static final String TAG = "HelpPopup";
	
	private Game game;
	
	private InvisibleButton okButton;
	
	public HelpPopup(Game game) {
		Log.d(TAG, "HelpPopup Created!");
		
		this.game = game;
		
		// The popup's own size is set directly here rather than taken from the background graphic.
		width = 400;
		height = 226;
		
		BunchTextureLoader.loadTextures(BunchTextureLoader.HELP_POPUP_TEXTURES_PATH);
		
		screenOverlay = new Graphic(50, new PointF(0, 0), new Size(1172, 640), new Size(2048, 1024), 
				new Rect(0, 0, 1172, 640), "img/common/transparent_bg_1x.png");
		addChild(screenOverlay);
		
		background = new Graphic(51, new PointF(0, 0), new Size(400, 256), new Size(512, 256), 
				new Rect(0, 0, 400, 256), "img/help_popup/help_popup_bg.png");
		addChild(background);
		
		okButton = new InvisibleButton(312, 192, 53, new Size(70, 70));
		addChild(okButton);
		
		// The animation is held only as a child of this popup; no field refers to it.
		HelpAnimation helpAnimation = new HelpAnimation(0, 27);
		addChild(helpAnimation);
		
	}
	
	@Override
	public void refreshTexture() {
		BunchTextureLoader.loadTextures(BunchTextureLoader.HELP_POPUP_TEXTURES_PATH);
		
		super.refreshTexture();
	}
	
	//-------------------------------------------------------------------------

	public boolean isOkButtonTapped() {
		// Only reports the invisible button's tap state; the popup takes no action on it.
		return okButton.isTapped();
	}

	//-----------------------------------------------------------------------------------------

	@Override
	public void destroy() {
		super.destroy();
		
		BunchTextureLoader.unloadTextures(BunchTextureLoader.HELP_POPUP_TEXTURES_PATH);
	}
}
