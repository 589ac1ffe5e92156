/*
 * Draws a single level-number image as a textured quad at a fixed position with OpenGL ES 2.0. The
 * constructor builds the quad and loads the image for the given level. Draw sets the shared
 * renderer's attribute pointers, matrices, texture and alpha, then issues a draw of six indices.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.OpenGLUtils;
import com.pelvofen.knockdown.utils.TextureLoader;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class PopupLevelNum
{
	private static final String TAG = PopupLevelNum.class.getSimpleName();

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	private int texture = -1;

	private PointF position;
	private float alpha = 1f;

	private int levelNo;

	public PopupLevelNum(
			PointF position,
			int lvNo)
	{
		this.position = position;
		this.levelNo = lvNo;

		vertexBuffer = OpenGLUtils.createVertexBuffer(
				0f,
				0f,
				64f,
				128f);

		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		loadTexture();
	}

	private void loadTexture()
	{
		// The asset name adds one to levelNo, so levelNo 0 loads level_num_1.png and levelNo 9
		// loads level_num_10.png.
		texture =
				TextureLoader.loadTextureFromAsset("img/common/level_num_" + (levelNo + 1) + ".png");

	}

	public void refreshTexture()
	{
		// Loads the image again from the same asset path and stores the new handle in texture.
		loadTexture();
	}

	public void draw(GameSurfaceRenderer gameRenderer)
	{
		// 頂點配置
		((Buffer) vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(gameRenderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// 貼圖頂點設置
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(gameRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// 配置世界變換
		Matrix.setIdentityM(gameRenderer.m_fIdentity, 0);
		// Translation only, with z fixed at 1, so the quad keeps the size set when the vertex
		// buffer was built and is only moved to position.
		Matrix.translateM(gameRenderer.m_fIdentity, 0, this.position.x, this.position.y, 1);

		// 配置 世界-觀察-投影 複合變換
		Matrix.multiplyMM(gameRenderer.m_fVPMatrix, 0, gameRenderer.m_fViewMatrix, 0, gameRenderer.m_fIdentity, 0);
		Matrix.multiplyMM(gameRenderer.m_fVPMatrix, 0, gameRenderer.m_fProjMatrix, 0, gameRenderer.m_fVPMatrix, 0);

		// 應用變換矩陣
		GLES20.glUniformMatrix4fv(gameRenderer.iVPMatrix, 1, false, gameRenderer.m_fVPMatrix, 0);

		// 綁定紋理
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
		GLES20.glUniform1i(gameRenderer.iTexLoc, 0);
		// Alpha is set after the texture here, and both uniforms only need to be in place before
		// glDrawElements runs.
		GLES20.glUniform1f(gameRenderer.iAlpha, alpha);

		// Six unsigned-short indices from drawListBuffer form the two triangles of the quad.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

	}

	public void destroy()
	{

	}

}
