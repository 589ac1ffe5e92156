/*
 * Stacks a 512x128 logo image above a 512x1024 names image in one container sized 512 by 1165.
 */
package com.pelvofen.knockdown.component.screencomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

public class CreditDetails extends GraphicContainer {
	private static final String TAG = "CreditDetails";
	
    private Graphic logo;
    private Graphic text;
    
    public CreditDetails(){
    	width = 512;
    	height = 1165;
    	
    	logo = new Graphic(20, new PointF(0, 0), new Size(512, 128), new Size(512, 128), new Rect(0, 0, 512, 128), "img/credit_screen/credit_logo.png");
    	addChild(logo);
    	
    	text = new Graphic(20, new PointF(0, 0), new Size(512, 1024), new Size(512, 1024), new Rect(0, 0, 512, 1024), "img/credit_screen/credit_name_1.png");
    	addChild(text);
    	
    	// Places the names image 14 units below the bottom of the 128-tall logo.
    	text.setY(142);
    }
    
}
