/*
 * Hosts the game in one activity. onCreate builds a SurfaceViewThread that scales a 640x960 design
 * size to the display, with a frame interval taken from Definition.FPS. It then loads settings and
 * sound, starts sharing, exit, GameCenter and both ad types, and sets as content view the banner's
 * RelativeLayout, with the game view under the ad. The lifecycle callbacks pass pause, resume,
 * start, stop and destroy on to these modules. ResetFPS lets the welcome screen lower the frame
 * rate and speed factors.
 */
package code;

import Sources.GameMain;
import Sources.Music;
import Sources.Sound;
import Sources.SurfaceBasic;
import Sources.SurfaceViewThread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import code.Advertisement.Admob_Banner;
import code.Advertisement.Admob_Interstitial;
import code.Share.ShareMessage;
import code.System.GameCenter;
import code.System.SaveGame;

public class activityMain extends Activity{
	static {
		// Runs once when the class loads, before any native call from an instance.
		System.loadLibrary("JaldaLio");
	}
	
	private SurfaceViewThread mSurfaceViewThread = null;
	private AudioManager mAudio = null; //声音调节

	
	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
	    //GameCenter
	    GameCenter.Init_Resources(this);
	    
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); //获取窗体大小
		// The last numeric argument is the frame interval in ms: for example, 1000 / 60 gives
		// about 16.7.
		mSurfaceViewThread = new SurfaceViewThread(this, SurfaceViewThread.kSCREEN_TYPE_ONLY_SCALE, dm.widthPixels, dm.heightPixels, 640, 960, 1000.0f / Definition.FPS, true);
		
		
		SaveGame.LoadSystem();
		Sound.Init(this);
		// LoadSystem must run first, because the volume comes from the saved SoundValue; a value
		// of 7 becomes volume 0.7.
		Sound.SetVolume(SaveGame.SoundValue * 0.1f);
		mAudio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		
		SurfaceBasic pSurface = new SurfaceWelcome();
		GameMain.SetCurrentSurface(pSurface);
		
		//分享
		ShareMessage.Init_Resources(this, savedInstanceState);
		//退出界面资源
		Exit.Init_Resources();
		//ADMob
		Admob_Banner.Init(this, "ca-app-pub-0000000000000000/0000000000");
		Admob_Interstitial.Init(this, "ca-app-pub-0000000000000000/1111111111");
		// Valid only after Init, which creates the Handler; the request runs once the main looper
		// takes the message.
		Admob_Interstitial.Request();
		//启动
		mSurfaceViewThread.StartThread();
		
		// Added before the ad view, so the ad is drawn above the game.
		Admob_Banner.addView(mSurfaceViewThread);
		Admob_Banner.addView(Admob_Banner.GetAdView());
		// Queued, so the top placement is applied after onCreate returns.
		Admob_Banner.SetStatus(Admob_Banner.kADMOB_POSITION_CENTER_TOP);
		setContentView(Admob_Banner.GetRelativeLayout());
	}
	
	
	@Override protected void onDestroy(){
		mSurfaceViewThread.recycle(); mSurfaceViewThread = null; mAudio = null;
		Sound.recycle();
		Music.recycle();
		ShareMessage.Free_Resources();
		Exit.Free_Resources();
		GameCenter.Free_Resources();
		Admob_Banner.Free();
		Admob_Interstitial.Free();
		super.onDestroy();
	}
	

	@Override protected void onPause(){
		Admob_Banner.Pause();
		super.onPause();
		
		if(null != mSurfaceViewThread){
			mSurfaceViewThread.onPause();
		}
		
		// Music is paused only while it plays. Resuming happens in onWindowFocusChanged, not
		// onResume.
		if(!Music.IsMediaPlayerNull() && Music.GetActive() == Music.ACTIVE_PLAY){
			Music.Pause();
		}
	}
	

	@Override protected void onResume(){
		super.onResume();
		
		if(null != mSurfaceViewThread){
			mSurfaceViewThread.onResume();
		}
		
		Admob_Banner.Resume();
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		// GameMain sees every key first. The volume keys then change the music stream and are
		// consumed here, while the others go to the default handling.
		GameMain.onKeyDown(keyCode, event);
		
		switch (keyCode){
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            break;
            
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            break;
            
        default:
        	return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
	
	
	
	@Override public boolean onKeyUp(int keyCode, KeyEvent event){
		// Every key-up is reported as handled, so none reaches the default handling.
		return true;
	}
	

	@Override public boolean onTouchEvent(MotionEvent event) {
		GameMain.onTouchEvent(event);
		// GameMain gets every touch, but the return value comes from the default handling.
		return super.onTouchEvent(event);
	}
	

	@Override public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus){
			// Resumes only paused music, once the window regains focus.
			if(!Music.IsMediaPlayerNull() && Music.GetActive() == Music.ACTIVE_PAUSE){
				Music.Resume();
			}
		}
	}
	

	//---------------------------------------------------------------------
	
	
	@Override protected void onStart(){
		super.onStart();
		
		//GameCenter
		GameCenter.onStart(this);
	}
	
    
    @Override protected void onStop(){
            super.onStop();
            
            //GameCenter
            GameCenter.onStop();
    }
    
    
    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            
            //GameCenter
            GameCenter.onActivityResult(requestCode, resultCode, data);
    }
    
    //---------------------------------------------------------------------
	
	//[30, 55]
	public void ResetFPS(int FPS){
		Definition.FPS = FPS;
		
		// Subtracting 0.0f makes both divisions floating-point. For FPS 45, kSPEED_DOUBLE is
		// 1.333, kSPEED_HALVE is 0.75, kANIMATION_SPEED_1 truncates to 0, and the loop interval
		// becomes about 22.2 ms.
		Definition.kSPEED_DOUBLE = 60.0f / (Definition.FPS - 0.0f);
		Definition.kSPEED_HALVE = (Definition.FPS - 0.0f) / 60.0f;
		
		Definition.kANIMATION_SPEED_1 = (int)(1 * Definition.kSPEED_HALVE);
		
		mSurfaceViewThread.ResetGameLoop(1000.0f / Definition.FPS);
	}
}
