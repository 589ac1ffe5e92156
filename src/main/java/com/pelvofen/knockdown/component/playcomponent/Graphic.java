/*
 * Draws one textured quad loaded from an asset, placed by public x and y, rotated about z, scaled,
 * and faded by alpha. The quad's geometry is fixed at construction. draw rebuilds the
 * model-view-projection matrix in the renderer's shared arrays on each call, so what a call uses
 * depends on drawing order rather than on any state kept between calls.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.OpenGLUtils;
import com.pelvofen.knockdown.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Graphic {
	private final static String TAG = "Graphic";
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private int texture = -1;
	private String assetURL;
	
	public float x = 0.0f,
					y = 0.0f,
					scaleX = 1.0f,
					scaleY = 1.0f,
					alpha = 1.0f;
	
	private float rotation = 0.0f;
	
	public Graphic(final float x, final float y, final PointF drawPos, final String assetURL, final PointF textureSize, final RectF drawRect){
		this.x = x;
		this.y = y;
		this.assetURL = assetURL;
		
		// The quad starts at drawPos and takes drawRect's size: drawPos (-38,-38) with a 76x76
		// drawRect gives (-38,-38,38,38).
		vertexBuffer = OpenGLUtils.createVertexBuffer2(
				new RectF(drawPos.x, drawPos.y, drawPos.x+drawRect.width(), drawPos.y+drawRect.height()),
				drawRect,
				textureSize);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		loadTexture();
	}
	
	private void loadTexture(){
		this.texture = TextureLoader.loadTextureFromAsset(assetURL);
	}
	
	public void refreshTexture(){
		loadTexture();
	}
	
	public float getRotation(){
		return this.rotation;
	}
	
	/**
	 * Subtracts 360 only once, so 370 becomes 10 but 730 becomes 370. Negative values are kept as
	 * given.
	 */
	public void setRotation(float rotation){
		if(rotation > 360.0f)
			this.rotation = rotation - 360.0f;
		else
			this.rotation = rotation;
	}

	public void draw(GameSurfaceRenderer renderer){
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1.0f);
		Matrix.rotateM(renderer.m_fIdentity, 0, rotation, 0.0f, 0.0f, 1.0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		// Android's scaleM multiplies the matrix on the right, so the scale acts on vertices in
		// local space before rotation and translation. A z scale of 0 flattens depth.
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scaleX, scaleY, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	public void destroy(){
		
	}
}
