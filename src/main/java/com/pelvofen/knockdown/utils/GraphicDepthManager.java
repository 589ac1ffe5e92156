package com.pelvofen.knockdown.utils;

import android.view.MotionEvent;

import com.pelvofen.knockdown.GameSurfaceRenderer;

import java.util.ArrayList;

/**
 * Keeps every Graphic that is on the root, ordered by depth (equal depths in the order they came
 * onto the screen). It draws them from the lowest depth up and gives a touch to the topmost one
 * that takes it.
 */
public class GraphicDepthManager {
	private static final String TAG = "GraphicDepthManager";

	private static ArrayList<Graphic> graphics = new ArrayList<Graphic>();
	/** The Graphic the last DOWN landed on. */
	private static Graphic touchedDownGraphic;
	/** The Graphic that took the last DOWN or MOVE. */
	private static Graphic touchHolder;
	private static boolean movedOutOfTouchedDownGraphic = false;

	static void add(Graphic graphic) {
		int i = graphics.size();
		while (i > 0 && graphics.get(i - 1).getDepth() > graphic.getDepth())
			i--;
		graphics.add(i, graphic);
	}

	static void remove(Graphic graphic) {
		graphics.remove(graphic);
		if (touchHolder == graphic)
			touchHolder = null;
		if (touchedDownGraphic == graphic)
			touchedDownGraphic = null;
	}

	public static void clear() {
		graphics.clear();
		touchHolder = null;
		touchedDownGraphic = null;
	}

	public static void draw(GameSurfaceRenderer renderer) {
		for (int i = 0; i < graphics.size(); i++)
			graphics.get(i).draw(renderer);
	}

	/**
	 * Sets the one-frame touch flags for one MotionEvent action at the root's touch position.
	 */
	public static void detectTouch(int action) {
		Graphic target = null;
		for (int i = graphics.size() - 1; i >= 0; i--) {
			if (graphics.get(i).isHit()) {
				target = graphics.get(i);
				break;
			}
		}
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchedDownGraphic = target;
				touchHolder = target;
				movedOutOfTouchedDownGraphic = false;
				if (target != null)
					target.markTouch(GraphicContainer.TOUCH_DOWN);
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchHolder != null && touchHolder != target) {
					touchHolder.markTouch(GraphicContainer.TOUCH_MOVED_OUT);
					if (touchHolder == touchedDownGraphic)
						movedOutOfTouchedDownGraphic = true;
				}
				if (target != null)
					target.markTouch(GraphicContainer.TOUCH_MOVED);
				touchHolder = target;
				break;
			case MotionEvent.ACTION_UP:
				if (target != null) {
					target.markTouch(GraphicContainer.TOUCH_UP);
					if (target == touchedDownGraphic && !movedOutOfTouchedDownGraphic)
						target.markTouch(GraphicContainer.TOUCH_TAPPED);
				}
				touchedDownGraphic = null;
				touchHolder = null;
				break;
		}
	}
}
