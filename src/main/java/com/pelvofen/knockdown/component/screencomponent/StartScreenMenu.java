/*
 * Builds the start menu as a graphic container: a 235 by 340 background image with touch turned
 * off, plus two invisible buttons that supply the hit areas for the play and settings regions
 * drawn on it. isPlayTapped and isSettingsTapped only ask those buttons.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.InvisibleButton;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class StartScreenMenu extends GraphicContainer
{
	private static final String TAG = StartScreenMenu.class.getSimpleName();

	private InvisibleButton playButton;

	private InvisibleButton settingsButton;

	/**
	 * 宣告起始菜單物件
	 */
	public StartScreenMenu()
	{
		super();

		float imgWidth = 235f;
		float imgHeight = 340f;

		this.width = imgWidth;
		this.height = imgHeight;

		Graphic bg = new Graphic(
				1,
				new PointF(0f, 0f),
				new Size(imgWidth, imgHeight),
				new Size(256f, 512f),
				new Rect(0f, 0f, imgWidth, imgHeight),
				"img/start_screen/start_screen_menu_big_1x.png");
		this.addChild(bg);
		bg.setTouchEnabled(false);

		// Measured from the same origin as the background at 0, 0, play spans the full width from
		// y 86 to 176, and settings covers x 17 to 217 and y 202 to 272.
		playButton = new InvisibleButton(
				0f,
				86f,
				2,
				new Size(235f, 90f));
		addChild(playButton);

		settingsButton = new InvisibleButton(
				17f,
				202f,
				2,
				new Size(200f, 70f));
		addChild(settingsButton);
	}

	/**
	 * 檢查開始按鈕是否被點擊
	 *
	 * @return
	 */
	public boolean isPlayTapped()
	{
		return this.playButton.isTapped();
	}

	/**
	 * 檢查設定按鈕是否被點擊
	 *
	 * @return
	 */
	public boolean isSettingsTapped()
	{
		return this.settingsButton.isTapped();
	}

}
