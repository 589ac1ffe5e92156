package com.pelvofen.knockdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game here: GameActivity under Robolectric, with this class playing the GL thread's
 * part (surface created, changed to 1920x1080, then frames). The game's log goes to the console.
 * Run with: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Robolectric plays a sound file only when told its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameDriver driver = GameDriver.launch();
        driver.frames(120);
        System.out.println("Root shows: " + driver.game().getChildAt(0).getClass().getSimpleName());
    }
}
