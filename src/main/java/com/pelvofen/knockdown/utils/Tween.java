package com.pelvofen.knockdown.utils;

import android.os.Bundle;

/**
 * A class used to animate an object within the game.
 */
public class Tween {
	
	private static final String TAG = "Tween";
    /**
     * Float values of PI/2 and 2*PI.
     */
    private static final float PI_D2 = 1.5707964f;
    private static final float PI_M2 = 6.2831855f;


    /**
     * Specifies a linear motion.
     */
    public static final int TYPE_EASE_LINEAR = 0;
    
    /**
     * Specifies a curved motion.
     */
    public static final int TYPE_EASE_IN = 1;
    
    /**
     * Specifies a curved motion. The opposite of {@link Tween#TYPE_EASE_IN}.
     */
    public static final int TYPE_EASE_OUT = 2;
    
    /**
     * Eases in over the first half of the duration and out over the second.
     */
    public static final int TYPE_EASE_IN_OUT = 3;

    /**
     * Elastic curves overshoot, so p and positions may go beyond the 0..1 range and past ends
     * before settling.
     */
    public static final int TYPE_ELASTIC_EASE_IN = 4;
    public static final int TYPE_ELASTIC_EASE_OUT = 5;


    /**
     * The type of motion used in the tweening effect.
     */
    private int type = TYPE_EASE_LINEAR;
    
    /**
     * The duration of the tweening effect.
     */
    private int duration;
    
    /**
     * The time elapsed during tweening.
     */
    public int passedTime = 0;

    /**
     * The starting value of each attribute used to define the tweening motion.
     */
	public float[] starts;
	
	/**
	 * The end value of each attribute used to define the tweening motion.
	 */
	public float[] ends;

    /**
     * The tweened position of each attribute used to define the tweening motion.
     */
	public float[] positions;
	
	/**
	 * The difference between the last position and the current after the tween has been updated all in one frame internal.
	 */
	public float[] changeInPositions;

    /**
     * The position of the tween from 0.0f to 1.0f where 0.0f is the start and 1.0f is the end.
     */
	private float p = 0;
	
	/**
	 * Used to determine if the animation has reached a finished state.
	 */
	public boolean isMotionFinished = false;

    /**
     * Initializes a Tween object to be used in animation.
     *
     * @param startsArg The starting value of each attribute.
     * @param endsArg The end value of each attribute.
     * @param d The duration of the tweening effect.
     * @param type The type of motion.
     */

    public Tween(float[] startsArg, float[] endsArg, int d, int type)  {

        starts = startsArg;

        ends = endsArg;

        duration = d;

        this.type = type;


        // Starts every attribute at its start value with zero change.
        init();
    }
    /**
     * Restores a tween from getDataBundle(). isMotionFinished is not stored; it is set again by
     * the first update past duration.
     */
    public Tween(Bundle dataBundle) {
        type = dataBundle.getInt("type");
        duration = dataBundle.getInt("duration");
        passedTime = dataBundle.getInt("passedTime");
        p = dataBundle.getFloat("p");
        // A missing "propCount" reads as 0, which gives empty arrays.
        int propCount = dataBundle.getInt("propCount");
        starts = new float[propCount];
        ends = new float[propCount];
        positions = new float[propCount];
        changeInPositions = new float[propCount];
        for( int i = 0; i < propCount; i++) {
            starts[i] = dataBundle.getFloat("starts" + i);
            ends[i] = dataBundle.getFloat("ends" + i);
            positions[i] = dataBundle.getFloat("positions" + i);
            changeInPositions[i] = dataBundle.getFloat("changeInPositions" + i);
        }
        // Resets positions to starts and changes to zero. passedTime and p are kept, so the next
        // update recomputes positions from them.
        init();
    }
    public void init() {
        positions = new float[starts.length];
        changeInPositions = new float[starts.length];
        for (int i = 0; i < starts.length; i++) {
            positions[i] = starts[i];
            changeInPositions[i] = 0.0f;
        }
    }

    /**
     * Keys are per index, e.g. "starts0", "ends0", "positions0", "changeInPositions0".
     */
    public Bundle  getDataBundle() {
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("duration", duration);
        data.putInt("passedTime", passedTime);
        data.putFloat("p", p);
        data.putInt("propCount", starts.length);
        for( int i = 0; i < starts.length; i++) {
            data.putFloat("starts" + i, starts[i]);
            data.putFloat("ends" + i, ends[i]);
            data.putFloat("positions" + i, positions[i]);
            data.putFloat("changeInPositions" + i, changeInPositions[i]);
        }
        return data;
    }

    /**
     * Updates the object's position.
     *
     * @param deltaTimeMS The number of milliseconds between this and the previous update.
     */
	 public void update(int deltaTimeMS)
	    {		        		            
			// The easing functions are called with b = 0 and c = 1, so p is the fraction of the
			// motion done.
			passedTime += deltaTimeMS;					
			// Determine how much of the tween has transpired.
			if (passedTime <= duration)
			{
				// An unknown type leaves p unchanged.
				switch (type)
				{
					case TYPE_EASE_LINEAR:
					{
						p = easeLinear(passedTime, 0, 1, duration);
						break;
					}				
					case TYPE_EASE_IN:
					{
						p = easeIn(passedTime, 0, 1, duration);
						break;
					}				
					case TYPE_EASE_OUT:
					{
						p = easeOut(passedTime, 0, 1, duration);
						break;
					}				
					case TYPE_EASE_IN_OUT:
					{
						p = easeInOut(passedTime, 0, 1, duration);
						break;
					}
                    case TYPE_ELASTIC_EASE_IN:
                    {
                        p = elasticEaseIn(passedTime, 0, 1, duration,0,0);
                        break;
                    }
                    case TYPE_ELASTIC_EASE_OUT:
                    {
                        p = elasticEaseOut(passedTime, 0, 1, duration,0,0);
                        break;
                    }
				}			
			}
			else
			{
				// Past the duration, p snaps to exactly 1. The finish flag is set only on the
				// first update strictly after duration, not on one landing exactly on it.
				p = 1;
				isMotionFinished = true;
			}			
			// Update the position of each tween attribute.
			for (int i = 0; i < starts.length; i++)
			{ 
				float lastPos = positions[i];
				// Both branches equal starts + (ends - starts) * p; e.g. start 10, end 4, p 0.5
				// give 7.
				if (starts[i] <= ends[i])
					positions[i] = starts[i] + (ends[i] - starts[i]) * p;
				else
					positions[i] = starts[i] - (starts[i] - ends[i]) * p;
				 // Per-update delta; e.g. positions 7 then 8.5 give 1.5. The first update after
				 // init measures from the start value.
				 changeInPositions[i] = positions[i] - lastPos;
			}
	    }

    /**
     * Elastic easing out. A zero amplitude or period selects the defaults.
     */
    public float elasticEaseOut(float t, float b, float c, float d, float a, float p)
    {
        float s = 0;
        // Dividing t by d makes it a 0..1 fraction; the sine term multiplies it back by d.
        if (t == 0) return b;  if ((t/=d)==1 )  {
            // Default period is 30% of the duration; e.g. d 1000 gives period 300 and shift 75.
            return b+c;  }  if (p==0) p = d*.3f;
            if (a == 0 || a < Math.abs(c)) {
                a = c; s = p/4;
            } else {
                // Reached only when a is nonzero and at least |c|, so c/a lies within [-1, 1] for
                // asin.
                s = p/(PI_M2) * (float)Math.asin(c/a);
            }
        return (a*(float)Math.pow(2,-10*t) * (float)Math.sin( (t*d-s) * (Math.PI * 2) / p ) + c + b);
    }

    /**
     * Elastic easing in. A zero amplitude or period selects the defaults.
     */
    public float elasticEaseIn (float t,float b , float c, float d, float a, float p)   {
        float s = 0;
        if (t==0) return b;  if ((t/=d)==1)   {
           return b+c;  }  if (p==0) p = d*0.3f;
        if (a == 0 || a < Math.abs(c)) {
            a = c; s = p/4;
        } else {
            s = p/(PI_M2) * (float) Math.asin(c/a);
        }
        // t -= 1 makes the exponent 10*(t-1), so the swing grows from 2^-10 of a to the full a at
        // the end.
        return -(a* (float) Math.pow(2,10*(t-=1)) * (float) Math.sin( (t*d-s) * (Math.PI * 2) / p )) + b;
    }


    /**
     * Uses easing out to provide a curved motion.
     *
     * @param t The time elapsed since the beginning of the tweening effect.
     * @param b The initial position.
     * @param c The change in position.
     * @param d The total duration of the tweening effect.
     *
     * @return The new position.
     */
    public float easeOut(float t, float b, float c, float d)
    {
    	// Quadratic deceleration; e.g. halfway (t 0.5) gives 0.75 of c.
    	t /= d;
    	return -c *t*(t-2) + b;
    }

    /**
     * Uses easing in to provide a curved motion. The opposite of {@link Tween#easeOut(float, float, float, float)}.
     *
     * @param t The time elapsed since the beginning of the tweening effect.
     * @param b The initial position.
     * @param c The change in position.
     * @param d The total duration of the tweening effect.
     *
     * @return The new position.
     */
    public float easeIn(float t, float b, float c, float d)
    {
    	// Quadratic acceleration; e.g. halfway (t 0.5) gives 0.25 of c.
    	t /= d;
    	return c*t*t + b;
    }

    /**
     * Uses constant motion.
     *
     * @param t The time elapsed since the beginning of the tweening effect.
     * @param b The initial position.
     * @param c The change in position.
     * @param d The total duration of the tweening effect.
     *
     * @return The new position.
     */
    public float easeLinear(float t, float b, float c, float d)
    {
    	// E.g. t 250 of d 1000 gives 0.25 of c.
    	return c* t/ d + b;
    }

    /**
     * A mixture of {@link Tween#easeIn(float, float, float, float)} and
     * {@link Tween#easeOut(float, float, float, float)}.
     *
     * @param t The time elapsed since the beginning of the tweening effect.
     * @param b The initial position.
     * @param c The change in position.
     * @param d The total duration of the tweening effect.
     *
     * @return The new position.
     */
    public float easeInOut(float t, float b, float c, float d)
    {
    	// t is measured in half-durations. At 1/4 of d, t 0.5 gives 0.125c; at 3/4, t 1.5 gives
    	// 0.875c.
    	if ((t /= d / 2) < 1)
    		return c / 2 * t * t + b;
		else
			return (-c / 2) * ((--t) * (t - 2) - 1) + b;
    }
}
