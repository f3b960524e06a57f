/*
 * Runs the play screen of a sliding number-block game as a per-frame state machine held in
 * mMainStatus. Init_Resources builds the frames from the textures, and CreateScreen then builds
 * the layers and widgets and calls __Init. After that the host calls SingleControl for each input
 * event and Work once per frame. Touch and key handlers only start animations and switch state;
 * Work advances the animations and finishes each transition once the widgets report IsStop. Swipes
 * in the normal state move the blocks and add their returned points to mScore. A detected game
 * over saves the best score, reports it and shows the over dialog.
 */
package code;

import JaldaLio.Sources.ht2Gallery;
import JaldaLio.ht2Arithmetic;
import JaldaLio.ht2Game;

import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.view.KeyEvent;

import code.Advertisement.Admob_Interstitial;
import code.Objects.objMoveBlock;
import code.Share.ShareDialog;
import code.Sources.Button.GameCenterButton;
import code.Sources.Button.HelpButton;
import code.Sources.Button.PauseButton;
import code.Sources.Button.PlayButton;
import code.Sources.Button.ResetButton;
import code.Sources.Button.ShareButton;
import code.Sources.GameOver.OverDialog;
import code.Sources.NumBlock;
import code.Sources.RedBlock;
import code.System.GameCenter;
import code.System.SaveGame;

public class SurfacePlay extends SurfaceBasic
{
//====================================================================================================
//    Extern
//====================================================================================================
	//Resources
	private long pCanvas_Back;
	/**
	 * Canvas handles hold native ids while live; Free_Resources sets them to -1 after freeing
	 * them.
	 */
	private long pCanvas_Num;
	private long pCanvas_Front;
	private long pFrame_Name;
	private long pFrame_Score;
	private long pFrame_Num;

	private long pFrame_Help;

	//NumBlock
	private NumBlock	pNumBlock;
	
	//PlayButton
	private PlayButton pPlayButton;
	//GameCenterButton
	private GameCenterButton pGameCenterButton;
	//ResetButton
	private ResetButton pResetButton;
	//PauseButton & HelpButton
	private PauseButton pPauseButton;
	private HelpButton pHelpButton;
	
	//Score
	private int mWaitTime;
	/**
	 * Running score for the current round, zeroed by __Reset and built up from the values the
	 * NumBlock move calls return.
	 */
	private long mScore;
	//Over
	private OverDialog pOverDialog;
	
	//Share
	private ShareDialog pShareDialog;

//====================================================================================================
//    Intern
//====================================================================================================
	//Layers
	private long pLayer_Num;
	private long pLayer_Score;
	private long pLayer_Name;
	private long pLayer_Pause_Black;

	private long pLayer_Help1;
	private long pLayer_Help2;
	
	private long pLayer_Shape_Black;

	//RedBlock
	private RedBlock	pRedBlock;
	
	//Touch
	private boolean mIsTouch;
	/**
	 * Press position kept as int so TouchUp can measure the swipe from it.
	 */
	private int mCurrentTouchX;
	private int mCurrentTouchY;

//====================================================================================================
//    Main Status
//====================================================================================================
	private final byte kMAIN_NULL = 0;
	private final byte kMAIN_NORMAL = 1;
	private final byte kMAIN_MOVE = 2;
	
	private final byte kMAIN_READY_PAUSE = 3;
	private final byte kMAIN_PAUSE = 4;
	
	private final byte kMAIN_READY_HELP = 5;
	private final byte kMAIN_HELP = 6;
	private final byte kMAIN_OVER_HELP = 7;

	private final byte kMAIN_READY_RESUME1 = 8;
	private final byte kMAIN_READY_RESUME2 = 9;
	
	private final byte kMAIN_READY_RESET1 = 16;
	private final byte kMAIN_READY_RESET2 = 17;
	
	private final byte kMAIN_READY_OVER1 = 18;
	private final byte kMAIN_READY_OVER2 = 19;
	private final byte kMAIN_READY_OVER3 = 20;

	private final byte kMAIN_READY_START1 = 21;
	private final byte kMAIN_READY_START2 = 22;
	private final byte kMAIN_GAME_OVER = 23;

	private final byte kMAIN_NEXT_SURFACE = 24;
	private final byte kMAIN_SHARE = 25;
	
	
	/**
	 * Current screen state, read by every input handler and by the switch in Work.
	 */
	private byte mMainStatus;

//====================================================================================================
//Theme Init_Resources Free_Resources
//====================================================================================================
	public void Init_Resources(Context pContext)
	{
		// Starting at kMAIN_NULL makes SingleControl ignore input until the first Work call picks
		// help or normal play.
		mMainStatus = kMAIN_NULL;
		
        pCanvas_Back = ht2Game.HT_CreateCanvas();
        pCanvas_Num = ht2Game.HT_CreateCanvas();
        pCanvas_Front = ht2Game.HT_CreateCanvas();
		long pTexture_01 = ht2Game.HT_GetTextureFromName("01.png");
		long pTexture_Share = ht2Game.HT_GetTextureFromName("Share.png");
		
		long pTexture_Help = ht2Game.HT_GetTextureFromName("help.png");
		
		//Create Frame
		float[] pRect_Name = { 382,478,642,546 };
		pFrame_Name = ht2Game.HT_CreateFrame3(pTexture_01, pRect_Name, 1);
		
		float[] pRect_Score = { 518,286,156,36 };
		pFrame_Score = ht2Game.HT_CreateFrame3(pTexture_01, pRect_Score, 1);
		
		// Eleven 38x44 cells laid side by side at a 38 pixel step, one for each character of the
		// "0123456789+" font that CreateScreen gives the score string layer.
		float[] pRect_Num_Yellow = { 
			518,172,38,44, 556,172,38,44, 594,172,38,44,
			632,172,38,44, 670,172,38,44, 708,172,38,44, 
			746,172,38,44, 784,172,38,44, 822,172,38,44,
			860,172,38,44, 898,172,38,44 };
		pFrame_Num = ht2Game.HT_CreateFrame3(pTexture_01, pRect_Num_Yellow, 11);
		
		// Two 256x320 halves of the help texture, one per help page.
		float[] pRect_Help = { 0,0,256,320, 256,0,256,320 };
		pFrame_Help = ht2Game.HT_CreateFrame3(pTexture_Help, pRect_Help, 2);
		
		// Every widget class gets the shared texture here, before CreateScreen constructs
		// instances that need it.
		NumBlock.Init_Resources(pTexture_01);
		PlayButton.Init_Resources(pTexture_01);
		GameCenterButton.Init_Resources(pTexture_01);
		ShareButton.Init_Resources(pTexture_01);
		ResetButton.Init_Resources(pTexture_01);
		PauseButton.Init_Resources(pTexture_01);
		HelpButton.Init_Resources(pTexture_01);
		OverDialog.Init_Resources(pTexture_01);
		
		ShareDialog.Init_Resources(pTexture_Share);
	}
	
	public void Free_Resources()
	{
		// Shuts down the gallery first, because it holds the two help layers that the canvases
		// freed below contain.
		ht2Gallery.HT_GY_Free();
		
		// Instances are released before the class-level Free_Resources calls further down, which
		// free resources those instances were built from.
		pRedBlock.dealloc();
		pNumBlock.dealloc();
		pPlayButton.dealloc();
		pGameCenterButton.dealloc();
		pResetButton.dealloc();
		pPauseButton.dealloc();
		pHelpButton.dealloc();
		pRedBlock = null;
		pNumBlock = null;
		pPlayButton = null;
		pGameCenterButton = null;
		pResetButton = null;
		pPauseButton = null;
		pHelpButton = null;
		
		pOverDialog.dealloc();
		pShareDialog.dealloc();
		pOverDialog = null;
		pShareDialog = null;
		
    	ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Back);
    	ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Num);
    	ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Front);
        pCanvas_Back = -1;
        pCanvas_Num = -1;
        pCanvas_Front = -1;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Name);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Score);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Num);
		pFrame_Name = -1;
		pFrame_Score = -1;
		pFrame_Num = -1;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Help);
		pFrame_Help = -1;
		
		NumBlock.Free_Resources();
		PlayButton.Free_Resources();
		GameCenterButton.Free_Resources();
		ShareButton.Free_Resources();
		ResetButton.Free_Resources();
		PauseButton.Free_Resources();
		HelpButton.Free_Resources();
		OverDialog.Free_Resources();
		
		ShareDialog.Free_Resources();
		
		// Resets the library's current texture after all frames and textures are released.
		ht2Game.HT_ResetCurrentTexture();
	}

//====================================================================================================
//Theme Screen
//====================================================================================================	
	public void CreateScreen()
	{
		// Full-screen backdrop on the back canvas, tinted with the listed RGB values.
		long pBlackLayer = ht2Game.HT_CreateShapeLayer(pCanvas_Back, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)0x01);
		ht2Game.HT_SetRGB(pBlackLayer, (byte)225,(byte)225,(byte)201);
		pLayer_Name = ht2Game.HT_CreateImageLayer(pCanvas_Back, -4, ht2Game.HT_ScreenTop()-96, 642, 546, pFrame_Name, (byte)1);
		ht2Game.HT_SetScale(pLayer_Name, 0.35f, 0.35f);
		// Full-screen black overlay used while paused; __Init sets it to alpha 0.8 and hides it,
		// and __Pause fades it in from 0.
		pLayer_Pause_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Front, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)0x01);
		ht2Game.HT_SetRGB(pLayer_Pause_Black, (byte)0, (byte)0, (byte)0);
		
		// Widget constructors take a canvas and an x, y offset. The board goes on the back canvas,
		// and the buttons and dialogs go on the front canvas so they draw over it.
		pNumBlock = new NumBlock(pCanvas_Back, 0, -100);
		pRedBlock = new RedBlock(pCanvas_Front, 0, ht2Game.HT_ScreenTop()-180, ht2Game.HT_ScreenWidth() ,60);
		
		pPlayButton = new PlayButton(pCanvas_Front, 0, -100);
		pGameCenterButton = new GameCenterButton(pCanvas_Front, 200, -100);
		pResetButton = new ResetButton(pCanvas_Front, -200, -100, true);
		pPauseButton = new PauseButton(pCanvas_Front, -220, ht2Game.HT_ScreenTop()-180);
		pHelpButton = new HelpButton(pCanvas_Front, 220, ht2Game.HT_ScreenTop()-180);
		
		pOverDialog = new OverDialog(pCanvas_Front, 0, 0);
		
		pLayer_Score = ht2Game.HT_CreateImageLayer(pCanvas_Front, -104, ht2Game.HT_ScreenTop()-180, 156, 36, pFrame_Score, (byte)1);
		String font = "0123456789+";
		// Each glyph is 44 wide and scaled by 0.7, so it draws 30.8 wide, with -2 spacing between
		// glyphs; __SetScoreText relies on these numbers to lay out the score.
		pLayer_Num = ht2Game.HT_CreateStrLayer(pCanvas_Front, -18, ht2Game.HT_ScreenTop()-180-4, 44, 44, (byte)0, pFrame_Num, font, (byte)1);
		ht2Game.HT_SetScale(pLayer_Num, 0.7f, 0.7f);
		ht2Game.HT_SetCharSpacing(pLayer_Num, -2);
    	
		// Second black overlay, used behind the help pages and the share dialog.
		pLayer_Shape_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Front, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)0x01);
		ht2Game.HT_SetRGB(pLayer_Shape_Black, (byte)0, (byte)0, (byte)0);
		pLayer_Help1 = ht2Game.HT_CreateImageLayer(pCanvas_Front, 0, -60, 256, 320, pFrame_Help, (byte)1);
		// The second help page starts one screen width to the right and shows frame 1, so the
		// gallery can scroll it into view.
		pLayer_Help2 = ht2Game.HT_CreateImageLayer(pCanvas_Front, ht2Game.HT_ScreenWidth(), -60, 256, 320, pFrame_Help, (byte)1);
		ht2Game.HT_SetCurrentFrame(pLayer_Help2, 1);
		
		pShareDialog = new ShareDialog(pCanvas_Front,0,0);
		
		// The gallery spans the screen width. Help1 and Help2 are added as pages 1 and 2, and
		// TouchHit in kMAIN_HELP counts a move past page 2 as leaving help.
		ht2Gallery.HT_GY_Init(ht2Game.HT_ScreenWidth(), 3);
		ht2Gallery.HT_GY_SetFlag((byte)0);
		ht2Gallery.HT_GY_SetFrame((int)(12 * Definition.kSPEED_HALVE));
		
		ht2Gallery.HT_GY_AddLayer(pLayer_Help1, 1);
		ht2Gallery.HT_GY_AddLayer(pLayer_Help2, 2);
		
		// __Init runs last because it hides and configures layers and widgets built above, then
		// deals the first two blocks through __Reset.
		__Init();
	}
	public void Update()
	{

	}

//====================================================================================================
//Theme Control Work ( Main Work )
//====================================================================================================	
	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause)
	{
		// Input is dropped until Work has left kMAIN_NULL and chosen a starting state.
		if ( mMainStatus == kMAIN_NULL ) return;
		
		//Touch
		TouchPause(isPause);
		//Help pages are swiped through the gallery
		if ( mMainStatus == kMAIN_HELP ) ht2Gallery.HT_GY_Control(x, y, isHit, isMove, isUp);
		//触屏命令
		if(isHit) { mIsTouchDown=true;  TouchHit(x,y); }
		if(isMove&&mIsTouchDown) TouchMove(x,y);
		if(mIsTouchDown) TouchDown(x,y);
		if(isUp&&mIsTouchDown) { mIsTouchDown=false; TouchUp(x,y); }
	}
	
	private void TouchPause(boolean isPause)
	{
	}
	/**
	 * Runs on press and decides by state. In normal play it checks the pause and help buttons
	 * first and otherwise records the swipe start. In the pause menu it picks resume, reset or the
	 * leaderboard. In help, each tap turns the page. In the over dialog it picks restart, share or
	 * the leaderboard.
	 */
	private void TouchHit(float x,float y)
	{
		if ( mMainStatus == kMAIN_NORMAL )
		{
			// The pause and help buttons use a fixed 100x100 hit box, while the pause menu buttons
			// below use their layer size.
			if ( ht2Arithmetic.HT_AC_RectHitsPoint(
					ht2Game.HT_GetX(pPauseButton.pLayer), ht2Game.HT_GetY(pPauseButton.pLayer),
					100.0F, 100.0F, x, y) )
			{
	    		__Pause();
	    		return;
			}
			else if ( ht2Arithmetic.HT_AC_RectHitsPoint(
					ht2Game.HT_GetX(pHelpButton.pLayer), ht2Game.HT_GetY(pHelpButton.pLayer),
					100.0f,100.0f, x, y) )
			{
				__Help();
				return;
			}
			mIsTouch = true;
			mCurrentTouchX = (int)x;
			mCurrentTouchY = (int)y;
		}
		else if ( mMainStatus == kMAIN_PAUSE )
		{
			if ( ht2Arithmetic.HT_AC_RectHitsPoint(
					ht2Game.HT_GetX(pPlayButton.pLayer), ht2Game.HT_GetY(pPlayButton.pLayer),
					ht2Game.HT_GetWidth(pPlayButton.pLayer), ht2Game.HT_GetHeight(pPlayButton.pLayer), x, y) )
			{
				// Resume and reset only start the button's shrink animation here; Work finishes
				// the transition in the matching READY state once the animation stops.
				pPlayButton.AnimateScaleHide(6,0);
				mMainStatus = kMAIN_READY_RESUME1;
			}
			else if ( ht2Arithmetic.HT_AC_RectHitsPoint(
					ht2Game.HT_GetX(pResetButton.pLayer), ht2Game.HT_GetY(pResetButton.pLayer),
					ht2Game.HT_GetWidth(pResetButton.pLayer), ht2Game.HT_GetHeight(pResetButton.pLayer), x, y) )
			{
				pResetButton.AnimateScaleHide(6,0);
				mMainStatus = kMAIN_READY_RESET1;
			}
			else if ( ht2Arithmetic.HT_AC_RectHitsPoint(
					ht2Game.HT_GetX(pGameCenterButton.pLayer), ht2Game.HT_GetY(pGameCenterButton.pLayer),
					ht2Game.HT_GetWidth(pGameCenterButton.pLayer), ht2Game.HT_GetHeight(pGameCenterButton.pLayer), x, y) )
			{
				GameCenter.ShowLeaderboard();
			}
		}
		else if ( mMainStatus == kMAIN_HELP )
		{
			// Taps move one page. On page 1 a tap moves to page 2; on page 2 it moves to page 3,
			// which is past the last help page, so the block below closes help in the same call.
			if ( ht2Gallery.HT_GY_GetCurrentPage() <= 2 ) { ht2Gallery.HT_GY_SetCurrentPage(ht2Gallery.HT_GY_GetCurrentPage()+1); }
			if ( ht2Gallery.HT_GY_GetCurrentPage() >= 3 )
			{
				// The button and score fade-ins are delayed by (kANIMATION_SPEED_1+1)*12 or *6
				// frames so they start after the help pages begin fading out.
				pPauseButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pHelpButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pPauseButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pHelpButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pRedBlock.AnimateMove(ht2Game.HT_ScreenTop()-180, 24,Definition.kANIMATION_SPEED_1, 60);
				ht2Game.HT_AnimateAlpha(pLayer_Help1, 1.0f, 0.0f, 6, Definition.kANIMATION_SPEED_1, 0);
				ht2Game.HT_AnimateAlpha(pLayer_Help2, 1.0f, 0.0f, 6, Definition.kANIMATION_SPEED_1, 0);
				ht2Game.HT_SetVisible(pLayer_Score, true);
				ht2Game.HT_SetVisible(pLayer_Num, true);
				ht2Game.HT_SetAlpha(pLayer_Score, 0.0f);
				ht2Game.HT_SetAlpha(pLayer_Num, 0.0f);
				ht2Game.HT_AnimateAlpha(pLayer_Score, 0.0f, 1.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*6);
				ht2Game.HT_AnimateAlpha(pLayer_Num, 0.0f, 1.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*6);
				// Clears and saves the tutorial flag once, so a later kMAIN_NULL goes straight to
				// normal play instead of help.
				if ( SaveGame.IsTutorials )
				{
					SaveGame.IsTutorials = false;
					SaveGame.SaveSystem();
				}
		    	Sound.Play(Definition.GetSoundToggle(), false);
				mMainStatus = kMAIN_OVER_HELP;
			}
		}
		else if ( mMainStatus == kMAIN_GAME_OVER )
		{
			//Touch To Reset
			if(pOverDialog.IsTouchReset((int)x,(int)y))
			{
				pOverDialog.Hide();
				mMainStatus = kMAIN_READY_START1;
			}
			if(pOverDialog.IsTouchShare((int)x,(int)y))
			{
		        Sound.Play(Definition.GetSoundTouch(), false);
				ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
				pShareDialog.SetVisible(true);
				mMainStatus = kMAIN_SHARE;
			}
			//GameCenter
			if(pOverDialog.IsTouchGameCenter((int)x,(int)y))
			{
				GameCenter.ShowLeaderboard();
			}
		}
		else if ( mMainStatus == kMAIN_SHARE )
		{
			// When the share dialog reports that the press was not on it, the dialog closes and
			// the overlay is hidden, returning to the game over state.
			if(!pShareDialog.TouchHit(x, y))
			{
		        Sound.Play(Definition.GetSoundTouch(), false);
				ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
				pShareDialog.SetVisible(false);
				mMainStatus = kMAIN_GAME_OVER;
			}
		}
	}
	private void TouchMove(float x,float y)
	{
		if(mMainStatus==kMAIN_SHARE) pShareDialog.TouchMove(x,y);
	}
	private void TouchDown(float x,float y)
	{
		
	}
	/**
	 * A release in normal play becomes a swipe only if the press started on the board and the
	 * integer distance is at least 50. For example, a press at (100,100) released at (130,140) is
	 * 50 apart and counts as a swipe.
	 */
	private void TouchUp(float x,float y)
	{
		if ( mMainStatus == kMAIN_NORMAL )
		{
			if(mIsTouch&&(int)ht2Arithmetic.HT_AC_DistanceBetweenPoints(mCurrentTouchX, mCurrentTouchY, x, y) >= 50)
			{
				// Angles fall into four 90 degree sectors centred on 0, 90, 180 and 270. For
				// example, 300 degrees falls in 225 to 315 and calls MoveBottom, while 320 wraps
				// into the right sector.
				float Angle = ht2Arithmetic.HT_AC_AngleSegment(mCurrentTouchX, mCurrentTouchY, x, y);
				long Score = 0;
				if (Angle >= 0 && Angle < 45 || Angle >= 315) { Score = pNumBlock.MoveRight(pCanvas_Num); }
				else if (Angle >= 45 && Angle < 135) { Score = pNumBlock.MoveTop(pCanvas_Num); }
				else if (Angle >= 135 && Angle < 225) { Score = pNumBlock.MoveLeft(pCanvas_Num); }
				else if (Angle >= 225 && Angle < 315) { Score = pNumBlock.MoveBottom(pCanvas_Num); }
				
				mScore += Score;
				// The score is capped at kSCORE_LIMIT, 9999999, the largest seven-digit value.
				if ( mScore > SaveGame.kSCORE_LIMIT ) mScore = SaveGame.kSCORE_LIMIT;
				// The move sound plays only when the swipe produced moving blocks; either way the
				// state becomes kMAIN_MOVE, and Work settles the board there.
				if ( objMoveBlock.Count() > 0 ) Sound.Play(Definition.pSound_Move, false);
				
				mMainStatus = kMAIN_MOVE;
			}
			// Cleared on every release in normal play, so a short tap cannot pair with a later
			// release.
			mIsTouch = false;
		}
		else if ( mMainStatus == kMAIN_SHARE )
		{
			// kSHARE_TYPE_NULL means the release landed on no share target.
			byte type = pShareDialog.TouchUp(x,y);
			// Only a release on a share target triggers sharing.
			if(type!=ShareDialog.kSHARE_TYPE_NULL) pShareDialog.Share(type);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{    
		// Ignores auto-repeat so holding a key fires once.
		if(event.getRepeatCount() == 0)
		{
	        switch(keyCode)
	        {
	        	case KeyEvent.KEYCODE_BACK:					//返回键
	        	{
		        	// Back exits from normal play or game over, resumes from pause and closes the
		        	// share dialog. In other states it does nothing.
		        	if(mMainStatus==kMAIN_NORMAL)
		        	{
		        		Exit.exit();
		        		break;
		        	}
		        	else if(  mMainStatus == kMAIN_PAUSE )
		        	{
						pPlayButton.AnimateScaleHide(6,0);
						mMainStatus = kMAIN_READY_RESUME1;
						break;
		        	}
		        	else if(  mMainStatus == kMAIN_SHARE )
		        	{
		        		//Back到GameOver
				        Sound.Play(Definition.GetSoundTouch(), false);
						ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
						pShareDialog.SetVisible(false);
						mMainStatus = kMAIN_GAME_OVER;
			        	break;
		        	}
		        	else if ( mMainStatus == kMAIN_GAME_OVER )
		        	{
		        		Exit.exit();
		        		break;
		        	}
		        	break;
	        	}
	        	
	        	// Menu pauses normal play, resumes from pause, and toggles the share dialog from
	        	// the game over screen.
	        	case KeyEvent.KEYCODE_MENU:					//菜单键
	        	{
		        	if ( mMainStatus == kMAIN_NORMAL )
		        	{
						__Pause();
						break;
		        	}
		        	else if(  mMainStatus == kMAIN_PAUSE )
		        	{
						pPlayButton.AnimateScaleHide(6,0);
						mMainStatus = kMAIN_READY_RESUME1;
						break;
		        	}
		        	else if(  mMainStatus == kMAIN_SHARE )
		        	{
		        		//Back到GameOver
				        Sound.Play(Definition.GetSoundTouch(), false);
						ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
						pShareDialog.SetVisible(false);
						mMainStatus = kMAIN_GAME_OVER;
			        	break;
		        	}
		        	else if(  mMainStatus == kMAIN_GAME_OVER )
		        	{
		        		Sound.Play(Definition.GetSoundTouch(), false);
						ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
						pShareDialog.SetVisible(true);
						mMainStatus = kMAIN_SHARE;
			        	break;
		        	}
		        	break;
	        	}
	        	
	        	default:break;
	        }
		}
		// Always reports the key as not consumed.
		return false;
	}	   
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
	
//====================================================================================================
//Theme Work
//====================================================================================================
	public void Work()
	{
		switch(mMainStatus)
		{
		case kMAIN_NULL:
			// Decides once, on the first frame after CreateScreen, whether the tutorial runs.
			if ( SaveGame.IsTutorials )
				__Help();
			else
				mMainStatus = kMAIN_NORMAL;
			break;
			
		case kMAIN_NORMAL:
			pNumBlock.Work();
			// The board is checked for game over only when it is at rest in normal play, never
			// during a move.
			if ( pNumBlock.CheckOver() )
			{
				// Waits 80 frames, scaled by kSPEED_HALVE, before the game over animation starts.
				mWaitTime = (int)( 80*Definition.kSPEED_HALVE );
				mMainStatus = kMAIN_READY_OVER1;
			}
			break;
			
		case kMAIN_MOVE:
			pNumBlock.Work();
			// When a swipe moved blocks, the board waits until every moving block has finished
			// before showing the new score and adding one new block. A swipe that moved nothing
			// returns to normal play without adding a block.
			if ( objMoveBlock.Count() > 0 )
			{
				objMoveBlock.Work();
				if ( objMoveBlock.Count() <= 0 )
				{
					pNumBlock.Play();
					__SetScoreText(mScore);
					pNumBlock.SetVisible(true);
					pNumBlock.AddBlock(pCanvas_Back);
					mMainStatus = kMAIN_NORMAL;
				}
			}
			else
			{
				pNumBlock.Play();
				__SetScoreText(mScore);
				pNumBlock.SetVisible(true);
				mMainStatus = kMAIN_NORMAL;
			}
			break;
			
		case kMAIN_READY_PAUSE:
			pPlayButton.Work();
			pResetButton.Work();
			pGameCenterButton.Work();
			pPauseButton.Work();
			pHelpButton.Work();
			// The pause transition waits on the red bar and the play button; the other buttons are
			// only advanced while it runs.
			if ( pRedBlock.IsStop() && pPlayButton.IsStop() )
			{
				ht2Game.HT_SetVisible(pPauseButton.pLayer, false);
				ht2Game.HT_SetVisible(pHelpButton.pLayer, false);
				mMainStatus = kMAIN_PAUSE;
			}
			break;
			
		case kMAIN_PAUSE:
			break;
			
		case kMAIN_READY_HELP:
			pNumBlock.Work();
			pPauseButton.Work();
			pHelpButton.Work();
			if ( pRedBlock.IsStop() && pPauseButton.IsStop() && pHelpButton.IsStop() )
			{
				ht2Game.HT_SetVisible(pPauseButton.pLayer, false);
				ht2Game.HT_SetVisible(pHelpButton.pLayer, false);
				mMainStatus = kMAIN_HELP;
			}
			break;
			
		case kMAIN_HELP:
			break;
			
		case kMAIN_OVER_HELP:
			pPauseButton.Work();
			pHelpButton.Work();
			if ( pRedBlock.IsStop() && pPauseButton.IsStop() )
			{
				// The help layers are hidden after the exit animation, which keeps them from
				// covering later frames.
				ht2Game.HT_SetVisible(pLayer_Help1, false);
				ht2Game.HT_SetVisible(pLayer_Help2, false);
				mMainStatus = kMAIN_NORMAL;
			}
			break;
			
		case kMAIN_READY_RESUME1:
			pPlayButton.Work();
			if ( pPlayButton.IsStop() )
			{
				ht2Game.HT_SetVisible(pPlayButton.pLayer, false);
				// The overlay fades from whatever alpha it has reached toward 0, so a resume
				// during the fade-in does not jump.
				ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, ht2Game.HT_GetAlpha(pLayer_Pause_Black), 0.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*6);

				pResetButton.AnimateAlphaHide(6,0);
				pGameCenterButton.AnimateAlphaHide(6,0);
				
				pPauseButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				pHelpButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				pPauseButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				pHelpButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				// Brings the red bar back to the top position it had before pausing, over 12
				// frames.
				pRedBlock.AnimateMove(ht2Game.HT_ScreenTop()-180, 12,Definition.kANIMATION_SPEED_1);
				
				ht2Game.HT_SetVisible(pLayer_Score, true);
				ht2Game.HT_SetVisible(pLayer_Num, true);
				ht2Game.HT_SetAlpha(pLayer_Score, 0.0f);
				ht2Game.HT_SetAlpha(pLayer_Num, 0.0f);
				ht2Game.HT_AnimateAlpha(pLayer_Score, 0.0f, 1.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*6);
				ht2Game.HT_AnimateAlpha(pLayer_Num, 0.0f, 1.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*6);
				
				Sound.Play(Definition.GetSoundToggle(), false);
				
				mMainStatus = kMAIN_READY_RESUME2;
			}
			break;
			
		case kMAIN_READY_RESUME2:
			pResetButton.Work();
			pGameCenterButton.Work();
			pPauseButton.Work();
			pHelpButton.Work();
			// The final step of resume restarts the board and moving blocks that __Pause stopped,
			// then hides the overlay.
			if ( pRedBlock.IsStop() && pPauseButton.IsStop() && pHelpButton.IsStop() )
			{
				__Resume();
				ht2Game.HT_SetVisible(pLayer_Pause_Black, false);
				mMainStatus = kMAIN_NORMAL;
			}
			break;
			
		case kMAIN_READY_RESET1:
			pResetButton.Work();
			if ( pResetButton.IsStop() )
			{
				ht2Game.HT_SetVisible(pResetButton.pLayer, false);
				ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, ht2Game.HT_GetAlpha(pLayer_Pause_Black), 0.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*6);

				pPlayButton.AnimateAlphaHide(6,0);
				pGameCenterButton.AnimateAlphaHide(6,0);
				
				pPauseButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				pHelpButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				pPauseButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				pHelpButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
				pRedBlock.AnimateMove(ht2Game.HT_ScreenTop()-180, 12,Definition.kANIMATION_SPEED_1);
				
				// The board is cleared before the bar returns, and RESET2 then deals a fresh board
				// and zeroes the score through __Reset.
				pNumBlock.Clear();
				
				Sound.Play(Definition.GetSoundToggle(), false);
				
				mMainStatus = kMAIN_READY_RESET2;
			}
			break;
			
		case kMAIN_READY_RESET2:
			pPlayButton.Work();
			pGameCenterButton.Work();
			pPauseButton.Work();
			pHelpButton.Work();
			if ( pRedBlock.IsStop() && pPauseButton.IsStop() && pHelpButton.IsStop() )
			{
				__Reset();
				ht2Game.HT_SetVisible(pLayer_Pause_Black, false);
				mMainStatus = kMAIN_NORMAL;
			}
			break;
			
		case kMAIN_READY_OVER1:
			pNumBlock.Work();
			if ( mWaitTime <= 0 )
			{
				ht2Game.HT_SetVisible(pLayer_Score, false);
				ht2Game.HT_SetVisible(pLayer_Num, false);
				pPauseButton.AnimateAlphaHide(6,0);
				pHelpButton.AnimateAlphaHide(6,0);
				pRedBlock.AnimateMove(-60, 24,Definition.kANIMATION_SPEED_1, 430);
				Sound.Play(Definition.GetSoundToggle(), false);
				mMainStatus = kMAIN_READY_OVER2;
			}
			else
				mWaitTime--;
			break;
			
		case kMAIN_READY_OVER2:
			pNumBlock.Work();
			pPauseButton.Work();
			pHelpButton.Work();
			if ( pRedBlock.IsStop() && pPauseButton.IsStop() )
			{
				ht2Game.HT_SetVisible(pPauseButton.pLayer, false);
				ht2Game.HT_SetVisible(pHelpButton.pLayer, false);
				
				// The previous best is read before it might be overwritten, so the dialog shows
				// the old record. For example, a score of 1200 against a best of 1000 saves 1200
				// and shows 1000 with IsNew true, while a tie is not a new record.
				long best = SaveGame.Score;
				boolean IsNew = false;
				if ( mScore > best )
				{
					IsNew = true;
					SaveGame.Score = mScore;
					SaveGame.SaveSystem();
				}
				//发送分数
				GameCenter.ReportScore(mScore);
				pOverDialog.Show(mScore, best, IsNew);
				mMainStatus = kMAIN_READY_OVER3;
			}
			break;
			
		case kMAIN_READY_OVER3:
			pOverDialog.Work();
			if ( pOverDialog.IsStop() )
			{
				// The share image is reset and an interstitial is shown once the over dialog has
				// finished appearing, just before the state becomes touchable.
				pShareDialog.ResetShareImage();
				Admob_Interstitial.Show();
				mMainStatus = kMAIN_GAME_OVER;
			}
			break;
			
		case kMAIN_READY_START1:
			pOverDialog.Work();
			if ( pOverDialog.IsStop() )
			{
				pOverDialog.SetVisible(false);
				pPauseButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pHelpButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pPauseButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pHelpButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*12);
				pRedBlock.AnimateMove(ht2Game.HT_ScreenTop()-180, 24,Definition.kANIMATION_SPEED_1, 60);

				// Restarting from game over clears the board while the bar and buttons animate
				// back; kMAIN_READY_START2 then deals new blocks through __Reset.
				pNumBlock.Clear();
				
				Sound.Play(Definition.GetSoundToggle(), false);
				mMainStatus = kMAIN_READY_START2;
			}
			break;
			
		case kMAIN_READY_START2:
			pPauseButton.Work();
			pHelpButton.Work();
			if ( pRedBlock.IsStop() && pPauseButton.IsStop() )
			{
				__Reset();
				mMainStatus = kMAIN_NORMAL;
			}
			break;
			
		case kMAIN_SHARE:
			break;
		}
		
		pRedBlock.Work();
		Admob_Interstitial.Work();
		
		ht2Gallery.HT_GY_Work();
		
		ht2Game.HT_Draw();
	}

//====================================================================================================
//Init Reset Pause Resume Help
//====================================================================================================
	private void __Init()
	{
		// Sets the starting visibility. The pause and help overlays get alpha 0.8 but stay hidden,
		// the pause menu buttons and both dialogs are hidden, and the round is then started.
		ht2Game.HT_SetAlpha(pLayer_Pause_Black, 0.8f);
		ht2Game.HT_SetVisible(pLayer_Pause_Black, false);
		ht2Game.HT_SetVisible(pResetButton.pLayer, false);
		ht2Game.HT_SetVisible(pPlayButton.pLayer, false);
		ht2Game.HT_SetVisible(pGameCenterButton.pLayer, false);
		
		ht2Game.HT_SetAlpha(pLayer_Shape_Black, 0.8f);
		ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
		ht2Game.HT_SetVisible(pLayer_Help1, false);
		ht2Game.HT_SetVisible(pLayer_Help2, false);
		
		pShareDialog.ResetShareImage();
		
		pShareDialog.SetVisible(false);
		pOverDialog.SetVisible(false);
		__Reset();
	}
	
	/**
	 * Starts a round by adding two blocks to the back canvas, showing the score and zeroing it
	 * along with the swipe tracking.
	 */
	private void __Reset()
	{
		pNumBlock.AddBlock(pCanvas_Back);
		pNumBlock.AddBlock(pCanvas_Back);
		ht2Game.HT_SetVisible(pLayer_Score, true);
		ht2Game.HT_SetVisible(pLayer_Num, true);
		
		mScore = 0;
		__SetScoreText(mScore);
		mIsTouch = false;
		mCurrentTouchX = 0;
		mCurrentTouchY = 0;
	}
	
	/**
	 * Lays out the "score" label and the number as one row centred on x 0. Each glyph takes
	 * ceil(30.8)=31 minus 2 per gap, plus 8 padding, so NumWidth is 29n+10. For n=3 that gives 97
	 * and a total width of 253, so the label sits at 78 and the number at 204.5, and both are
	 * shifted by -126.5.
	 */
	private void __SetScoreText(long Score)
	{
		int IntegerUnit = ht2Arithmetic.HT_AC_NumberUnit( Score, 0 );
		int NumWidth = (int) ( Math.ceil(30.8f)*IntegerUnit-(IntegerUnit-1)*2+8 );
		int SWidth = 156;
		int Width = SWidth + NumWidth;
		
		ht2Game.HT_SetTextFromNum( pLayer_Num, Score );
		ht2Game.HT_SetPosition(pLayer_Score,  SWidth*0.5f, ht2Game.HT_GetY(pLayer_Score));
		ht2Game.HT_SetPosition(pLayer_Num, SWidth+NumWidth*0.5f, ht2Game.HT_GetY(pLayer_Num));
		ht2Game.HT_SetMoveXY(pLayer_Score, -Width*0.5f,0);
		ht2Game.HT_SetMoveXY(pLayer_Num, -Width*0.5f,0);
	}
	
	/**
	 * Starts the pause transition. It fades in the overlay, shows the pause menu buttons at full
	 * scale, hides the score and HUD buttons, and moves the red bar off. It stops the board and
	 * moving blocks so no swipe motion continues underneath, then lets Work finish in
	 * kMAIN_READY_PAUSE.
	 */
	private void __Pause()
	{
		ht2Game.HT_SetVisible(pLayer_Pause_Black, true);
		ht2Game.HT_SetAlpha(pLayer_Pause_Black, 0.0f);
		ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, 0.0f, 0.8f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*6);
		
		pPlayButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
		pPlayButton.AnimateScaleShow(6,(Definition.kANIMATION_SPEED_1+1)*6);

		ht2Game.HT_SetScale(pResetButton.pLayer, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pGameCenterButton.pLayer, 1.0f, 1.0f);
		pResetButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
		pGameCenterButton.AnimateAlphaShow(6,(Definition.kANIMATION_SPEED_1+1)*6);
		
		pPauseButton.AnimateAlphaHide(6,0);
		pHelpButton.AnimateAlphaHide(6,0);
		
		ht2Game.HT_SetVisible(pLayer_Score, false);
		ht2Game.HT_SetVisible(pLayer_Num, false);
		pRedBlock.AnimateMove(-100, 12,Definition.kANIMATION_SPEED_1);
		
		Sound.Play(Definition.GetSoundToggle(), false);
		
		pNumBlock.Pause();
		objMoveBlock.Pause();
		
		mMainStatus = kMAIN_READY_PAUSE;
	}
	private void __Resume()
	{
		pNumBlock.Resume();
		objMoveBlock.Resume();
	}
	/**
	 * Shows the tutorial. It hides the HUD, moves the red bar away, fades both help pages in after
	 * a delay, and jumps the gallery straight to page 1 so each visit starts on the first page.
	 */
	private void __Help()
	{
		pPauseButton.AnimateAlphaHide(6,0);
		pHelpButton.AnimateAlphaHide(6,0);
		ht2Game.HT_SetVisible(pLayer_Score, false);
		ht2Game.HT_SetVisible(pLayer_Num, false);
		pRedBlock.AnimateMove(-60, 24,Definition.kANIMATION_SPEED_1, 430);
		
		ht2Game.HT_SetVisible(pLayer_Help1, true);
		ht2Game.HT_SetVisible(pLayer_Help2, true);
		ht2Game.HT_SetAlpha(pLayer_Help1, 0.0f);
		ht2Game.HT_SetAlpha(pLayer_Help2, 0.0f);
		ht2Game.HT_AnimateAlpha(pLayer_Help1, 0.0f, 1.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*12);
		ht2Game.HT_AnimateAlpha(pLayer_Help2, 0.0f, 1.0f, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1+1)*12);
		
		ht2Game.HT_SetVisible(pLayer_Score, false);
		ht2Game.HT_SetVisible(pLayer_Num, false);
		ht2Gallery.HT_GY_SetImmediatelyPage(1);
		
		Sound.Play(Definition.GetSoundToggle(), false);
		
		mMainStatus = kMAIN_READY_HELP;
	}
}
