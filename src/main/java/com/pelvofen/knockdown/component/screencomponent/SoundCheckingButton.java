/*
 * A numbered button made of a background graphic and a digit label, with its own touch tracking.
 * onTouchEvent turns a press and a release inside a 50 by 40 area at x, y into three latched
 * flags: down, up, and a full tap that needs both. The flags stay set until reset() clears them.
 * setSelected swaps the background for a selected or deselected image, and draw paints the
 * background first and the label on top.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.DecoratedCharacterView;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class SoundCheckingButton
{
	private static final String TAG = SoundCheckingButton.class.getSimpleName();

	public float x;
	public float y;
	private float alpha = 1f;

	/**
	 * The hit area is relative to x and y: with x = 100 and y = 200, a touch counts only when 100
	 * < touch.x < 150 and 200 < touch.y < 240.
	 */
	private RectF touchRect = new RectF(0f, 0f, 50f, 40f);

	private Graphic bg;
	private DecoratedCharacterView labelView;

	private boolean isTouchedDown = false;
	private boolean touchedEvent = false;
	private boolean touchedDownEvent = false;
	private boolean touchedUpEvent = false;

	private String deselectedTexturePath;
	private String selectedTexturePath;

	private boolean selected = false;

	public SoundCheckingButton(
			float x,
			float y,
			String label)
	{
		this.x = 0f;
		this.y = 0f;

		// init reads x and y to place the background and the label, so these must be assigned
		// before it runs.
		this.x = x;
		this.y = y;

		init(label);
	}

	/**
	 * 建立背景與數字標籤
	 */
	public void init(String label)
	{
		bg = new Graphic(
				1,
				new PointF(0f, 0f),
				new Size(64f, 64f),
				new Size(64f, 64f),
				new Rect(0f, 0f, 50f, 40f),
				"img/play_screen/sound_checking_button_deselected.png");

		bg.setX(x);
		bg.setY(y);

		// The label sits 25 right of and 20 below the button corner, which is the middle of the 50
		// by 40 hit area.
		labelView = new DecoratedCharacterView(
				x + 25f,
				y + 20f,
				label,
				"0123456789",
				"img/play_screen/sound_checking_num_sprite.png",
				256f,
				64f,
				25f,
				40f,
				5, 5);
	}

	public void refreshTexture()
	{
		bg.refreshTexture();
		labelView.refreshTexture();
	}

	public void setSelected(boolean selected)
	{
		// The background is rebuilt only when the state actually changes. The new graphic is given
		// the stored position and alpha, which would otherwise be lost with the old one.
		if (this.selected != selected)
		{
			this.selected = selected;

			bg = new Graphic(
					1,
					new PointF(0f, 0f),
					new Size(64f, 64f),
					new Size(64f, 64f),
					new Rect(0f, 0f, 50f, 40f),
					"img/play_screen/sound_checking_button_" + (this.selected ? "selected.png" : "deselected.png"));

			bg.setX(x);
			bg.setY(y);
			bg.setAlpha(alpha);
		}
	}

	public void setAlpha(float alpha)
	{
		// Stored so that setSelected can pass it to a replacement background; only bg receives it
		// here.
		this.alpha = alpha;
		bg.setAlpha(alpha);
	}

	public boolean getTouchedEvent()
	{
		return touchedEvent;
	}

	public boolean getTouchedDownEvent()
	{
		return touchedDownEvent;
	}

	public boolean getTouchedUpEvent()
	{
		return touchedUpEvent;
	}

	public void reset()
	{
		touchedEvent = false;

		touchedDownEvent = false;
		touchedUpEvent = false;
	}

	/**
	 * OnTouch監聽器
	 *
	 * @param type
	 * @param touch
	 */
	public void onTouchEvent(int type, PointF touch)
	{
		switch (type)
		{
		case MotionEvent.ACTION_DOWN:
			if (didTouchMatched(touch))
			{
				isTouchedDown = true;
				touchedDownEvent = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (didTouchMatched(touch))
			{
				touchedUpEvent = true;

				// A tap needs both the press and the release inside the area; pressing outside and
				// releasing inside sets only touchedUpEvent.
				if (isTouchedDown == true)
				{
					touchedEvent = true;
				}
			}

			// Cleared on every release, inside or not, so a later release cannot complete a tap
			// from an old press.
			isTouchedDown = false;

			break;
		}
	}

	private boolean didTouchMatched(PointF touch)
	{
		return touch.x > x + touchRect.left &&
				touch.x < x + touchRect.right &&
				touch.y > y + touchRect.top &&
				touch.y < y + touchRect.bottom;
	}

	/**
	 * 渲染到屏幕上
	 *
	 * @param gameRenderer
	 */
	public void draw(GameSurfaceRenderer gameRenderer)
	{
		bg.draw(gameRenderer);
		labelView.draw(gameRenderer);
	}
}
