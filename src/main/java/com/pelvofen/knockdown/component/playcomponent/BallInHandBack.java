/*
 * Draws a horizontally stretchable bar from three textured quads. The left cap has a fixed size,
 * the middle piece's vertex buffer is rebuilt from the current width, and the right cap reuses the
 * left cap's vertices. The constructor and setWidth keep the middle buffer matched to width. draw
 * places the three pieces side by side from position in one pass, using the renderer's shared
 * matrices and shader handles.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.OpenGLUtils;
import com.pelvofen.knockdown.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BallInHandBack{
	private final static String TAG = "BallInHandBack";
	private final static float SIDE_GRAPHIC_WIDTH = 11.0f,
								MIN_WIDTH = 42.0f;
	
	private FloatBuffer sideVertexBuffer,
						middleVertexBuffer;
	private ShortBuffer drawListBuffer;
	private int leftTexture = -1,
				middleTexture = -1,
				rightTexture = -1;
	private float alpha = 1.0f;
	
	private float width = MIN_WIDTH;
	public PointF position;
	
	public BallInHandBack(PointF position, float width){
		this.position = position;
		// Widths at or below MIN_WIDTH are ignored, which leaves 42 here. setWidth applies the
		// same rule and keeps the previous width.
		if(width > MIN_WIDTH)
			this.width = width;
		createMiddleVertex();
		
		sideVertexBuffer = OpenGLUtils.createVertexBuffer(-12.0f, 0.0f, 52.0f, 16f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		loadTexture();
	}

	private void loadTexture(){
		this.leftTexture = TextureLoader.loadTextureFromAsset("img/play_screen/ball_in_hand_back_left.png");
		this.middleTexture = TextureLoader.loadTextureFromAsset("img/play_screen/ball_in_hand_back_middle.png");
		this.rightTexture = TextureLoader.loadTextureFromAsset("img/play_screen/ball_in_hand_back_right.png");
	}
	
	public void refreshTexture(){
		loadTexture();
	}
	
	public void setWidth(float width){
		if(width > MIN_WIDTH){
			this.width = width;
			createMiddleVertex();	
		}
	}
	
	public void setPosition(PointF position){
		this.position = position;
	}
	
	/**
	 * The middle piece spans width minus both side graphics, so width 100 gives 100 - 2*11 = 78.
	 */
	private void createMiddleVertex(){
		middleVertexBuffer = OpenGLUtils.createVertexBuffer(
				-12.0f,
				0.0f,
				52.0f,
				width-SIDE_GRAPHIC_WIDTH*2);
	}
	
	public void draw(GameSurfaceRenderer renderer){
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		FloatBuffer[] vertices = {sideVertexBuffer, middleVertexBuffer, sideVertexBuffer};
		// For width 100 at x 0, the three pieces start at -5, 11 and 89.
		float[] xPositions = {position.x-5.0f, position.x+SIDE_GRAPHIC_WIDTH, position.x+width-SIDE_GRAPHIC_WIDTH};
		int[] textures = {leftTexture, middleTexture, rightTexture};
		
		for(int i=0; i<vertices.length; i++){
			vertices[i].position(0);
			// Vertices are interleaved as 3 position floats then 2 texture floats, 20 bytes per
			// vertex, so position(3) points the texture attribute at the first texture coordinate.
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertices[i]);
			vertices[i].position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertices[i]);
			
			Matrix.setIdentityM(renderer.m_fIdentity, 0);
			Matrix.translateM(renderer.m_fIdentity, 0, xPositions[i], position.y, 1.0f);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
			GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(renderer.iTexLoc, 0);
			
			// Six indices from the shared draw list, drawn as two triangles.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		}
	}
	
	public void destroy(){
		
	}
}
