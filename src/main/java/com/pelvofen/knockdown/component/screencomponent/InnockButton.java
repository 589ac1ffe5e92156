/*
 * A textured quad button that is drawn at x,y and hit-tested against a touch rectangle relative to
 * the same point. onTouchEvent turns raw down and up actions into latched flags: down inside, up
 * inside, and a full tap when both land on this button. The flags stay set until the caller reads
 * them through the getters and calls reset, so input handling must call reset after each check.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.utils.OpenGLUtils;
import com.pelvofen.knockdown.utils.TextureLoader;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class InnockButton{
	private static final String TAG = "InnockButton";
	
	//Buffer
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	//Texture object
	private int texture;
	
	//Position
	public float x = 0.0f;
	public float y = 0.0f;
	
	//Touch flag;
	private boolean isTouchedDown = false;
	
	//Resourses
	private String texturePath;
	private RectF touchRect;
	private boolean touchedEvent = false;
	private boolean touchedDownEvent = false;
	private boolean touchedUpEvent = false;
	
	//Alpha
	private float alpha = 1.0f;
	
	public InnockButton(float x, float y, String texturePath, RectF vertices, RectF touchRect){
		this.x = x;
		this.y = y;
		
		init(texturePath, vertices, touchRect);
	}
	
	public void init(String texturePath, RectF vertices, RectF touchRect){
		//Put parameters to appropriate fields
		this.texturePath = texturePath;
		this.touchRect = touchRect;
		
		//Wrap the vertex buffer
		vertexBuffer = OpenGLUtils.createVertexBuffer(vertices.top, vertices.left, vertices.bottom, vertices.right);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		loadTexture();
	}
	
	public Bundle getDataBundle(){
		// Returns a new empty Bundle on every call.
		return new Bundle();
	}
	
	private void loadTexture(){
		texture = TextureLoader.loadTextureFromAsset(texturePath);
	}
	
	public void refreshTexture(){
		loadTexture();
	}
	
	public void setAlpha(float alpha){
		this.alpha = alpha;
	}
	
	public boolean getTouchedEvent(){
		return touchedEvent;
	}
	
	public boolean getTouchedDownEvent(){
		return touchedDownEvent;
	}
	
	public boolean getTouchedUpEvent(){
		return touchedUpEvent;
	}
	
	public void reset(){
		touchedEvent = false;
		touchedDownEvent = false;
		touchedUpEvent = false;
	}
	
	public void onTouchEvent(int action, PointF pt){
		switch(action){
		case MotionEvent.ACTION_DOWN:
			if(didTouchMatched(pt)){
				isTouchedDown = true;
				touchedDownEvent = true;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if(didTouchMatched(pt)){
				touchedUpEvent = true;
				if(isTouchedDown){
					// A tap needs both the down and the up inside; a press that slides out and
					// back in before lifting still counts, since only the end points are tested.
					touchedEvent = true;
				}
			}
			isTouchedDown = false;
			break;
		}
	}
	
	private boolean didTouchMatched(PointF pt){
		// Strict comparisons exclude the edges: with x 100 and touchRect left 0, right 50, a touch
		// at x 120 hits, but 100 or 150 misses.
		return (pt.x > x + touchRect.left && pt.x < x + touchRect.right && pt.y > y + touchRect.top && pt.y < y + touchRect.bottom);
	}
	
	public void draw(GameSurfaceRenderer renderer){
		//Set up vertex data for drawcall
		((Buffer) vertexBuffer).position(0);
    	GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
    	((Buffer) vertexBuffer).position(3);
    	GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
    	
    	//Set up vertext matrices objects
    	Matrix.setIdentityM(renderer.m_fIdentity, 0);
    	// Like Background, this overwrites the renderer's shared matrix arrays with projection
    	// times view times a translation to x,y.
    	Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1.0f);
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
    	
    	//Set up texture parameters
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		
		//Set alpha
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		//Draw
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
