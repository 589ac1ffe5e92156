/*
 * Tags each physics body with a kind code and a sequential id. The contact listener branches on
 * the kind code, and Ball compares ids to count repeated hits on one body.
 */
package com.pelvofen.knockdown.component.playcomponent;

public class B2BodyUserData
{
	public static final int BODY_TYPE_BALL=0;
	public static final int BODY_TYPE_BOX=1;
	public static final int BODY_TYPE_PLATFORM=2;
	public static final int BODY_TYPE_TREE=3;
	public static final int BODY_TYPE_WOOD=4;
	public static final int BODY_TYPE_GROUND=5;
	public static final int BODY_TYPE_BOUNDRY_WALL=6;

	private static final String TAG="B2BodyUserData";

	protected int bodyType;
	protected int id=0;
	protected int contactedBodyUserDataID;
	private static int objectCount;
	
	public B2BodyUserData(int bodyType)
	{
		this.bodyType=bodyType;
		// The counter is shared by all subclasses and incremented before assignment, so ids start
		// at 1 and resetObjectCount makes the next object 1 again.
		B2BodyUserData.objectCount++;
		id=objectCount;
	}
	
	public static void resetObjectCount()
	{
		B2BodyUserData.objectCount=0;
	}
	
	public int getBodyType()
	{
		return bodyType;
	}
	
	public int getID()
	{
		return id;
	}
	
	public int getContactedBodyUserDataID() {
		return contactedBodyUserDataID;
	}

	public void setContactedBodyUserDataID(int contactedBodyUserDataID) {
		this.contactedBodyUserDataID = contactedBodyUserDataID;
	}
}
