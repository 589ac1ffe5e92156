package com.pelvofen.knockdown.utils;

/**
 * The GL wrap modes of a texture along S and T.
 */
public class TextureWrap {
	public int s;
	public int t;

	public TextureWrap(int s, int t)
	{
		this.s = s;
		this.t = t;
	}
}
