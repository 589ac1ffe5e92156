package com.pelvofen.knockdown;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs GameActivity as a user would: the activity is created by Robolectric, this plays the GL
 * thread's part (surface created and changed, then frames), and touches and the back key go to
 * the activity. Touch points are given in surface pixels.
 */
public class GameDriver {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GameSurfaceRenderer renderer;

    public GameDriver(int width, int height) throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.windowFocusChanged(true);
        activity = controller.get();
        Field field = GameActivity.class.getDeclaredField("renderer");
        field.setAccessible(true);
        renderer = (GameSurfaceRenderer) field.get(activity);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        frames(2);
    }

    public static GameDriver launch() throws Exception {
        return new GameDriver(1920, 1080);
    }

    public Game game() {
        return renderer.game;
    }

    /** Draws n frames; the main looper runs after each, as the UI thread would. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            renderer.onDrawFrame(null);
            ShadowLooper.idleMainLooper();
        }
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void drag(float fromX, float fromY, float toX, float toY, int steps) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= steps; i++)
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        touch(MotionEvent.ACTION_UP, toX, toY);
        frames(1);
    }

    public void back() {
        activity.onBackPressed();
        frames(2);
    }

    /** A private field of the game's own classes, as the code computed it. */
    public static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    public ShadowSoundPool soundPool() throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(game().soundManager));
    }

    /** The stand-in banner's view. */
    public View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    /** The messages logged under a tag (the ad and analytics stand-ins log what they get). */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /** The first child of the root of the given type, or null. */
    public <T> T find(Class<T> type) {
        for (int i = 0; i < game().getChildrenCount(); i++) {
            if (type.isInstance(game().getChildAt(i)))
                return type.cast(game().getChildAt(i));
        }
        return null;
    }
}
