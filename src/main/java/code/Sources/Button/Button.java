/*
 * Wraps one image layer on a canvas and drives pop-in and pop-out scale animations and fade-in and
 * fade-out alpha animations on it through ht2Game. Each Animate method starts a first stage and
 * sets a bit in a flag byte. Work is polled repeatedly: for scale it queues a second stage, then
 * clears the bit. IsStop reports when every started animation has been cleared, and subclasses
 * fill pCanvas and pLayer in their constructors.
 */
package code.Sources.Button;

import JaldaLio.ht2Game;

import code.Definition;

public class Button {
	/**
	 * Bit flags OR-ed into mAnimationType, one per animation kind, so a scale and an alpha
	 * animation can be tracked at the same time.
	 */
	private final byte kTYPE_SCALE_SHOW = 1;
	private final byte kTYPE_SCALE_HIDE = 2;
	private final byte kTYPE_ALPHA_SHOW = 4;
	private final byte kTYPE_ALPHA_HIDE = 8;
	
	/**
	 * Stage values held in mScaleStatus and mAlphaStatus; only scale animations reach stage 2.
	 */
	private final byte kANIMATION_NULL = 0;
	private final byte kANIMATION_1 = 1;
	private final byte kANIMATION_2 = 2;
	
	protected long 		pCanvas 			= -1;
	public long 		pLayer 				= -1;
	
	private byte mScaleStatus 		= kANIMATION_NULL;
	private byte mAlphaStatus 		= kANIMATION_NULL;
	private byte mAnimationType 	= 0;						//각 bit가 kTYPE에 어떤 value가 따라 서로관여하지않는다.
	
	/**
	 * Duration of the first scale stage, which Work reuses for the second stage.
	 */
	private int mScaleFrames;

	public void dealloc(){
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}

	/**
	 * Example: frame 10 grows the layer from 0 to 1.3 over 10 frames, then Work settles it back to
	 * 1 over another 10.
	 */
	public void AnimateScaleShow(int frame, int delayFrame){
		ht2Game.HT_SetScale(pLayer, 0, 0);
		ht2Game.HT_AnimateScale(pLayer, 0, 0, 1.3f, 1.3f, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mScaleFrames = frame;
		mScaleStatus = kANIMATION_1;
		mAnimationType |= kTYPE_SCALE_SHOW;
	}
	
	/**
	 * Overshoots from the current scale to 1.3 first; Work then shrinks the layer to 0.
	 */
	public void AnimateScaleHide(int frame, int delayFrame){
		ht2Game.HT_AnimateScale(pLayer, ht2Game.HT_GetScaleX(pLayer), ht2Game.HT_GetScaleY(pLayer), 1.3f, 1.3f, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mScaleFrames = frame;
		mScaleStatus = kANIMATION_1;
		mAnimationType |= kTYPE_SCALE_HIDE;
	}

	public void AnimateAlphaShow(int frame, int delayFrame){
		ht2Game.HT_SetVisible(pLayer, true);
		ht2Game.HT_SetAlpha(pLayer, 0);
		ht2Game.HT_AnimateAlpha(pLayer, 0, 1, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mAlphaStatus = kANIMATION_1;
		mAnimationType |= kTYPE_ALPHA_SHOW;
	}
	
	public void AnimateAlphaHide(int frame, int delayFrame){
		ht2Game.HT_AnimateAlpha(pLayer, 1, 0, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mAlphaStatus = kANIMATION_1;
		mAnimationType |= kTYPE_ALPHA_HIDE;
	}

	/**
	 * A stage advances only when the layer's animation query returns 2, so this must run every
	 * tick for the animations to finish.
	 */
	public void Work(){
		//각자 관여해야 한다.
		if((mAnimationType & kTYPE_SCALE_SHOW) == kTYPE_SCALE_SHOW){
			switch(mScaleStatus){
			case kANIMATION_1:
				if(ht2Game.HT_GetAnimScaleActive(pLayer) == 2){
					ht2Game.HT_AnimateScale(pLayer, ht2Game.HT_GetScaleX(pLayer), ht2Game.HT_GetScaleY(pLayer), 1, 1, mScaleFrames, Definition.kANIMATION_SPEED_1, 1);
					mScaleStatus = kANIMATION_2;
				}
				break;
				
			case kANIMATION_2:
				if(ht2Game.HT_GetAnimScaleActive(pLayer) == 2){
					mScaleStatus = kANIMATION_NULL;
					mAnimationType &= ~kTYPE_SCALE_SHOW; 
				}
				break;
			}
		}
		
		if((mAnimationType & kTYPE_SCALE_HIDE) == kTYPE_SCALE_HIDE){
			switch(mScaleStatus){
			case kANIMATION_1:
				if(ht2Game.HT_GetAnimScaleActive(pLayer) == 2){
					ht2Game.HT_AnimateScale(pLayer, ht2Game.HT_GetScaleX(pLayer), ht2Game.HT_GetScaleY(pLayer), 0, 0, mScaleFrames, Definition.kANIMATION_SPEED_1, 1);
					mScaleStatus = kANIMATION_2;
				}
				break;
				
			case kANIMATION_2:
				if(ht2Game.HT_GetAnimScaleActive(pLayer) == 2){
					mScaleStatus = kANIMATION_NULL;
					mAnimationType &= ~kTYPE_SCALE_HIDE; 
				}
				break;
			}
		}
		
		//Alpha는 animation이 굳이 두개가 필요없다
		if((mAnimationType & kTYPE_ALPHA_SHOW) == kTYPE_ALPHA_SHOW){
			switch(mAlphaStatus){
			case kANIMATION_1:
				if(ht2Game.HT_GetAnimAlphaActive(pLayer) == 2){
					mAlphaStatus = kANIMATION_NULL;
					mAnimationType &= ~kTYPE_ALPHA_SHOW; 
				}
				break;
			}
		}
		
		if((mAnimationType & kTYPE_ALPHA_HIDE) == kTYPE_ALPHA_HIDE){
			switch(mAlphaStatus){
			case kANIMATION_1:
				if(ht2Game.HT_GetAnimAlphaActive(pLayer) == 2){
					mAlphaStatus = kANIMATION_NULL;
					mAnimationType &= ~kTYPE_ALPHA_HIDE; 
				}
				break;
			}
		}
	}
	
	public boolean IsStop(){
		// True only once no flag bit remains, because kANIMATION_NULL is 0.
		return mAnimationType == kANIMATION_NULL;
	}
}
