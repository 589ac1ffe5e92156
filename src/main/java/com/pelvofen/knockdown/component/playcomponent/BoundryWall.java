/*
 * Puts invisible sensor walls to the left, right and above a play area of the given size, all as
 * fixtures on one Box2D body. Pixel values are divided by 100 to get physics units. The walls only
 * report contacts, tagged through the body's user data, and destroy removes the body from the
 * world it was created in.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class BoundryWall extends GraphicContainer {
	
	private static final String TAG = "BoundryWall";
	private Body physicsBody;
	private World box2DWorld;
	
	public BoundryWall(float x, float y, Size size, World world)
	{
		this.x = x;
		this.y = y;
		box2DWorld = world;
		
		BodyDef bd;
		bd = new BodyDef();
		// 100 pixels make one physics unit, so a wall at (300, 50) sits at (3.0, 0.5).
		bd.position.set(x/100.0f, y/100.0f);
		physicsBody = box2DWorld.createBody(bd);
		physicsBody.setUserData(new B2BoundryWallBodyUserData(B2BodyUserData.BODY_TYPE_BOUNDRY_WALL));
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.restitution = 0.3f;
		fixtureDef.friction = 1;
		// A sensor reports contacts but never pushes bodies back.
		fixtureDef.isSensor = true;
		
		// Each row: center x, center y, length, angle in degrees (left, right and top walls)
		float[][] wallData = new float[][]{{-10, size.height/2, size.height, 90},
										   {size.width+10, size.height/2, size.height, 90},
										   {size.width/2, -10, size.width, 0}};
		
		for (int i = 0; i < wallData.length; i++)
		{
			PolygonShape pgs = new PolygonShape();
			// setAsBox takes half extents, so each wall is twice its listed length and 20 pixels
			// thick; a 600 pixel high area gives a left wall centred at (-0.1, 3.0) with half
			// length 6.0, turned 90 degrees to stand upright.
			pgs.setAsBox(wallData[i][2]/100.0f, 0.1f, new Vec2(wallData[i][0]/100.0f, wallData[i][1]/100.0f), wallData[i][3] * 3.1415927f / 180.0f);
			fixtureDef.shape = pgs;
			physicsBody.createFixture(fixtureDef);
			
			Graphic sideWallGraphic = 
				new Graphic(42,
							new PointF(-wallData[i][2]/2.f, -10),
							new Size(wallData[i][2], 20),
							new Size(32, 32),
							new Rect(0, 0, 32, 32),
							"img/common/test_inner.png");
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		
		// The body is removed after the graphic teardown; physicsBody must not be used afterwards.
		box2DWorld.destroyBody(physicsBody);
	}
}
