package com.pelvofen.knockdown.utils;

import android.opengl.Matrix;

import java.util.ArrayList;

/**
 * A node of the scene graph. A child is placed in its parent's frame: moved by the parent's
 * position, turned by its rotation (degrees) and scaled by its scale, and its alpha is
 * multiplied by the parent's. Touch flags are set by GraphicDepthManager and last one update.
 */
public class GraphicContainer {
	private static final String TAG = "GraphicContainer";

	static final int TOUCH_DOWN = 0;
	static final int TOUCH_MOVED = 1;
	static final int TOUCH_UP = 2;
	static final int TOUCH_MOVED_OUT = 3;
	static final int TOUCH_TAPPED = 4;

	protected float x = 0.0f;
	protected float y = 0.0f;
	protected float width = 0.0f;
	protected float height = 0.0f;
	protected float rotation = 0.0f;
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	protected float alpha = 1.0f;

	protected GraphicContainer parent;
	protected Root root;
	protected Rect touchRect;

	private ArrayList<GraphicContainer> children = new ArrayList<GraphicContainer>();
	private boolean touchEnabled = true;
	private boolean[] touchFlags = new boolean[5];

	public GraphicContainer() {
	}

	public GraphicContainer(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	//----- place, size, turn and alpha ----------------------------------------------------------

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width * scaleX;
	}

	public float getHeight() {
		return height * scaleY;
	}

	public float getWidthWithoutScale() {
		return width;
	}

	public float getHeightWithoutScale() {
		return height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	//----- the tree ---------------------------------------------------------------------------

	public void addChild(GraphicContainer child) {
		children.add(child);
		child.parent = this;
		if (root != null)
			child.setRoot(root);
		child.onAdded();
	}

	/**
	 * A child that is not there is ignored.
	 */
	public void removeChild(GraphicContainer child) {
		if (children.remove(child)) {
			child.parent = null;
			child.setRoot(null);
		}
	}

	public int getChildrenCount() {
		return children.size();
	}

	public GraphicContainer getChildAt(int index) {
		return children.get(index);
	}

	/**
	 * Called right after this node is attached to its parent.
	 */
	public void onAdded() {
	}

	/**
	 * Hands the root (or null, when taken off the tree) down to every descendant.
	 */
	public void setRoot(Root root) {
		this.root = root;
		for (GraphicContainer child : new ArrayList<GraphicContainer>(children))
			child.setRoot(root);
	}

	public void onRootSizeChanged(Size newRootSize) {
		for (GraphicContainer child : new ArrayList<GraphicContainer>(children))
			child.onRootSizeChanged(newRootSize);
	}

	/**
	 * Updates the children, then clears this node's one-frame touch flags.
	 */
	public void update(float dt) {
		for (GraphicContainer child : new ArrayList<GraphicContainer>(children)) {
			if (child.parent == this)
				child.update(dt);
		}
		for (int i = 0; i < touchFlags.length; i++)
			touchFlags[i] = false;
	}

	public void refreshTexture() {
		for (GraphicContainer child : new ArrayList<GraphicContainer>(children))
			child.refreshTexture();
	}

	/**
	 * Destroys the children, then takes this node out of its parent and off the screen, so a
	 * later destroy of the parent does not reach it again.
	 */
	public void destroy() {
		for (GraphicContainer child : new ArrayList<GraphicContainer>(children))
			child.destroy();
		if (parent != null)
			parent.removeChild(this);
		setRoot(null);
	}

	//----- touch ------------------------------------------------------------------------------

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean getTouchEnabled() {
		return touchEnabled;
	}

	/**
	 * The rect is in this node's own frame. Only a Graphic is hit through it.
	 */
	public void setTouchRect(Rect rect) {
		touchRect = rect;
	}

	public boolean isTapped() {
		return touchFlags[TOUCH_TAPPED];
	}

	public boolean isTouchedDown() {
		return touchFlags[TOUCH_DOWN];
	}

	public boolean isTouchMoved() {
		return touchFlags[TOUCH_MOVED];
	}

	public boolean isTouchedUp() {
		return touchFlags[TOUCH_UP];
	}

	public boolean isTouchMovedOut() {
		return touchFlags[TOUCH_MOVED_OUT];
	}

	/**
	 * The root's touch position in this node's own frame.
	 */
	public float getTouchX() {
		return toLocal()[0];
	}

	public float getTouchY() {
		return toLocal()[1];
	}

	float[] toLocal() {
		float[] p;
		if (parent != null)
			p = parent.toLocal();
		else if (root != null)
			p = new float[]{root.touchX, root.touchY};
		else
			p = new float[]{0, 0};
		float dx = p[0] - x;
		float dy = p[1] - y;
		double angle = Math.toRadians(-rotation);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		return new float[]{(dx * cos - dy * sin) / scaleX, (dx * sin + dy * cos) / scaleY};
	}

	/**
	 * Sets one touch flag on this node and every container above it.
	 */
	void markTouch(int flag) {
		touchFlags[flag] = true;
		if (parent != null)
			parent.markTouch(flag);
	}

	boolean isTouchEnabledOnTree() {
		return touchEnabled && (parent == null || parent.isTouchEnabledOnTree());
	}

	//----- drawing ----------------------------------------------------------------------------

	float getAlphaOnTree() {
		return parent == null ? alpha : alpha * parent.getAlphaOnTree();
	}

	/**
	 * Multiplies m by the transforms from the top of the tree down to this node.
	 */
	void applyTransform(float[] m) {
		if (parent != null)
			parent.applyTransform(m);
		Matrix.translateM(m, 0, x, y, 0);
		Matrix.rotateM(m, 0, rotation, 0, 0, 1.0f);
		Matrix.scaleM(m, 0, scaleX, scaleY, 1.0f);
	}
}
