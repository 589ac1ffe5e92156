/*
 * Creates a Box2D body for a tree standing on a platform and keeps its sprite in step with that
 * body. The body starts at the platform position plus the tree's offset, with a factor of 100
 * between data and sprite units and Box2D world units. It is made kinematic when the tree or its
 * platform has bodyType 1. When the tree itself has bodyType 1, updatePhysics runs a pause, move,
 * pause cycle between data.position and positionMotion.to relative to the platform body, and
 * drives the body by setting a velocity that lands it on a projected point after each step.
 * copyBodyState records the body position, which updateWithPhysics needs before it will move the
 * sprite.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.data.PlatformData;
import com.pelvofen.knockdown.data.TreeData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

public class Tree extends GraphicContainer {

    private static final String TAG = "Tree";

    /**
     * States of the shuttle cycle; lastStatus records which moving state came before the current
     * still phase, so the cycle knows which end it is resting at.
     */
    private static final int STATE_STILL = 0;
    private static final int STATE_MOVING_FORWARD = 1;
    private static final int STATE_MOVING_BACKWARD = 2;

    protected Body physicsBody;
    protected Graphic graphic;

    protected TreeData data;
    private PlatformData platformData;

    /**
     * Velocity of the tree relative to the platform body, in world units per second; zero while
     * still.
     */
    private Vec2 localLinearVelocity;

    private World box2DWorld;
    private Platform platform;
    /**
     * Distance between data.position and positionMotion.to in data units, set only for trees that
     * move themselves.
     */
    private float moveLength = 0f;
    private int currentStatus = STATE_STILL;
    private int lastStatus = STATE_STILL;
    private float elapsedTimeInStillState = 0f;

    /**
     * Tree offset from the platform body in world units, advanced by localLinearVelocity each step
     * rather than read back from the body.
     */
    private Vec2 bodyProjectedLocalPosition;
    /**
     * Stays null until copyBodyState runs, and is only ever set for kinematic trees.
     */
    private Vec2 bodyPreviousPosition;


    public Tree(TreeData data, PlatformData platformData, Platform platform, World box2DWorld) {
        localLinearVelocity = new Vec2(0f, 0f);

        this.data = data;
        this.platformData = platformData;

        x = platformData.position.x + data.position.x;
        y = platformData.position.y + data.position.y;

        this.platform = platform;
        this.box2DWorld = box2DWorld;

        BodyDef bodyDef = new BodyDef();
        // Otherwise the BodyDef keeps Box2D's default static type.
        if (platformData.bodyType == 1 || data.bodyType == 1) {
            bodyDef.type = BodyType.KINEMATIC;
        }
        // Same point as x and y above, divided by 100 into world units; platform (200, 300) plus
        // offset (40, -10) gives (2.4, 2.9).
        bodyDef.position.set((platformData.position.x + data.position.x) / 100f, (platformData.position.y + data.position.y) / 100f);
        physicsBody = box2DWorld.createBody(bodyDef);

        physicsBody.setUserData(new B2BodyUserData(B2BodyUserData.BODY_TYPE_TREE));

        bodyProjectedLocalPosition = new Vec2(data.position.x / 100f, data.position.y / 100f);

        if (this.data.bodyType == 1) {
            PointF vector = new PointF(
                    data.positionMotion.to.x - data.position.x,
                    data.positionMotion.to.y - data.position.y);
            // From (0, 0) to (30, 40) this gives 50.
            moveLength = vector.length();
        }
    }

    public void copyBodyState() {
        if (data.bodyType == 1 || platformData.bodyType == 1) {
            bodyPreviousPosition = physicsBody.getPosition().clone();
        }
    }

    public void updatePhysics(float secondsToUpdate) {
        if (data.bodyType == 1) {
            Vec2 platformBodyPosition = platform.getBodyPosition();
            // Body offset from the platform body in world units; it is multiplied by 100 below to
            // compare with data coordinates.
            Vec2 worldV = physicsBody.getPosition().sub(platformBodyPosition);

            switch (currentStatus) {
                case STATE_STILL:
                    elapsedTimeInStillState += secondsToUpdate;
                    // Still after a backward run, or at the start, waits stillTimeOnFrom and heads
                    // to positionMotion.to; still after a forward run waits stillTimeOnTo and
                    // heads back to data.position.
                    if (lastStatus == currentStatus || lastStatus == STATE_MOVING_BACKWARD) {
                        if (elapsedTimeInStillState >= data.positionMotion.stillTimeOnFrom) {
                            elapsedTimeInStillState = 0;
                            lastStatus = STATE_STILL;
                            currentStatus = STATE_MOVING_FORWARD;
                            moveTo(data.positionMotion.to);
                        }
                    } else if (lastStatus != currentStatus) {
                        if (elapsedTimeInStillState >= data.positionMotion.stillTimeOnTo) {
                            elapsedTimeInStillState = 0;
                            lastStatus = STATE_STILL;
                            currentStatus = STATE_MOVING_BACKWARD;
                            moveTo(data.position);
                        }
                    }
                    break;
                case STATE_MOVING_FORWARD:
                    // Measures distance travelled from the start point, not distance left; with
                    // moveLength 50, reaching offset (30, 40) from (0, 0) ends the run.
                    PointF vector = new PointF((worldV.x * 100f) - data.position.x, (worldV.y * 100f) - data.position.y);
                    if (vector.length() >= moveLength) {
                        lastStatus = STATE_MOVING_FORWARD;
                        currentStatus = STATE_STILL;
                        stopMoving();
                    }
                    break;
                case STATE_MOVING_BACKWARD:
                    vector = new PointF((worldV.x * 100f) - data.positionMotion.to.x, (worldV.y * 100f) - data.positionMotion.to.y);
                    if (vector.length() >= moveLength) {
                        lastStatus = STATE_MOVING_BACKWARD;
                        currentStatus = STATE_STILL;
                        stopMoving();
                    }
                    break;
            }

            // Integrates the local velocity; the offset stays put while still because stopMoving
            // zeroed the velocity.
            bodyProjectedLocalPosition = bodyProjectedLocalPosition.add(localLinearVelocity.mul(secondsToUpdate / 1f));
        }
        if (data.bodyType == 1 || platformData.bodyType == 1) {
            Vec2 platformBodyNextPosition = platform.getBodyNextPosition();
            Vec2 projectedTreeBodyPosition = new Vec2(
                    platformBodyNextPosition.x + bodyProjectedLocalPosition.x,
                    platformBodyNextPosition.y + bodyProjectedLocalPosition.y);
            Vec2 v = projectedTreeBodyPosition.sub(physicsBody.getPosition());
            // Velocity that covers the gap in exactly one step: target (2.3, 1.0), body at (2.2,
            // 1.0) and 0.02 s give (5, 0). A tree that only rides a moving platform keeps its
            // constructor offset and follows the platform this way.
            Vec2 targetLinearVelocity = v.mul(1f / secondsToUpdate);

            physicsBody.setLinearVelocity(targetLinearVelocity);
        }

    }

    private void moveTo(PointF to) {
        Vec2 platformBodyPosition = platform.getBodyPosition();
        Vec2 worldV = physicsBody.getPosition().sub(platformBodyPosition);

        // Direction from the current offset to the target in data units, scaled to speed and
        // converted to world units: from (0, 0) to (30, 40) at speed 100 gives unit (0.6, 0.8),
        // then (60, 80), then (0.6, 0.8) per second.
        PointF v = new PointF(to.x - (worldV.x * 100f), to.y - (worldV.y * 100f));
        PointF normalizedVector = new PointF(v.x / v.length(), v.y / v.length());
        PointF vector = new PointF(normalizedVector.x * data.positionMotion.speed, normalizedVector.y * data.positionMotion.speed);
        localLinearVelocity = new Vec2(vector.x / 100f, vector.y / 100f);
    }

    private void stopMoving() {
        localLinearVelocity = new Vec2(0f, 0f);
    }

    /**
     * alpha is used as an extrapolation fraction: 0 draws at the current body position, and
     * 1 adds one full step's displacement. Static trees keep the x and y set in the constructor.
     */
    public void updateWithPhysics(float alpha) {
        if ((data.bodyType == 1 || platformData.bodyType == 1) &&  bodyPreviousPosition != null) {
            // With current x 200, previous x 190 and alpha 0.5, the sprite is drawn at 205.
            PointF p = new PointF(physicsBody.getPosition().x * 100, physicsBody.getPosition().y * 100);
            PointF lp = new PointF(bodyPreviousPosition.x * 100, bodyPreviousPosition.y * 100);
            setX(p.x + (p.x - lp.x) * alpha);
            setY(p.y + (p.y - lp.y) * alpha);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The body is removed from the world after the container is torn down; physicsBody must
        // not be used afterwards.
        box2DWorld.destroyBody(physicsBody);
    }
}
