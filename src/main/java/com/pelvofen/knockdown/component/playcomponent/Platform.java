/*
 * Builds a platform from PlatformData as a sprite plus a Box2D body with two box fixtures, static
 * by default and kinematic when bodyType is 1, with 100 pixels to one metre in every conversion.
 * When added to a parent it creates its trees as siblings and from then on forwards each physics
 * call to them. A kinematic platform shuttles between data.position and motion.to, resting at each
 * end, driven by updatePhysics on each step. copyBodyState must run before the world steps so that
 * updateWithPhysics can extrapolate the drawn position from the last two body positions.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;
import android.util.Log;

import com.pelvofen.knockdown.data.PlatformData;
import com.pelvofen.knockdown.data.TreeOfDynamicHeightData;
import com.pelvofen.knockdown.data.TreeWithBranchData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Platform extends GraphicContainer {
    private static final String TAG = "Platform";
    private static final int STATE_STILL = 0;
    private static final int STATE_MOVING_FORWARD = 1;
    private static final int STATE_MOVING_BACKWARD = 2;
    private Graphic graphic;
    private World box2DWorld;
    private Body physicsBody;
    private ArrayList<Tree> trees = new ArrayList<Tree>();
    private PlatformData data;
    /**
     * Straight-line distance in pixels between data.position and motion.to, set only for kinematic
     * platforms; from (100,200) to (400,600) it is 500.
     */
    private float moveLength = 0f;
    /**
     * currentStatus is the running state; lastStatus tells which end a still platform rests at:
     * STILL or MOVING_BACKWARD means the start, MOVING_FORWARD means motion.to.
     */
    private int currentStatus = STATE_STILL;
    private int lastStatus = STATE_STILL;
    /**
     * Time spent resting at the current end, in the units of delta, compared against
     * stillTimeOnFrom or stillTimeOnTo and zeroed when a leg starts.
     */
    private float elapsedTimeInStillState = 0f;
    /**
     * Body position in metres saved by copyBodyState; it stays null for static platforms, which
     * turns off extrapolation in updateWithPhysics.
     */
    private Vec2 bodyPreviousPosition;

    public Platform(PlatformData _data, World _box2DWorld) {
        data = _data;
        box2DWorld = _box2DWorld;
        x = data.position.x;
        y = data.position.y;
        PointF bodysize = new PointF(), bodyoffset = new PointF(), topbodysize = new PointF(),
                topbodyoffset = new PointF();
        // Each size type 0 to 6 picks its sprite and, in pixels, a thin base box and a taller top
        // box together with their centre offsets from the body origin.
        switch (data.sizeType) {
            case 0:
                graphic = new Graphic(20, new PointF(0, 0), new Size(80, 61), new Size(128, 64),
                        new Rect(0, 0, 80, 61), "img/play_screen/platform_xsmall.png");
                bodysize.set(80, 22);
                bodyoffset.set(40, 11);
                topbodysize.set(64, 38);
                topbodyoffset.set(40 - 1, 41);
                break;
            case 1:
                graphic = new Graphic(20, new PointF(5 - 64, 3 - 32), new Size(119, 60), new Size(128, 64),
                        new Rect(5, 3, 119, 60), "img/play_screen/platform_small.png");
                bodysize.set(116, 22);
                bodyoffset.set(0, -18);
                topbodysize.set(102, 38);
                topbodyoffset.set(-1, 12);
                break;
            case 2:
                graphic = new Graphic(20, new PointF(-96, 3 - 32), new Size(195, 59), new Size(256, 64),
                        new Rect(31, 3, 195, 59), "img/play_screen/platform_medium.png");
                bodysize.set(192, 16);
                bodyoffset.set(1, -21);
                topbodysize.set(182, 44);
                topbodyoffset.set(1, 8);
                break;
            case 3:
                graphic = new Graphic(20, new PointF(97 - 256, 2 - 32), new Size(314, 61), new Size(512, 64),
                        new Rect(97, 2, 314, 61), "img/play_screen/platform_large.png");
                bodysize.set(310, 20);
                bodyoffset.set(-2, -20);
                topbodysize.set(302, 40);
                topbodyoffset.set(-3, 11);
                break;
            case 4:
                graphic = new Graphic(20, new PointF(2, 1), new Size(415, 61), new Size(512, 64), new Rect(2, 1, 415, 61),
                        "img/play_screen/platform_xlarge.png");
                bodysize.set(414, 20);
                bodyoffset.set(209, 11);
                topbodysize.set(402, 40);
                topbodyoffset.set(208, 42);
                break;
            case 5:
                graphic = new Graphic(20, new PointF(1, 1), new Size(511, 61), new Size(512, 64), new Rect(1, 1, 511, 61),
                        "img/play_screen/platform_xxlarge.png");
                bodysize.set(510, 20);
                bodyoffset.set(257, 11);
                topbodysize.set(502, 40);
                topbodyoffset.set(257, 42);
                break;
            case 6:
                graphic = new Graphic(20, new PointF(0, 0), new Size(599, 61), new Size(1024, 64),
                        new Rect(0, 0, 599, 61), "img/play_screen/platform_xxxlarge.png");
                bodysize.set(600, 20);
                bodyoffset.set(600 / 2, 11);
                topbodysize.set(588, 40);
                topbodyoffset.set(300, 42);
                break;
        }
        addChild(graphic);
        BodyDef bodydef = new BodyDef();
        // Without this the BodyDef keeps JBox2D's default static type and the platform never
        // moves.
        if (data.bodyType == 1)
            bodydef.type = BodyType.KINEMATIC;
        // Box2D works in metres, so pixel positions are divided by 100: pixel 250 becomes 2.5 m.
        bodydef.position.set(data.position.x / 100f, data.position.y / 100f);
        physicsBody = box2DWorld.createBody(bodydef);
        PolygonShape bodyshape = new PolygonShape();
        // setAsBox takes half-extents, hence the extra halving: a bodysize of 80x22 gives
        // half-extents of 0.4 by 0.11 m.
        bodyshape.setAsBox(bodysize.x / 2 / 100f, bodysize.y / 2 / 100f,
                new Vec2(bodyoffset.x / 100f, bodyoffset.y / 100f), 0);
        FixtureDef bodyfixturedef = new FixtureDef();
        bodyfixturedef.shape = bodyshape;
        bodyfixturedef.friction = 1;
        bodyfixturedef.restitution = 0.3f;
        physicsBody.createFixture(bodyfixturedef);
        PolygonShape topbodyshape = new PolygonShape();
        topbodyshape.setAsBox(topbodysize.x / 2 / 100f, topbodysize.y / 2 / 100f,
                new Vec2(topbodyoffset.x / 100f, topbodyoffset.y / 100f), 0);
        // The same FixtureDef is reused with only its shape swapped, so both fixtures share
        // friction 1 and restitution 0.3.
        bodyfixturedef.shape = topbodyshape;
        physicsBody.createFixture(bodyfixturedef);
        physicsBody.setUserData(new B2BodyUserData(B2BodyUserData.BODY_TYPE_PLATFORM));
        if (data.bodyType == 1) {
            PointF dv = new PointF(data.motion.to.x - data.position.x, data.motion.to.y - data.position.y);
            moveLength = dv.length();
        }
    }

    public void onAdded() {
        super.onAdded();
        Tree newtree;
        // Trees are added to this platform's parent rather than to the platform, so parent must
        // already be set; they are also kept in trees for the forwarding below. Entries that are
        // not TreeWithBranchData are cast to TreeOfDynamicHeightData.
        for (int i = 0; i < data.trees.size(); i++) {
            if (data.trees.get(i) instanceof TreeWithBranchData)
                newtree = new TreeWithBranch((TreeWithBranchData) data.trees.get(i), data, this, box2DWorld);
            else newtree = new TreeOfDynamicHeight((TreeOfDynamicHeightData) data.trees.get(i), data, this, box2DWorld);
            parent.addChild(newtree);
            trees.add(newtree);
        }
    }

    public Vec2 getBodyPosition() {
        // Returns a copy in metres, so callers cannot move the body by changing the vector.
        return physicsBody.getPosition().clone();
    }

    public Vec2 getBodyNextPosition() {
        // Predicts the position one 1/60 s step ahead in metres: at (2,1) with velocity (0.6,0) it
        // gives (2.01,1).
        return physicsBody.getPosition().add(new Vec2(physicsBody.getLinearVelocity().mul(1f / 60f)));
    }

    public void copyBodyState() {
        if (data.bodyType == 1) {
            // Only kinematic platforms move, so only they need a previous position for
            // extrapolation.
            bodyPreviousPosition = physicsBody.getPosition().clone();
        }
        for (int i = 0; i < trees.size(); i++)
            trees.get(i).copyBodyState();
    }

    public void updatePhysics(float delta) {

        if (data.bodyType == 1) {
            Vec2 bodyposition = physicsBody.getPosition();
            if (currentStatus == STATE_STILL) {
                // The rest timer runs in both resting cases; which limit it is checked against
                // depends on lastStatus.
                elapsedTimeInStillState += delta;
                // resting at the start position: wait, then move forward to motion.to
                if (lastStatus == currentStatus || lastStatus == STATE_MOVING_BACKWARD) {
                    if (elapsedTimeInStillState >= data.motion.stillTimeOnFrom) {
                        elapsedTimeInStillState = 0;
                        lastStatus = STATE_STILL;
                        currentStatus = STATE_MOVING_FORWARD;
                        // moveTo only sets a velocity toward the target; the distance checks in
                        // the moving states stop it.
                        moveTo(data.motion.to);
                    }

                    // resting at motion.to: wait, then move back to the start position
                } else {
                    if (elapsedTimeInStillState >= data.motion.stillTimeOnTo) {
                        elapsedTimeInStillState = 0;
                        lastStatus = STATE_STILL;
                        currentStatus = STATE_MOVING_BACKWARD;
                        moveTo(data.position);
                    }
                }
            }
            else if (currentStatus == STATE_MOVING_FORWARD) {
                // stop once the distance travelled from the start position reaches moveLength
                PointF dis = new PointF(bodyposition.x * 100f - data.position.x, bodyposition.y * 100f - data.position.y);
                // The check runs after the body has moved, so the body stops on the first step
                // whose distance reaches moveLength, and the next moveTo aims from wherever it
                // actually stopped.
                if (dis.length() >= moveLength) {
                    lastStatus = STATE_MOVING_FORWARD;
                    currentStatus = STATE_STILL;
                    stopMoving();
                }
            }
            else {
                // stop once the distance travelled from motion.to reaches moveLength
                PointF dis = new PointF(bodyposition.x * 100f - data.motion.to.x, bodyposition.y * 100f - data.motion.to.y);
                if (dis.length() >= moveLength) {
                    lastStatus = STATE_MOVING_BACKWARD;
                    currentStatus = STATE_STILL;
                    stopMoving();
                }
            }
        }
        // Trees are stepped on every call, whether or not the platform itself moves.
        for (int i = 0; i < trees.size(); i++) {
            trees.get(i).updatePhysics(delta);
        }

    }

    public void updateWithPhysics(float alpha) {
        if (data.bodyType == 1 && bodyPreviousPosition != null) {
            PointF nowpos = new PointF(physicsBody.getPosition().x * 100f, physicsBody.getPosition().y * 100f);
            PointF previouspos = new PointF(bodyPreviousPosition.x * 100f, bodyPreviousPosition.y * 100f);
            // Extrapolates from the last step: now 200, previous 190 and alpha 0.5 give 205.
            setX(nowpos.x + (nowpos.x - previouspos.x) * alpha);
            setY(nowpos.y + (nowpos.y - previouspos.y) * alpha);
        }
        for (int i = 0; i < trees.size(); i++) {
            trees.get(i).updateWithPhysics(alpha);
        }
    }

    private void moveTo(PointF target) {
        // Direction is taken from the current body position and scaled to motion.speed in pixels,
        // then converted to metres: a target 300,400 pixels away at speed 150 gives (90,120) and a
        // velocity of (0.9,1.2).
        PointF dv = new PointF(target.x - physicsBody.getPosition().x * 100f, target.y - physicsBody.getPosition().y * 100f);
        PointF pv = new PointF(dv.x / dv.length() * data.motion.speed, dv.y / dv.length() * data.motion.speed);
        Log.d(TAG, "pv.x : " + pv.x + ", pv.y : " + pv.y);
        physicsBody.setLinearVelocity(new Vec2(pv.x / 100.0f, pv.y / 100.0f));
    }

    private void stopMoving() {
        // Zero velocity holds a kinematic body in place until the next moveTo.
        physicsBody.setLinearVelocity(new Vec2(0, 0));
    }

    public void destroy() {
        super.destroy();
        // Removes the body from the Box2D world after the display node is torn down; trees belong
        // to the parent and are not destroyed here.
        box2DWorld.destroyBody(physicsBody);
    }
}
