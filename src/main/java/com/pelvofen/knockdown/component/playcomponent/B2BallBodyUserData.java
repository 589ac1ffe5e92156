/*
 * Collision flags and the last hard-body impulse for one ball, set by the contact listener and
 * read and cleared by Ball.update.
 */
package com.pelvofen.knockdown.component.playcomponent;

public class B2BallBodyUserData extends B2BodyUserData
{
	public boolean hasHittedAnybody=false;
	public boolean hasHittedGroundBody=false;
	public boolean hasHittedAnyHardBody=false;
	public boolean hasHittedBoundryWallBody=false;
	public boolean isInContactOfAnybody=false;
	public float hardBodyHitIntensity=0;
	
	public B2BallBodyUserData(int bodyType)
	{
		super(bodyType);
	}
}
