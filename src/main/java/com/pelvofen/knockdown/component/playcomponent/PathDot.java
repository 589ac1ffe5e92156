/*
 * Holds one dot of a path: position, a size flag, starting alpha 0.7 and a texture handle that
 * starts at -1.
 */
package com.pelvofen.knockdown.component.playcomponent;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class PathDot {
	private static final String TAG = "PathDot";
	
	public float x;
	public float y;
	
	private FloatBuffer vertexBuffer;
	public String texturePath;
	private ShortBuffer drawListBuffer;
	private int texture = -1;
	
	public float alpha = 0.7f;
	public boolean isLarge = false;
	
	public PathDot(float x, float y, boolean isLarge)
	{
		this.x = x;
		this.y = y;
		this.isLarge = isLarge;
	}
	
	public static void destroy()
	{
	}
}
