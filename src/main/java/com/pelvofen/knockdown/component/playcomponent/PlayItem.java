/*
 * Container base class whose resumed flag starts true, is cleared by pause and is set again by
 * resume.
 */
package com.pelvofen.knockdown.component.playcomponent;

import com.pelvofen.knockdown.utils.GraphicContainer;

public class PlayItem extends GraphicContainer {
    protected boolean resumed = true;

    public PlayItem() {
        super();
    }

    public void pause() {
        resumed = false;
    }

    public void resume() {
        resumed = true;
    }
}
