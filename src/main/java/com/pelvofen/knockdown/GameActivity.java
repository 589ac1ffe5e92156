/*
 * Hosts the game in an OpenGL ES 2.0 GLSurfaceView and forwards every lifecycle, focus, touch and
 * back-key event to GameSurfaceRenderer, which owns the Game. A banner view sits over the surface
 * in one FrameLayout, and the interstitial's close is passed back into the game. The ad methods
 * can be called from the GL thread, so each one that touches a view posts its work with
 * runOnUiThread, while the load check and analytics logging run on the caller's thread.
 */
package com.pelvofen.knockdown;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvofen.knockdown.stubs.Analytics;
import com.pelvofen.knockdown.stubs.BannerAd;
import com.pelvofen.knockdown.stubs.InterstitialAd;

/**
 * The program's start: shows the game's GL surface and hands the renderer every host call.
 * Game calls the ad and analytics methods from the GL thread, so views change on the UI thread.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    /**
     * Static so code with no Activity reference can reach the application context through
     * getAppContext; it stays null until the first onCreate.
     */
    private static Context appContext;

    public AssetManager assetManager;

    private GLSurfaceView surfaceView;
    private GameSurfaceRenderer renderer;
    private BannerAd bannerAd;
    private InterstitialAd interstitialAd;
    private Analytics analytics;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // DataSource reads the level data through assetManager while the renderer is made.
        assetManager = getAssets();
        analytics = new Analytics();
        // The listener reads renderer only when the ad closes, so it can be built before renderer
        // is assigned a few lines below.
        interstitialAd = new InterstitialAd(new InterstitialAd.OnClosedListener() {
            @Override
            public void onClosed() {
                renderer.game.onInterstitialAdClosed();
            }
        });

        renderer = new GameSurfaceRenderer(this);
        // surfaceDestroyed is overridden so the renderer hears of the loss before GLSurfaceView's
        // own teardown runs.
        surfaceView = new GLSurfaceView(this) {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                renderer.onSurfaceDestroyed();
                super.surfaceDestroyed(holder);
            }
        };
        // The client version has to be set before setRenderer, which starts the GL thread; version
        // 2 matches the GLES20 calls used for drawing.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(renderer);

        FrameLayout layout = new FrameLayout(this);
        // The banner is added after the surface, so the FrameLayout draws it on top; it starts at
        // the bottom-left corner and the game moves it later.
        layout.addView(surfaceView);
        bannerAd = new BannerAd(this);
        layout.addView(bannerAd.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        renderer.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView needs its own onResume and onPause to restart and stop its GL thread; in
        // both cases the renderer is told after the view.
        surfaceView.onResume();
        renderer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.onPause();
        renderer.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        renderer.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        renderer.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported as handled, so the activity receives the whole gesture, and the
        // renderer works out what it hits.
        renderer.onTouchEvent(event);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity by itself; the renderer
        // decides, for example by opening the quit popup.
        renderer.onBackButtonPressed();
    }

    //----- ads and analytics (stand-ins, see stubs/) ------------------------------------------

    public void changeAdPosition(final int gravity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerAd.setGravity(gravity);
            }
        });
    }

    public void setBannerAdVisiblity(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerAd.setVisible(visible);
            }
        });
    }

    public boolean isInterstitialAdLoaded() {
        return interstitialAd.isLoaded();
    }

    public void triggerInterstitialAdLoad() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.load();
            }
        });
    }

    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show();
            }
        });
    }

    public void logEventInAnalytics(String name, Bundle params) {
        analytics.logEvent(name, params);
    }
}
