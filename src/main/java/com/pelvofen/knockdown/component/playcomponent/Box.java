/*
 * Drives one knock-down box: a dynamic Box2D body plus a sprite whose face and alpha reflect what
 * the body has hit. The caller is expected to call copyBodyState before each physics step so
 * update can detect motion and updateWithPhysics can project the sprite from the previous and
 * current body states. update reads and clears hit flags in the body's user data, and moves phase
 * from on-mission to fading-out to to-be-removed; the caller can poll phase to find boxes to drop.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.SoundManager;
import com.pelvofen.knockdown.data.BoxData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;
import com.pelvofen.knockdown.utils.Tween;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Box extends PlayItem {
	
	private static final String TAG = "Box";
	
	public static final int TYPE_BLUE = 0;
	public static final int TYPE_GREEN = 1;
	public static final int TYPE_ORANGE = 2;
	
	public static final int PHASE_ON_MISSION = 0;
	public static final int PHASE_FADING_OUT = 1;
	public static final int PHASE_TO_BE_REMOVED = 2;
	
	private int type = TYPE_BLUE;
	/**
	 * Seconds of unbroken ground contact; reset to 0 whenever the ground contact ends.
	 */
	private float continuousTouchingTime = 0;
	/**
	 * 0 is the resting face, 1 the face after a hard hit, 2 the face used while fading out.
	 */
	private int faceIndex = 0;
	/**
	 * Counts updates, not time, while face 1 is shown.
	 */
	private int faceChangeWaitCount = 0;
	private Tween fadeOutTween;
	
	public 	int phase = PHASE_ON_MISSION;
	
	private Graphic graphic;
	private Body physicsBody;
	private World box2DWorld;
	private SoundManager soundManager;
	
	private Vec2 bodyPreviousPosition;
	private float bodyPreviousAngle;
	
	public boolean isInMotion = false;
	
	public Box(BoxData boxData, World world, SoundManager sm)
	{
		super();
		
		this.x = boxData.x;
		this.y = boxData.y;
		this.type = boxData.type;
		box2DWorld = world;
		soundManager = sm;
		
		// The 40x40 sprite is offset by -20 on both axes so it is centred on the box position.
		graphic = 
			new Graphic(20,
						new PointF(-20, -20),
						new Size(40, 40),
						new Size(64, 64),
						new Rect(12, 12, 40, 40),
						calculateAndGetAssetPath());
		this.addChild(graphic);
		
		BodyDef bd = new BodyDef();

		bd.position.set(x / 100.0f, y / 100.0f);
		bd.type = BodyType.DYNAMIC;
		physicsBody = box2DWorld.createBody(bd);
		
		PolygonShape shape = new PolygonShape();
		// Half extents of 0.19 give a 38 pixel square body.
		shape.setAsBox(0.19f, 0.19f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.5f;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 0.3f;
		
		physicsBody.createFixture(fixtureDef);
		physicsBody.setUserData(new B2BoxBodyUserData(B2BodyUserData.BODY_TYPE_BOX));
	}
	
	private void updateTexture()
	{
		graphic.setTexture
		(
			new PointF(-20, -20),
			new Size(40, 40),
			new Size(64, 64),
			new Rect(12, 12, 40, 40),
			calculateAndGetAssetPath()
		);
	}
	
	private String calculateAndGetAssetPath()
	{
		String result = "img/play_screen/";
		
		switch(type)
		{
		case TYPE_BLUE:
			// faceIndex 0, 1, 2 map to file suffixes 1, 2, 3; an unknown type returns only the
			// folder path.
			result += "box_blue_"+(faceIndex + 1)+".png";
			break;
			
		case TYPE_GREEN:
			result += "box_green_"+(faceIndex + 1)+".png";
			break;
			
		case TYPE_ORANGE:
			result += "box_orange_"+(faceIndex + 1)+".png";
			break;
		} 
		
		return result;
	}
	
	public float getBodyX()
	{
		if(physicsBody != null)
			return physicsBody.getPosition().x * 100.0f;
		else
			return this.x;
	}
	
	public float getBodyY()
	{
		if(physicsBody != null)
			return physicsBody.getPosition().y * 100.0f;
		else
			return this.y;
	}
	
	public void copyBodyState()
	{
		if(physicsBody != null)
		{
			// clone keeps the snapshot fixed while the body moves during the next step.
			this.bodyPreviousPosition = physicsBody.getPosition().clone();
			this.bodyPreviousAngle = physicsBody.getAngle();
		}
	}
	
	@Override
	public void update(float secondsSinceLastFrame) {
		// Nothing below runs while resumed is false, but the child update at the end still does.
		if(resumed)
		{
			Vec2 bodyCurrentPosition = physicsBody.getPosition();
			
			// Before the first snapshot, or on any change at all in position, the box counts as
			// moving; the comparison is exact.
			if(bodyPreviousPosition != null && 
			   new PointF(bodyCurrentPosition.x, bodyCurrentPosition.y).equals(bodyPreviousPosition.x, bodyPreviousPosition.y))
				this.isInMotion = false;
			else
				this.isInMotion = true;
			
			if(phase == PHASE_ON_MISSION)
			{
				if(this.faceIndex == 1)
				{
					// The hit face is held for 50 updates, then reverted to face 0.
					if(this.faceChangeWaitCount < 50)
					{
						this.faceChangeWaitCount++;
					}
					else
					{
						this.faceIndex = 0;
						updateTexture();
						this.faceChangeWaitCount = 0;
					}
				}
				
				B2BoxBodyUserData boxBodyUserData = (B2BoxBodyUserData)physicsBody.getUserData();
				
				if(boxBodyUserData.hasHittedOtherBoxBody)
				{
					boxBodyUserData.hasHittedOtherBoxBody = false;
					
					// Intensity above 0.3 plays a sound and above 0.2 swaps the face, so 0.25
					// changes the face silently; the intensity is zeroed afterwards so it is only
					// used once.
					if(boxBodyUserData.otherBoxBodyHitIntensity > 0.3f)
					{
						soundManager.playSound(
								soundManager.boxHitBoxSoundID,
								boxBodyUserData.otherBoxBodyHitIntensity);
					}
					
					if(boxBodyUserData.otherBoxBodyHitIntensity > 0.2f)
					{
						this.faceIndex = 1;
						updateTexture();
					}
					
					boxBodyUserData.otherBoxBodyHitIntensity = 0;
				}
				
				if(boxBodyUserData.hasHittedBallBody)
				{
					boxBodyUserData.hasHittedBallBody = false;
					
					if(boxBodyUserData.ballHitIntensity > 0.3f)
					{
						soundManager.playSound(
								soundManager.ballHitBoxSoundID,
								boxBodyUserData.ballHitIntensity);
					}
					
					if(boxBodyUserData.ballHitIntensity > 0.2f)
					{
						this.faceIndex = 1;
						updateTexture();
					}
					
					boxBodyUserData.ballHitIntensity = 0;
				}
				
				if(boxBodyUserData.hasHittedAnyHardBody)
				{
					boxBodyUserData.hasHittedAnyHardBody = false;
					
					if(boxBodyUserData.hardBodyHitIntensity > 0.3f)
					{
						soundManager.playSound(
								soundManager.boxHitPlatformSoundID,
								boxBodyUserData.hardBodyHitIntensity);
					}
					
					if(boxBodyUserData.hardBodyHitIntensity > 0.2f)
					{
						this.faceIndex = 1;
						updateTexture();
					}
					
					boxBodyUserData.hardBodyHitIntensity = 0;
				}
				
				if(boxBodyUserData.hasHittedBoundryWallBody)
				{
					boxBodyUserData.hasHittedBoundryWallBody = false;
					// Touching a boundary wall skips the fade and marks the box for removal at
					// once.
					this.phase = PHASE_TO_BE_REMOVED;	
				}
				else if(boxBodyUserData.isInContactOfGroundBody)
				{
					continuousTouchingTime += secondsSinceLastFrame;

					// At about 0.0167 seconds per frame the 0.1 second limit is passed on roughly
					// the seventh straight frame on the ground.
					if(continuousTouchingTime > 0.1f)
					{
						this.phase = PHASE_FADING_OUT;
						this.faceIndex = 2;
						updateTexture();
						fadeOut();
					}
				}
				else
					continuousTouchingTime = 0;
			}
			else if(phase == PHASE_FADING_OUT)
			{
				// fadeOutTween is always set here, since fadeOut runs on the same update that
				// enters PHASE_FADING_OUT.
				fadeOutTween.update((int)(secondsSinceLastFrame * 1000));
				
				// Alpha follows the tween from 1 down to 0 over 500 ms.
				this.setAlpha(fadeOutTween.positions[0]);
				
				if(fadeOutTween.isMotionFinished)
				{
					this.fadeOutTween = null;
					phase = PHASE_TO_BE_REMOVED;
				}
			}
		}
		
		super.update(secondsSinceLastFrame);
	}

	private void fadeOut()
	{
		// Start 1, end 0, 500 ms.
		this.fadeOutTween = new Tween(new float[]{1}, new float[]{0}, 500, Tween.TYPE_EASE_OUT);
	}
	
	
	public void updateWithPhysics(float physicsWorldInterpolationValue)
	{
		// Does nothing until copyBodyState has run at least once.
		if(physicsBody != null && bodyPreviousPosition != null)
		{
			PointF currentPosition = new PointF(physicsBody.getPosition().x * 100.0f, physicsBody.getPosition().y * 100.0f);
			PointF previousPosition = new PointF(bodyPreviousPosition.x * 100.0f, bodyPreviousPosition.y * 100.0f);
			
			// The step's movement is added on top of the current position: previous 100 and
			// current 110 with value 0.5 give 115.
			this.setX(currentPosition.x + (currentPosition.x - previousPosition.x) * physicsWorldInterpolationValue);
			this.setY(currentPosition.y + (currentPosition.y - previousPosition.y) * physicsWorldInterpolationValue);
			// Radians to degrees
			this.setRotation((physicsBody.getAngle() + (physicsBody.getAngle() - bodyPreviousAngle) * physicsWorldInterpolationValue) * 57.295776f);
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		// physicsBody must not be used after this.
		box2DWorld.destroyBody(physicsBody);
	}
}
