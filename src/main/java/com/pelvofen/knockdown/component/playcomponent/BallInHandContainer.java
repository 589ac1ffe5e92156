/*
 * Builds a horizontal row of ball icons over a stretchable background and slides the row left when
 * the first ball is taken. The constructor sizes the background and places each ball;
 * removeFirstBall drops the head of the list and starts a tween; update then applies that tween's
 * per-frame change to every remaining ball and to the background width before the normal child
 * update runs.
 */
package com.pelvofen.knockdown.component.playcomponent;

import com.pelvofen.knockdown.data.BallData;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Tween;

import java.util.ArrayList;

public class BallInHandContainer extends GraphicContainer{
	
	private static final String TAG = "BallInHandContainer";
	
	private static final float GAP_BETWEEN_BALL = 4.0f;
	
	//The size is dynamic so we need a left/right margin
	private static final float LEFT_RIGHT_MARGIN = 8.0f;
	
	/**
	 * Kept in left-to-right order, so index 0 is always the ball removeFirstBall hands out.
	 */
	private ArrayList<BallInHand> ballList = new ArrayList<BallInHand>();
	private BallInHandContainerBG bg;

	private Tween ballsMoveTween;
	
	public BallInHandContainer(ArrayList<BallData> ballDataList) {
		
		// Width is balls times ball width, plus the gaps between them, plus both margins; an empty
		// list gives -4 + 16 = 12, which the background raises to its minimum.
		bg = new BallInHandContainerBG(ballDataList.size()*BallInHand.WIDTH + (ballDataList.size()-1)*GAP_BETWEEN_BALL + LEFT_RIGHT_MARGIN*2.f);
		this.addChild(bg);
		
		BallData ballData;
		BallInHand ballInHand;
		for (int i=0; i < ballDataList.size(); i++)
		{
			ballData = ballDataList.get(i);
			// Ball i starts at 8 + i*(WIDTH+4), and GAP_BETWEEN_BALL doubles as the vertical
			// offset.
			ballInHand = new BallInHand(LEFT_RIGHT_MARGIN + (i * (BallInHand.WIDTH+GAP_BETWEEN_BALL)), GAP_BETWEEN_BALL);
			this.addChild(ballInHand);
			ballList.add(ballInHand);
		}
		
		this.setTouchEnabled(false);
	}
	
	public boolean hasBall()
	{
		return ballList.size() > 0;
	}
	
	public BallInHand removeFirstBall()
	{
		if(ballList.size() > 0)
		{
			// The slide tween runs only if balls remain after the removal; a call during a running
			// slide replaces the old tween.
			if(ballList.size() > 1)
				ballsMoveTween = new Tween(new float[]{BallInHand.WIDTH+GAP_BETWEEN_BALL}, 
										   new float[]{0}, 
										   500, 
										   Tween.TYPE_EASE_OUT);
			
			this.removeChild(ballList.get(0));
			// Returns null when the list is empty.
			return ballList.remove(0);
		}
		else
			return null;
	}
	
	@Override
	public void update(float secondsSinceLastFrame) {
		if(ballsMoveTween != null)
		{
			// Seconds become whole milliseconds to match the 500 ms tween duration; the cast
			// truncates.
			ballsMoveTween.update((int)(secondsSinceLastFrame * 1000));
			
			for(int i=0; i<ballList.size(); i++)
			{
				BallInHand ball = ballList.get(i);
				ball.setX(ball.getX() + ballsMoveTween.changeInPositions[0]);
			}
			
			bg.setWidth(bg.getWidth() + ballsMoveTween.changeInPositions[0]);
			
			if(ballsMoveTween.isMotionFinished)
				ballsMoveTween = null;
		}
		
		super.update(secondsSinceLastFrame);
	}
}
