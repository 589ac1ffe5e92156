package com.pelvofen.knockdown;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import com.pelvofen.knockdown.data.DataSource;
import com.pelvofen.knockdown.screen.CreditScreen;
import com.pelvofen.knockdown.screen.HelpPopup;
import com.pelvofen.knockdown.screen.LevelScreen;
import com.pelvofen.knockdown.screen.LevelTransitionPopup;
import com.pelvofen.knockdown.screen.PlayScreen;
import com.pelvofen.knockdown.screen.QuitPopup;
import com.pelvofen.knockdown.screen.SettingsPopup;
import com.pelvofen.knockdown.screen.StartScreen;
import com.pelvofen.knockdown.utils.GraphicDepthManager;
import com.pelvofen.knockdown.utils.Popup;
import com.pelvofen.knockdown.utils.Root;
import com.pelvofen.knockdown.utils.Screen;
import com.pelvofen.knockdown.utils.Size;

import java.util.Date;

/**
 * This class contains all the sub classes.
 * This class decides which screen/popup has to be drawn in which sand box.
 */
public class Game extends Root {
    private static final String TAG = "GameClass";
    /**
     * Scene aspect ratio follows from this size: 960 / 540 = 1.7778 (16:9). The renderer widens or
     * heightens the scene around this area.
     */
    public static final Size FOCUS_AREA_SIZE = new Size(960, 540);  // Original app window size at which all gameplay
                                                                    // contents are arranged.


    //-----------------------------------------------------------------------------------------------------------------
    private Screen currentScreen;
    /**
     * Holds a value only while a screen swap is in progress; it is always null again when that
     * swap is done.
     */
    private Screen nextScreen;
    /**
     * At most one popup is tracked at a time. It is null when none is open, and the popup handlers
     * below run only when it is set.
     */
    private Popup popup;
    private boolean started = false;
    private int levelIndex = 0;
    /**
     * Set by onInterstitialAdClosed() and cleared at the end of every update(), so one ad close
     * adds the deferred popup exactly once.
     */
    private boolean interstitialAdClosed = false;
    private int levelRestartCount = 0;
    /**
     * Starts at construction time, so no interstitial can appear within the first minute after the
     * Game is created.
     */
    private Long lastTimeOfFullScreenAd = new Date().getTime();
    public GameSurfaceRenderer renderer;
    public DataSource dataSource;
    public SoundManager soundManager;
    

    /**
     * The saved last-open level index means LevelScreen opens on the furthest unlocked level.
     */
    public Game(GameSurfaceRenderer renderer) {
        this.renderer = renderer;
        dataSource = new DataSource(renderer.context);
        levelIndex = dataSource.getLastOpenLevelIndex();
        soundManager = new SoundManager(renderer.context, dataSource);
        soundManager.loadBackgroundSound(R.raw.background);
        soundManager.loadSounds(SoundManager.SOUND_GROUP_COMMON);
        // GraphicDepthManager is static, so anything registered by an earlier Game is cleared
        // before any screen is added.
        GraphicDepthManager.clear();
    }

    /**
     * Draws the first screen.
     */
    public void start() {
        // Set first, so a later surface re-creation calls refreshTexture() instead of start() and
        // does not build a second StartScreen.
        started = true;
        // The common textures must be loaded before StartScreen is constructed.
        BunchTextureLoader.loadTextures(BunchTextureLoader.COMMON_TEXTURES_PATH);
        currentScreen = new StartScreen(this);
        addChild(currentScreen);
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void refreshTexture() {
        // After a new GL context, the common bundle is reloaded before the children reload their
        // own textures.
        BunchTextureLoader.loadTextures(BunchTextureLoader.COMMON_TEXTURES_PATH);
        super.refreshTexture();
    }

    /**
     * Runs one frame of the screen/popup state machine. Screen events are handled first, then
     * popup events, then the children are updated.
     */
    @Override
    public void update(float dt) {
        //----------------------------------------------------------------------------------------------
        if(dataSource.getIsMusicOn() && !soundManager.bgSoundResumed)
            soundManager.resumeBGSound();
        // Restores the music volume lowered by the renderer on focus loss, but only while music is
        // enabled.
        if(dataSource.getIsMusicOn() && !soundManager.bgSoundVolumeHigh)
            soundManager.resetBGSoundVolume();
        //----------------------------------------------------------------------------------------------

        if (currentScreen instanceof StartScreen) { // If current screen is StartScreen then
            StartScreen screen = (StartScreen) currentScreen;
            if (screen.isPlayButtonTapped()) { // If Play button is tapped then
                Log.d(TAG, "Play Button Tapped");
                nextScreen = new LevelScreen(dataSource.levels, levelIndex);
                addChild(nextScreen); // Draw LevelScreen
                // The new screen is added before the old one is removed. currentScreen is
                // reassigned only after destroy(), so destroy() acts on the old screen.
                removeChild(currentScreen);  // Do not draw current StartScreen.
                currentScreen.destroy();
                currentScreen = nextScreen;
                nextScreen = null;
                ((GameActivity)renderer.context).changeAdPosition(Gravity.BOTTOM
                        | Gravity.END);
            } else if (screen.isSettingsButtonTapped()) { // If Settings Button is Tapped then
                Log.d(TAG, "settings Button Tapped");
                popup = new SettingsPopup(this);
                addChild(popup); // Draw Settings Popup
                // Taps behind the popup are blocked. Touch is re-enabled when the popup closes.
                screen.setTouchEnabled(false);
                ((GameActivity)renderer.context).changeAdPosition(Gravity.TOP
                        | Gravity.CENTER_HORIZONTAL);
            } else if (screen.isDeviceBackButtonTapped()){
                popup = new QuitPopup(this);
                addChild(popup); // Draw Quit Popup
                screen.setTouchEnabled(false);
                ((GameActivity)renderer.context).changeAdPosition(Gravity.TOP
                        | Gravity.CENTER_HORIZONTAL);
            }
        } else if (currentScreen instanceof CreditScreen) {   // If current screen is CreditScreen then
            CreditScreen screen = (CreditScreen) currentScreen;
            if (screen.isDeviceBackButtonTapped() || screen.isBackButtonTapped()) { // If back button is tapped then
                Log.d(TAG, "Back Button Tapped");
                nextScreen = new StartScreen(this);
                addChild(nextScreen); // Draw StartScreen.
                removeChild(currentScreen);  // Do not draw current CreditScreen.
                currentScreen.destroy();
                currentScreen = nextScreen;
                nextScreen = null;
                ((GameActivity)renderer.context).changeAdPosition(Gravity.BOTTOM
                        | Gravity.START);
            }
        } else if (currentScreen instanceof LevelScreen) {  // If current screen is LevelScreen then
            LevelScreen screen = (LevelScreen) currentScreen;
            if (screen.isDeviceBackButtonTapped() || screen.isBackButtonTapped()) { // If back button is tapped then
                Log.d(TAG, "Back Button Tapped");
                nextScreen = new StartScreen(this);
                addChild(nextScreen); // Draw StartScreen.
                removeChild(currentScreen);  // Do not draw current LevelScreen.
                currentScreen.destroy();
                currentScreen = nextScreen;
                nextScreen = null;
                ((GameActivity)renderer.context).changeAdPosition(Gravity.BOTTOM
                        | Gravity.START);
            } else if (screen.isLevelSelected()) {  // If a level is selected
                // levelIndex is updated before loading and logging. The analytics number is
                // 1-based, so index 0 is sent as "1".
                levelIndex = screen.getSelectedLevelIndex();
                nextScreen = new PlayScreen(this);
                addChild(nextScreen); // Draw PlayScreen.
                removeChild(currentScreen);  // Do not draw current LevelScreen.
                currentScreen.destroy();
                currentScreen = nextScreen;
                nextScreen = null;
                ((PlayScreen) currentScreen).loadLevel(dataSource.levels.get(levelIndex));
                //-----------LOGGING FOR REPORTING--
                sendAnalyticsLogEventForLevelStarted(levelIndex + 1);
                //------------------------------------
                // Show the help popup when the game is played for the first time or after many days,
                // then clear both flags.
                if (dataSource.getIsPlayingFirstTime() || dataSource.getIsPlayingAfterManyDays()) {
                    // Both flags are cleared before the help popup is shown, so it appears once
                    // per condition.
                    dataSource.setIsPlayingFirstTime(false);
                    dataSource.setIsPlayingAfterManyDays(false);
                    ((PlayScreen) currentScreen).pause(); // Pause the game and then
                    popup = new HelpPopup(this);
                    addChild(popup);  // Draw Help Popup
                    ((GameActivity)renderer.context).changeAdPosition(Gravity.TOP
                            | Gravity.CENTER_HORIZONTAL);
                } else {
                    // No popup is shown, so hide the banner during gameplay.
                    ((GameActivity)renderer.context).setBannerAdVisiblity(false);
                }
            }
        } else if (currentScreen instanceof PlayScreen) {   // If current screen is PlayScreen then
            PlayScreen screen = (PlayScreen) currentScreen;
            // The renderer sets paused = false only after this update returns. The first frame
            // after focus or the surface comes back therefore sees isPaused() true and opens the
            // pause popup. The popup==null check keeps it from stacking on an open popup.
            if (screen.isPauseTapped() || screen.isDeviceBackButtonTapped() || (renderer.isPaused()
                    && popup==null)){    // If pause button is tapped
                Log.d(TAG, "Pause Button or Device back button Tapped");
                screen.setTouchEnabled(false);
                screen.pause();  // Pause the game and then
                popup = new LevelTransitionPopup(this, LevelTransitionPopup.TYPE_PAUSED, levelIndex); // Create Pause Popup
                addChild(popup); // Draw Pause Popup
                ((GameActivity)renderer.context).changeAdPosition(Gravity.TOP
                        | Gravity.CENTER_HORIZONTAL);
                ((GameActivity)renderer.context).setBannerAdVisiblity(true);
            } else if (screen.isLevelFinished()) {   // If level is finished
                if (screen.isLevelSucceeded()) { // If succeeded
                    dataSource.saveLevelStar(levelIndex, screen.getSuccessStarCount());
                    // On the last level (index size() - 1) there is no next level to unlock.
                    if (levelIndex < dataSource.levels.size() - 1) {    // If not last level
                        dataSource.setLastOpenLevelIndex(levelIndex + 1);
                    }
                    popup = new LevelTransitionPopup(this, LevelTransitionPopup.TYPE_SUCCEEDED, levelIndex, screen.getSuccessStarCount()); // Create Level Completed Popup
                } else {    // If failed
                    popup = new LevelTransitionPopup(this, LevelTransitionPopup.TYPE_FAILED, levelIndex); // Create Level Failed Popup
                }
                // When an interstitial is shown, the popup is created but not added. It is added
                // after the ad closes, further down.
                if (canShowInterstitialAd())
                    showInterstitialAd();
                else {
                    addChild(popup); // Draw Level Transition Popup
                    soundManager.playSound(((LevelTransitionPopup) popup).getType() == LevelTransitionPopup.TYPE_SUCCEEDED ? soundManager.levelCompletedSoundID : soundManager.levelFailedSoundID);
                }
                ((GameActivity)renderer.context).changeAdPosition(Gravity.TOP
                        | Gravity.CENTER_HORIZONTAL);
                ((GameActivity)renderer.context).setBannerAdVisiblity(true);
            }
            // This is the deferred path for a popup held back while the interstitial was on
            // screen.
            if (interstitialAdClosed) {
                addChild(popup); // Draw Level Transition Popup
                soundManager.playSound(((LevelTransitionPopup) popup).getType() == LevelTransitionPopup.TYPE_SUCCEEDED ? soundManager.levelCompletedSoundID : soundManager.levelFailedSoundID);
            }
        }
        // Popup events are processed in the same frame as the screen events above.
        if (popup != null) { // Popup events
            if (popup instanceof QuitPopup) {
                QuitPopup quitPopup = (QuitPopup) popup;
                if (quitPopup.isYesButtonTapped()) {    // If Yes Button is tapped then
                    Log.d(TAG, "Yes Button Tapped");
                    // Touch is disabled so a second tap cannot trigger exit again while the
                    // activity is finishing.
                    quitPopup.setTouchEnabled(false);
                    exitGame();
                } else if (quitPopup.isDeviceBackButtonTapped() || quitPopup.isNoButtonTapped()) {    // If No Button is tapped then
                    Log.d(TAG, "No Button Tapped");
                    removeChild(popup); // Do not draw Quit Popup
                    popup.destroy();
                    popup = null;
                    currentScreen.setTouchEnabled(true);
                    ((GameActivity)renderer.context).setBannerAdVisiblity(false);
                }
            } else if (popup instanceof HelpPopup) {    // If present popup is Help popup
                // A HelpPopup is only created while a PlayScreen is current, so the PlayScreen
                // cast on OK holds.
                HelpPopup helpPopup = (HelpPopup) popup;
                if (helpPopup.isOkButtonTapped()) {    // If Ok Button is tapped then
                    removeChild(popup); // Do not draw Help Popup
                    popup.destroy();
                    popup = null;
                    ((PlayScreen) currentScreen).resume(); // Resume from pause
                    ((GameActivity)renderer.context).setBannerAdVisiblity(false);
                }
            } else if (popup instanceof SettingsPopup) {    // If present popup is Settings Popup
                // A SettingsPopup is only opened from StartScreen, so About replaces StartScreen
                // with CreditScreen.
                SettingsPopup settingsPopup = (SettingsPopup) popup;
                if (settingsPopup.isCloseButtonTapped()) { // If close is tapped then
                    removeChild(popup); // Do not draw Settings Popup
                    popup.destroy();
                    popup = null;
                    currentScreen.setTouchEnabled(true);
                    ((GameActivity)renderer.context).changeAdPosition(Gravity.BOTTOM
                            | Gravity.START);
                } else if (settingsPopup.isAboutButtonTapped()) { // If about button is tapped then
                    // Remove settings popup from screen, destroy this and then make it null.
                    removeChild(popup);
                    popup.destroy();
                    popup = null;
                    // Create CreditScreen and then removeChild current StartScreen, destroy it
                    // Finally replace current screen with CreditScreen.
                    nextScreen = new CreditScreen();
                    addChild(nextScreen); // Draw CreditScreen.
                    removeChild(currentScreen);  // Do not draw current StartScreen.
                    currentScreen.destroy();
                    currentScreen = nextScreen;
                    nextScreen = null;
                    ((GameActivity)renderer.context).changeAdPosition(Gravity.TOP
                            | Gravity.START);
                }
            } else if (popup instanceof LevelTransitionPopup) {    // If present popup is Level Transition Popup
                // A LevelTransitionPopup is only created over a PlayScreen, so the PlayScreen
                // casts below hold.
                LevelTransitionPopup transitionPopup = (LevelTransitionPopup) popup;
                if (transitionPopup.isLevelButtonTapped()) {    // If level Button is tapped then
                    Log.d(TAG, "Level Button Tapped");
                    // Remove transitionPopup from screen, destroy this and then make it null.
                    removeChild(popup);
                    popup.destroy();
                    popup = null;
                    // Create LevelScreen and then removeChild current PlayScreen, destroy it
                    // Finally replace current screen with LevelScreen.
                    nextScreen = new LevelScreen(dataSource.levels, levelIndex);
                    addChild(nextScreen); // Draw LevelScreen.
                    removeChild(currentScreen);  // Do not draw current PlayScreen.
                    currentScreen.destroy();
                    currentScreen = nextScreen;
                    // A level_left event is sent only when the popup is not TYPE_SUCCEEDED, since a
                    // completed level is not counted as left.
                    nextScreen = null;
                    //-LOGGING FOR REPORTING
                    if (transitionPopup.getType() != LevelTransitionPopup.TYPE_SUCCEEDED)
                        sendAnalyticsLogEventForLevelLeft(levelIndex + 1);
                    //-----END---------------------------------
                    ((GameActivity)renderer.context).changeAdPosition(Gravity.BOTTOM
                            | Gravity.END);
                } else if (transitionPopup.isRestartButtonTapped()) {  // If Restart button Tapped then
                    // Remove transitionPopup from screen, destroy this and then make it null.
                    removeChild(popup);
                    popup.destroy();
                    popup = null;
                    // Pass Level data to PlayScreen and start level.
                    ((PlayScreen) currentScreen).reset();
                    ((PlayScreen) currentScreen).loadLevel(dataSource.levels.get(levelIndex));
                    sendAnalyticsLogEventForLevelRestarted(levelIndex + 1);
                    ((GameActivity)renderer.context).setBannerAdVisiblity(false);
                } else if ((transitionPopup.getType() == LevelTransitionPopup.TYPE_PAUSED) && (transitionPopup.isResumeButtonTapped() // If transition popup of type Pause and resume button tapped, then
                        || transitionPopup.isDeviceBackButtonTapped())) {            // Or if device back button(when screen is already paused) is tapped)
                    // Resume and device back close the popup only for TYPE_PAUSED. On completed or
                    // failed popups, back does nothing here.
                    removeChild(popup); // Do not draw Pause Popup
                    popup.destroy();
                    popup = null;
                    ((PlayScreen) currentScreen).resume(); // Resume from pause
                    ((GameActivity)renderer.context).setBannerAdVisiblity(false);
                } else if (transitionPopup.isNextButtonTapped()) {  // If Next button is tapped then
                    // Remove transitionPopup from screen, destroy this and then make it null.
                    removeChild(popup);
                    popup.destroy();
                    popup = null;
                    // Increase level index, reset the PlayScreen and then load the new level.
                    levelIndex++;
                    ((PlayScreen) currentScreen).reset();
                    ((PlayScreen) currentScreen).loadLevel(dataSource.levels.get(levelIndex));
                    sendAnalyticsLogEventForLevelStarted(levelIndex + 1);
                    ((GameActivity)renderer.context).setBannerAdVisiblity(false);
                } else if (transitionPopup.isHelpButtonTapped()) {  // If Help button is tapped then
                    // Remove transitionPopup from screen, destroy this and then make it null.
                    removeChild(popup);
                    popup.destroy();
                    popup = null;
                    // Create help popup.
                    popup = new HelpPopup(this);
                    addChild(popup);
                }
            }
        }
        interstitialAdClosed = false;
        // Runs after the state changes, so screens and popups added this frame are updated in the
        // same frame.
        super.update(dt);
    }

    //-----------------LOGGING FOR REPORTING------------------
    private void sendAnalyticsLogEventForLevelStarted(int levelNumber) {
        Bundle bundle = new Bundle();
        // The level number is sent as a string, e.g. 3 becomes "3".
        bundle.putString("level_num", ""+levelNumber);
        ((GameActivity)renderer.context).logEventInAnalytics("level_started", bundle);
    }

    private void sendAnalyticsLogEventForLevelRestarted(int levelNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("level_num", ""+levelNumber);
        ((GameActivity)renderer.context).logEventInAnalytics("level_restarted", bundle);
    }

    private void sendAnalyticsLogEventForLevelLeft(int levelNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("level_num", ""+levelNumber);
        ((GameActivity)renderer.context).logEventInAnalytics("level_left", bundle);
    }
    //--------------------END-------------------------------------------

    /**
     * It is called after interstitial ad is closed.
     */
    public void onInterstitialAdClosed() {
        interstitialAdClosed = true;
    }

    /**
     * Checks whether the interstitial ad can be played now or not.
     * @return true if an ad is loaded and more than one minute has passed since the last one
     */
    private boolean canShowInterstitialAd() {
        // Returns false when no ad is loaded and requests a load, so this level end shows its
        // popup right away.
        Long now = new Date().getTime();
        boolean isLoaded = ((GameActivity)renderer.context).isInterstitialAdLoaded();
        if (isLoaded) {
            // 60000 ms is one minute, measured from the last time an ad was shown.
            return now - lastTimeOfFullScreenAd > 60000; // if one min of difference between loaded full screen ad and now then show it.
        } else {
            ((GameActivity)renderer.context).triggerInterstitialAdLoad();
            return false;
        }
    }

    /**
     * Shows the full screen ad.
     */
    private void showInterstitialAd() {
        // Recorded when the ad is shown, not when it closes.
        lastTimeOfFullScreenAd = new Date().getTime();
        ((GameActivity)renderer.context).showInterstitial();
    }

    /**
     * Finishes the game activity.
     */
    private void exitGame() {
        // Background sound is unloaded before the activity finishes.
        soundManager.unloadBGSound();
        ((GameActivity)renderer.context).finish();
    }
}
