/*
 * Adds nothing; the contact listener identifies walls by the passed type code.
 */
package com.pelvofen.knockdown.component.playcomponent;

public class B2BoundryWallBodyUserData extends B2BodyUserData
{
	public B2BoundryWallBodyUserData(int bodyType) {
		super(bodyType);
	}
}
