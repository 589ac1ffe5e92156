/*
 * Builds the selector thumbnail for one level from its LevelData. A locked level shows only the
 * lock image. An unlocked one shows a plain base, the number image chosen by data.number, and
 * three stars lit according to data.starCount. Child images other than the plain base have touch
 * turned off; the container and the base both use the 108x106 rectangle, and getData returns the
 * level data the thumb was built with.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.data.LevelData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class LevelThumb extends GraphicContainer {
	private static final String TAG = "LevelThumb";
	
	//Const
	public static final float WIDTH = 108;
	public static final float HEIGHT = 106;
	
	//Data
	private LevelData data; //Current data of the component
	
	//Graphic
	private Graphic baseWithLockGraphic;
	private Graphic baseOnlyGraphic;
	private Graphic numberGraphic;
	
	public LevelThumb(float x, float y, LevelData data){
		//Set up data field
		this.x = x;
		this.y = y;
		this.data = data;
		
		//Set up all type level
		setTouchRect(new Rect(0, 0, WIDTH, HEIGHT));
		
		//Set up specific type level
		if(data.isLocked){
			baseWithLockGraphic = new Graphic(1, new PointF(0, 0), new Size(108, 106), new Size(128, 128), new Rect(0, 0, 108, 106), "img/level_screen/level_thumb_lock_1x.png");
			addChild(baseWithLockGraphic);
			baseWithLockGraphic.setTouchEnabled(false);
		}else{
			baseOnlyGraphic = new Graphic(1, new PointF(0, 0), new Size(108, 106), new Size(128, 128), new Rect(0, 0, 108, 106), "img/level_screen/level_thumb_bg_1x.png");
			addChild(baseOnlyGraphic);
			baseOnlyGraphic.setTouchRect(new Rect(0, 0, WIDTH, HEIGHT));
			
			// The image path is built from data.number, so level 3 ends in level_num_3.png; the
			// image is placed at (54,53), the middle of the 108x106 thumb.
			numberGraphic = new Graphic(2, new PointF(-64, -32), new Size(128, 64), new Size(128, 64), new Rect(0, 0, 128, 64), "img/common/level_num/level_num_" + data.number + ".png");
			numberGraphic.setX(54);
			numberGraphic.setY(53);
			addChild(numberGraphic);
			numberGraphic.setTouchEnabled(false);
			
			//Star allocation
			final int STAR_WIDTH = 25;
			final int STAR_HEIGHT = 25;
			for(int i = 0; i < 3; i++){
				// Star i is lit when i is below starCount, so a count of 2 lights the first two;
				// the stars sit at x 21, 48, 75 and y 100, 96, 92.
				Graphic g = new Graphic(2, new PointF(0, 0), new Size(STAR_WIDTH, STAR_HEIGHT), new Size(32, 32), new Rect(0, 0, STAR_WIDTH, STAR_HEIGHT), ((i < data.starCount)?"img/level_screen/level_thumb_on_star_1x.png":"img/level_screen/level_thumb_off_star_1x.png"));
				g.setX(21 + i * 27);
				g.setY(100 - i * 4);
				addChild(g);
				g.setTouchEnabled(false);
			}
		}
	}
	
	public LevelData getData(){
		return data;
	}
	
	/**
	 * Adds nothing to the container's own teardown.
	 */
	@Override
	public void destroy(){
		super.destroy();
	}
}
