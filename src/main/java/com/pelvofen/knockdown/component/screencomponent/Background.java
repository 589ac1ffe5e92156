/*
 * Draws one textured quad at a position with GLES20, using the shader handles and matrix arrays
 * the renderer owns. The constructor builds the interleaved vertex buffer and the index buffer and
 * loads the texture from assets. draw then binds them, sets the model-view-projection matrix and
 * alpha, and issues one indexed draw of two triangles. refreshTexture loads the same asset again
 * and stores the new handle.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.OpenGLUtils;
import com.pelvofen.knockdown.utils.TextureLoader;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Background {
	private static final String TAG = "Background";
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	/**
	 * Holds -1 until loadTexture stores the handle returned by TextureLoader.
	 */
	private int texture = -1;
	
	public PointF position = new PointF();
	
	//Paths
	private String imgPath;
	
	//Alpha
	private float alpha = 1.0f;
	
	public Background(PointF position, String path, PointF uvfactor, PointF dimention){
		//Tasks: Load vertices data and textures
		this.position = position;
		
		//Set texture path
		this.imgPath = path;
		
		//Vertices Buffer
		RectF vrect = new RectF(0, 0, dimention.x, dimention.y);
		RectF trect = new RectF(0, 0, dimention.x, dimention.y);
		// The vertex and texture rectangles are the same size; uvfactor is handed to OpenGLUtils
		// unchanged.
		vertexBuffer = OpenGLUtils.createVertexBuffer2(vrect, trect, new PointF(uvfactor.x, uvfactor.y));
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		//Load the background texture to memory
		loadTexture();
	}
	
	private void loadTexture(){
		texture = TextureLoader.loadTextureFromAsset(imgPath);
	}
	
	public void refreshTexture(){
		loadTexture();
	}
	
	public void draw(GameSurfaceRenderer renderer){
		//Set up data for draw call
		((Buffer) vertexBuffer).position(0);
		// Each vertex is 5 floats (3 position, 2 texture coordinates), hence the 20-byte stride
		// and moving the buffer to float 3 before the second pointer.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		
		//Config matrix
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// m_fIdentity and m_fVPMatrix are the renderer's shared scratch arrays, rebuilt on each
		// draw as projection times view times this translation.
		Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y, 1.0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		//Set up texture for draw call
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		
		//Draw
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/**
	 * Only drops the buffer references, so draw must not run afterwards; the texture handle is
	 * left as is.
	 */
	public void destroy(){
		//Clear all resourcses
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
