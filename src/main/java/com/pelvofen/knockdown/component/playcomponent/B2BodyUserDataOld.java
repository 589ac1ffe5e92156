/*
 * Per-body record of collision state. It holds a body type fixed at construction, plus public
 * flags and impact intensities that other code sets directly. One method copies all of these into
 * an Android Bundle, keyed by the field names.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.os.Bundle;

public class B2BodyUserDataOld {
	/**
	 * Body type codes run from 0 to 5. The constructor stores whatever int it is given and does
	 * not check it against these.
	 */
	public static final int BODY_TYPE_BALL = 0,
							BODY_TYPE_BOX = 1,
							BODY_TYPE_PLATFORM = 2,
							BODY_TYPE_TREE = 3,
							BODY_TYPE_GROUND = 4,
							BODY_TYPE_BOUNDRY_WALL = 5;
	
	private int bodyType;
	
	/**
	 * All flags start false and all intensities start at 0.0 until they are set from outside.
	 */
	public boolean hasBallTouchedAything = false,
					isBallTouchingAnything = false,
					isBallHittedHardSurface = false,
					isBoxTouchingGround = false,
					isBoxHittedByBall = false,
					isBoxHittedByBox = false,
					isBoxHittedHardSurface = false,
					isTouchedBoundryWall = false;
	public float 	boxHittedByBallIntensity = 0.0f,
					ballHitHardSurfaceIntensity = 0.0f,
					boxHittedByBoxIntensity = 0.0f,
					boxHitHardSurfaceIntensity = 0.0f;
	
	public B2BodyUserDataOld(int bodyType){
		this.bodyType = bodyType;
	}
	
	public int getBodyType(){
		return bodyType;
	}
	
	/**
	 * A new Bundle is built on each call, so the result is a snapshot: later changes to the fields
	 * do not reach a bundle returned earlier.
	 */
	public Bundle getDataBundle(){
		Bundle bundle = new Bundle();
		bundle.putInt("bodyType", bodyType);
		bundle.putBoolean("hasBallTouchedAything", hasBallTouchedAything);
		bundle.putBoolean("isBallTouchingAnything", isBallTouchingAnything);
		bundle.putBoolean("isBallHittedHardSurface", isBallHittedHardSurface);
		bundle.putBoolean("isBoxTouchingGround", isBoxTouchingGround);
		bundle.putBoolean("isBoxHittedByBall", isBoxHittedByBall);
		bundle.putBoolean("isBoxHittedByBox", isBoxHittedByBox);
		bundle.putBoolean("isBoxHittedHardSurface", isBoxHittedHardSurface);
		bundle.putBoolean("isTouchedBoundryWall", isTouchedBoundryWall);
		bundle.putFloat("boxHittedByBallIntensity", boxHittedByBallIntensity);
		bundle.putFloat("ballHitHardSurfaceIntensity", ballHitHardSurfaceIntensity);
		bundle.putFloat("boxHittedByBoxIntensity", boxHittedByBoxIntensity);
		bundle.putFloat("boxHitHardSurfaceIntensity", boxHitHardSurfaceIntensity);
		return bundle;
	}
}
