/*
 * Turns a Tree into a bare trunk whose height can swing between data.height and heightMotion.to.
 * The height is kept in physicsBodyHeight, and the constructor sizes the sprite and a single box
 * fixture from it. While the height is changing, updatePhysics adjusts it by speed times elapsed
 * seconds, then rebuilds the sprite's texture region and swaps the fixture for one of the new
 * height. updatePhysics overrides Tree's version without calling it, so Tree's position cycle and
 * velocity setting do not run for this class.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.data.PlatformData;
import com.pelvofen.knockdown.data.TreeOfDynamicHeightData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class TreeOfDynamicHeight extends Tree {

    private static final String TAG = "TreeOfDynamicHeight";

    /**
     * Width of the physics box in data units; the sprite is drawn 45 wide.
     */
    private static final float WIDTH = 33f;

    private static final int STATE_STILL = 0;
    private static final int STATE_FORWARD = 1;
    private static final int STATE_BACKWARD = 2;

    private Fixture fixture;

    /**
     * Own copy of the still, forward, backward cycle, since Tree keeps its fields private;
     * lastState tells which end the trunk is resting at.
     */
    private int currentState = STATE_STILL;
    private int lastState = STATE_STILL;
    private float elapsedTimeInStillState = 0f;
    /**
     * Current trunk height in data units, clamped to heightMotion.to or data.height at the end of
     * each run.
     */
    private float physicsBodyHeight;


    public TreeOfDynamicHeight(TreeOfDynamicHeightData data, PlatformData platformData, Platform platform, World box2DWorld) {
        super(data, platformData, platform, box2DWorld);

        physicsBodyHeight = data.height;

        // The sprite's offset and drawn height both track the current height plus 4, the same
        // values updateGraphic uses after each change.
        graphic = new Graphic(
                20,
                new PointF(-5f, -(physicsBodyHeight + 4f)),
                new Size(45f, physicsBodyHeight + 4f),
                new Size(64f, 256f),
                new Rect(0f, 0f, 45f, physicsBodyHeight + 4f),
                "img/play_screen/trunk_without_branch.png");
        addChild(graphic);

        createPhysicsShape();
    }

    private void updateGraphic() {
        graphic.setTexture(
                new PointF(-5f, -(physicsBodyHeight + 4f)),
                new Size(45f, physicsBodyHeight + 4f),
                new Size(64f, 256f),
                new Rect(0f, 0f, 45f, physicsBodyHeight + 4f),
                "img/play_screen/trunk_without_branch.png"
        );
    }

    private void destroyPhysicsShape() {
        // Box2D fixtures cannot be resized, so a height change replaces the fixture; this must run
        // before createPhysicsShape overwrites the field.
        physicsBody.destroyFixture(fixture);
    }

    private void createPhysicsShape() {
        PolygonShape shape = new PolygonShape();

        // Half extents and centre in world units: height 100 gives half-height 0.5 centred at y
        // -0.5, a box spanning y -1.0 to the body origin and 0.165 either side of x 0.17.
        shape.setAsBox(
                (WIDTH / 2f) / 100f,
                (physicsBodyHeight / 2f) / 100f,
                new Vec2(0.17f, -(physicsBodyHeight / 2f) / 100f),
                0f
        );

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1f;
        fixtureDef.shape = shape;
        fixtureDef.restitution = .4f;

        fixture = physicsBody.createFixture(fixtureDef);
    }

    @Override
    public void updatePhysics(float secondsToUpdate) {
        TreeOfDynamicHeightData data = (TreeOfDynamicHeightData) this.data;
        // With isHeightInMotion false the height never changes.
        if (data.isHeightInMotion) {
            switch (currentState) {
                case STATE_STILL:
                    elapsedTimeInStillState += secondsToUpdate;
                    // Same resting logic as Tree: after a backward run or at the start wait
                    // stillTimeOnFrom, after a forward run wait stillTimeOnTo.
                    if (lastState == currentState || lastState == STATE_BACKWARD) {
                        if (elapsedTimeInStillState >= data.heightMotion.stillTimeOnFrom) {
                            elapsedTimeInStillState = 0;
                            lastState = STATE_STILL;
                            currentState = STATE_FORWARD;
                        }
                    } else if (lastState != currentState) {
                        if (elapsedTimeInStillState >= data.heightMotion.stillTimeOnTo) {
                            elapsedTimeInStillState = 0;
                            lastState = STATE_STILL;
                            currentState = STATE_BACKWARD;
                        }
                    }
                    break;
                case STATE_FORWARD:
                case STATE_BACKWARD:
                    // Sign of the forward direction; height 100, target 150, speed 50 and 0.02 s
                    // grow the trunk by 1 per step and stop at 150, while a target of 60 would
                    // shrink it instead.
                    boolean targetHeightIsForward = data.heightMotion.to > data.height;
                    if (currentState == STATE_FORWARD) {
                        this.physicsBodyHeight += data.heightMotion.speed * secondsToUpdate * (targetHeightIsForward ? 1f : -1f);
                        if (targetHeightIsForward) {
                            if (this.physicsBodyHeight >= data.heightMotion.to) {
                                this.physicsBodyHeight = data.heightMotion.to;
                                lastState = STATE_FORWARD;
                                currentState = STATE_STILL;
                            }
                        } else {
                            if (this.physicsBodyHeight <= data.heightMotion.to) {
                                this.physicsBodyHeight = data.heightMotion.to;
                                lastState = STATE_FORWARD;
                                currentState = STATE_STILL;
                            }
                        }
                    } else {
                        // Backward uses the opposite sign and clamps at data.height.
                        this.physicsBodyHeight += data.heightMotion.speed * secondsToUpdate * (targetHeightIsForward ? -1f : 1f);
                        if (targetHeightIsForward) {
                            if (this.physicsBodyHeight <= data.height) {
                                this.physicsBodyHeight = data.height;
                                lastState = STATE_BACKWARD;
                                currentState = STATE_STILL;
                            }
                        } else {
                            if (this.physicsBodyHeight >= data.height) {
                                this.physicsBodyHeight = data.height;
                                lastState = STATE_BACKWARD;
                                currentState = STATE_STILL;
                            }
                        }
                    }

                    // Reached only from the two moving states, so the sprite and fixture are
                    // rebuilt on every moving step, including the one that clamps.
                    updateGraphic();
                    destroyPhysicsShape();
                    createPhysicsShape();
            }
        }
    }


}
