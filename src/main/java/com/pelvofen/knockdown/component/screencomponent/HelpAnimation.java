/*
 * Plays a 10-frame looping help animation at 3 frames per second by moving a 400x200 window across
 * a 5-column sprite sheet.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class HelpAnimation extends GraphicContainer {
	private static final String TAG = "HelpAnimation";
	
	private static final int FPS = 3;
	private static final float FRAME_TIME = 1.0f / FPS;
	private int spriteColumn = 5;
	
	private float passedTime = 0;
	private int frameIndex = 0;
	
	//Graphic
	private Graphic graphic;
	
	public HelpAnimation(float x, float y){
		this.x = x;
		this.y = y;
		graphic = new Graphic(52, new PointF(0, 0), new Size(400, 200), new Size(2048, 512), new Rect(0, 0, 400, 200), "img/help_popup/help_popup_sprite.png");
        addChild(graphic);
	}
	
	@Override
	public void update(float dt){
		passedTime += dt;
		if(passedTime >= FRAME_TIME){
			// Subtracting keeps the leftover time, but at most one frame advances per update,
			// however large dt is.
			passedTime -= FRAME_TIME;
			frameIndex++;
			if(frameIndex == 10){
				frameIndex = 0;
			}
			// The frame index picks the column and row: frame 7 gives column 2 and row 1, so the
			// window starts at (800,200).
			graphic.setTexture(new PointF(0, 0), new Size(400, 200), new Size(2048, 512), new Rect((frameIndex % spriteColumn) * 400, (frameIndex / spriteColumn) * 200, 400, 200), "img/help_popup/help_popup_sprite.png");
		}
		super.update(dt);
	}
}
