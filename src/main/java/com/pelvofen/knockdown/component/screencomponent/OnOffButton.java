/*
 * A two-state toggle button drawn with OpenGL ES 2.0. It loads an on texture and an off texture up
 * front and binds whichever matches isOn when drawn. A finger lifted inside its box flips isOn and
 * raises isStateChanged, which update() clears, so a caller must read getIsStateChanged after
 * delivering touches and before the next update. The hit box comes from size while the drawn quad
 * comes from vertexSize, so the two can differ.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.OpenGLUtils;
import com.pelvofen.knockdown.utils.TextureLoader;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OnOffButton
{

	private static final String TAG = OnOffButton.class.getSimpleName();

	private ShortBuffer drawListBuffer;
	private FloatBuffer vertexBuffer;

	private int onTexture = -1;
	private int offTexture = -1;

	private String onTexturePath;
	private String offTexturePath;

	private PointF position;
	private float alpha = 1f;

	private PointF size;

	/**
	 * True only between a toggle in onTouchEvent and the next update() call.
	 */
	private boolean isStateChanged = false;
	private boolean isOn = true;

	public OnOffButton(
			PointF position,
			PointF size,
			boolean isOn,
			PointF vertexSize,
			String onTexturePath,
			String offTexturePath)
	{
		this.position = position;
		this.isOn = isOn;
		this.onTexturePath = onTexturePath;
		this.offTexturePath = offTexturePath;
		this.size = size;

		vertexBuffer = OpenGLUtils.createVertexBuffer(
				0f,
				0f,
				vertexSize.y,
				vertexSize.x);

		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		loadTexture();
	}

	private void loadTexture()
	{
		onTexture =
				TextureLoader.loadTextureFromAsset(onTexturePath);

		offTexture =
				TextureLoader.loadTextureFromAsset(offTexturePath);

	}

	public void refreshTexture()
	{
		loadTexture();
	}

	public boolean getIsStateChanged()
	{
		return isStateChanged;
	}

	public boolean getIsOn()
	{
		return isOn;
	}

	public void update()
	{
		isStateChanged = false;
	}

	public void onTouchEvent(
			int type,
			PointF touch)
	{
		switch (type)
		{
		case MotionEvent.ACTION_UP:
			// Only the up event is checked and the bounds are strict, so a release exactly on an
			// edge does not toggle, while a release inside flips the state wherever the press
			// began.
			if (touch.x > position.x &&
					touch.x < position.x + size.x &&
					touch.y > position.y &&
					touch.y < position.y + size.y) {
				isOn = !isOn;
				isStateChanged = true;
			}
		}
	}

	public void draw(GameSurfaceRenderer renderer)
	{
		// 頂點配置
		((Buffer) vertexBuffer).position(0);
		// Stride 20 is 5 floats of 4 bytes: each vertex holds 3 position floats followed by 2
		// texture coordinates, which is why the buffer is moved to position 3 before the texture
		// pointer is set.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// 貼圖頂點設置
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// 配置世界變換
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The matrices live on the renderer and are shared with other drawables, so each draw
		// rebuilds the model matrix from identity and recomputes projection times view times model
		// before uploading it.
		Matrix.translateM(renderer.m_fIdentity, 0, this.position.x, this.position.y, 1);

		// 配置 世界-觀察-投影 複合變換
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

		// 應用變換矩陣
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		GLES20.glUniform1f(renderer.iAlpha, this.alpha);
		// 綁定紋理
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, isOn ? onTexture : offTexture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

	}

	public void destroy()
	{
		vertexBuffer = null;
		drawListBuffer = null;
	}

}
