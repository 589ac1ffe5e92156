/*
 * Plain mutable pair of float width and height, set by its constructor.
 */
package com.pelvofen.knockdown.utils;

public class Size {
	public float width=0.0f;
	public float height=0.0f;
	public Size(float w, float h)
	{
		width = w;
		height = h;
	}
}
