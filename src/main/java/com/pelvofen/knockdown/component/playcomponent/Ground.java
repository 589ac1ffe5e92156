/*
 * Draws a horizontally repeating ground strip and adds a matching static Box2D body that boxes
 * land on. The sprite is a fixed 128 pixels high and as wide as requested. The body is wider than
 * the sprite by 100 pixels on each side, and destroy removes it from the world.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;
import com.pelvofen.knockdown.utils.TextureWrap;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Ground extends Graphic {
	
	private static final String TAG = "Ground";
	private Body physicsBody;
	private World box2Dworld;
	
	public Ground(float x, float startY, float width, World world)
	{
		// GL_REPEAT tiles the texture sideways across any width, while GL_CLAMP_TO_EDGE stops
		// vertical tiling; the y offset of -(128-72)/2 is -28.
		super(1, 
			  new PointF(0, -(128-72)/2.f), 
			  new Size(width, 128), 
			  new Size(1024, 128), 
			  new Rect(0, 0, width, 128), 
			  "img/play_screen/play_ground.png", 
			  new TextureWrap(GLES20.GL_REPEAT, GLES20.GL_CLAMP_TO_EDGE));
		
		this.x = x;
		this.y = startY;
		this.width = width;
		box2Dworld = world;
		
		BodyDef bd = new BodyDef();
		// The body x is x+width/2 in physics units, so x 0 and width 800 give 4.0. The body sits
		// 10 units below startY.
		bd.position.set((x+width/2.f)/100.0f, (startY+10)/100.0f);
		physicsBody = box2Dworld.createBody(bd);
		
		PolygonShape pgs = new PolygonShape();
		// setAsBox takes half extents, so width 800 gives a half width of 5.0 units, a total span
		// of 1000 pixels and a thickness of 20 pixels.
		pgs.setAsBox((width+200)/2.f/100.0f, 0.1f);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = pgs;
		fixtureDef.restitution = 0.3f;
		fixtureDef.friction = 1;
		
		physicsBody.createFixture(fixtureDef);
		physicsBody.setUserData(new B2GroundBodyUserData(B2BodyUserData.BODY_TYPE_GROUND));
	}

	@Override
	public void destroy() {
		super.destroy();
		
		box2Dworld.destroyBody(physicsBody);
	}
}
