/*
 * Builds a jbox2d body and a sprite for one wood piece from its WoodData, keeping the sprite in
 * screen units and the body in units 100 times smaller. Pieces with linear or rotation motion
 * become kinematic bodies. Rotation is a fixed angular velocity set once. Linear motion is a state
 * machine in updatePhysics that waits at the start, drives the body toward linearMotion.to, waits
 * there and drives it back, over and over. Each frame, copyBodyState should run before the world
 * steps and updateWithPhysics after it, because updateWithPhysics extrapolates the drawn pose from
 * the pose copyBodyState saved.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;
import android.util.Log;

import com.pelvofen.knockdown.data.WoodData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Wood extends GraphicContainer {

	private static final String TAG = "Wood";
	
	private WoodData data;
	private Body physicsBody;
	private World physicsWorld;
	
	/**
	 * Body pose saved by copyBodyState; it stays null until the first call, and updateWithPhysics
	 * skips linear placement while it is null.
	 */
	private Vec2 bodyPreviousPosition;
    private float bodyPreviousAngle;
    
    /**
     * Straight-line distance from data.position to linearMotion.to in screen units; for example,
     * from (100,200) to (400,600) it is 500.
     */
    private float moveLength = 0.0f;
    
    private static final int STATE_STILL = 0;
	private static final int STATE_MOVING_FORWARD = 1;
	private static final int STATE_MOVING_BACKWARD = 2;
    
    /**
     * currentStatus and lastStatus together tell the two still phases apart: STILL after STILL or
     * MOVING_BACKWARD means waiting at the start, and STILL after MOVING_FORWARD means waiting at
     * the target.
     */
    private int currentStatus = STATE_STILL;
    private int lastStatus = STATE_STILL;
    private float elapsedTimeInStillState = 0.0f;
    
    //Drawing objects
    private Graphic graphic;
    
    public Wood(WoodData data, World phyWorld){
    	Log.d(TAG, "Created");
    	
    	this.data = data;
    	this.physicsWorld = phyWorld;
    	
    	//Configure object's properties
    	this.x = data.position.x;
    	this.y = data.position.y;
    	
    	this.rotation = data.rotation;
    	
    	//Instantiate children objects
    	float[] vs = null; //Fixture box of the body: offset x, offset y, width, height
    	Log.d(TAG, "data.sizeType: " + data.sizeType);
    	// Only a straight shape with a known size assigns graphic and vs, and the code below uses
    	// both.
    	if(data.shapeType == WoodData.SHAPE_TYPE_STRAIT){
    		if(data.sizeType == WoodData.SIZE_TYPE_SMALL){
    			graphic = new Graphic(20, new PointF(-12, -50), new Size(26, 100), new Size(32, 128), new Rect(0, 0, 26, 100), "img/play_screen/wood_small.png");
    			vs = new float[]{0, 0, 26, 100};
    		}else if(data.sizeType == WoodData.SIZE_TYPE_MEDIUM){
    			graphic = new Graphic(20, new PointF(-12, -75), new Size(26, 150), new Size(32, 256), new Rect(0, 0, 26, 150), "img/play_screen/wood_medium.png");
    			vs = new float[]{0, 0, 26, 150};
    		}else if(data.sizeType == WoodData.SIZE_TYPE_LARGE){
    			graphic = new Graphic(20, new PointF(-12, -100), new Size(26, 200), new Size(32, 256), new Rect(0, 0, 26, 200), "img/play_screen/wood_large.png");
    			vs = new float[]{0, 0, 26, 200};
    		}else if(data.sizeType == WoodData.SIZE_TYPE_XLARGE){
    			graphic = new Graphic(20, new PointF(-13, -125), new Size(26, 250), new Size(32, 256), new Rect(0, 0, 26, 250), "img/play_screen/wood_xlarge.png");
    			vs = new float[]{0, 0, 26, 250};
    		}else if(data.sizeType == WoodData.SIZE_TYPE_XXLARGE){
    			graphic = new Graphic(20, new PointF(-13, -150), new Size(26, 300), new Size(32, 512), new Rect(0, 0, 26, 300), "img/play_screen/wood_xxlarge.png");
    			vs = new float[]{0, 0, 26, 300};
    		}
    	}
    	addChild(graphic);
    	
    	//Instantiate physics body
    	BodyDef bdef = new BodyDef();
    	//Check if the body is kinematic type
    	if(data.haveLinearMotion || data.haveRotationMotion){
    		// Motion is driven by setting velocities, so moving pieces are kinematic; otherwise
    		// the BodyDef keeps jbox2d's default static type.
    		bdef.type = BodyType.KINEMATIC;
    	}
    	// Screen coordinates are divided by 100 for the physics world, and updateWithPhysics
    	// multiplies by 100 to map back.
    	bdef.position.set(data.position.x / 100.0f, data.position.y / 100.0f);
    	// Converts degrees to radians: 0.017453292 is pi/180, so 90 degrees becomes about 1.5708.
    	bdef.angle = data.rotation * 0.017453292f;
    	physicsBody = physicsWorld.createBody(bdef);
    	
    	//Fixture part
    	PolygonShape shape = new PolygonShape();
    	// setAsBox takes half extents centred on the offset; for the small piece {0,0,26,100} that
    	// is 0.13 by 0.5, centred on the body origin.
    	shape.setAsBox((vs[2] / 2.0f) / 100.0f, (vs[3] / 2.0f) / 100.0f, new Vec2(vs[0] / 100.0f, vs[1] / 100.0f), 0.0f);
    	FixtureDef fixtureDef = new FixtureDef();
    	fixtureDef.shape = shape;
    	fixtureDef.friction = 1.0f;
    	fixtureDef.restitution = 0.3f;
    	physicsBody.createFixture(fixtureDef);
    	
    	//User data part
    	physicsBody.setUserData(new B2BodyUserData(B2BodyUserData.BODY_TYPE_WOOD));
    	
    	//Set up moving behaviours
    	//set up linear motion
    	if(data.haveLinearMotion){
    		moveLength = (new PointF(data.linearMotion.to.x - data.position.x, data.linearMotion.to.y - data.position.y)).length();
    	}
    	//set up rotation motion
    	if(data.haveRotationMotion){
    		// Converts degrees per second to radians per second and negates the result when not
    		// clockwise; a speed of 90 gives 1.5708 clockwise or -1.5708 otherwise.
    		physicsBody.setAngularVelocity(data.rotationMotion.speed * (float)Math.PI / 180.0f * ((data.rotationMotion.isDirClockWise)?1:-1));
    	}
    }
    
    public Vec2 getBodyPosition(){
    	return physicsBody.getPosition().clone();
    }
    
    public Vec2 getBodyNextPosition(){
    	// Predicts the position one 1/60-second step ahead from the current velocity; a velocity
    	// of (3,0) adds (0.05,0).
    	return physicsBody.getPosition().add(new Vec2(physicsBody.getLinearVelocity().mul(0.016666668f)));
    }
    
    /**
     * Must run before each world step so that updateWithPhysics has the pose from before that
     * step; only the kinds of motion this piece has are saved.
     */
    public void copyBodyState(){
    	//Copy position,angle to previous position,angle
    	if(data.haveLinearMotion){
    		bodyPreviousPosition = physicsBody.getPosition().clone();
    	}
    	if(data.haveRotationMotion){
    		bodyPreviousAngle = physicsBody.getAngle();
    	}
    }
    
    public void updatePhysics(float dt){
    	//Manage linear moving behavior
    	if(data.haveLinearMotion){
    		//Get body position
    		Vec2 p = physicsBody.getPosition();
    		
    		if(currentStatus == STATE_STILL){
    			elapsedTimeInStillState += dt;
    			//Still in from state, check if we can jump to to state
    			if(lastStatus == currentStatus || lastStatus == STATE_MOVING_BACKWARD){
    				//Check if waiting time in "from" position expired
    				if(elapsedTimeInStillState >= data.linearMotion.stillTimeOnFrom){
    					elapsedTimeInStillState = 0.0f;
    					//Change status:
    					lastStatus = STATE_STILL;
    					// lastStatus is set to STILL here so that, on arrival, MOVING_FORWARD is
    					// recorded and the next still phase takes the stillTimeOnTo branch.
    					currentStatus = STATE_MOVING_FORWARD;
    					//Translate
    					moveTo(data.linearMotion.to);
    				}
    			}else{
    				//Still in to state, check if we can jump back to from state
    				//Check if waiting time in "to" position expired
    				if(elapsedTimeInStillState >= data.linearMotion.stillTimeOnTo){
	    				elapsedTimeInStillState = 0.0f;
	    				//Change status:
	    				lastStatus = STATE_STILL;
	    				currentStatus = STATE_MOVING_BACKWARD;
	    				//Translate
	    				moveTo(data.position);
    				}
    			}
			}else if(currentStatus == STATE_MOVING_FORWARD){
				//Calculate distance from current position
				PointF vd = new PointF((p.x * 100.0f) - data.position.x, (p.y * 100.0f) - data.position.y);
				// Arrival is detected by distance travelled from the start, not by reaching the
				// target exactly, so the body can pass it by up to one step; with moveLength 500,
				// a body 502 away stops there.
				if(vd.length() >= moveLength){
					lastStatus = STATE_MOVING_FORWARD;
					currentStatus = STATE_STILL;
					stopMoving();
				}
			}else{
				// The backward leg measures distance from the target instead, so it ends once the
				// body is moveLength away from the target, back near the start.
				PointF vd = new PointF((p.x * 100.0f) - data.linearMotion.to.x, (p.y * 100.0f) - data.linearMotion.to.y);
				if(vd.length() >= moveLength){
					lastStatus = STATE_MOVING_BACKWARD;
					currentStatus = STATE_STILL;
					stopMoving();
				}
			}
    	}
    }
    
    public void updateWithPhysics(float alpha){
    	if(data.haveLinearMotion && bodyPreviousPosition != null){
    		//Update the position of the Wood
    		PointF p = new PointF(physicsBody.getPosition().x * 100.0f, physicsBody.getPosition().y * 100.0f);
    		PointF pp = new PointF(bodyPreviousPosition.x * 100.0f, bodyPreviousPosition.y * 100.0f);
    		
    		//Correct the position with time interval
    		this.setX(p.x + (p.x - pp.x) * alpha);
    		this.setY(p.y + (p.y - pp.y) * alpha);
    	}
    	if(data.haveRotationMotion){
    		// Applies the same extrapolation to the angle, then converts it from radians to
    		// degrees for drawing.
    		setRotation((physicsBody.getAngle() + (physicsBody.getAngle() - bodyPreviousAngle) * alpha) * (180.0f / (float)Math.PI));
    	}
    }
    
    private void moveTo(PointF to){
    	//Set the body's velocity
    	//Calculate velocity vector
    	PointF vd = new PointF(to.x - (physicsBody.getPosition().x) * 100.0f, to.y - (physicsBody.getPosition().y) * 100.0f);
    	// Multiplies the unit direction by speed: from (100,200) toward (400,600) with speed 50,
    	// vd is (300,400) with length 500, so pv is (30,40), which is set as (0.3,0.4) in physics
    	// units.
    	PointF pv = new PointF((vd.x / vd.length()) * data.linearMotion.speed, (vd.y / vd.length()) * data.linearMotion.speed);
    	Log.d(TAG, "pv.x : " + pv.x + ", pv.y : " + pv.y);
    	physicsBody.setLinearVelocity(new Vec2(pv.x / 100.0f, pv.y / 100.0f));
    }
    
    private void stopMoving(){
    	physicsBody.setLinearVelocity(new Vec2(0.0f, 0.0f));
    }
    
    @Override
    public void destroy(){
    	super.destroy();
    	
    	// The body is removed from the world after the container teardown, so later world steps no
    	// longer move or collide it.
    	physicsWorld.destroyBody(physicsBody);
    }
}
