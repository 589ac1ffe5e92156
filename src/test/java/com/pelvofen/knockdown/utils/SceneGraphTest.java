/*
 * Builds the scene graph by hand and checks touch routing, tap rules, draw order, transforms,
 * resizing, the back key and destruction. Each test clears GraphicDepthManager and makes a new
 * 960x540 Root. Touches set the root's touch position and then call
 * GraphicDepthManager.detectTouch. Touch flags are read straight after a touch, and root.update(0)
 * clears them, so tests call it between touch sequences. The launched renderer supplies the
 * matrices and is passed to GraphicDepthManager.draw.
 */
package com.pelvofen.knockdown.utils;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.opengl.Matrix;

import com.pelvofen.knockdown.GameDriver;
import com.pelvofen.knockdown.GameSurfaceRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene graph joined as Game and the screens join it: a Root with windows, containers,
 * Graphics and buttons, touched through GraphicDepthManager as the renderer does.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneGraphTest {
    private GameSurfaceRenderer renderer;
    private Root root;

    @Before
    public void setUp() throws Exception {
        renderer = GameDriver.launch().renderer;
        // GraphicDepthManager is static, so clearing it before the new root keeps nodes from the
        // launched game or earlier tests out of the touches and draws.
        GraphicDepthManager.clear();
        root = new Root();
        root.setSize(960, 540);
    }

    private void touch(int action, float x, float y) {
        root.setTouchPosition(x, y);
        GraphicDepthManager.detectTouch(action);
    }

    /**
     * The Rect argument is not a touch rect: this Graphic has none until setTouchRect is called.
     */
    private Graphic graphic(int z) {
        return new Graphic(z, new PointF(0, 0), new Size(32, 32), new Size(32, 32), new Rect(0, 0, 32, 32),
                "img/common/test_inner.png");
    }

    @Test
    public void touchGoesToTopmostEnabledGraphicWithTouchRect() {
        GraphicContainer panel = new GraphicContainer();
        root.addChild(panel);
        // Buttons are placed by their top-left corner: low covers 100 to 200 at depth 1 inside
        // panel, and high covers 150 to 250 at depth 5, so (175, 175) lies in both.
        InvisibleButton low = new InvisibleButton(100, 100, 1, new Size(100, 100));
        panel.addChild(low);
        InvisibleButton high = new InvisibleButton(150, 150, 5, new Size(100, 100));
        root.addChild(high);
        // Scaled 20 times at depth 9, this graphic covers the point and sits on top, yet with no
        // touch rect it never takes the touch.
        Graphic withoutRect = graphic(9);
        withoutRect.setScaleX(20);
        withoutRect.setScaleY(20);
        root.addChild(withoutRect);

        touch(ACTION_DOWN, 175, 175);
        assertTrue(high.isTouchedDown());
        assertFalse(low.isTouchedDown());
        // Clears the touched-down flags before the next touch.
        root.update(0);

        high.setTouchEnabled(false);
        touch(ACTION_DOWN, 175, 175);
        // With high disabled, the touch falls through to low, and the container panel is flagged
        // as well.
        assertTrue(low.isTouchedDown());
        assertTrue(panel.isTouchedDown());
        root.update(0);

        // Disabling the container blocks its child even though low itself stays enabled.
        panel.setTouchEnabled(false);
        touch(ACTION_DOWN, 175, 175);
        assertFalse(low.isTouchedDown());
        assertFalse(withoutRect.isTouchedDown());
    }

    @Test
    public void tapNeedsDownAndUpOnTheSameGraphicWithoutMovingOut() {
        GraphicContainer row = new GraphicContainer();
        root.addChild(row);
        InvisibleButton a = new InvisibleButton(0, 0, 1, new Size(100, 100));
        InvisibleButton b = new InvisibleButton(200, 0, 1, new Size(100, 100));
        row.addChild(a);
        row.addChild(b);

        // A move that stays inside a still makes a tap, and the tap is flagged on both a and its
        // container row.
        touch(ACTION_DOWN, 50, 50);
        touch(ACTION_MOVE, 60, 50);
        touch(ACTION_UP, 60, 50);
        assertTrue(a.isTapped());
        assertTrue(row.isTapped());
        root.update(0);
        assertFalse("flags last one update", a.isTapped() || row.isTapped() || a.isTouchedUp());

        touch(ACTION_DOWN, 50, 50);
        // Dragging from a onto b flags a and row as moved out, and b as moved over, though b never
        // got the down.
        touch(ACTION_MOVE, 250, 50);
        assertTrue(a.isTouchMovedOut());
        assertTrue(row.isTouchMovedOut());
        assertTrue(b.isTouchMoved());
        touch(ACTION_MOVE, 50, 50);
        // Returning to a and lifting gives touched-up but no tap, because the touch left a during
        // the press.
        touch(ACTION_UP, 50, 50);
        assertTrue(a.isTouchedUp());
        assertFalse("moved out and back is no tap", a.isTapped());
        root.update(0);

        touch(ACTION_DOWN, 50, 50);
        // With the down on a and the up on b, b gets the up and neither gets a tap.
        touch(ACTION_UP, 250, 50);
        assertTrue(b.isTouchedUp());
        assertFalse(a.isTapped() || b.isTapped());
    }

    @Test
    public void drawOrderFollowsDepthThenArrival() {
        // Each Graphic's draw records its name, so the list shows the order in which
        // GraphicDepthManager calls them.
        final List<String> drawn = new ArrayList<String>();
        String[] names = {"popup", "board", "background", "item"};
        // board and item share depth 40 and must draw in the order they were added, and popup at
        // depth 50 draws last although it was added first.
        int[] depths = {50, 40, 0, 40};
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            root.addChild(new Graphic(depths[i], new PointF(0, 0), new Size(8, 8), new Size(8, 8),
                    new Rect(0, 0, 8, 8), "img/play_screen/trajectory_dot.png") {
                @Override
                public void draw(GameSurfaceRenderer renderer) {
                    drawn.add(name);
                }
            });
        }
        // This container is never attached to root, so its depth-60 Graphic must not appear among
        // the drawn.
        GraphicContainer detached = new GraphicContainer();
        detached.addChild(graphic(60));

        GraphicDepthManager.draw(renderer);

        assertEquals(List.of("background", "board", "item", "popup"), drawn);
    }

    @Test
    public void childFollowsItsParentsPlaceScaleTurnAndAlpha() {
        GraphicContainer parent = new GraphicContainer();
        parent.setX(100);
        parent.setY(100);
        parent.setScaleX(2);
        parent.setScaleY(2);
        parent.setRotation(90);
        parent.setAlpha(0.5f);
        root.addChild(parent);
        InvisibleButton child = new InvisibleButton(10, 0, 1, new Size(10, 10));
        child.setAlpha(0.5f);
        parent.addChild(child);

        // Local (15, 5) of the parent: scaled to (30, 10), turned to (-10, 30), moved to (90, 130).
        touch(ACTION_DOWN, 90, 130);
        assertTrue(child.isTouchedDown());
        // Touch coordinates are local to the child: parent-local (15, 5) minus the child's (10, 0)
        // gives (5, 5).
        assertEquals(5, child.getTouchX(), 0.001f);
        assertEquals(5, child.getTouchY(), 0.001f);
        root.update(0);
        // (130, 110) is where the point would land with the turn ignored, scaled (30, 10) plus
        // (100, 100), so a miss shows the turn is applied.
        touch(ACTION_DOWN, 130, 110);
        assertFalse(child.isTouchedDown());

        Graphic g = graphic(1);
        child.addChild(g);
        // With identity projection and view, the test reads m_fVPMatrix after draw as g's
        // placement alone. The point (5, 5) in g's space must then map to the same (90, 130) the
        // touch used.
        Matrix.setIdentityM(renderer.m_fProjMatrix, 0);
        Matrix.setIdentityM(renderer.m_fViewMatrix, 0);
        g.draw(renderer);
        float[] world = new float[4];
        Matrix.multiplyMV(world, 0, renderer.m_fVPMatrix, 0, new float[]{5, 5, 0, 1}, 0);
        assertArrayEquals(new float[]{90, 130}, new float[]{world[0], world[1]}, 0.001f);
        // Alpha multiplies down the tree: 0.5 for the parent times 0.5 for the child times g's
        // unset alpha gives 0.25.
        assertEquals(0.25f, g.getAlphaOnTree(), 0.001f);
    }

    @Test
    public void newRootSizeReachesEveryDescendant() {
        final List<Float> widths = new ArrayList<Float>();
        Screen screen = new Screen();
        GraphicContainer inner = new GraphicContainer();
        // This container sits two levels below the screen and records every size it is given.
        inner.addChild(new GraphicContainer() {
            @Override
            public void onRootSizeChanged(Size size) {
                widths.add(size.width);
            }
        });
        screen.addChild(inner);
        root.addChild(screen);

        // The new size must reach the nested container exactly once.
        root.setSize(1170, 540);

        assertEquals(List.of(1170f), widths);
        // 105 is (1170 - 960) / 2: the screen is shifted by half the extra width.
        assertEquals(105, screen.getX(), 0.001f);
    }

    @Test
    public void backKeyReachesTheEnabledPopupOnly() {
        Screen screen = new Screen();
        Popup popup = new Popup();
        root.addChild(screen);
        root.addChild(popup);
        // The screen is disabled and the popup, added on top, stays enabled.
        screen.setTouchEnabled(false);

        root.onDeviceBackButtonTapped();

        assertTrue(popup.isDeviceBackButtonTapped());
        assertFalse(screen.isDeviceBackButtonTapped());
        // Like touch flags, the back-key flag lasts one update.
        root.update(0);
        assertFalse(popup.isDeviceBackButtonTapped());
    }

    @Test
    public void aNodeIsDestroyedOnce() {
        // One counter per anonymous child, increased in its destroy override after
        // super.destroy().
        final int[] destroyed = new int[2];
        GraphicContainer parent = new GraphicContainer();
        root.addChild(parent);
        for (int i = 0; i < 2; i++) {
            final int index = i;
            parent.addChild(new GraphicContainer() {
                @Override
                public void destroy() {
                    super.destroy();
                    destroyed[index]++;
                }
            });
        }
        Graphic shown = graphic(3);
        shown.setTouchRect(new Rect(0, 0, 32, 32));
        parent.addChild(shown);

        // Child 1 is destroyed first, then the parent twice, yet each child's destroy override
        // must run only once.
        parent.getChildAt(1).destroy();
        parent.destroy();
        parent.destroy();

        assertArrayEquals(new int[]{1, 1}, destroyed);
        // Destroying parent also detaches it from root.
        assertEquals(0, root.getChildrenCount());
        // shown has a touch rect, yet once its parent is destroyed it must no longer take touches.
        touch(ACTION_DOWN, 1, 1);
        assertFalse(shown.isTouchedDown());
    }
}
