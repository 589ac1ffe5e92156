/*
 * Draws one star of a level-transition popup as a textured quad, choosing the filled or empty star
 * image once in the constructor from its on flag. The image path is kept so refreshTexture can
 * load it again. Draw follows the same steps as the other popup parts: attribute pointers into the
 * interleaved buffer, a translation-only model matrix combined with the renderer's view and
 * projection, the texture and alpha uniforms, then six indices.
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

public class PopupStar
{
	private static final String TAG = PopupStar.class.getSimpleName();

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private int texture = -1;

	private PointF position;
	private float alpha = 1f;
	/**
	 * Fixed at construction, so a star that switches between star_on and star_off needs a new
	 * PopupStar.
	 */
	private String texturePath;

	public PopupStar(GameSurfaceRenderer renderer, PointF position, boolean on)
	{
		this.position = position;
		this.texturePath = on ? "img/level_transition_popup/star_on.png"
				: "img/level_transition_popup/star_off.png";
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				0f,
				0f,
				128f,
				128f);

		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		loadTexture();
	}

	private boolean isOn = false;

	private void loadTexture()
	{
		this.texture =
				TextureLoader.loadTextureFromAsset(texturePath);

	}

	public void refreshTexture()
	{
		loadTexture();
	}

	public void draw(GameSurfaceRenderer renderer)
	{
		// 頂點配置
		((Buffer) vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// 貼圖頂點設置
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// 配置世界變換
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, this.position.x, this.position.y, 1);

		// 配置 世界-觀察-投影 複合變換
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		// The result is built in m_fVPMatrix in two steps, view times model first and then
		// projection times that, which gives projection times view times model.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

		// 應用變換矩陣
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// 綁定紋理
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		// Six indices with GL_TRIANGLES draw the quad as two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

	}

	public void destroy()
	{

	}

}
