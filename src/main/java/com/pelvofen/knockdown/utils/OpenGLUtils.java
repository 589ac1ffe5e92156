/*
 * Compiles and links the shader program and builds the direct native-order buffers for one quad: a
 * six-index list and a 20-float vertex array whose texture coordinates cover either a whole
 * texture or a rect inside it. Graphic makes one of each per quad and hands them to
 * glVertexAttribPointer and glDrawElements.
 */
package com.pelvofen.knockdown.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader program and quad buffers. A quad has 4 vertices of 5 floats (x, y, z, u, v) in the
 * order top-left, bottom-left, bottom-right, top-right, drawn as two triangles.
 */
public class OpenGLUtils {
	private static final String TAG = "OpenGLUtils";

	/**
	 * Triangles 0-1-2 and 0-2-3 share the diagonal from top-left to bottom-right and together
	 * cover the quad.
	 */
	private static final short[] DRAW_ORDER = {0, 1, 2, 0, 2, 3};

	public static int LoadProgram(String vertexShader, String fragmentShader)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		GLES20.glLinkProgram(program);
		int[] linked = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
		// A failed link is only logged; the program id is returned either way, as loadShader does
		// for a failed compile.
		if (linked[0] == 0)
			Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
		return program;
	}

	private static int loadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0)
			Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}

	public static ShortBuffer createDrawListBuffer()
	{
		// Six shorts of 2 bytes make 12 bytes; position 0 lets GL read from the first index.
		ShortBuffer buffer = ByteBuffer.allocateDirect(DRAW_ORDER.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(DRAW_ORDER);
		buffer.position(0);
		return buffer;
	}

	/**
	 * u/v are the texture rect divided by the texture size, so a rect wider than the texture
	 * tiles under GL_REPEAT.
	 */
	public static FloatBuffer createVertexBuffer2(RectF vertexRect, RectF textureRect, PointF textureSize)
	{
		// Arguments go in top, left, bottom, right order, not RectF's. For a 400x300 rect at (0,
		// 0) in a 512x512 texture, u runs 0 to 0.78125 and v 0 to about 0.586.
		return createBuffer(vertexRect.top, vertexRect.left, vertexRect.bottom, vertexRect.right,
				textureRect.top / textureSize.y, textureRect.left / textureSize.x,
				textureRect.bottom / textureSize.y, textureRect.right / textureSize.x);
	}

	public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right)
	{
		// Maps the whole texture, with u and v each running from 0 to 1.
		return createBuffer(top, left, bottom, right, 0, 0, 1, 1);
	}

	private static FloatBuffer createBuffer(float top, float left, float bottom, float right,
			float vTop, float uLeft, float vBottom, float uRight)
	{
		// Position z is always 0 here; Graphic.draw also flattens z.
		float[] vertices = {
				left, top, 0, uLeft, vTop,
				left, bottom, 0, uLeft, vBottom,
				right, bottom, 0, uRight, vBottom,
				right, top, 0, uRight, vTop};
		FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(vertices);
		buffer.position(0);
		return buffer;
	}
}
