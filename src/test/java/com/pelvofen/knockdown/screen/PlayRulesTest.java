/*
 * Drives PlayScreen's end-of-level rules on levels built in code. Each test builds a LevelData
 * with level() and attaches a screen with load(). It then steps the game at 60 frames per second
 * with run() and feeds slingshot drags through touch(). A touch sets the game's touch position,
 * dispatches the action through GraphicDepthManager and runs one update, so the screen reacts in
 * the same frame. Tests that loop over several levels remove and destroy each screen before
 * loading the next.
 */
package com.pelvofen.knockdown.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelvofen.knockdown.Game;
import com.pelvofen.knockdown.GameDriver;
import com.pelvofen.knockdown.component.playcomponent.Ball;
import com.pelvofen.knockdown.component.playcomponent.Box;
import com.pelvofen.knockdown.data.BallData;
import com.pelvofen.knockdown.data.BoxData;
import com.pelvofen.knockdown.data.LevelData;
import com.pelvofen.knockdown.data.LinearMotionData;
import com.pelvofen.knockdown.data.PlatformData;
import com.pelvofen.knockdown.data.SlingShotData;
import com.pelvofen.knockdown.utils.GraphicDepthManager;
import com.pelvofen.knockdown.utils.Size;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules the play screen ends a level by, on small levels loaded the way Game loads one.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
    /**
     * Set in setUp before every test, and all helpers use it.
     */
    private Game game;

    @Before
    public void setUp() throws Exception {
        game = GameDriver.launch().game();
    }

    /**
     * Builds a 960x540 level with the ground at y 480, a slingshot at (150, 430), the given number
     * of kind-0 balls and the given star thresholds. Each test adds its own boxes and platforms.
     */
    private static LevelData level(int number, int balls, int[] stars) {
        LevelData level = new LevelData();
        level.number = number;
        level.areaSize = new Size(960, 540);
        level.groundY = 480;
        level.slingShot = new SlingShotData(150, 430, 1, 10);
        for (int i = 0; i < balls; i++)
            level.balls.add(new BallData(0));
        level.successStars = stars;
        return level;
    }

    /** Loads the level as Game does. */
    private PlayScreen load(LevelData level) {
        PlayScreen screen = new PlayScreen(game);
        game.addChild(screen);
        screen.loadLevel(level);
        return screen;
    }

    /** Runs frames until the level ends or the game time runs out; true if it ended. */
    private boolean run(PlayScreen screen, float seconds) {
        // Runs seconds * 60 updates, so 1.5 s gives 90 and 4 s gives 240. It returns at the first
        // frame where the level is finished, so no frames run after that.
        for (int i = 0; i < seconds * 60; i++) {
            game.update(1 / 60f);
            if (screen.isLevelFinished())
                return true;
        }
        return false;
    }

    /** A touch at a scene point, fed as the renderer feeds it, then one frame. */
    private void touch(int action, float x, float y) {
        game.setTouchPosition(x, y);
        // The action is dispatched at the position set just before, so setTouchPosition must come
        // first. The update after it lets the screen act on the touch.
        GraphicDepthManager.detectTouch(action);
        game.update(1 / 60f);
    }

    @Test
    public void aBoxOnTheGroundFadesAwayAndTheStarsFollowTheThresholds() {
        // With no ball shot, the expected stars 3, 2 and 0 match how many thresholds in each row
        // are 0 or more.
        int[][] thresholds = {{0, 1, 2}, {-1, 0, 1}, {-3, -2, -1}};
        int[] expectedStars = {3, 2, 0};
        for (int i = 0; i < thresholds.length; i++) {
            LevelData level = level(1, 1, thresholds[i]);
            // The box sits just above the ground line at 480, and the level must succeed within 3
            // s with no shot.
            level.boxes.add(new BoxData(600, 461, Box.TYPE_GREEN));
            PlayScreen screen = load(level);

            assertTrue(run(screen, 3));
            assertTrue(screen.isLevelSucceeded());
            assertEquals(expectedStars[i], screen.getSuccessStarCount());
            game.removeChild(screen);
            screen.destroy();
        }
    }

    @Test
    public void onlyMovingPlatformLevelsFailWhileTheirBoxesStillMove() {
        // 41 is one of the moving-platform levels listed in LevelDataTest and 40 is not. The
        // content is otherwise identical, so only the number can change the outcome.
        for (int number : new int[]{41, 40}) {
            LevelData level = level(number, 1, new int[]{1, 2, 3});
            PlatformData platform = new PlatformData(new PointF(500, 350), 1, 1);
            platform.motion = new LinearMotionData(new PointF(650, 350), 60, 0, 0);
            level.platforms.add(platform);
            level.boxes.add(new BoxData(500, 302, Box.TYPE_BLUE));
            PlayScreen screen = load(level);
            // Lets the box settle onto the platform before the shot; the return value is ignored.
            run(screen, 1.5f);
            // The only ball is shot off to the left: the sling is pulled right (beside the start
            // screen's menu, which is still on the root).
            touch(MotionEvent.ACTION_DOWN, 100, 450);
            touch(MotionEvent.ACTION_MOVE, 130, 470);
            touch(MotionEvent.ACTION_MOVE, 150, 480);
            touch(MotionEvent.ACTION_UP, 150, 480);

            // Once the only ball is spent, level 41 must end within 4 s while its box still moves,
            // and level 40 must not. Neither level may succeed.
            assertEquals("level " + number, number == 41, run(screen, 4));
            assertFalse(screen.isLevelSucceeded());
            game.removeChild(screen);
            screen.destroy();
        }
    }

    @Test
    public void aBallAtRestFadesAndGoesThenTheLevelFailsOnceTheBoxesSettle() throws Exception {
        LevelData level = level(1, 1, new int[]{1, 1, 1});
        level.platforms.add(new PlatformData(new PointF(700, 350), 1, 0));
        level.boxes.add(new BoxData(700, 302, Box.TYPE_ORANGE));
        PlayScreen screen = load(level);
        run(screen, 1.5f);
        // A short pull to the left: the ball lands on the ground well before the platform.
        touch(MotionEvent.ACTION_DOWN, 100, 450);
        touch(MotionEvent.ACTION_MOVE, 92, 454);
        touch(MotionEvent.ACTION_MOVE, 86, 457);
        touch(MotionEvent.ACTION_UP, 86, 457);
        // ballsShooted is private, so it is read through GameDriver.field. The one shot ball is
        // its first entry.
        Ball ball = (Ball) ((List<?>) GameDriver.field(screen, "ballsShooted")).get(0);

        boolean faded = false;
        boolean finished = false;
        // Runs up to 600 frames (10 s). faded is latched with |= because the fading phase passes
        // and may be over by the time the loop stops.
        for (int i = 0; i < 600 && !finished; i++) {
            game.update(1 / 60f);
            faded |= ball.phase == Ball.PHASE_FADING_OUT;
            finished = screen.isLevelFinished();
        }

        assertTrue(faded);
        // Once the ball has gone it must hold no children.
        assertEquals(0, ball.getChildrenCount());
        assertTrue(finished);
        assertFalse(screen.isLevelSucceeded());
        // The box is still in the screen's list, so the level ends in failure with the ball spent
        // and a box left.
        assertEquals(1, ((List<?>) GameDriver.field(screen, "boxes")).size());
    }
}
