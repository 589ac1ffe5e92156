/*
 * A thrown ball that sits on the slingshot until shoot creates its Box2D body, then each update
 * reads the flags the contact listener leaves in its user data to play hit sounds and decide when
 * to retire. Phases move from ON_SLINGSHOT to ON_MISSION, then either straight to TO_BE_REMOVED on
 * a boundary wall or through a 500 ms fade. Screen units are pixels and world units metres, at 100
 * pixels per metre.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.SoundManager;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;
import com.pelvofen.knockdown.utils.Tween;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Ball extends PlayItem
{
	public static final float RADIUS=12.5f;

	public static final int PHASE_ON_SLINGSHOT=0;
	public static final int PHASE_ON_MISSION=1;
	public static final int PHASE_FADING_OUT=2;
	public static final int PHASE_TO_BE_REMOVED=3;

	private static final String TAG="Ball";

	public int phase=PHASE_ON_SLINGSHOT;

	private Body body;
	private Vec2 bodyPreviousPosition;
	private float bodyPreviousAngle;

	private Tween fadeOutTween;
	/**
	 * Seconds of uninterrupted contact seen by update; reset to 0 on any update where the ball is
	 * not touching.
	 */
	private float continuousTouchingTime=0;
	private int continuousGoundBodyContactCount=0;
	private boolean hasTouchedAnyItem=false;
	/**
	 * 0 before any hit; body ids start at 1, so the first hit always starts a new run.
	 */
	private int lastHittedBodyUserDataID=0;
	private int continuousABodyHitCount=0;

	private World box2DWorld;
	private SoundManager soundManager;
	private Graphic graphic;

	public Ball(float x, float y, World box2DWorld, SoundManager soundManager)
	{
		setX(x);
		setY(y);

		this.box2DWorld=box2DWorld;
		this.soundManager=soundManager;
		graphic=new Graphic(20, new PointF(-RADIUS,-RADIUS),
				new Size(RADIUS*2,RADIUS*2),
				new Size(32,32),
				new Rect(3,4,25,25), "img/play_screen/ball.png");
		addChild(graphic);
	}

	public float getBodyX()
	{
		// Before shoot there is no body, so the sprite position is returned; afterwards metres
		// become pixels, 2.5 m giving 250.
		if(body!=null)
			return body.getPosition().x*100;
		return x;
	}

	public float getBodyY()
	{
		if(body!=null)
			return body.getPosition().y*100;
		return y;
	}

	public void updatePositionWithSlingShot(PointF rubberPosition, float angle)
	{
		// Puts the ball centre RADIUS pixels from the rubber point along angle; angle 0 gives
		// x+12.5 and the same y.
		setX(rubberPosition.x +(float)Math.cos(angle)*RADIUS);
		setY(rubberPosition.y+(float)Math.sin(angle)*RADIUS);
	}

	public void shoot(World box2dWorld, PointF shootPower) 
	{
		body=getBody(box2dWorld, shootPower);
		// The user data lets the contact listener recognise a ball; copyBodyState seeds the
		// previous state used by updateWithPhysics.
		body.setUserData(new B2BallBodyUserData(B2BodyUserData.BODY_TYPE_BALL));
		phase=PHASE_ON_MISSION;
		copyBodyState();
	}

	public Body getBody(World box2dWorld, PointF shootPower)
	{
		BodyDef bodyShapeDef=new BodyDef();
		bodyShapeDef.position.set(x/100f ,y/100f);
		bodyShapeDef.type=BodyType.DYNAMIC;
		// Bullet mode makes Box2D use continuous collision, so a fast ball does not pass through
		// thin bodies between steps.
		bodyShapeDef.bullet=true;
		bodyShapeDef.angularDamping=0.5f;

		Body body=box2dWorld.createBody(bodyShapeDef);
		CircleShape circleShape=new CircleShape();
		circleShape.m_radius=0.12f;

		FixtureDef fixtureDef=new FixtureDef();
		fixtureDef.density=1.5f;
		fixtureDef.shape=circleShape;
		fixtureDef.restitution=0.7f;
		fixtureDef.friction=1;

		body.createFixture(fixtureDef);
		Vec2 ball_force=new Vec2(shootPower.x/100f,shootPower.y/100f);
		// Box2D clears applied forces after each step, so this push acts for one step only.
		body.applyForce(ball_force,body.getWorldCenter());

		return body;
	}


	public void copyBodyState()
	{
		if(body!=null)
		{
			bodyPreviousPosition=body.getPosition().clone();
			bodyPreviousAngle=body.getAngle();
		}
	}

	@Override
	public void update(float dt)
	{
		if(resumed)
		{
			if(phase==PHASE_ON_MISSION)
			{
				// body is set here, because shoot creates it before switching to ON_MISSION.
				B2BallBodyUserData ballBodyUserData=(B2BallBodyUserData)body.getUserData();

				if(ballBodyUserData.hasHittedAnyHardBody)
				{
					ballBodyUserData.hasHittedAnyHardBody=false;
					// Impacts up to 0.3 are silent; stronger ones use the impulse as volume, which
					// playSound caps at 1, so 0.5 plays at half and 2.0 at full.
					if(ballBodyUserData.hardBodyHitIntensity>0.3f)
					{
						soundManager.playSound(soundManager.ballHitPlatformSoundID, ballBodyUserData.hardBodyHitIntensity);
					}
					ballBodyUserData.hardBodyHitIntensity=0;
				}

				// A boundary wall removes the ball at once with no fade, and the touch timer is
				// skipped on that update.
				if(ballBodyUserData.hasHittedBoundryWallBody)
				{
					ballBodyUserData.hasHittedBoundryWallBody=false;
					phase=PHASE_TO_BE_REMOVED;
				}
				else if(ballBodyUserData.isInContactOfAnybody)
				{
					continuousTouchingTime+=dt;
					// Needs both over 0.1 s of contact and spin under 5 rad/s, so a ball still
					// rolling fast keeps its mission.
					if(continuousTouchingTime>0.10f && Math.abs(body.getAngularVelocity())<5)
					{
						phase=PHASE_FADING_OUT;
						fadeOut();
					}
				}
				else
				{
					continuousTouchingTime=0;
				}

				if(ballBodyUserData.hasHittedAnybody)
				{
					ballBodyUserData.hasHittedAnybody=false;
					hasTouchedAnyItem=true;

					// Counts consecutive first contacts with the same body: ids 5,5,5 give 1,2,3
					// and trigger a fade, while 5,7,5 never exceed 1.
					if(ballBodyUserData.getContactedBodyUserDataID()==lastHittedBodyUserDataID)
						continuousABodyHitCount++;
					else
					{
						lastHittedBodyUserDataID=ballBodyUserData.getContactedBodyUserDataID();
						continuousABodyHitCount=1;
					}
				}

				// This and the touch test can both fire in one update; the second fadeOut just
				// replaces the tween.
				if(continuousABodyHitCount>=3)
				{
					phase=PHASE_FADING_OUT;
					fadeOut();
				}
			}
			else if(phase==PHASE_FADING_OUT)
			{
				// The tween is advanced in milliseconds, and its single position is the alpha
				// going from 1 to 0.
				fadeOutTween.update((int)(dt*1000));

				setAlpha(fadeOutTween.positions[0]);

				if(fadeOutTween.isMotionFinished)
				{
					fadeOutTween=null;
					phase=PHASE_TO_BE_REMOVED;
				}
			}
		}

		super.update(dt);
	}

	private void fadeOut()
	{
		fadeOutTween=new Tween(new float[]{1},new float[]{0},
				500,Tween.TYPE_EASE_OUT);
	}

	/**
	 * Extrapolates past the current state by alpha times the last step's motion: previous 1.00 m,
	 * current 1.10 m, alpha 0.5 gives 110 + 10*0.5 = 115 px. Holds only if copyBodyState runs
	 * before each world step.
	 */
	public void updateWithPhysics(float alpha)
	{
		if(body!=null && bodyPreviousPosition!=null)
		{
			PointF currentPosition=new PointF(body.getPosition().x*100,body
					.getPosition().y*100);
			PointF previousPosition=new PointF(bodyPreviousPosition.x*100,bodyPreviousPosition.y*100);

			setX((currentPosition.x+((currentPosition.x-previousPosition.x)*alpha)));
			setY((currentPosition.y+((currentPosition.y-previousPosition.y)*alpha)));
			//radians to degrees
			setRotation((body.getAngle()+((body.getAngle()-bodyPreviousAngle)*alpha))*57.295776f);
		}
	}

	public boolean hasBallTouchedAnything()
	{
		return hasTouchedAnyItem;
	}

	@Override
	public void destroy()
	{		
		super.destroy();
		// Only a shot ball has a body to remove from the world.
		if(body!=null)
			box2DWorld.destroyBody(body);
	}
}
