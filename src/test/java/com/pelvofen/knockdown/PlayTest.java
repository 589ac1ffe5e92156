/*
 * The tests play the game through GameDriver at 1920x1080: taps and drags at fixed surface points
 * go from the start screen to a level, and private fields read by reflection then show the sling,
 * the balls, the popups, the saved progress and the physics. Which popup is up is read through
 * popupType. Saved progress is seeded by committing lastOpenLevelIndex to the shared preferences
 * before a GameDriver is built, so a test that needs a later level must write it before launching.
 * Within one test, a second launch sees what the first one saved.
 */
package com.pelvofen.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelvofen.knockdown.component.playcomponent.Ground;
import com.pelvofen.knockdown.component.playcomponent.Platform;
import com.pelvofen.knockdown.component.playcomponent.SlingShot;
import com.pelvofen.knockdown.component.playcomponent.Tree;
import com.pelvofen.knockdown.component.playcomponent.Wood;
import com.pelvofen.knockdown.data.LevelData;
import com.pelvofen.knockdown.data.PlatformData;
import com.pelvofen.knockdown.data.TreeData;
import com.pelvofen.knockdown.data.TreeOfDynamicHeightData;
import com.pelvofen.knockdown.data.WoodData;
import com.pelvofen.knockdown.screen.HelpPopup;
import com.pelvofen.knockdown.screen.LevelScreen;
import com.pelvofen.knockdown.screen.LevelTransitionPopup;
import com.pelvofen.knockdown.screen.PlayScreen;
import com.pelvofen.knockdown.screen.StartScreen;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.TextureLoader;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Choosing, aiming, shooting, winning, losing, pausing and the moving parts, driven from
 * GameActivity. Points are surface pixels at 1920x1080 (scene 960x540, twice the size).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Surface points at 1920x1080; halving gives the scene point, so PAUSE lands at scene (907.5,
     * 51.5).
     */
    static final float[] PAUSE = {1815, 103};
    static final float[] PAUSED_LEVELS = {634, 690};
    static final float[] PAUSED_RESTART = {950, 690};
    static final float[] PAUSED_RESUME = {1280, 676};
    static final float[] PAUSED_HELP = {964, 534};
    /**
     * The failed popup's Levels button is hit 180 pixels further right than the paused popup's, at
     * the same height.
     */
    static final float[] FAILED_LEVELS = {814, 690};

    /**
     * The point is a two-element array, x first.
     */
    static void tap(GameDriver driver, float[] point) {
        driver.tap(point[0], point[1]);
    }

    /** Starts level 1 from the start screen, closes the first-play help and waits for the ball. */
    static PlayScreen startLevelOne(GameDriver driver) {
        tap(driver, GameActivityTest.PLAY);
        tap(driver, GameActivityTest.LEVEL_1);
        tap(driver, GameActivityTest.HELP_OK);
        // Callers read ballToShoot as soon as this returns, so this wait, one drawn frame per
        // step, must cover the ball's arrival in the sling.
        driver.frames(75);
        // Null if the taps did not reach a play screen.
        return driver.find(PlayScreen.class);
    }

    /** Pulls the sling right and down, so the ball flies off to the left. */
    static void shootAway(GameDriver driver) {
        // With 4 steps the moves go through (925, 515), (950, 530), (975, 545) and (1000, 560),
        // then the release comes at the last point.
        driver.drag(900, 500, 1000, 560, 4);
    }

    /**
     * 0 means no LevelTransitionPopup is among the root's children; otherwise this is the type of
     * the first one found.
     */
    static int popupType(GameDriver driver) {
        LevelTransitionPopup popup = driver.find(LevelTransitionPopup.class);
        return popup == null ? 0 : popup.getType();
    }

    @Test
    public void levelScreenOpensOnTheFurthestPageTurnsAndChoosesOnlyOpenLevels() throws Exception {
        // Index 17 makes level 18 the furthest open level, which is the one this test plays below;
        // commit writes it before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("knockdown_saved_pref", Context.MODE_PRIVATE)
                .edit().putInt("lastOpenLevelIndex", 17).commit();
        GameDriver driver = GameDriver.launch();
        tap(driver, GameActivityTest.PLAY);
        LevelScreen screen = driver.find(LevelScreen.class);
        // The screen opens on page index 1, the page that holds level 18.
        assertEquals(1, GameDriver.field(screen, "currentThumbPageIndex"));

        // A 400-pixel leftward flick moves to the next page; the 25 frames let the page settle
        // before the index is read.
        driver.drag(1700, 900, 1300, 900, 4);
        driver.frames(25);
        assertEquals("a flick turns the page", 2, GameDriver.field(screen, "currentThumbPageIndex"));
        // A 1000-pixel rightward drag still moves back by only one page, from index 2 to 1.
        driver.drag(400, 900, 1400, 900, 4);
        driver.frames(25);
        assertEquals(1, GameDriver.field(screen, "currentThumbPageIndex"));

        // Same row as level 18's thumb, further right: level 20, which is locked, so the level
        // screen stays up.
        driver.tap(1492, 186);
        driver.frames(25);
        assertNotNull("level 20 is locked", driver.find(LevelScreen.class));
        assertEquals("a tap does not turn the page", 1, GameDriver.field(screen, "currentThumbPageIndex"));
        // Scene point (480, 93), level 18's thumb.
        driver.tap(960, 186);
        PlayScreen play = driver.find(PlayScreen.class);
        assertNotNull(play);
        // The loaded level is the one whose thumb was tapped, with its sling and boxes built.
        assertEquals(18, ((LevelData) GameDriver.field(play, "level")).number);
        assertNotNull(GameDriver.field(play, "slingShot"));
        assertFalse(((List<?>) GameDriver.field(play, "boxes")).isEmpty());
    }

    @Test
    public void levelScreenBackReturnsToTheStart() throws Exception {
        GameDriver driver = GameDriver.launch();
        tap(driver, GameActivityTest.PLAY);
        // The on-screen back button and the back key below must both lead to the start screen.
        tap(driver, GameActivityTest.SCREEN_BACK);
        assertNotNull(driver.find(StartScreen.class));
        tap(driver, GameActivityTest.PLAY);
        driver.back();
        assertNotNull(driver.find(StartScreen.class));
        assertNull(driver.find(LevelScreen.class));
    }

    @Test
    public void aDragStretchesTheSlingAndTheReleaseShoots() throws Exception {
        GameDriver driver = GameDriver.launch();
        PlayScreen play = startLevelOne(driver);
        SlingShot sling = (SlingShot) GameDriver.field(play, "slingShot");
        Object firstBall = GameDriver.field(play, "ballToShoot");
        assertNotNull(firstBall);

        // Each touch also draws one frame, so the sling follows the finger frame by frame, as on a
        // device.
        driver.touch(MotionEvent.ACTION_DOWN, 900, 500);
        driver.touch(MotionEvent.ACTION_MOVE, 950, 530);
        driver.touch(MotionEvent.ACTION_MOVE, 1000, 560);
        assertTrue(sling.getStretched());
        // While the sling is stretched, exactly the level's trajectoryDotCount dots are shown.
        assertEquals(((LevelData) GameDriver.field(play, "level")).slingShot.trajectoryDotCount,
                ((List<?>) GameDriver.field(play, "trajectoryDots")).size());

        driver.touch(MotionEvent.ACTION_UP, 1000, 560);
        assertFalse(sling.getStretched());
        // The ball that was in the sling is the same object that is first in the shot list.
        assertEquals(firstBall, ((List<?>) GameDriver.field(play, "ballsShooted")).get(0));
        assertTrue(((List<?>) GameDriver.field(play, "trajectoryDots")).isEmpty());
        assertTrue(driver.soundPool().wasResourcePlayed(R.raw.ball_throw_sound));

        // 150 frames give the next ball time to reach the sling; it must be a different object
        // from the one shot.
        driver.frames(150);
        Object nextBall = GameDriver.field(play, "ballToShoot");
        assertNotNull("the next ball comes to the sling", nextBall);
        assertTrue(nextBall != firstBall);
    }

    @Test
    public void runningOutOfBallsFailsTheLevel() throws Exception {
        GameDriver driver = GameDriver.launch();
        PlayScreen play = startLevelOne(driver);
        // The level's ball count bounds the loop; it also stops as soon as any popup appears, so
        // no drag lands on a popup.
        int balls = ((LevelData) GameDriver.field(play, "level")).balls.size();

        for (int i = 0; i < balls && popupType(driver) == 0; i++) {
            shootAway(driver);
            driver.frames(150);
        }

        assertEquals(LevelTransitionPopup.TYPE_FAILED, popupType(driver));
        // The analytics and interstitial messages are read from the log under their tags.
        assertTrue(GameDriver.logs("Analytics").contains("level_failed level_num=1"));
        assertTrue("an interstitial is asked for", GameDriver.logs("InterstitialAd").size() > 0);
        assertTrue(driver.soundPool().wasResourcePlayed(R.raw.level_lost));
        tap(driver, FAILED_LEVELS);
        assertNotNull(driver.find(LevelScreen.class));
    }

    @Test
    public void pauseResumeRestartHelpAndLevels() throws Exception {
        GameDriver driver = GameDriver.launch();
        PlayScreen play = startLevelOne(driver);
        // Box count before any shot, checked again after the restarts.
        int boxes = ((List<?>) GameDriver.field(play, "boxes")).size();

        tap(driver, PAUSE);
        assertEquals(LevelTransitionPopup.TYPE_PAUSED, popupType(driver));
        tap(driver, PAUSED_RESUME);
        assertEquals(0, popupType(driver));
        // Resume must give touch back to the play screen.
        assertTrue(play.getTouchEnabled());

        driver.back();
        assertEquals(LevelTransitionPopup.TYPE_PAUSED, popupType(driver));
        driver.back();
        assertEquals("back resumes", 0, popupType(driver));

        // Losing focus pauses; regaining it must leave the paused popup up.
        driver.controller.windowFocusChanged(false);
        driver.frames(2);
        driver.controller.windowFocusChanged(true);
        driver.frames(2);
        assertEquals("lost focus pauses", LevelTransitionPopup.TYPE_PAUSED, popupType(driver));

        tap(driver, PAUSED_HELP);
        assertNotNull(driver.find(HelpPopup.class));
        tap(driver, GameActivityTest.HELP_OK);
        assertNull(driver.find(HelpPopup.class));
        assertTrue(play.getTouchEnabled());

        // Each round shoots and then restarts while that ball may still be in flight; 80 frames
        // let the new level settle before the next round.
        for (int i = 0; i < 3; i++) {
            shootAway(driver);
            tap(driver, PAUSE);
            tap(driver, PAUSED_RESTART);
            driver.frames(80);
        }
        assertEquals(0, popupType(driver));
        assertEquals(boxes, ((List<?>) GameDriver.field(play, "boxes")).size());
        assertTrue(((List<?>) GameDriver.field(play, "ballsShooted")).isEmpty());
        assertTrue(GameDriver.logs("Analytics").contains("level_restarted level_num=1"));
        // Walks the world's linked body list and compares its length with the world's own body
        // counter.
        World world = (World) GameDriver.field(play, "box2Dworld");
        int bodies = 0;
        for (Body body = world.getBodyList(); body != null; body = body.getNext())
            bodies++;
        assertEquals("no body destroyed twice", bodies, world.getBodyCount());
        // One more shot shows the restarted level still plays before leaving for the level screen.
        shootAway(driver);
        driver.frames(60);

        tap(driver, PAUSE);
        tap(driver, PAUSED_LEVELS);
        assertNotNull(driver.find(LevelScreen.class));
        assertTrue(GameDriver.logs("Analytics").contains("level_left level_num=1"));
    }

    @Test
    public void anAimIsLetGoOnPauseAndWhenPulledBackAndRestartStartsTheTimeOutAfresh() throws Exception {
        GameDriver driver = GameDriver.launch();
        PlayScreen play = startLevelOne(driver);
        SlingShot sling = (SlingShot) GameDriver.field(play, "slingShot");
        GraphicContainer ball = (GraphicContainer) GameDriver.field(play, "ballToShoot");
        List<?> dots = (List<?>) GameDriver.field(play, "trajectoryDots");

        // Paused while aiming: after Resume the sling is at rest and a plain tap shoots nothing.
        driver.touch(MotionEvent.ACTION_DOWN, 900, 500);
        // The back key comes while the sling is pulled, and the finger lifts only after the pause.
        driver.touch(MotionEvent.ACTION_MOVE, 1000, 560);
        driver.back();
        driver.touch(MotionEvent.ACTION_UP, 1000, 560);
        tap(driver, PAUSED_RESUME);
        assertFalse(sling.getStretched());
        assertTrue(dots.isEmpty());
        assertTrue(((GraphicContainer) GameDriver.field(play, "pauseButton")).getTouchEnabled());
        // A tap at the sling after Resume must not shoot: the shot list stays empty and the ball
        // stays at the sling's ball place.
        driver.tap(900, 500);
        assertTrue(((List<?>) GameDriver.field(play, "ballsShooted")).isEmpty());
        assertEquals(sling.getBallPlace(), new PointF(ball.getX(), ball.getY()));

        // A pull brought back to where it began: the dots go and the ball returns to its seat.
        driver.touch(MotionEvent.ACTION_DOWN, 900, 500);
        driver.touch(MotionEvent.ACTION_MOVE, 1000, 560);
        // Moving back to the starting point of the pull clears the dots before the release.
        driver.touch(MotionEvent.ACTION_MOVE, 900, 500);
        assertTrue(dots.isEmpty());
        driver.touch(MotionEvent.ACTION_UP, 900, 500);
        assertEquals(sling.getBallPlace(), new PointF(ball.getX(), ball.getY()));

        // Level 51's boxes ride moving platforms: a Restart within the time-out starts it afresh.
        RuntimeEnvironment.getApplication().getSharedPreferences("knockdown_saved_pref", Context.MODE_PRIVATE)
                .edit().putInt("lastOpenLevelIndex", 50).commit();
        // A new driver reads lastOpenLevelIndex 50, so level 51 is open; the level screen is
        // tapped at scene (214, 226).
        driver = GameDriver.launch();
        tap(driver, GameActivityTest.PLAY);
        driver.tap(428, 452);
        play = driver.find(PlayScreen.class);
        assertEquals(51, ((LevelData) GameDriver.field(play, "level")).number);
        // Up to 5000 frames: shoot whenever a ball waits, restart from the failed popup, and stop
        // once the after-all-balls timer has started.
        for (int frame = 0; frame < 5000 && (Float) GameDriver.field(play, "timeElapsedAfterAllBallFinished") == 0; frame++) {
            if (popupType(driver) == LevelTransitionPopup.TYPE_FAILED)
                driver.tap(1130, 690); // the boxes stood still when the last ball went: restart
            else if (GameDriver.field(play, "ballToShoot") != null)
                shootAway(driver);
            driver.frames(1);
        }
        assertTrue((Float) GameDriver.field(play, "timeElapsedAfterAllBallFinished") > 0);
        driver.back();
        tap(driver, PAUSED_RESTART);
        // Restart from the pause must zero the timer exactly, hence the 0 delta.
        assertEquals(0, (Float) GameDriver.field(play, "timeElapsedAfterAllBallFinished"), 0);
    }

    @Test
    public void otherSurfaceSizesFitTheSceneAndTouchesLandOnIt() throws Exception {
        // 2400x1080 scales by 1080/540 = 2, and the game is 1170 scene units wide, 2340 pixels,
        // leaving 30 pixels on each side; the 960-wide start screen sits at (1170 - 960) / 2 =
        // 105.
        GameDriver wide = new GameDriver(2400, 1080);
        assertEquals(1170, wide.game().getWidth(), 0.5f);
        assertEquals(105, wide.find(StartScreen.class).getX(), 0.5f);
        // Scene point (480, 231) on the start screen, turned into surface pixels: 30 + 585 * 2 =
        // 1200 across.
        wide.tap(30 + (105 + 480) * 2, 462);
        assertNotNull(wide.find(LevelScreen.class));
        // Level 1, with the ground reaching out to the wider screen's left edge.
        wide.tap(30 + (105 + 214) * 2, 186);
        // Scene point (627, 384) by the same 30 + (105 + x) * 2 mapping.
        wide.tap(30 + (105 + 627) * 2, 768);
        PlayScreen play = wide.find(PlayScreen.class);
        Ground ground = (Ground) GameDriver.field(play, "ground");
        // The ground reaches more than 50 units left of the scene's origin, toward the wider
        // surface's edge.
        assertTrue(ground.getX() < -50);
        Body groundBody = (Body) GameDriver.field(ground, "physicsBody");
        // 100 scene units to one physics unit: the body's x is the picture's centre divided by
        // 100.
        assertEquals("the ground's body sits under its picture", (ground.getX() + ground.getWidth() / 2) / 100,
                groundBody.getPosition().x, 0.01f);

        // At 1024x768 the scale is 1024/960 ≈ 1.067 and the game is 640 units high, 682.67 pixels,
        // leaving 42.67 pixels above; the 540-high scene sits 50 units into it.
        GameDriver square = new GameDriver(1024, 768);
        assertEquals(640, square.game().getHeight(), 0.5f);
        float scale = 1024 / 960f;
        // Scene (480, 231) maps to (512, 42.67 + 281 * 1.067) ≈ (512, 342.4).
        square.tap(480 * scale, (768 - 640 * scale) / 2 + (50 + 231) * scale);
        assertNotNull(square.find(LevelScreen.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewGlSurfaceReloadsTexturesWithoutASecondStartScreen() throws Exception {
        GameDriver driver = GameDriver.launch();
        Field cache = TextureLoader.class.getDeclaredField("textureCache");
        cache.setAccessible(true);

        // A second onSurfaceCreated, as after a lost GL context, must reload the textures and keep
        // one root child.
        driver.renderer.onSurfaceCreated(null, null);
        driver.frames(2);

        assertEquals(1, driver.game().getChildrenCount());
        // The texture cache is a static field, so it is read with a null owner.
        Map<String, Integer> textures = (Map<String, Integer>) cache.get(null);
        assertTrue(textures.containsKey("asset_img/start_screen/start_screen_bg_1x.png"));
        assertTrue(textures.containsKey("asset_img/common/back_button.png"));
        tap(driver, GameActivityTest.PLAY);
        assertNotNull(driver.find(LevelScreen.class));
    }

    @Test
    public void knockingTheBoxesOffWinsSavesTheStarsAndNextOpensTheNextLevel() throws Exception {
        GameDriver driver = GameDriver.launch();
        startLevelOne(driver);

        // Level 1 falls to one full pull at 152 degrees: the ball flies off at -28 degrees.
        driver.drag(1200, 500, 1094.04f, 556.33f, 4);
        // Waits up to 400 frames for a popup, then stops.
        for (int i = 0; i < 400 && popupType(driver) == 0; i++)
            driver.frames(1);

        assertEquals(LevelTransitionPopup.TYPE_SUCCEEDED, popupType(driver));
        assertTrue(GameDriver.logs("Analytics").contains("level_completed level_num_star_count=1 with 3*"));
        assertTrue(driver.soundPool().wasResourcePlayed(R.raw.level_completed));
        assertNotNull("Next is offered", GameDriver.field(driver.find(LevelTransitionPopup.class), "nextButton"));
        // On the success popup the Resume point hits Next, which starts level 2.
        tap(driver, PAUSED_RESUME);
        PlayScreen play = driver.find(PlayScreen.class);
        assertEquals(0, popupType(driver));
        assertEquals(2, ((LevelData) GameDriver.field(play, "level")).number);
        assertTrue(GameDriver.logs("Analytics").contains("level_started level_num=2"));

        // A new launch reads the saved progress: 3 stars for level 1, level 2 open, level 3 still
        // locked.
        GameDriver again = GameDriver.launch();
        List<LevelData> levels = again.game().dataSource.levels;
        assertEquals(3, levels.get(0).starCount);
        assertFalse(levels.get(1).isLocked);
        assertTrue(levels.get(2).isLocked);
    }

    @Test
    public void theLastLevelsPopupOffersNoNext() throws Exception {
        Game game = GameDriver.launch().game();
        int last = game.dataSource.levels.size() - 1;

        // Built straight at the last level's index, so no play is needed to check that Next is
        // left out.
        LevelTransitionPopup popup = new LevelTransitionPopup(game, LevelTransitionPopup.TYPE_SUCCEEDED, last, 3);

        assertNull(GameDriver.field(popup, "nextButton"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void movingPartsMoveAsTheirDataSaysAndTreesRideTheirPlatforms() throws Exception {
        Game game = GameDriver.launch().game();
        // Level numbers are 1-based; the data list is indexed from 0.
        for (int number : new int[]{21, 22, 30, 31, 62}) {
            LevelData level = game.dataSource.levels.get(number - 1);
            PlayScreen screen = new PlayScreen(game);
            game.addChild(screen);
            screen.loadLevel(level);
            List<Platform> platforms = (List<Platform>) GameDriver.field(screen, "platforms");
            List<Wood> woods = (List<Wood>) GameDriver.field(screen, "woods");
            // How far each moving part got from where its data puts it, and how far a tree that
            // stands still on its platform got from its place on it.
            Map<String, Float> moved = new HashMap<String, Float>();
            float rideError = 0;

            for (int frame = 0; frame < 400; frame++) {
                // 400 fixed steps of 1/60 s, about 6.7 seconds of play, with no drawing.
                game.update(1 / 60f);
                for (int i = 0; i < platforms.size(); i++) {
                    Platform platform = platforms.get(i);
                    PlatformData data = level.platforms.get(i);
                    // The test takes bodyType 1 to mark a part that moves; merge with max keeps
                    // each part's furthest distance from its data position.
                    if (data.bodyType == 1)
                        moved.merge("platform " + i, distance(platform, data.position), Math::max);
                    List<Tree> trees = (List<Tree>) GameDriver.field(platform, "trees");
                    for (int t = 0; t < trees.size(); t++) {
                        TreeData tree = data.trees.get(t);
                        // The tree's offset from its platform, less its place on the platform in
                        // the data.
                        float fromPlace = (float) Math.hypot(trees.get(t).getX() - platform.getX() - tree.position.x,
                                trees.get(t).getY() - platform.getY() - tree.position.y);
                        if (tree.bodyType == 1)
                            moved.merge("tree " + i + "." + t, fromPlace, Math::max);
                        else
                            rideError = Math.max(rideError, fromPlace);
                        // For a tree whose height moves, the furthest its body height got from the
                        // data's height.
                        if (tree instanceof TreeOfDynamicHeightData && ((TreeOfDynamicHeightData) tree).isHeightInMotion)
                            moved.merge("height " + i + "." + t, Math.abs((Float) GameDriver.field(trees.get(t),
                                    "physicsBodyHeight") - ((TreeOfDynamicHeightData) tree).height), Math::max);
                    }
                }
                for (int i = 0; i < woods.size(); i++) {
                    WoodData data = level.woods.get(i);
                    if (data.haveLinearMotion)
                        moved.merge("wood " + i, distance(woods.get(i), data.position), Math::max);
                    if (data.haveRotationMotion)
                        moved.put("turn " + i, (woods.get(i).getRotation() - data.rotation)
                                * (data.rotationMotion.isDirClockWise ? 1 : -1));
                }
            }

            // Each listed level has at least one moving part, each got more than 10 units from its
            // start, and still trees stayed within 3 units of their places.
            assertFalse("level " + number, moved.isEmpty());
            for (Map.Entry<String, Float> part : moved.entrySet())
                assertTrue("level " + number + " " + part, part.getValue() > 10);
            assertTrue("level " + number + " trees ride " + rideError, rideError < 3);
            // The screen is removed and destroyed before the next level is loaded onto the same
            // game.
            game.removeChild(screen);
            screen.destroy();
        }
    }

    /**
     * Straight-line distance, in scene units, from the item's position to the given place.
     */
    private static float distance(GraphicContainer item, PointF place) {
        return (float) Math.hypot(item.getX() - place.x, item.getY() - place.y);
    }
}
