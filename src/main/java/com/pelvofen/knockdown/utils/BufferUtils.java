package com.pelvofen.knockdown.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Wraps arrays in direct native-order buffers, as GL calls need them.
 */
public class BufferUtils {

	public static IntBuffer asBuffer(int[] values)
	{
		IntBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
