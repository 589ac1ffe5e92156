/*
 * Builds one page of level thumbnails. The constructor stores the level list, places the page at y
 * 40 with a width of 640, and adds one LevelThumb child per level in a five-column grid. Callers
 * poll isLevelThumbTapped, which scans the children and records the first one reporting a tap so
 * that getLevelThumbTapped can return it.
 */
package com.pelvofen.knockdown.component.screencomponent;

import com.pelvofen.knockdown.data.LevelData;
import com.pelvofen.knockdown.utils.GraphicContainer;

import java.util.ArrayList;

public class LevelThumbPage extends GraphicContainer
{

	public static final float WIDTH = 640f;
	public static final int MAX_CAPACITY = 15;
	private static final float THUMB_INTERVAL = 133f;

	private static final float GAP = 25f;
	private static final int COLUMN = 5;
	private int index = 0;
	private ArrayList<LevelData> levels;
	private LevelThumb levelThumbTapped;

	public LevelThumbPage(
			ArrayList<LevelData> levels,
			int index)
	{
		super();
		this.levels = levels;
		this.index = index;

		this.y = 40f;
		this.width = WIDTH;

		addThumbs();
	}

	public void addThumbs()
	{
		// Each level becomes one child in list order, so child i is the thumb for levels.get(i).
		for (int i = 0; i < levels.size(); ++i)
		{
			LevelData levelData = levels.get(i);

			// Thumbs fill rows of COLUMN (5) left to right, and both axes step by
			// THUMB_INTERVAL. For example, i = 7 gives x = 2 * 133 = 266 and y = 1 * 133 = 133.
			LevelThumb thumb = new LevelThumb(
					(i % COLUMN) * THUMB_INTERVAL,
					(i / COLUMN) * THUMB_INTERVAL,
					levelData);

			addChild(thumb);
		}
	}

	public int getIndex()
	{
		return index;
	}

	public boolean isLevelThumbTapped()
	{
		// Every child is cast to LevelThumb, so only LevelThumb children may be added to this
		// page. The scan stops at the first tapped thumb, and when none is tapped the thumb stored
		// by an earlier call is left as it was.
		for (int i = 0; i < this.getChildrenCount(); ++i)
		{
			LevelThumb thumb = (LevelThumb) this.getChildAt(i);
			if (thumb.isTapped())
			{
				levelThumbTapped = thumb;
				return true;
			}
		}
		return false;
	}

	public LevelThumb getLevelThumbTapped()
	{
		return levelThumbTapped;
	}

}
