/*
 * A 32-pixel ball sprite whose centre getters treat x and y as its top-left corner, so x 100 gives
 * centre x 116.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class BallInHand extends Graphic
{
	public static float WIDTH=32;
	private static final String TAG="BallInHand";

	public BallInHand(float x,float y)
	{
		super(41, new PointF(0,0), new Size(32,32), new Size(32,32), new Rect(0,0,32,32),
				"img/play_screen/ball_in_hand.png");

		setX(x);
		setY(y);
	}
	
	public float getCenterX()
	{
		return x+WIDTH/2f;
	}
	
	public float getCenterY()
	{
		return y+WIDTH/2f;
	}
}
