/*
 * Wraps one smart-banner AdView and a RelativeLayout in a single static instance, so the game view
 * and the ad can share one content view. Init builds the instance and starts loading an ad, and it
 * must run before every other call. GetAdView and GetRelativeLayout dereference the instance
 * without a null check. Visibility and position changes go through SetStatus, which posts the code
 * to a Handler, and handleMessage applies it later on the looper of the thread that ran the
 * constructor. Free destroys the ad and clears the instance.
 */
package code.Advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Admob_Banner implements Handler.Callback {
	/**
	 * Set by Init and cleared by Free; every static method works on this one instance.
	 */
	static Admob_Banner pAdmob = null;

	/**
	 * The codes are distinct bits, but handleMessage matches message.what in a switch, so each
	 * message applies one code only; a combined value such as 0x41 matches no case and changes
	 * nothing.
	 */
	public static final byte kADMOB_SHOW	= 0x01;
	public static final byte kADMOB_HIDE	= 0x02;
	public static final byte kADMOB_POSITION_CENTER_TOP		= 0x04;
	public static final byte kADMOB_POSITION_CENTER_BOTTOM	= 0x08;
	public static final byte kADMOB_POSITION_LEFT_BOTTOM	= 0x10;
	public static final byte kADMOB_POSITION_RIGHT_TOP		= 0x20;
	
	/**
	 * Makes the banner visible and animates it down into place, unlike SHOW, which only changes
	 * visibility.
	 */
	public static final byte kADMOB_SLIDE_DOWN = 0x40;
	
	
	private Handler mHandler;
	private AdView adView;
	private RelativeLayout mRelativeLayout = null;
	
	
	public Admob_Banner(Context context, String adUnitId){
		// The cast requires the context to be an Activity, else a ClassCastException is thrown
		// here.
		adView = new AdView((Activity)context);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.SMART_BANNER);
		// The banner stays hidden until a SHOW or SLIDE_DOWN message arrives, even after an ad has
		// loaded.
		adView.setVisibility(View.INVISIBLE);
		
		mRelativeLayout = new RelativeLayout(context);
		
		// The Handler is bound to the looper of the thread running the constructor, and every
		// status change runs on that thread.
		mHandler = new Handler(this);
	}
	
	
	public static void Init(Context context, String adUnitId){
		pAdmob = new Admob_Banner(context, adUnitId);
		
		// 初始化ADMob
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading starts right away, while the view is still invisible and not yet in any layout.
		pAdmob.adView.loadAd(adRequest);
	}
	
	
	public static void Pause(){
		if(pAdmob != null){
			pAdmob.adView.pause();
		}
	}
	
	
	public static void Resume(){
		if(pAdmob != null){
			pAdmob.adView.resume();
		}
	}
	
	
	/**
	 * Destroys the ad, empties the layout and drops the status messages not yet handled.
	 */
	public static void Free(){
		if(pAdmob != null){
			pAdmob.adView.destroy();	pAdmob.adView = null;
			pAdmob.mRelativeLayout.removeAllViews(); pAdmob.mRelativeLayout = null;
			// The Handler refers to this instance, so a status message still queued would reach
			// handleMessage after adView was set to null.
			pAdmob.mHandler.removeCallbacksAndMessages(null); pAdmob.mHandler = null;
			pAdmob = null;
		}
	}
	
	
	public static View GetAdView(){
		// Throws NullPointerException when called before Init or after Free.
		return pAdmob.adView;
	}
	
	
	public static View GetRelativeLayout(){
		return pAdmob.mRelativeLayout;
	}
	

	public static void addView(View child){
		if(null != pAdmob){
			// RelativeLayout draws later children above earlier ones, so the order of addView
			// calls sets which view covers which.
			pAdmob.mRelativeLayout.addView(child);
		}
	}
	
	
	public static void SetStatus(final byte mStatus){	
		if(pAdmob != null){
			// Asynchronous: GetIsHidden called right after may still report the old visibility
			// until the looper handles the message.
			pAdmob.mHandler.sendEmptyMessage(mStatus);
		}
	}

	
	public static boolean GetIsHidden(){
		// INVISIBLE and GONE both count as hidden, and no instance also reports hidden.
		return pAdmob == null ? true : pAdmob.adView.getVisibility() != View.VISIBLE;
	}
	
	
	
	/**
	 * Returning false lets the Handler also run its own handleMessage after this one.
	 */
	@Override public boolean handleMessage(Message message){
		switch(message.what){
		case kADMOB_SHOW:
			adView.setVisibility(View.VISIBLE);
			break;
			
		case kADMOB_HIDE:
			adView.setVisibility(View.INVISIBLE);
			break;
			
		case kADMOB_POSITION_CENTER_TOP:
			if (true){ // 屏幕上方
				// Each position case builds new layout params with exactly two rules, replacing
				// the old ones, so TOP followed by BOTTOM leaves only the bottom placement.
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				adView.setLayoutParams(params2);
			}
			break;
			
		case kADMOB_POSITION_CENTER_BOTTOM:
			if (true){ // 屏幕下方
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				adView.setLayoutParams(params2);
			}
			break;
			
		case kADMOB_POSITION_LEFT_BOTTOM:
			if (true){ // 屏幕左下方
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				adView.setLayoutParams(params2);
			}
			break;
			
		case kADMOB_POSITION_RIGHT_TOP:
			if (true){ // 屏幕右上方
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				adView.setLayoutParams(params2);
			}
			break;
			
		case kADMOB_SLIDE_DOWN:
			adView.setVisibility(View.VISIBLE);
			__ShowSlideDown();
			break;
		}
		
		
		return false;
	}
	
	
	
	
	
	private void __ShowSlideDown(){
		// Cancels a slide still running, so a repeated SLIDE_DOWN restarts from the top.
		adView.clearAnimation();
		
		Animation mAnimationTranslate;
		// The Y offset starts at the negated SMART_BANNER height in pixels and reaches 0, the
		// layout position, after 300 ms.
		mAnimationTranslate = new TranslateAnimation(0.0f, 0.0f, -AdSize.SMART_BANNER.getHeight(), 0.0f);

		mAnimationTranslate.setDuration(300);
		adView.startAnimation(mAnimationTranslate);
	}
	
}
