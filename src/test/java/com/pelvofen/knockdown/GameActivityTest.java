/*
 * Robolectric tests that launch the game through GameDriver, tap points on the surface, advance
 * frames and then check the screen tree, DataSource, SoundManager, the banner's layout and the
 * analytics log. Each tap goes through the whole touch path, so a point only works while it lies
 * inside its target's touch rect in scene units. Saved choices are checked by launching a second
 * time.
 */
package com.pelvofen.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvofen.knockdown.component.screencomponent.CreditDetails;
import com.pelvofen.knockdown.screen.CreditScreen;
import com.pelvofen.knockdown.screen.HelpPopup;
import com.pelvofen.knockdown.screen.LevelScreen;
import com.pelvofen.knockdown.screen.PlayScreen;
import com.pelvofen.knockdown.screen.QuitPopup;
import com.pelvofen.knockdown.screen.SettingsPopup;
import com.pelvofen.knockdown.screen.StartScreen;
import com.pelvofen.knockdown.utils.GraphicContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start screen, settings, credits and quit, and what the host gives the game (ads,
 * analytics, saved progress), driven from GameActivity. Points are surface pixels at 1920x1080
 * (the scene is 960x540 at twice the size).
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    static final float[] PLAY = {960, 462};
    static final float[] SETTINGS = {959, 674};
    /**
     * Halved, (570, 240) falls in the sounds switch, which spans 520..620 by 215..265 once the
     * 400x300 popup is centred at (280, 120); the music switch spans 285..335, holding 310.
     */
    static final float[] SOUNDS_SWITCH = {1140, 480};
    static final float[] MUSIC_SWITCH = {1140, 620};
    /**
     * Halved, (645, 155) lies in the 70x70 close area at 610..680 by 120..190, and About's (480,
     * 385) lies in 430..530 by 350..420.
     */
    static final float[] SETTINGS_CLOSE = {1290, 310};
    static final float[] SETTINGS_ABOUT = {960, 770};
    static final float[] QUIT_YES = {531, 650};
    static final float[] QUIT_NO = {1395, 650};
    static final float[] SCREEN_BACK = {105, 977};
    static final float[] LEVEL_1 = {428, 186};
    static final float[] HELP_OK = {1254, 768};

    @Before
    public void setUp() {
        // Gives every media source a 1000 ms track with no preparation delay, so the shadowed
        // player can prepare the background music.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void tap(GameDriver driver, float[] point) {
        driver.tap(point[0], point[1]);
    }

    @Test
    public void launchShowsTheStartScreenAndStartsTheMusic() throws Exception {
        GameDriver driver = GameDriver.launch();

        assertEquals(1, driver.game().getChildrenCount());
        assertNotNull(driver.find(StartScreen.class));
        assertTrue(driver.game().soundManager.bgSoundResumed);

        // A stopped track is let go when unloaded; a new one plays from the first start.
        SoundManager sound = driver.game().soundManager;
        sound.stopBGSound();
        sound.unloadBGSound();
        // The private player field is read by reflection to show that unloading drops it.
        assertNull(GameDriver.field(sound, "mediaPlayer"));
        sound.loadBackgroundSound(R.raw.background);
        sound.startBGSound();
        assertTrue(sound.bgSoundResumed);
    }

    @Test
    public void playOpensTheLevelScreenWithTheButtonSound() throws Exception {
        GameDriver driver = GameDriver.launch();

        tap(driver, PLAY);

        assertNotNull(driver.find(LevelScreen.class));
        assertNull(driver.find(StartScreen.class));
        assertTrue(driver.soundPool().wasResourcePlayed(R.raw.button_sound));
        assertEquals(Gravity.BOTTOM | Gravity.END, ((FrameLayout.LayoutParams) driver.banner().getLayoutParams()).gravity);
    }

    @Test
    public void settingsSwitchesAreSavedAndObeyed() throws Exception {
        GameDriver driver = GameDriver.launch();
        tap(driver, SETTINGS);
        assertNotNull(driver.find(SettingsPopup.class));

        tap(driver, SOUNDS_SWITCH);
        tap(driver, MUSIC_SWITCH);
        // The frames let the popup's update copy both switches into DataSource and pause the
        // music.
        driver.frames(3);
        assertFalse(driver.game().dataSource.getIsSoundsOn());
        assertFalse(driver.game().dataSource.getIsMusicOn());
        assertFalse(driver.game().soundManager.bgSoundResumed);

        // Turning music back on does not resume it in the popup; the following frames let the
        // game's update resume the track.
        tap(driver, MUSIC_SWITCH);
        driver.frames(2);
        assertTrue(driver.game().soundManager.bgSoundResumed);

        tap(driver, SETTINGS_CLOSE);
        assertNull(driver.find(SettingsPopup.class));
        driver.soundPool().clearPlayed();
        tap(driver, PLAY);
        assertNotNull(driver.find(LevelScreen.class));
        // The saved sound flag silences effects, including the button sound StartScreen asks for
        // on Play.
        assertFalse("no effects with sound off", driver.soundPool().wasResourcePlayed(R.raw.button_sound));
        // Playing a level marks the time played; within five days the choices are kept.
        tap(driver, LEVEL_1);

        // The second launch reads the same shared preferences, so it sees the choices made above.
        GameDriver again = GameDriver.launch();
        assertFalse("kept for the next launch", again.game().dataSource.getIsSoundsOn());
        assertTrue(again.game().dataSource.getIsMusicOn());
    }

    @Test
    public void aboutOpensCreditsThatScrollFollowADragWrapAndGoBack() throws Exception {
        GameDriver driver = GameDriver.launch();
        tap(driver, SETTINGS);
        tap(driver, SETTINGS_ABOUT);
        CreditScreen credits = driver.find(CreditScreen.class);
        assertNotNull(credits);
        assertNull(driver.find(SettingsPopup.class));
        GraphicContainer details = null;
        for (int i = 0; i < credits.getChildrenCount(); i++) {
            if (credits.getChildAt(i) instanceof CreditDetails)
                details = credits.getChildAt(i);
        }

        float start = details.getY();
        driver.frames(30);
        assertTrue("scrolls up by itself", details.getY() < start - 10);

        float beforeDrag = details.getY();
        driver.drag(900, 400, 900, 600, 5);
        // Five moves of 40 px (20 scene units) each; the release lets it scroll again.
        assertEquals(beforeDrag + 100, details.getY(), 3);

        // Puts the list one unit short of scrolling wholly off the top; within five frames it
        // wraps to the scene's bottom edge at 540.
        details.setY(-details.getHeight() + 1);
        driver.frames(5);
        assertEquals("wraps to the bottom", 540, details.getY(), 5);

        tap(driver, SCREEN_BACK);
        assertNotNull(driver.find(StartScreen.class));
        tap(driver, SETTINGS);
        tap(driver, SETTINGS_ABOUT);
        // The device back key leaves the credits the same way as the on-screen back button.
        driver.back();
        assertNotNull(driver.find(StartScreen.class));
        assertNull(driver.find(CreditScreen.class));
    }

    @Test
    public void backKeyOnTheStartScreenAsksToQuit() throws Exception {
        GameDriver driver = GameDriver.launch();

        driver.back();
        assertNotNull(driver.find(QuitPopup.class));
        tap(driver, QUIT_NO);
        assertNull(driver.find(QuitPopup.class));
        // The first back reopens the popup and the second closes it, so the activity stays open.
        driver.back();
        driver.back();
        assertNull("back closes it", driver.find(QuitPopup.class));
        assertFalse(driver.activity.isFinishing());

        driver.back();
        // Yes finishes the activity and releases the music, so nothing is left prepared.
        tap(driver, QUIT_YES);
        assertTrue(driver.activity.isFinishing());
        assertFalse(driver.game().soundManager.bgSoundPrepared);
    }

    @Test
    public void choosingALevelLogsItAndMovesAndHidesTheBanner() throws Exception {
        GameDriver driver = GameDriver.launch();
        tap(driver, PLAY);
        tap(driver, LEVEL_1);

        assertNotNull("help on the first play", driver.find(HelpPopup.class));
        assertTrue(GameDriver.logs("Analytics").contains("level_started level_num=1"));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) driver.banner().getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, driver.banner().getVisibility());

        tap(driver, HELP_OK);
        assertNull(driver.find(HelpPopup.class));
        // Closing help turns touch on the play screen back on, and the banner is hidden for play.
        assertTrue("OK resumes the game", driver.find(PlayScreen.class).getTouchEnabled());
        assertEquals(View.GONE, driver.banner().getVisibility());
    }

    @Test
    public void afterFiveDaysAwaySoundAndMusicAreOnAndHelpShowsAgain() throws Exception {
        // A last play six days ago, past the five-day limit, resets sound and music to on and
        // shows help again even though the first-time flag is false.
        RuntimeEnvironment.getApplication().getSharedPreferences("knockdown_saved_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("isSoundOn", false).putBoolean("isMusicOn", false)
                .putBoolean("isPlayingFirstTime", false)
                .putLong("lastPlayedTime", System.currentTimeMillis() - 6L * 24 * 60 * 60 * 1000).commit();

        GameDriver driver = GameDriver.launch();

        assertTrue(driver.game().dataSource.getIsSoundsOn());
        assertTrue(driver.game().dataSource.getIsMusicOn());
        tap(driver, PLAY);
        tap(driver, LEVEL_1);
        assertNotNull(driver.find(HelpPopup.class));
    }
}
