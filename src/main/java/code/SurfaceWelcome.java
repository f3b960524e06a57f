/*
 * Shows a logo on a black background for 80 frames while averaging the frame rate. Init_Resources
 * creates the canvas, texture and frame; CreateScreen builds the layers and resets the counters;
 * Work runs once per frame. When the countdown ends, Work adjusts the game speed through
 * activityMain.ResetFPS, frees the logo resources, loads textures and sounds, and switches to
 * SurfaceTitle.
 */
package code;

import JaldaLio.ht2Game;
import JaldaLio.ht2UnixTime;

import Sources.FileResources;
import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.res.AssetManager;

public class SurfaceWelcome extends SurfaceBasic{
	/**
	 * Native handles kept as longs; Free_Resources sets each back to 0.
	 */
	private long pCanvas;
	private long pTexture_logo;
	private long pFrame_Logo;
	
	/**
	 * Counts down Work calls; 80 fits in a byte.
	 */
	private byte	mDelay_Time;
	/**
	 * mFPS sums the frame-rate samples and mFPS_Time counts them.
	 */
	private int		mFPS, mFPS_Time;
	
	
	public void Init_Resources(Context context){
		pCanvas = ht2Game.HT_CreateCanvas();
		
		pTexture_logo = FileResources.CreateTexture(context.getAssets(), "Images/", "ralrevex", "png", 512, 128);
		
		float kCanvasRect_Logo[] = { 0, 0, 512, 128 };
		pFrame_Logo = ht2Game.HT_CreateFrame3(pTexture_logo, kCanvasRect_Logo, 1);
	}
	
	
	public void Free_Resources(){
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas);		pCanvas = 0;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Logo);		pFrame_Logo = 0;
		ht2Game.HT_RemoveAndFreeTexture(pTexture_logo);	pTexture_logo = 0;
	}
	
	
	public void CreateScreen(){
		// A full-screen black rectangle, created before the logo layers.
		long pShape_Rect = ht2Game.HT_CreateShapeLayer(pCanvas, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1);
			ht2Game.HT_SetRGB(pShape_Rect, (byte)0,(byte)0,(byte)0);
		
		for(int i = 0; i < 12; ++ i){
			ht2Game.HT_CreateImageLayer(pCanvas, 0, 0, 512, 128, pFrame_Logo, (byte)1);
		}
		
		mDelay_Time = 80;
		mFPS = mFPS_Time = 0;
		
		
		ht2Game.HT_Draw();
	}
	
	
	public void Update(){
		super.Update();
	}
	
	@Override
	public void Work(){
		ht2Game.HT_Draw();
		
		-- mDelay_Time;
		
		// Starting at 80, the value after decrement runs 79 to 1 here; samples are taken only at
		// 60 to 1, so at most 60 samples are taken, and only positive readings count.
		if(mDelay_Time > 0){
			// sample the frame rate during the last 60 frames of the delay
			int fps = ht2UnixTime.HT_UT_FPS();
			if( mDelay_Time <= 60 && fps > 0){
				mFPS += fps;
				++ mFPS_Time;
			}
			
		}else{
			// Holding it at 0 stops further decrements from wrapping the byte to 127 and
			// re-entering the sampling branch.
			mDelay_Time = 0;
			
			if(mFPS_Time > 0){
				// For example, samples summing to 2700 over 60 frames give 45, and ResetFPS(45) is
				// called. Below 30 the rate is forced to 30; exactly 30, or 55 and above, leaves
				// it unchanged.
				final int kFPS = mFPS / mFPS_Time;
				if(30 < kFPS && kFPS < 55){
					((activityMain)GameMain.GetContext()).ResetFPS(kFPS);
				}else
				if(kFPS < 30){
					((activityMain)GameMain.GetContext()).ResetFPS(30); 
				}
			}
			
			
			
			// Logo resources are released before the game textures load.
			Free_Resources();
			
			AssetManager pAssetManager = GameMain.GetContext().getAssets();
			
			FileResources.CreateTexture(pAssetManager, "Images/", "01",    "png", 1024, 1024);
			FileResources.CreateTexture(pAssetManager, "Images/", "Share", "png",  512,  256);
			FileResources.CreateTexture(pAssetManager, "Images/", "help",  "png",  512,  512);
			
			int pSoundToggle = Sound.loadSound(pAssetManager, "Sounds/", "Toggle.wav");
			int pSoundTouch  = Sound.loadSound(pAssetManager, "Sounds/", "Touch.wav");
			Definition.SetSoundToggle(pSoundToggle);
			Definition.SetSoundTouch(pSoundTouch);
			
			Definition.pSound_Move = Sound.loadSound(pAssetManager, "Sounds/", "Move.wav");
			
			
			//[Next Map]
			SurfaceBasic pSurface = new SurfaceTitle();
			GameMain.SetCurrentSurface(pSurface);
			// The title surface builds its screen at once, in this same call.
			GameMain.CreateScreen();
		}
		
	}
	

}
