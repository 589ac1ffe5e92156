/*
 * Adds nothing; the contact listener identifies ground by the passed type code.
 */
package com.pelvofen.knockdown.component.playcomponent;

public class B2GroundBodyUserData extends B2BodyUserData
{
	public B2GroundBodyUserData(int bodyType) {
		super(bodyType);
	}
}
