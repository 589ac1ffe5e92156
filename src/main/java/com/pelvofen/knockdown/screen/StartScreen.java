/*
 * Shows the start background at depth 0 with a StartScreenMenu centred over it, and reports Play
 * and Settings taps, playing the button sound for each tap it reports. Its texture bunch is loaded
 * on creation and on refreshTexture, and unloaded on destroy.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.Game;
import com.pelvofen.knockdown.component.screencomponent.StartScreenMenu;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Screen;
import com.pelvofen.knockdown.utils.Size;

/**
 * The first screen: the start background with the menu (Play, Settings) in the middle.
 */
public class StartScreen extends Screen {
	
	private static final String TAG = "StartScreen";
	
	private Game game;
	
	private StartScreenMenu menu;
	
	public StartScreen(Game game) {
		this.game = game;
		
		BunchTextureLoader.loadTextures(BunchTextureLoader.START_SCREEN_TEXTURES_PATH);
		
		background = new Graphic(0, new PointF(0, 0), new Size(1172, 640), new Size(2048, 1024), 
				new Rect(0, 0, 1172, 640), "img/start_screen/start_screen_bg_1x.png");
		addChild(background);
		
		menu = new StartScreenMenu();
		addChild(menu);
		// Centres with the menu's scaled size against this screen's width and height as they are
		// at construction.
		menu.setX((width - menu.getWidth()) / 2);
		menu.setY((height - menu.getHeight()) / 2);
	}
	
	@Override
	public void refreshTexture() {
		BunchTextureLoader.loadTextures(BunchTextureLoader.START_SCREEN_TEXTURES_PATH);
		
		super.refreshTexture();
	}
	
	public boolean isPlayButtonTapped() {
		return playButtonSoundIf(menu.isPlayTapped());
	}
	
	public boolean isSettingsButtonTapped() {
		return playButtonSoundIf(menu.isSettingsTapped());
	}
	
	/**
	 * Returns tapped unchanged, so a caller tests and sounds in one call; the sound plays only
	 * when tapped is true.
	 */
	private boolean playButtonSoundIf(boolean tapped) {
		if (tapped) {
			game.soundManager.playSound(game.soundManager.buttonSoundID);
		}
		return tapped;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		// Unloaded after super.destroy has removed the graphics that use it.
		BunchTextureLoader.unloadTextures(BunchTextureLoader.START_SCREEN_TEXTURES_PATH);
	}
}
