/*
 * Subtype of B2BodyUserData that only forwards the body type to it.
 */
package com.pelvofen.knockdown.component.playcomponent;

public class B2PlatformWithTreeBodyUserData extends B2BodyUserData{
	public B2PlatformWithTreeBodyUserData(int bodyType) {
		super(bodyType);
	}
}
