/*
 * Builds a popup shown after a level ends or while it is paused, in one of three variants chosen
 * by type. Both constructors go through init, and the shorter one passes a star count of 0. Every
 * variant has level and restart buttons at y 171. The succeeded variant adds three stars and,
 * unless this is the last level, a next button; the paused variant adds resume and help buttons.
 * Buttons that a variant doesn't create stay null, and their tap queries return false. Textures
 * are loaded in init and on refreshTexture, and unloaded after destroy.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.Game;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicButton;
import com.pelvofen.knockdown.utils.Popup;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class LevelTransitionPopup extends Popup {
	
	private static final String TAG = "LevelTransitionPopup";
	
	/**
	 * Values for type, which selects the popup variant.
	 */
	public static final int TYPE_SUCCEEDED = 1;
	public static final int TYPE_FAILED = 2;
	public static final int TYPE_PAUSED = 3;
	
	/**
	 * Kept so callers can tell which variant they are handling through getType.
	 */
	private int type;
	
	private Game game;
	
	private GraphicButton levelButton;
	private GraphicButton restartButton;
	
	// for different popups:
	private GraphicButton nextButton;
	private GraphicButton resumeButton;
	private GraphicButton helpButton;
	
	public LevelTransitionPopup(Game game, int type, int levelIndex) {
		// With a star count of 0, a succeeded popup shows all three stars off.
		init(game, type, levelIndex, 0);
	}
	
	public LevelTransitionPopup(Game game, int type, int levelIndex, int starCount) {
		init(game, type, levelIndex, starCount);
	}
	
	private void init(Game game, int type, int levelIndex, int starCount) {
		this.game = game;
		this.type = type;
		
		width = 480;
		height = 242;
		
		BunchTextureLoader.loadTextures(BunchTextureLoader.LEVEL_TRANSITION_POPUP_TEXTURES_PATH);
		
		screenOverlay = new Graphic(50, new PointF(0, 0), new Size(1172, 640), new Size(2048, 1024), 
				new Rect(0, 0, 1172, 640), "img/common/transparent_bg_1x.png");
		addChild(screenOverlay);
		
		levelButton = new GraphicButton(52, new Rect(0, 0, 104, 50), new PointF(0, 0), new Size(128, 64), 
				new Rect(1, 0, 104, 50), "img/level_transition_popup/level_button.png");
		addChild(levelButton);
		// The level and restart buttons share a fixed y, while their x is set in the switch
		// because it depends on the variant.
		levelButton.setY(171);
		
		restartButton = new GraphicButton(52, new Rect(0, 0, 104, 50), new PointF(0, 0), new Size(128, 64), 
				new Rect(1, 0, 104, 50), "img/level_transition_popup/restart_button.png");
		addChild(restartButton);
		restartButton.setY(171);
		
		// Initiate specific popup elements:
		switch (type) {
		case TYPE_SUCCEEDED:
		{
			background = new Graphic(51, new PointF(0, 0), new Size(499, 256), new Size(512, 256), 
					new Rect(7, 0, 499, 256), "img/level_transition_popup/level_completed_popup_bg.png");
			
			// --- stars ---
			for (int i = 0; i < 3; ++i) {
				String starImgPath;
				if (i < starCount) {
					starImgPath = "img/level_transition_popup/star_on.png";
				} else {
					starImgPath = "img/level_transition_popup/star_off.png";
				}
				
				Graphic star = new Graphic(52, new PointF(0, 0), new Size(69, 70), new Size(128, 128),
						new Rect(0, 0, 69, 70), starImgPath);
				addChild(star);
				
				star.setX(128 + i * 80);
				star.setY(79);
			}
			
			// A next button appears only when a later level exists in game.dataSource.levels.
			// Without it, the level and restart buttons move from 25 and 183 to 115 and 273.
			if (levelIndex < game.dataSource.levels.size() - 1) {
				levelButton.setX(25);
				restartButton.setX(183);
				
				nextButton = new GraphicButton(52, new Rect(0, 0, 116, 64), new PointF(0, 0), new Size(128, 64), 
						new Rect(0, 0, 116, 64), "img/level_transition_popup/next_button.png");
				addChild(nextButton);
				nextButton.setX(342);
				nextButton.setY(157);
			} else {
				levelButton.setX(115);
				restartButton.setX(273);
			}
		} break;
		case TYPE_FAILED:
			background = new Graphic(51, new PointF(0, 0), new Size(499, 255), new Size(512, 256), 
					new Rect(7, 1, 499, 255), "img/level_transition_popup/level_failed_popup_bg.png");
			
			levelButton.setX(115);
			restartButton.setX(273);
			
			break;
		case TYPE_PAUSED:
			background = new Graphic(51, new PointF(0, 0), new Size(499, 255), new Size(512, 256), 
					new Rect(6, 1, 499, 255), "img/level_transition_popup/level_paused_popup_bg.png");
			
			levelButton.setX(25);
			restartButton.setX(183);
			
			resumeButton = new GraphicButton(52, new Rect(0, 0, 116, 64), new PointF(0, 0), new Size(128, 64), 
					new Rect(0, 0, 116, 64), "img/level_transition_popup/play_button.png");
			addChild(resumeButton);
			resumeButton.setX(342);
			resumeButton.setY(157);
			
			helpButton = new GraphicButton(52, new Rect(-10, -10, 78, 78), new PointF(0, 0), new Size(64, 64), 
					new Rect(3, 3, 58, 58), "img/level_transition_popup/help_button.png");
			addChild(helpButton);
			helpButton.setX(213);
			helpButton.setY(89);
			
			break;
		}
		
		// The background is added after the switch so the same (-18, -13) offset applies to
		// whichever graphic the variant chose.
		background.setX(-18);
		background.setY(-13);
		addChild(background);
		
		// The image name uses the 1-based level number, so levelIndex 4 loads level_num_5.png.
		Graphic levelNumberImg = new Graphic(52, new PointF(-64, -32), new Size(128, 64), new Size(128, 64), 
				new Rect(0, 0, 128, 64), "img/common/level_num/level_num_" + (levelIndex + 1) + ".png");
		addChild(levelNumberImg);
		levelNumberImg.setX(33);
		levelNumberImg.setY(38);
	}
	
	@Override
	public void refreshTexture() {
		BunchTextureLoader.loadTextures(BunchTextureLoader.LEVEL_TRANSITION_POPUP_TEXTURES_PATH);
		
		super.refreshTexture();
	}
	
	//-------------------------------------------------------------------------
	
	public int getType() {
		return type;
	}
	
	public boolean isLevelButtonTapped() {
		return levelButton.isTapped();
	}
	
	public boolean isRestartButtonTapped() {
		return restartButton.isTapped();
	}
	
	public boolean isResumeButtonTapped() {
		// resumeButton is created only for the paused variant.
		if (resumeButton != null) {
			return resumeButton.isTapped();
		} else {
			return false;
		}
	}
	
	public boolean isNextButtonTapped() {
		// nextButton exists only for a succeeded popup that isn't on the last level.
		if (nextButton != null) {
			return nextButton.isTapped();
		} else {
			return false;
		}
	}
	
	public boolean isHelpButtonTapped() {
		// helpButton is created only for the paused variant.
		if (helpButton != null) {
			return helpButton.isTapped();
		} else {
			return false;
		}
	}

	//-----------------------------------------------------------------------------------------

	@Override
	public void destroy() {
		super.destroy();
		
		// The bundle is unloaded after the children are destroyed.
		BunchTextureLoader.unloadTextures(BunchTextureLoader.LEVEL_TRANSITION_POPUP_TEXTURES_PATH);
	}
}
