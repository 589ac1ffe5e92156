/*
 * Holds a list of SoundCheckingButtons and passes refreshTexture, touch events and drawing to each
 * one in list order, so later buttons draw over earlier ones. Every button receives every touch,
 * with no stop at the first hit. The buttons' latched flags are left for callers to read and
 * reset.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.GameSurfaceRenderer;

import java.util.ArrayList;

public class SoundCheckingButtonContainer
{
	private static final String TAG = SoundCheckingButtonContainer.class.getSimpleName();

	public PointF position;
	private GameSurfaceRenderer renderer;

	private ArrayList<SoundCheckingButton> buttons = new ArrayList<SoundCheckingButton>();

	public SoundCheckingButtonContainer(
			GameSurfaceRenderer renderer,
			PointF position)
	{
	}

	public void refreshTexture()
	{
		for (int i = 0; i < buttons.size(); ++i)
		{
			SoundCheckingButton button = buttons.get(i);
			button.refreshTexture();
		}
	}

	public void update(float dt)
	{
	}

	public void onTouchEvent(
			int type,
			PointF touch)
	{
		for (int i = 0; i < buttons.size(); ++i)
		{
			SoundCheckingButton button = buttons.get(i);
			button.onTouchEvent(type, touch);
		}
	}

	public void draw(GameSurfaceRenderer renderer)
	{
		for (int i = 0; i < buttons.size(); ++i)
		{
			SoundCheckingButton button = buttons.get(i);
			button.draw(renderer);
		}
	}

	public void destroy()
	{
	}

}
