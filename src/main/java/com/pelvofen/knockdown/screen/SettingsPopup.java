/*
 * Builds a 400x300 popup that Popup centres in the root, with a full-scene overlay beneath the
 * background and two switches and two invisible buttons above it. Each update writes a changed
 * switch into DataSource, and turning music off pauses the background track at once. The owner
 * polls the tap methods after update and must call destroy, which releases the popup's texture
 * bunch.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;
import android.util.Log;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.Game;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.InvisibleButton;
import com.pelvofen.knockdown.utils.Popup;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;
import com.pelvofen.knockdown.utils.SwitchButton;

/**
 * Sound and music switches, saved to DataSource as they change, with Close and About buttons
 * laid over the background.
 */
public class SettingsPopup extends Popup {
	
	private static final String TAG = "SettingsPopup";
	
	private Game game;
	
	private SwitchButton soundsButton;
	private SwitchButton musicButton;
	private InvisibleButton closeButton;
	private InvisibleButton aboutButton;
	
	public SettingsPopup(Game game) {
		Log.d(TAG, "SettingsPopup Created!");
		
		this.game = game;
		
		// Set before any child is added, since Popup.layout centres on them: in a 960x540 scene
		// the popup sits at (280, 120).
		width = 400;
		height = 300;
		
		// Loaded first because each Graphic loads its texture while it is constructed.
		BunchTextureLoader.loadTextures(BunchTextureLoader.SETTINGS_POPUP_TEXTURES_PATH);
		
		// Depth 50 keeps the overlay under the background (51) and the buttons (52), so touches on
		// the buttons reach the buttons; Popup.layout shifts it by minus the popup's position so
		// it starts at the scene's corner.
		screenOverlay = new Graphic(50, new PointF(0, 0), new Size(1172, 640), new Size(2048, 1024), 
				new Rect(0, 0, 1172, 640), "img/common/transparent_bg_1x.png");
		addChild(screenOverlay);
		
		background = new Graphic(51, new PointF(0, 0), new Size(400, 300), new Size(512, 512), 
				new Rect(0, 0, 400, 300), "img/settings_popup/settings_popup_bg.png");
		addChild(background);
		
		soundsButton = createSwitch(game.dataSource.getIsSoundsOn(), 95);
		musicButton = createSwitch(game.dataSource.getIsMusicOn(), 165);
		
		closeButton = new InvisibleButton(330, 0, 52, new Size(70, 70));
		addChild(closeButton);
		
		aboutButton = new InvisibleButton(150, 230, 52, new Size(100, 70));
		addChild(aboutButton);
	}
	
	/**
	 * Places a 100x50 switch at x 240 and the given y in the popup's frame; the sounds switch at y
	 * 95 spans 520..620 by 215..265 in the scene.
	 */
	private SwitchButton createSwitch(boolean on, float y) {
		SwitchButton button = new SwitchButton(on, 52, new Rect(0, 0, 100, 50), new PointF(0, 0), 
				new Size(128, 64), new Rect(0, 0, 100, 50), new Rect(0, 0, 100, 50), 
				"img/settings_popup/settings_on.png", "img/settings_popup/settings_off.png");
		addChild(button);
		button.setX(240);
		button.setY(y);
		return button;
	}
	
	@Override
	public void refreshTexture() {
		BunchTextureLoader.loadTextures(BunchTextureLoader.SETTINGS_POPUP_TEXTURES_PATH);
		super.refreshTexture();
	}
	
	public boolean isCloseButtonTapped() {
		return closeButton.isTapped();
	}
	
	public boolean isAboutButtonTapped() {
		return aboutButton.isTapped();
	}
	
	@Override
	public void update(float dt) {
		// The switches flip during their own update, so their change is read after it.
		super.update(dt);
		
		if (soundsButton.isChanged()) {
			game.dataSource.setIsSoundsOn(soundsButton.isOn());
		}
		if (musicButton.isChanged()) {
			game.dataSource.setIsMusicOn(musicButton.isOn());
			// Game.update resumes the music while it is on.
			if (!musicButton.isOn()) {
				game.soundManager.pauseBGSound();
			}
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Unloaded only after super.destroy has taken every child off the screen.
		BunchTextureLoader.unloadTextures(BunchTextureLoader.SETTINGS_POPUP_TEXTURES_PATH);
	}
}
