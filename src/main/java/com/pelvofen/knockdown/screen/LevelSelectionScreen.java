/*
 * Shows level thumbnails in pages of 15 that the player drags sideways, snapping to the nearest
 * page with a tween. It reports the tapped unlocked level, or a back press, through values the
 * caller polls. onTouchEvent only records the latest scaled touch point and raises an action flag;
 * update consumes one flag per call, then moves the holder, runs the tween and checks the thumbs.
 * Once a level is chosen or back is pressed, enabled goes false and later touches are ignored.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.GameSurfaceRenderer;
import com.pelvofen.knockdown.component.screencomponent.Background;
import com.pelvofen.knockdown.component.screencomponent.InnockButton;
import com.pelvofen.knockdown.component.screencomponent.LevelThumb;
import com.pelvofen.knockdown.data.LevelData;
import com.pelvofen.knockdown.utils.Tween;

import java.util.ArrayList;

public class LevelSelectionScreen extends Window {
	private final static String TAG = "LevelSelectionScreen";
	public final static int PER_PAGE_THUMB_COUNT = 15;
	public final static PointF PAGE_POS = new PointF(80.0f, 20.0f);
	
	private ArrayList<LevelThumb> levelThumbs = new ArrayList<LevelThumb>();
	private InnockButton backButton;
	
	public PointF thumbHolderPos = new PointF();
	private Tween thumbHolderTween;
	private int pageIndex = 0,
				pageCount = 0,
				selectedLevelIndex = -1;
	private float lastTouchX;
	private PointF touchPoint;
	
	private boolean isActionDown = false,
					isActionUp = false,
					isActionMove = false;
	public boolean isBackButtonPressed = false;

	private GameSurfaceRenderer renderer;
	private Background background;
	
	public LevelSelectionScreen(GameSurfaceRenderer renderer, ArrayList<LevelData> levelInfoList, int lastLevelIndex){
		this.renderer = renderer;
		
		BunchTextureLoader.loadTextures(BunchTextureLoader.LEVEL_SCREEN_TEXTURES_PATH);
		
		background = new Background(
				new PointF(0, 0),
				"img/level_screen/level_screen_bg.png",
				new PointF(1024.0f, 512.0f),
				new PointF(800.0f, 480.0f));
		
		backButton = new InnockButton(20.0f, 400.0f, "img/common/back_button.png", new RectF(0,0,128,128), new RectF(0,0,76,76));
		
		for(int i=0; i<levelInfoList.size(); i++){
			LevelData levelInfo = levelInfoList.get(i);
			PointF thumbPos = new PointF();				
			// Thumbs sit on a 130-unit grid of five columns and three rows per page, with pages
			// 800 apart. Index 17 lands on page 1, column 2, row 0, at (1060, 0).
			thumbPos.x = (float)(Math.floor(i/PER_PAGE_THUMB_COUNT)*800.0 + (i%5)*130);
			thumbPos.y = (float)(Math.floor((i%PER_PAGE_THUMB_COUNT)/5)*130);
			this.levelThumbs.add(new LevelThumb(thumbPos, levelInfo, i));
			// A page is counted at each multiple of 15, so 31 levels give 3 pages and an empty
			// list gives 0.
			if(i%PER_PAGE_THUMB_COUNT == 0)
				this.pageCount++;
		}
		
		pageIndex = lastLevelIndex/PER_PAGE_THUMB_COUNT;
		
		thumbHolderPos.x = PAGE_POS.x - this.pageIndex*800;
		thumbHolderPos.y = PAGE_POS.y;
	}
	
	@Override
	public void refreshTexture(){	
		BunchTextureLoader.loadTextures(BunchTextureLoader.LEVEL_SCREEN_TEXTURES_PATH);
		background.refreshTexture();
		backButton.refreshTexture();
		for(int i=0; i<this.levelThumbs.size(); i++){
			this.levelThumbs.get(i).refreshTexture();
		}
	}
	
	public int getSelectedLevelIndex(){
		return this.selectedLevelIndex;
	}
	
	@Override
	public void update(float frameTime) {
		this.isBackButtonPressed = false;
		
		if(isActionDown){
			this.isActionDown = false;
			this.lastTouchX = touchPoint.x;
		}else if(isActionMove){
			this.isActionMove = false;
			if(this.thumbHolderTween == null){
				// The holder follows the finger by the x change since the last event, but stays
				// frozen while a page tween runs.
				this.thumbHolderPos.x += touchPoint.x - this.lastTouchX;
			}
			this.lastTouchX = touchPoint.x;
		}else if(isActionUp){
			this.isActionUp = false;
			if(this.thumbHolderTween == null && !changePage()){
				// Covers only the current page, ending at the page's last index or the final
				// thumb; 20 thumbs on page 1 give indices 15 to 19. Touches are passed in
				// holder-local coordinates.
				for(int i=pageIndex*PER_PAGE_THUMB_COUNT, till=(levelThumbs.size() > (pageIndex+1)*PER_PAGE_THUMB_COUNT ? (pageIndex+1)*PER_PAGE_THUMB_COUNT-1 : levelThumbs.size()-1); i<=till; i++){
					LevelThumb thumb = levelThumbs.get(i);
					if(!thumb.getIsLocked()){
						thumb.onTouchEvent(new PointF(touchPoint.x-this.thumbHolderPos.x, touchPoint.y-this.thumbHolderPos.y));
					}
				}
			}	
		}
		
		if(thumbHolderTween != null){
			// frameTime is multiplied by 1000 and truncated, so 0.016 gives 16, in the same units
			// as the 300 duration set in changePage.
			thumbHolderTween.update((int)(frameTime*1000));
			thumbHolderPos.x = thumbHolderTween.positions[0];
			if(thumbHolderTween.isMotionFinished)
				thumbHolderTween = null;
		}

		// Stops at the first touched unlocked thumb. Once selectedLevelIndex is set, the loop body
		// no longer runs in later updates.
		for(int i=pageIndex*PER_PAGE_THUMB_COUNT, till=(levelThumbs.size() > (pageIndex+1)*PER_PAGE_THUMB_COUNT ? (pageIndex+1)*PER_PAGE_THUMB_COUNT-1 : levelThumbs.size()-1); selectedLevelIndex == -1 && i<=till; i++){
			LevelThumb thumb = levelThumbs.get(i);
			if(!thumb.getIsLocked()){
				if(thumb.getIsTouched()){
					selectedLevelIndex = i;
					thumb.update();
					this.enabled = false;
				}
			}
		}
		
		if(backButton.getTouchedEvent()){
			this.isBackButtonPressed = true;
			backButton.reset();
			this.enabled = false;
		}
	}
	
	private boolean changePage(){
		boolean isPageChanged = false;
		// A drag more than 40 units left of the page's rest position moves to the next page, and
		// more than 40 right moves back. On the first or last page the index stays the same, but
		// the drag still counts as a change, so no thumb receives the touch.
		if(PAGE_POS.x - this.pageIndex*800 - this.thumbHolderPos.x > 40.0f){
			if(this.pageIndex < this.pageCount-1)
				this.pageIndex++;
			isPageChanged = true;
		}
		else if(PAGE_POS.x - this.pageIndex*800 - this.thumbHolderPos.x < -40.0f){
			if(this.pageIndex > 0)
				this.pageIndex--;
			isPageChanged = true;
		}
		
		float[] positions = {this.thumbHolderPos.x};
		float[] targets = {PAGE_POS.x - this.pageIndex*800};
		// A tween is always created, so even a short drag snaps back to the page's rest position.
		this.thumbHolderTween = new Tween(positions, targets, 300, Tween.TYPE_EASE_OUT);
		return isPageChanged;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if(this.enabled){
			touchPoint = renderer.getScaledTouchLocation(event.getX(), event.getY());
			backButton.onTouchEvent(event.getAction(), touchPoint);
			
			switch (event.getAction()) {
		    	case MotionEvent.ACTION_DOWN:
		    		isActionDown = true;
	    			break;
	    		case MotionEvent.ACTION_MOVE:
	    			isActionMove = true;
	    			break;
	    		case MotionEvent.ACTION_UP:
	    			isActionUp = true;
	    			break;
			}
		}
	}

	@Override
	public void draw(GameSurfaceRenderer renderer) {
		background.draw(renderer);
		
		for(int i=0; i<levelThumbs.size(); i++){
			LevelThumb thumb = levelThumbs.get(i);
			float posX = this.thumbHolderPos.x + thumb.getPosition().x;
			// Thumbs whose screen x falls outside -100 to 800 are skipped.
			if(posX > -100.0f && posX < 800.0f){
				thumb.draw(renderer, this.thumbHolderPos);
			}
		}
		
		backButton.draw(renderer);
	}
	
	@Override
	public void destroy(){
		BunchTextureLoader.unloadTextures(BunchTextureLoader.LEVEL_SCREEN_TEXTURES_PATH);
	}

}
