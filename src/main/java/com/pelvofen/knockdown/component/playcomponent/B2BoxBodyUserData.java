/*
 * Per-box contact state from the listener: ground contact is set and cleared as contacts begin and
 * end, while hit flags and intensities are only ever set here.
 */
package com.pelvofen.knockdown.component.playcomponent;

public class B2BoxBodyUserData extends B2BodyUserData
{
	public boolean isInContactOfGroundBody=false;
	public boolean hasHittedBallBody=false;
	public boolean hasHittedOtherBoxBody=false;
	public boolean hasHittedAnyHardBody=false;
	public boolean hasHittedBoundryWallBody=false;
	public float ballHitIntensity=0;
	public float hardBodyHitIntensity=0;
	public float otherBoxBodyHitIntensity=0;
	
	public B2BoxBodyUserData(int bodyType)
	{
		super(bodyType);
	}
}
