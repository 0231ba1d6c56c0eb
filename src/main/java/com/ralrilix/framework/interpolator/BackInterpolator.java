package com.ralrilix.framework.interpolator;

import android.view.animation.Interpolator;

/**
 * BackInterpolator able to handle a reversal beyond linear or
 * move outside.
 *
 */
public class BackInterpolator implements Interpolator {
	
	//define the type of interpolation
	private EasingType.Type type;
	//The amount of overshoot
	private float overshoot;
	
	
	public BackInterpolator(EasingType.Type type, float overshoot) {
		this.type	 	 = type;
		this.overshoot	 = overshoot;
	}
	
	/* (non-Javadoc)
	 * @see android.animation.TimeInterpolator#getInterpolation(float)
	 */
	@Override
	public float getInterpolation(float input) {
		// Any other type returns 1, so the animation jumps straight to its end value.
		return type == EasingType.Type.IN 	? in(input, overshoot)  : 
			   type == EasingType.Type.OUT 	? out(input, overshoot) :
			   type == EasingType.Type.INOUT ? inout(input, overshoot) : 1; 
	}
	
	
	private float in(float t, float overshoot) {
		// An overshoot of 0 means "use the default 1.70158", so a plain cubic ease cannot be
		// requested.
		if(overshoot != 0)
			return t * t * ((overshoot + 1) * t - overshoot);
		else
			//set default overshot 
			return t * t * ((1.70158f + 1) * t - 1.70158f);
	}
	
	private float out(float t, float overshoot) {
		if(overshoot != 0)
			return (t=t-1) * t *((overshoot + 1) * t + overshoot) + 1;
		else
			//set default overshot 
			return (t=t-1) * t *((1.70158f + 1) * t + 1.70158f) + 1;
	}
	
	private float inout(float t, float overshoot) {
		 	  if (overshoot == 0) overshoot = (float)1.70158;
		      // t is doubled so each half runs over 0..1. The overshoot is scaled by 1.525 in
		      // whichever branch runs.
		      if ((t*=2) < 1) return 0.5f*(t*t*(((overshoot*=(1.525))+1)*t - overshoot));
		      return 0.5f*((t-=2)*t*(((overshoot*=(1.525))+1)*t + overshoot) + 2);
	}
	
}
