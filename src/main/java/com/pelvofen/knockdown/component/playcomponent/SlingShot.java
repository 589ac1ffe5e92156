/*
 * Draws a slingshot from five sprites placed relative to its own x and y and moves its seat and
 * two belts to follow a pull angle and strength. calculateStretching places the seat, rebuilds the
 * belts and stores a launch force pointing opposite the pull; below a minimum strength it releases
 * back to rest through reset. update sums the changes in pull length and plays the rubber sound
 * when the pull grows fast enough, then clears forceChanged, so isForceChanged is true only
 * between calculateStretching and the next update. updateBallPosition and getBallPlace give the
 * ball's spot in the parent's coordinates.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.SoundManager;
import com.pelvofen.knockdown.data.SlingShotData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

import java.util.Date;

public class SlingShot extends GraphicContainer {
    private static final String TAG = "SlingShot";
    /**
     * Rest point the seat is pulled from, relative to the slingshot origin; the unstretched seat
     * sits MINIMUM_SEAT_DIST to its left.
     */
    private static final PointF CENTER_POSITION = new PointF(1, -75);
    private static final float MINIMUM_SEAT_DIST = 15;
    /**
     * Fixed ends of the front and back belts; updateBelts stretches each one from here to the
     * seat.
     */
    private static final PointF FRONT_BELT_JOINT_POSITION = new PointF(-10, -75);
    private static final PointF BACK_BELT_JOINT_POSITION = new PointF(13, -76);

    private Graphic frontGraphic, backGraphic, seatGraphic, frontBeltGraphic, backBeltGraphic;
    /**
     * Launch force in the same pixel units as the pull, pointing opposite to it; reset replaces
     * the object, so a PointF taken earlier from getForce keeps its old values.
     */
    private PointF force = new PointF();
    private boolean forceChanged = false;
    /**
     * Pull-length change from the last calculateStretching call, and its running sum over the
     * current 0.3 s window.
     */
    private float forceLengthChanged = 0, forceLengthChangedAccumulator = 0;
    private boolean stretched = false;
    private float timeAccumulator = 0;
    /**
     * Wall-clock milliseconds of the last rubber sound, starting at construction, so no sound
     * plays in the first 800 ms.
     */
    private Long slingShotRubberSoundLastPlayedTime = new Date().getTime();
    private SoundManager soundManager;

    public SlingShot(SlingShotData data, SoundManager soundManager) {
        setX(data.x);
        setY(data.y);
        this.soundManager = soundManager;
        frontGraphic = new Graphic(23, new PointF(0, 0), new Size(23, 90), new Size(64, 128), new Rect(14, 0, 23, 90),
                "img/play_screen/slingshot_front.png");
        addChild(frontGraphic);
        frontGraphic.setX(17 - 34);
        frontGraphic.setY(-90);
        backGraphic = new Graphic(18, new PointF(0, 0), new Size(17, 51), new Size(64, 128), new Rect(32, 2, 17, 51),
                "img/play_screen/slingshot_back.png");
        addChild(backGraphic);
        backGraphic.setX(1);
        backGraphic.setY(-88);
        seatGraphic = new Graphic(21, new PointF(-1, -7), new Size(8, 14), new Size(8, 16), new Rect(0, 0, 8, 14),
                "img/play_screen/seat.png");
        addChild(seatGraphic);
        seatGraphic.setX(CENTER_POSITION.x - MINIMUM_SEAT_DIST);
        seatGraphic.setY(CENTER_POSITION.y);
        frontBeltGraphic = new Graphic(22, new PointF(0, -2), new Size(8, 4), new Size(64, 8), new Rect(0, 1, 64, 6),
                "img/play_screen/belt.png");
        addChild(frontBeltGraphic);
        frontBeltGraphic.setX(FRONT_BELT_JOINT_POSITION.x);
        frontBeltGraphic.setY(FRONT_BELT_JOINT_POSITION.y);
        backBeltGraphic = new Graphic(19, new PointF(0, -2), new Size(8, 4), new Size(64, 8), new Rect(0, 1, 64, 6),
                "img/play_screen/belt.png");
        addChild(backBeltGraphic);
        backBeltGraphic.setX(BACK_BELT_JOINT_POSITION.x);
        backBeltGraphic.setY(BACK_BELT_JOINT_POSITION.y);

        // Aligns the belts with the seat's rest position before the first draw.
        updateBelts();
    }

    public boolean getStretched() {
        return stretched;
    }

    public boolean isForceChanged() {
        return forceChanged;
    }

    public PointF getForce() {
        return force;
    }

    private void updateBelts() {
        // Each belt is turned to point from its joint to the seat and sized to that distance:
        // joint (-10,-75) and resting seat (-14,-75) give 180 degrees and a width of 4.
        frontBeltGraphic.setRotation((float) Math.toDegrees(
                Math.atan2(seatGraphic.getY() - frontBeltGraphic.getY(), seatGraphic.getX() - frontBeltGraphic.getX())));
        frontBeltGraphic.setWidth(PointF.length(seatGraphic.getX() - frontBeltGraphic.getX(), seatGraphic.getY() - frontBeltGraphic.getY()));
        backBeltGraphic.setRotation((float) Math.toDegrees(
                Math.atan2(seatGraphic.getY() - backBeltGraphic.getY(), seatGraphic.getX() - backBeltGraphic.getX())));
        backBeltGraphic.setWidth(PointF.length(seatGraphic.getX() - backBeltGraphic.getX(), seatGraphic.getY() - backBeltGraphic.getY()));
    }

    public void calculateStretching(float angle, float forcePercent) {
        // forcePercent scales a 75-pixel maximum pull: 0.4 gives 30.
        float forcelength = forcePercent * 75;
        // A pull of 15 or less, or NaN, counts as no stretch; if the sling was stretched, the
        // whole force is reported as lost and the sling returns to rest.
        if (!(forcelength > MINIMUM_SEAT_DIST)) {
            if (stretched) {
                forceLengthChanged = -force.length();
                reset();
                forceChanged = true;
            }
            return;
        }
        float angleInDegrees = (float) (angle * 180f / Math.PI);
        // Pulls within 15 degrees of 90 are capped at 27 pixels.
        if (forcelength > 27 && angleInDegrees > 75 && angleInDegrees < 105) {
            forcelength = 27;
        }
        // The seat moves along the pull angle and the force points the other way: angle 0 and
        // length 30 put the seat at (31,-75) and the force at about (-30,0).
        seatGraphic.setX(CENTER_POSITION.x + forcelength * (float) Math.cos(angle));
        seatGraphic.setY(CENTER_POSITION.y + forcelength * (float) Math.sin(angle));
        // The seat faces back toward the rest point; updateBallPosition reads this rotation.
        seatGraphic.setRotation(180 + angleInDegrees);
        updateBelts();
        PointF oldforce = new PointF(force.x, force.y);
        force.x = forcelength * (float) Math.cos(angle - (float) Math.PI);
        force.y = forcelength * (float) Math.sin(angle - (float) Math.PI);
        // Positive while the pull lengthens and negative while it eases; update sums it to decide
        // on the sound.
        forceLengthChanged = force.length() - oldforce.length();
        stretched = true;
        forceChanged = true;
    }

    public PointF getBallPlace() {
        PointF ballglobalposition;
        // Both branches add the seat or the rest point to the slingshot's own position and return
        // a new PointF.
        if (stretched) {
            ballglobalposition = new PointF(x + seatGraphic.getX(), y + seatGraphic.getY());
        } else {
            ballglobalposition = new PointF(x + CENTER_POSITION.x, y + CENTER_POSITION.y);
        }
        return new PointF(ballglobalposition.x, ballglobalposition.y);
    }

    public void updateBallPosition(Ball ball) {
        if (stretched) {
            double angle = seatGraphic.getRotation() * Math.PI / 180.0;
            // The rotation is 180 plus the pull angle, so the ball sits 12.5 pixels from the seat
            // toward the rest point: a seat at (31,-75) with rotation 180 puts the ball at x+18.5,
            // y-75.
            ball.setX(x + seatGraphic.getX() + 12.5f * (float) Math.cos(angle));
            ball.setY(y + seatGraphic.getY() + 12.5f * (float) Math.sin(angle));
        } else {
            ball.setX(x + CENTER_POSITION.x);
            ball.setY(y + CENTER_POSITION.y);
        }
    }

    public void reset() {
        // Clears the stretch and force and puts the seat and belts back at rest; forceChanged is
        // left unchanged.
        stretched = false;
        force = new PointF();
        seatGraphic.setX(CENTER_POSITION.x - MINIMUM_SEAT_DIST);
        seatGraphic.setY(CENTER_POSITION.y);
        seatGraphic.setRotation(0);
        updateBelts();
    }

    @Override
    public void update(float delta) {
        timeAccumulator += delta;
        // The pull sum starts over every 0.3 s of accumulated delta, so only fast pulling reaches
        // the threshold.
        if (timeAccumulator > 0.3f) {
            forceLengthChangedAccumulator = 0;
            timeAccumulator = 0;
        }
        if (forceChanged) {
            forceLengthChangedAccumulator += forceLengthChanged;
            // More than 15 pixels of added pull within one window plays the sound, at most once
            // per 800 ms of wall-clock time.
            if (forceLengthChangedAccumulator > 15) {
                if (new Date().getTime() - slingShotRubberSoundLastPlayedTime > 800) {
                    soundManager.playSound(soundManager.slingshotRubberPullingSoundID);
                    slingShotRubberSoundLastPlayedTime = new Date().getTime();
                }
            }
        }
        // Cleared on every frame, so a change is reported for one update only.
        forceChanged = false;
        super.update(delta);
    }
}
