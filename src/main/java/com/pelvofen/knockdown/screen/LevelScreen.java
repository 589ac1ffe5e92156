/*
 * Lets the user pick a level from pages of level thumbnails laid out side by side, one root width
 * apart, inside a horizontally moving container. Only the page holding the current level is built
 * at first. moveLevelThumbPageContainer creates pages as they come into view and removes them as
 * they leave. Dragging the background moves the container, with damped motion past the first or
 * last page. On touch up a Tween slides the container to the nearest page, or one page further
 * after a fast swipe, with screen touch disabled until it ends. A tapped thumbnail sets
 * selectedLevelIndex, which callers poll.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;
import android.util.Log;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.component.screencomponent.LevelThumbPage;
import com.pelvofen.knockdown.data.LevelData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicButton;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Root;
import com.pelvofen.knockdown.utils.Screen;
import com.pelvofen.knockdown.utils.Size;
import com.pelvofen.knockdown.utils.Tween;

import java.util.ArrayList;

public class LevelScreen extends Screen {
	
	private static final String TAG = "LevelScreen";
	
	/**
	 * Touch x from the previous touch event, the baseline for each drag delta.
	 */
	private float lastTouchX;
	
	/**
	 * -1 means nothing is selected; otherwise it holds the tapped level's number minus one, and it
	 * is never cleared here.
	 */
	private int selectedLevelIndex = -1;
	
	private ArrayList<LevelData> levels;
	
	private int totalPageCount = 0;
	
	/**
	 * The page being shown or snapped to; it changes on touch up, while currentThumbPage catches
	 * up only when the snap animation ends.
	 */
	private int currentThumbPageIndex = 0;
	
	/**
	 * The last move's x delta divided by dt, used on touch up to detect a fast swipe.
	 */
	private float swipeHorizontalSpeed = 0;
	
	/**
	 * Non-null only while a snap animation is running.
	 */
	private Tween thumbPagesTween;
	
	private GraphicButton backButton;
	private GraphicContainer thumbPagesContainer;
	/**
	 * The only page whose thumbnails are checked for taps in update.
	 */
	private LevelThumbPage currentThumbPage;
	
	public LevelScreen(ArrayList<LevelData> levels, int currentLevelIndex) {
		this.levels = levels;
		
		BunchTextureLoader.loadTextures(BunchTextureLoader.LEVEL_SCREEN_TEXTURES_PATH);
		
		background = new Graphic(0, new PointF(0, 0), new Size(1172, 640), new Size(2048, 1024), 
				new Rect(0, 0, 1172, 640), "img/level_screen/level_screen_bg_1x.png");
		addChild(background);
		
		backButton = new GraphicButton(1, new Rect(-10, -10, 95, 93), 
				new PointF(0, 0), new Size(128, 128), new Rect(0, 0, 75, 73), "img/common/back_button.png");
		addChild(backButton);
		
		thumbPagesContainer = new GraphicContainer();
		addChild(thumbPagesContainer);
		
		// 15 levels per page. For example, 31 levels give ceil(31 / 15) = 3 pages, and no levels give 0.
		totalPageCount = (int) Math.ceil(((double) levels.size()) / LevelThumbPage.MAX_CAPACITY);
		// Integer division picks the page holding the current level; with a capacity of 15, level
		// index 16 gives page 1.
		currentThumbPageIndex = currentLevelIndex / LevelThumbPage.MAX_CAPACITY;
		
		currentThumbPage = createLevelThumbPage(currentThumbPageIndex);
		thumbPagesContainer.addChild(currentThumbPage);
	}
	
	@Override
	public void refreshTexture() {
		BunchTextureLoader.loadTextures(BunchTextureLoader.LEVEL_SCREEN_TEXTURES_PATH);
		
		super.refreshTexture();
	}
	
	@Override
	public void setRoot(Root root) {
		super.setRoot(root);
		if (root != null) {
			background.setTouchRect(
					new Rect((getX() + background.getX()) * -1, (getY() + background.getY()) * -1, 
							root.getWidth(), root.getHeight()));
			adjustBackButtonPosition();
			// Page and container positions depend on the root width, so they can be set only once
			// a root exists.
			adjustThumbsPagesPositions();
		}
	}
	
	@Override
	public void onRootSizeChanged(Size rootSize) {
		super.onRootSizeChanged(rootSize);
		
		background.setTouchRect(
				new Rect((getX() + background.getX()) * -1, (getY() + background.getY()) * -1, 
						root.getWidth(), root.getHeight()));
		
		adjustBackButtonPosition();
		adjustThumbsPagesPositions();
	}
	
	//----- methods for fetching information about the widgets in core area ------------------------
	
	public boolean isBackButtonTapped() {
		return backButton.isTapped();
	}
	
	//----- helper methods -------------------------------------------------------------------------
	
	private void adjustBackButtonPosition() {
		backButton.setX(15 - x);
		backButton.setY(root.getHeight() - y - (backButton.getHeight() + 15));
	}
	
	private void adjustThumbsPagesPositions() {
		// Each page sits at its index times the root width, so page 2 with a root width of 1172
		// sits at 2344.
		for (int i = 0; i < thumbPagesContainer.getChildrenCount(); i++) {
			LevelThumbPage page = (LevelThumbPage) thumbPagesContainer.getChildAt(i);
			page.setX(page.getIndex() * root.getWidth());
		}
		
		// current page:
		if (currentThumbPage != null) {
			// The container is shifted so the current page is centred. With a 640 page width and
			// screen and root width of 1172, page 2 gives 266 - 2344 = -2078.
			thumbPagesContainer.setX( ((getWidth() - LevelThumbPage.WIDTH) / 2) - currentThumbPage.getIndex() * root.getWidth());
		} else {
			thumbPagesContainer.setX( (getWidth() - LevelThumbPage.WIDTH) / 2);
		}
		
		
		
		// The width spans from page 0's left edge to the last page's right edge; with 3 pages,
		// page width 640 and root width 1172 it is 1920 + 532 × 2 = 2984. The left-swipe limit in
		// update uses it.
		thumbPagesContainer.setWidth(totalPageCount * LevelThumbPage.WIDTH + (root.getWidth() - LevelThumbPage.WIDTH) * (totalPageCount - 1));
	}
	
	private LevelThumbPage createLevelThumbPage(int thumbPageIndex) {
		// The last page is clipped to the list's end; for example, with 31 levels and a capacity
		// of 15, page 2 covers indices 30 to 31, so it holds one level.
		int startIndex = thumbPageIndex * LevelThumbPage.MAX_CAPACITY;
		int endIndex = startIndex + LevelThumbPage.MAX_CAPACITY;
		
		ArrayList<LevelData> pageLevels = null;
		if (endIndex <= levels.size()) {
			// The sublist view is copied into a new list for the page.
			pageLevels = new ArrayList<LevelData>(levels.subList(startIndex, endIndex));
		} else {
			pageLevels = new ArrayList<LevelData>(levels.subList(startIndex, levels.size()));
		}
		
		LevelThumbPage page = new LevelThumbPage(pageLevels, thumbPageIndex);
		// Before a root exists the page keeps its default x; setRoot later places it through
		// adjustThumbsPagesPositions.
		if (root != null) {
			page.setX(thumbPageIndex * root.getWidth());
		}
		
		return page;
	}
	
	private void moveLevelThumbPageContainer(float changeInX) {
		float newX = thumbPagesContainer.getX() + changeInX;
		thumbPagesContainer.setX(newX);
		
		// A page is kept while its right edge is past -getX() and its left edge is below (root
		// width + screen width) / 2, both in screen coordinates; pages outside that range are
		// removed, so only nearby pages stay as children.
		for (int i = 0; i < totalPageCount; i++) {
			float pageX = thumbPagesContainer.getX() + i * root.getWidth();
			if (pageX + LevelThumbPage.WIDTH > -getX() && 
					pageX < (root.getWidth() + getWidth()) / 2) {
				if (!isPageAdded(i)) {
					thumbPagesContainer.addChild(createLevelThumbPage(i));
				}
			} else {
				if (isPageAdded(i)) {
					thumbPagesContainer.removeChild(getPage(i));
				}
			}
		}
	}
	
	private boolean isPageAdded(int thumbPageIndex) {
		// Looks pages up by their own index, so the order of the children doesn't matter.
		for (int i = 0; i < thumbPagesContainer.getChildrenCount(); i++) {
			LevelThumbPage page = (LevelThumbPage) thumbPagesContainer.getChildAt(i);
			if (page.getIndex() == thumbPageIndex) {
				return true;
			}
		}
		
		return false;
	}
	
	private LevelThumbPage getPage(int thumbPageIndex) {
		for (int i = 0; i < thumbPagesContainer.getChildrenCount(); i++) {
			LevelThumbPage page = (LevelThumbPage) thumbPagesContainer.getChildAt(i);
			if (page.getIndex() == thumbPageIndex) {
				return page;
			}
		}
		// Null when that page is not a child at the moment.
		return null;
	}
	
	public int getSelectedLevelIndex() {
		return selectedLevelIndex;
	}
	
	public boolean isLevelSelected() {
		return selectedLevelIndex != -1;
	}
	
	//----- GraphicContainer methods ---------------------------------------------------------
	
	@Override
	public void update(float dt) {
		if (currentThumbPage != null && currentThumbPage.isLevelThumbTapped()) {
			// Level numbers are 1-based, so number 5 gives index 4.
			selectedLevelIndex = currentThumbPage.getLevelThumbTapped().getData().number - 1;
			Log.d(TAG, "selectedLevelIndex: " + selectedLevelIndex);
		}
		
		if (background.isTouchedDown()) {
			Log.d(TAG, "background: touchedDown");
			
			lastTouchX = getTouchX();
			// A new touch has no speed yet; the last swipe's must not turn the page on a tap.
			swipeHorizontalSpeed = 0;
			
			// Disabling the pages and the back button at touch down stops a drag from also tapping
			// a thumbnail or going back.
			thumbPagesContainer.setTouchEnabled(false);
			backButton.setTouchEnabled(false);
		}
		
		if (background.isTouchMoved() || thumbPagesContainer.isTouchMovedOut()) {
			// A drag that starts on a thumbnail reports isTouchMovedOut on the container. The
			// first such move only disables touch, and movement starts from the next move.
			if (thumbPagesContainer.getTouchEnabled()) {
				thumbPagesContainer.setTouchEnabled(false);
				backButton.setTouchEnabled(false);
			} else {
				float touchDeltaX = getTouchX() - lastTouchX;
				
				// For example, a delta of -12 with dt 0.016 gives a speed of -750.
				swipeHorizontalSpeed = touchDeltaX / dt;
				
				if (touchDeltaX < 0) {
					// swipe left
					
					if ((thumbPagesContainer.getX() + thumbPagesContainer.getWidth()) > (getWidth() + LevelThumbPage.WIDTH) / 2) {
						moveLevelThumbPageContainer(touchDeltaX);
					} else {
						moveLevelThumbPageContainer(touchDeltaX * 0.1f);
					}
				} else {
					// swipe right
					if (thumbPagesContainer.getX() < (getWidth() - LevelThumbPage.WIDTH) / 2) {
						moveLevelThumbPageContainer(touchDeltaX);
					} else {
						moveLevelThumbPageContainer(touchDeltaX * 0.1f);
					}
					
					
				}
			}
			
			lastTouchX = getTouchX();
		}
		
		if (background.isTouchedUp()) {
			Log.d(TAG, "swipeHorizontalSpeed: " + swipeHorizontalSpeed);
			
			setTouchEnabled(false); //disable touch while swipe animation is going on
			backButton.setTouchEnabled(true);
			
			// Rounds the container's offset from the page-0-centred x, measured in root widths;
			// with screen width 1172 and page width 640 that x is 266, so a container x of -900
			// gives (266 + 900) / 1172 ≈ 0.99, which rounds to page 1.
			int newPageIndex = Math.round(((getWidth() - LevelThumbPage.WIDTH) / 2 - thumbPagesContainer.getX()) / root.getWidth());
			// A swipe faster than 100 that rounding kept on the same page steps one page in the
			// swipe direction, but not past the first or last page.
			if (Math.abs(swipeHorizontalSpeed) > 100) {
				if (newPageIndex == currentThumbPageIndex) {
					// user swiped too fast. Jump to the next page
					if (swipeHorizontalSpeed > 0) {
						newPageIndex -= (currentThumbPageIndex > 0 ? 1 : 0);
					} else {
						newPageIndex += (currentThumbPageIndex < (totalPageCount - 1) ? 1 : 0);
					}
				}
			}
			
			currentThumbPageIndex = newPageIndex;
			
			float newX = ((getWidth() - LevelThumbPage.WIDTH) / 2) - currentThumbPageIndex * root.getWidth();
			
			// Eases from the current x to the target over 300, in the units given by dt × 1000
			// passed to update below.
			thumbPagesTween = new Tween(new float[] {thumbPagesContainer.getX()}, new float[] {newX}, 300, Tween.TYPE_EASE_OUT);
		}
		
		if (thumbPagesTween != null) {
			thumbPagesTween.update((int)(dt * 1000));
			
			float changeInX = thumbPagesTween.changeInPositions[0];
			// The tween's change is added to the container's x, so pages are added or removed as
			// the container slides.
			moveLevelThumbPageContainer(changeInX);
			
			if (thumbPagesTween.isMotionFinished) { //means at the end of animation
				thumbPagesTween = null;
				setTouchEnabled(true);
				thumbPagesContainer.setTouchEnabled(true);
				
				// Taps are read from the new page only after the animation ends.
				currentThumbPage = getPage(currentThumbPageIndex);
			}
		}
		
		// Children update after this frame's container move and page changes.
		super.update(dt);
	}
	
	//-----------------------------------------------------------------------------------------
	
	@Override
	public void destroy() {
		super.destroy();
		
		// The bundle is unloaded after the children are destroyed.
		BunchTextureLoader.unloadTextures(BunchTextureLoader.LEVEL_SCREEN_TEXTURES_PATH);
	}
}
