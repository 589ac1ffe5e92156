/*
 * A yes/no popup that loads its texture bundle, layers a full-screen overlay under a background
 * image, and places two invisible 90×90 buttons near the left and right ends of that image. The
 * owner polls isYesButtonTapped and isNoButtonTapped each frame, and destroy unloads the texture
 * bundle loaded here.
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

public class QuitPopup extends Popup{

	private static final String TAG = "QuitPopup";

	private InvisibleButton yesButton;
	private InvisibleButton noButton;

	private Game game;
	
	public QuitPopup(Game game){

		Log.d(TAG, "QuitPopup Created!");

		this.game = game;

		width = 481;
		height = 142;

		BunchTextureLoader.loadTextures(BunchTextureLoader.QUIT_POPUP_TEXTURES_PATH);
		// Z 50 keeps the overlay below the background at 51 and the buttons at 52.
		screenOverlay = new Graphic(50,new PointF(0,0),new Size(1172f,640f),new Size(2048f,1024f),
				new Rect(0,0,1172f,640f),"img/common/transparent_bg_1x.png");
		addChild(screenOverlay);

		background =  new Graphic(51,new PointF(0,0),new Size(506f,164f),new Size(512f,256f),
				new Rect(0,0,506f,164f),"img/quit_popup/quit_popup_bg_1x.png");
		addChild(background);
		background.setX(-10);
		

		// yes button
		yesButton = new InvisibleButton(-19,81,52,new Size(90f,90f));
		addChild(yesButton);


		// no button
		noButton = new InvisibleButton(413,81,52,new Size(90,90));
		addChild(noButton);
	}
	
	@Override
	public void refreshTexture(){
		BunchTextureLoader.loadTextures(BunchTextureLoader.QUIT_POPUP_TEXTURES_PATH);
		super.refreshTexture();
	}

	public boolean isYesButtonTapped(){
		return yesButton.isTapped();
	}

	public boolean isNoButtonTapped(){
		return noButton.isTapped();
	}

	@Override
	public void destroy(){
		super.destroy();
		BunchTextureLoader.unloadTextures(BunchTextureLoader.QUIT_POPUP_TEXTURES_PATH);
	}
}
