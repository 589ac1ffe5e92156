/*
 * Draws one textured quad. The constructor and setTexture build a vertex buffer from the anchor,
 * size, texture rect and texture size, then load the texture, while setWidth rebuilds only the
 * vertices. setRoot registers the quad with GraphicDepthManager when it first gets a root and
 * unregisters it when the root becomes null, and onScreen keeps it from being added twice. draw
 * passes the interleaved buffer, the tree's transforms and the tree alpha to the renderer's shader
 * handles.
 */
package com.pelvofen.knockdown.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelvofen.knockdown.GameSurfaceRenderer;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One textured quad at a depth (0 backgrounds, 20 level items, 40 board, 50-53 popups). The quad
 * spans anchor .. anchor + size around (x, y) and shows textureRect of the asset. It is drawn by
 * GraphicDepthManager while it is on a root.
 */
public class Graphic extends GraphicContainer {
	private static final String TAG = "Graphic";

	private int z;
	private PointF anchor;
	private Size textureSize;
	private Rect textureRect;
	private String assetURL;
	private TextureWrap textureWrap;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private int texture = 0;
	/**
	 * Tracks registration with GraphicDepthManager, since setRoot can be called again with the
	 * same root.
	 */
	private boolean onScreen = false;
	/**
	 * Scratch matrix, overwritten on each draw with the view matrix times this quad's transform.
	 */
	private float[] model = new float[16];

	public Graphic(int z, PointF anchor, Size size, Size textureSize, Rect textureRect, String assetURL) {
		this(z, anchor, size, textureSize, textureRect, assetURL, null);
	}

	public Graphic(int z, PointF anchor, Size size, Size textureSize, Rect textureRect, String assetURL,
			TextureWrap textureWrap) {
		this.z = z;
		this.textureWrap = textureWrap;
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		setTexture(anchor, size, textureSize, textureRect, assetURL);
	}

	public void setTexture(PointF anchor, Size size, Size textureSize, Rect textureRect, String assetURL) {
		this.anchor = anchor;
		this.width = size.width;
		this.height = size.height;
		this.textureSize = textureSize;
		this.textureRect = textureRect;
		this.assetURL = assetURL;
		createVertexBuffer();
		loadTexture();
	}

	int getDepth() {
		return z;
	}

	/**
	 * Stretches the quad; the texture rect stays.
	 */
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		createVertexBuffer();
	}

	/**
	 * The quad runs from anchor to anchor plus width and height in local units, so an anchor of
	 * (-50, -50) with a 100x100 size centres it on (x, y). Any change to these values needs this
	 * rebuild.
	 */
	private void createVertexBuffer() {
		vertexBuffer = OpenGLUtils.createVertexBuffer2(
				new RectF(anchor.x, anchor.y, anchor.x + width, anchor.y + height),
				new RectF(textureRect.x, textureRect.y, textureRect.x + textureRect.width, textureRect.y + textureRect.height),
				new PointF(textureSize.width, textureSize.height));
	}

	private void loadTexture() {
		// A null asset gives texture name 0, and a TextureWrap passes its S and T modes to the
		// loader.
		if (assetURL == null)
			texture = 0;
		else if (textureWrap == null)
			texture = TextureLoader.loadTextureFromAsset(assetURL);
		else
			texture = TextureLoader.loadTextureFromAsset(assetURL, textureWrap.s, textureWrap.t);
	}

	@Override
	public void refreshTexture() {
		loadTexture();
		super.refreshTexture();
	}

	@Override
	public void setRoot(Root root) {
		super.setRoot(root);
		if (root != null && !onScreen) {
			onScreen = true;
			GraphicDepthManager.add(this);
		} else if (root == null && onScreen) {
			onScreen = false;
			GraphicDepthManager.remove(this);
		}
	}

	/**
	 * Hit only with a touch rect, while touch is enabled here and on every container above.
	 */
	boolean isHit() {
		if (touchRect == null || !isTouchEnabledOnTree())
			return false;
		float[] p = toLocal();
		return p[0] >= touchRect.x && p[0] <= touchRect.x + touchRect.width
				&& p[1] >= touchRect.y && p[1] <= touchRect.y + touchRect.height;
	}

	public void draw(GameSurfaceRenderer renderer) {
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		// Each vertex is five floats (20 bytes): x, y and z, then u and v, so the texture
		// coordinates start at float 3.
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, 0, 0, 1.0f);
		applyTransform(renderer.m_fIdentity);
		// The z scale of 0 flattens depth; drawing order gives the layering.
		Matrix.scaleM(renderer.m_fIdentity, 0, 1.0f, 1.0f, 0);
		Matrix.multiplyMM(model, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		// Projection times view times the tree transform gives the matrix sent to the shader.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, model, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		// Alpha is multiplied up the parents, so 0.5 under a 0.5 parent draws at 0.25.
		GLES20.glUniform1f(renderer.iAlpha, getAlphaOnTree());

		// Six indices from the draw list make the quad's two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
