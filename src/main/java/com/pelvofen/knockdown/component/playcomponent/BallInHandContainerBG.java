/*
 * Draws a three-slice background: fixed left and right caps around a middle strip that stretches
 * to fill the requested width. The constructor clamps the width to MIN_WIDTH and lays out the
 * slices once; setWidth re-runs the same layout so the right cap stays flush with the end of the
 * middle strip.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class BallInHandContainerBG extends GraphicContainer {
	
	private static final String TAG = "BallInHandContainerBG";
	/**
	 * Lower bound for the constructor's width.
	 */
	private static final float MIN_WIDTH = 45.0f;
	private Graphic leftGraphic;
	private Graphic rightGraphic;
	private Graphic middleGraphic;
	
	public BallInHandContainerBG(float width)
	{
		if(width > MIN_WIDTH)
			this.width = width;
		else
			this.width = MIN_WIDTH;
		
		this.leftGraphic = 
			new Graphic(40,
						new PointF(0, 0),
						new Size(11, 40),
						new Size(16, 64),
						new Rect(5, 12, 11, 40),
						"img/play_screen/ball_in_hand_back_left.png");
						
		this.addChild(leftGraphic);
				
		this.rightGraphic = 
			new Graphic(40,
						new PointF(0, 0),
						new Size(11, 40),
						new Size(16, 64),
						new Rect(0, 12, 11, 40),
						"img/play_screen/ball_in_hand_back_right.png");
		this.addChild(rightGraphic);
						
		this.middleGraphic = 
			new Graphic(40,
						new PointF(0, 0),
						new Size(8, 40),
						new Size(8, 64),
						new Rect(0, 12, 8, 40),
						"img/play_screen/ball_in_hand_back_middle.png");
		this.addChild(middleGraphic);
		
		// 11 matches the left cap's width, so the middle strip starts where the left cap ends.
		this.middleGraphic.setX(11.0f);
		this.updateItemsPositionAndWidth();
	}
	
	private void updateItemsPositionAndWidth()
	{
		// With width 45 and both caps 11 wide, the middle is 45 - 22 = 23 and the right cap lands
		// at 11 + 23 = 34.
		this.middleGraphic.setWidth(this.width - (this.leftGraphic.getWidth()+this.rightGraphic.getWidth()));
		this.rightGraphic.setX(this.middleGraphic.getX() + this.middleGraphic.getWidth());
	}

	@Override
	public void setWidth(float width) {
		// The check is on the current width, so once a call sets it below MIN_WIDTH, later calls
		// are ignored.
		if(this.width >= MIN_WIDTH)
		{
			this.width = width;
			updateItemsPositionAndWidth();
		}
	}
}
