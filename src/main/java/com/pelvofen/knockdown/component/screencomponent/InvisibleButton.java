/*
 * Tracks taps on an undrawn rectangle given by a top-left position plus width and height. It keeps
 * the same latched down, up and tap flags as InnockButton, which the caller reads and then clears
 * with reset.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;
import android.view.MotionEvent;

public class InvisibleButton {
	private static final String TAG = "InvisibleButton";
	
	private PointF position;
	private PointF dimention;
	
	private boolean touchedEvent = false;
	private boolean touchedDownEvent = false;
	private boolean touchedUpEvent = false;
	
	private boolean isTouchedDown = false;
	
	public InvisibleButton(PointF position, PointF dimention){
		this.position = position;
		this.dimention = dimention;
	}
	
	public boolean getTouchedEvent(){
		return touchedEvent;
	}
	
	public boolean getTouchedDownEvent(){
		return touchedDownEvent;
	}
	
	public boolean getTouchedUpEvent(){
		return touchedUpEvent;
	}
	
	public void reset(){
		touchedEvent = false;
		touchedDownEvent = false;
		touchedUpEvent = false;
	}
	
	public void onTouchEvent(int action, PointF pt){
		switch(action){
		case MotionEvent.ACTION_DOWN:
			if(didTouchMatched(pt)){
				isTouchedDown = true;
				touchedDownEvent = true;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if(didTouchMatched(pt)){
				touchedUpEvent = true;
				if(isTouchedDown){
					touchedEvent = true;
				}
			}
			isTouchedDown = false;
			break;
		}
	}
	
	private boolean didTouchMatched(PointF pt){
		// Edges are excluded: position (10,10) with dimention (100,40) accepts x from just above
		// 10 to just below 110.
		return (pt.x > position.x && pt.x < position.x + dimention.x && pt.y > position.y && pt.y < position.y + dimention.y);
	}
	
}
