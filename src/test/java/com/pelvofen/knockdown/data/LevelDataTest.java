/*
 * Checks the bundled levels and image assets against what the play code expects, each test first
 * starting the game with GameDriver.launch(). One test checks the loaded level count, each level's
 * required parts and star thresholds, and which levels hold a platform of body type 1. Another
 * loads every level into a new PlayScreen, runs 400 frames with no input, and reads the screen's
 * private boxes list by reflection. The last opens every first-column path from
 * BunchTextureLoader's public static String[][] fields through the activity's assets.
 */
package com.pelvofen.knockdown.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.Game;
import com.pelvofen.knockdown.GameActivity;
import com.pelvofen.knockdown.GameDriver;
import com.pelvofen.knockdown.component.playcomponent.Box;
import com.pelvofen.knockdown.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
    /** The levels PlayScreen.isThisLevelOfPlatfromMoving names. */
    private static final Set<Integer> MOVING_PLATFORM_LEVELS = Set.of(41, 42, 43, 48, 51, 62);

    @Test
    public void gameDataHas70CompleteLevelsWithMovingPlatformsOnlyWherePlayScreenExpectsThem() throws Exception {
        List<LevelData> levels = GameDriver.launch().game().dataSource.levels;
        assertEquals(70, levels.size());
        for (LevelData level : levels) {
            String name = "level " + level.number;
            assertNotNull(name, level.slingShot);
            assertFalse(name, level.balls.isEmpty());
            assertFalse(name, level.boxes.isEmpty());
            int[] stars = level.successStars;
            // The thresholds must be at least 1, never decreasing, and no more than the ball
            // count: with 3 balls, {1, 2, 3} passes, while {2, 1, 3} and {1, 2, 4} fail.
            assertTrue(name, 1 <= stars[0] && stars[0] <= stars[1] && stars[1] <= stars[2]
                    && stars[2] <= level.balls.size());
            boolean hasMovingPlatform = false;
            for (PlatformData platform : level.platforms)
                hasMovingPlatform |= platform.bodyType == 1;
            // Checked both ways: a listed level without such a platform fails, and so does an
            // unlisted level with one.
            assertEquals(name, MOVING_PLATFORM_LEVELS.contains(level.number), hasMovingPlatform);
        }
    }

    @Test
    public void everyLevelStandsStillWithoutAShot() throws Exception {
        Game game = GameDriver.launch().game();
        // boxes is private, so setAccessible must run before the get calls in the loop.
        Field boxesField = PlayScreen.class.getDeclaredField("boxes");
        boxesField.setAccessible(true);
        for (LevelData level : game.dataSource.levels) {
            // Each level gets a new screen attached before loadLevel, and it is removed and
            // destroyed at the end of the pass, so screens do not pile up on the game.
            PlayScreen screen = new PlayScreen(game);
            game.addChild(screen);
            screen.loadLevel(level);
            for (int i = 0; i < 400; i++)   // 400 frames: 4 s of physics at PlayScreen's 0.6 rate
                game.update(1 / 60f);
            @SuppressWarnings("unchecked")
            List<Box> boxes = (List<Box>) boxesField.get(screen);
            String name = "level " + level.number;
            // Equal counts mean no box dropped out of the screen's list during the idle frames.
            assertEquals(name, level.boxes.size(), boxes.size());
            for (Box box : boxes) {
                assertEquals(name, Box.PHASE_ON_MISSION, box.phase);
                // Elsewhere the lose check waits for every box to settle.
                if (!MOVING_PLATFORM_LEVELS.contains(level.number))
                    assertFalse(name, box.isInMotion);
            }
            game.removeChild(screen);
            screen.destroy();
        }
    }

    @Test
    public void everyListedImageIsInAssets() throws Exception {
        GameActivity activity = GameDriver.launch().activity;
        int arrays = 0;
        for (Field field : BunchTextureLoader.class.getFields()) {
            // Only static fields of type String[][] count, and each row's first entry is taken as
            // an asset path.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String[][].class) {
                arrays++;
                for (String[] row : (String[][]) field.get(null))
                    assertOpens(activity, row[0]);
            }
        }
        // Without this check the test would pass with nothing checked if no such field existed.
        assertTrue(arrays > 0);
    }

    private static void assertOpens(GameActivity activity, String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            // read() returns -1 on an empty stream, so this asserts that the asset opens and holds
            // at least one byte. try-with-resources closes the stream even when the assertion
            // fails.
            assertTrue(path, in.read() >= 0);
        }
    }
}
