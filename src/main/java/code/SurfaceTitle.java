/*
 * Runs the title screen: it builds a back and a front canvas of layers from one texture atlas,
 * handles touches and the menu and back keys, and plays the animated transition into SurfacePlay.
 * mMainStatus drives everything. Work moves it from NULL to NORMAL on the first call. In NORMAL a
 * tap starts the transition, shows the leaderboard, opens the share dialog or opens a web page. In
 * SHARE, input goes to the dialog. Init_Resources must come before CreateScreen, which creates the
 * objects that Free_Resources later deallocates. When the transition finishes, Work frees
 * everything and installs SurfacePlay as the current surface.
 */
package code;

import JaldaLio.ht2Arithmetic;
import JaldaLio.ht2Game;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import code.Advertisement.Admob_Banner;
import code.Share.ShareDialog;
import code.Sources.Button.GameCenterButton;
import code.Sources.Button.HelpButton;
import code.Sources.Button.PauseButton;
import code.Sources.Button.PlayButton;
import code.Sources.Button.ShareButton;
import code.Sources.NumBlock;
import code.Sources.RedBlock;
import code.System.GameCenter;

public class SurfaceTitle extends SurfaceBasic{

	//----------------------------------------------------------------------------------
	// Basic
	//----------------------------------------------------------------------------------
	private byte mMainStatus;
	
	/**
	 * States of mMainStatus. NULL lasts until the first Work call, NORMAL accepts title taps,
	 * NEXT_SURFACE runs the transition, and SHARE holds while the share dialog is open.
	 */
	private final byte kMAIN_NULL = 0;
	private final byte kMAIN_NORMAL = 1;
	private final byte kMAIN_NEXT_SURFACE = 2;
	private final byte kMAIN_SHARE = 3;
	
	/**
	 * Step of the transition. It is read only while mMainStatus is kMAIN_NEXT_SURFACE, and tapping
	 * Play sets it to kNEXT_1.
	 */
	private byte mNextStatus;
	
	private final byte kNEXT_1 = 1;
	private final byte kNEXT_2 = 2;
	private final byte kNEXT_3 = 3;
	private final byte kNEXT_4 = 4;
	
	//----------------------------------------------------------------------------------
	// Var
	//----------------------------------------------------------------------------------
	private long pCanvas_Back;
	private long pCanvas_Front;
	
	/**
	 * Frame handles are cut from the 01.png atlas in Init_Resources, and Free_Resources sets them
	 * to -1 after freeing them.
	 */
	private long pFrame_Name_Back;
	private long pFrame_Name;
	
	private long pFrame_ralrevex;
	
	////////////////////////////////////////////
	private long pLayer_Name_Back;
	private long pLayer_Name;
	
	/**
	 * Full-screen black layer on the front canvas, set to 0.8 alpha in __Init; it is shown only
	 * while the share dialog is open.
	 */
	private long pLayer_Shape_Black;
	
	private long pLayer_ralrevex;
	
	////////////////////////////////////////////
	private NumBlock pNumBlock;
	private RedBlock pRedBlock;
	private PlayButton pPlayButton;
	private GameCenterButton pGameCenterButton;
	private ShareButton pShareButton;
	private PauseButton pPauseButton;
	private HelpButton pHelpButton;
	private ShareDialog pShareDialog;
	
	
	
	public SurfaceTitle(){
	}
	
	
	/**
	 * Creates the canvases and atlas frames and loads each widget class's static resources. This
	 * must run before CreateScreen constructs widget instances. The last two numbers of each frame
	 * rectangle match the width and height of the layer later built from it, for example 380x380
	 * for the name backing.
	 */
	@Override
	public void Init_Resources(Context context) {
		mMainStatus = kMAIN_NULL;

		pCanvas_Back = ht2Game.HT_CreateCanvas();
		pCanvas_Front = ht2Game.HT_CreateCanvas();
		
		long pTexture_01 = ht2Game.HT_GetTextureFromName("01.png");
		long pTexture_Share = ht2Game.HT_GetTextureFromName("Share.png");
		
		pFrame_Name_Back = ht2Game.HT_CreateFrame3(pTexture_01, new float[]{0.0f, 588, 380, 380}, 1);
		pFrame_Name = ht2Game.HT_CreateFrame3(pTexture_01, new float[]{382.0f, 478, 642, 546}, 1);
		pFrame_ralrevex = ht2Game.HT_CreateFrame3(pTexture_01, new float[]{518.0f, 262, 262, 24}, 1);
		
		NumBlock.Init_Resources(pTexture_01);
		PlayButton.Init_Resources(pTexture_01);
		GameCenterButton.Init_Resources(pTexture_01);
		ShareButton.Init_Resources(pTexture_01);
		PauseButton.Init_Resources(pTexture_01);
		HelpButton.Init_Resources(pTexture_01);
		ShareDialog.Init_Resources(pTexture_Share);
	}

	/**
	 * Releases the instances first, then the canvases and frames, then each class's static
	 * resources. Every object it dereferences is created in CreateScreen, so that method must have
	 * run.
	 */
	@Override
	public void Free_Resources() {
		pRedBlock.dealloc();
		pNumBlock.dealloc();
		pPlayButton.dealloc();
		pGameCenterButton.dealloc();
		pShareButton.dealloc();
		pPauseButton.dealloc();
		pHelpButton.dealloc();
		
		pRedBlock = null;
		pNumBlock = null;
		pPlayButton = null;
		pGameCenterButton = null;
		pShareButton = null;
		pPauseButton = null;
		pHelpButton = null;
		
		pShareDialog.dealloc();
		pShareDialog = null;

		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Back);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Front);
		
		pCanvas_Back = -1;
		pCanvas_Front = -1;

		ht2Game.HT_RemoveAndFreeFrame(pFrame_Name_Back);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Name);
		
		pFrame_Name_Back = -1;
		pFrame_Name = -1;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_ralrevex);
		pFrame_ralrevex = -1;

		NumBlock.Free_Resources();
		PlayButton.Free_Resources();
		GameCenterButton.Free_Resources();
		ShareButton.Free_Resources();
		PauseButton.Free_Resources();
		HelpButton.Free_Resources();
		ShareDialog.Free_Resources();
		
		// Resets the engine's current texture after the atlas-based frames are gone.
		ht2Game.HT_ResetCurrentTexture();
	}

	@Override
	public void CreateScreen() {
		////////////////////////////////////////////
		ht2Game.HT_SetRGB((ht2Game.HT_CreateShapeLayer(pCanvas_Back, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1)), (byte)225, (byte)225, (byte)201);
		
		// The number grid starts hidden (see __Init), and its back layers fade in during the
		// transition.
		pNumBlock = new NumBlock(pCanvas_Back, 0, -100);
		
		pLayer_Name_Back = ht2Game.HT_CreateImageLayer(pCanvas_Back, 0, 100, 380, 380, pFrame_Name_Back, (byte)1);
		pLayer_Name = ht2Game.HT_CreateImageLayer(pCanvas_Back, -4, 100, 642, 546, pFrame_Name, (byte)1);
	
		// The name backing grows from 380 to about 654 px (380 x 1.72), and the name art shrinks
		// from 642 to about 449 px (642 x 0.7).
		ht2Game.HT_SetScale(pLayer_Name_Back, 1.72f, 1.72f);
		ht2Game.HT_SetScale(pLayer_Name, 0.7f, 0.7f);
		
		pLayer_ralrevex = ht2Game.HT_CreateImageLayer(pCanvas_Front, 0, ht2Game.HT_ScreenBottom() + 70, 262, 24, pFrame_ralrevex, (byte)1);
		
		////////////////////////////////////////////
		pRedBlock = new RedBlock(pCanvas_Back, 0, ht2Game.HT_ScreenBottom() + 160, ht2Game.HT_ScreenWidth(), 60);
		
		// Play, leaderboard and share sit in one row at ScreenBottom()+160, at x 0, 200 and -200,
		// on the same y as the red block.
		pPlayButton = new PlayButton(pCanvas_Front, 0, ht2Game.HT_ScreenBottom() + 160);
		pGameCenterButton = new GameCenterButton(pCanvas_Front, 200, ht2Game.HT_ScreenBottom() + 160);
		pShareButton = new ShareButton(pCanvas_Front, -200, ht2Game.HT_ScreenBottom() + 160);
		
		// Pause and help are created now but hidden by __Init; the transition reveals them.
		pPauseButton = new PauseButton(pCanvas_Front, -220, ht2Game.HT_ScreenTop() - 180);
		pHelpButton = new HelpButton(pCanvas_Front, 220, ht2Game.HT_ScreenTop() -180);
		
		////////////////////////////////////////////
		pLayer_Shape_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Front, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1);
		ht2Game.HT_SetRGB(pLayer_Shape_Black, (byte)0, (byte)0, (byte)0);
		
		////////////////////////////////////////////
		pShareDialog = new ShareDialog(pCanvas_Front, 0, 0);
		
		// Sets initial visibility only after every layer above exists.
		__Init();
	}

	@Override
	public void Update() {
	}

	/**
	 * Input is ignored until Work has moved the state out of NULL. mIsTouchDown pairs a hit with
	 * its moves and release, so moves or releases without a preceding hit are dropped. TouchDown
	 * runs on every call while a touch is held.
	 */
	@Override
	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause) {
		if(mMainStatus != kMAIN_NULL){
			TouchPause(isPause);
			
			if(isHit){
				mIsTouchDown = true;
				
				TouchHit(x, y);
			}
			
			if(isMove && mIsTouchDown){
				TouchMove(x, y);
			}
			
			if(mIsTouchDown){
				TouchDown(x, y);
			}
			
			if(isUp && mIsTouchDown){
				mIsTouchDown = false;
				
				TouchUp(x, y);
			}
		}
	}
	
	private void TouchPause(boolean isPause)
	{	
	}
	
	/**
	 * Only the first rectangle containing the point acts, tested in this order: play, leaderboard,
	 * share, link. Play does not change screens directly; it only starts the transition that Work
	 * carries out.
	 */
	private void TouchHit(float x, float y){
		if(mMainStatus == kMAIN_NORMAL){
			//PlayButton
			if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pPlayButton.pLayer), ht2Game.HT_GetY(pPlayButton.pLayer), ht2Game.HT_GetWidth(pPlayButton.pLayer), ht2Game.HT_GetHeight(pPlayButton.pLayer), x, y)){
				mMainStatus = kMAIN_NEXT_SURFACE;
				mNextStatus = kNEXT_1;
			}else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pGameCenterButton.pLayer), ht2Game.HT_GetY(pGameCenterButton.pLayer), ht2Game.HT_GetWidth(pGameCenterButton.pLayer), ht2Game.HT_GetHeight(pGameCenterButton.pLayer), x, y)){
				GameCenter.ShowLeaderboard();
			}else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pShareButton.pLayer), ht2Game.HT_GetY(pShareButton.pLayer), ht2Game.HT_GetWidth(pShareButton.pLayer), ht2Game.HT_GetHeight(pShareButton.pLayer), x, y)){
				Sound.Play(Definition.GetSoundTouch(), false);
				
				ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
				pShareDialog.SetVisible(true);
				
				mMainStatus = kMAIN_SHARE;
			}else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_ralrevex), ht2Game.HT_GetY(pLayer_ralrevex), ht2Game.HT_GetWidth(pLayer_ralrevex), ht2Game.HT_GetHeight(pLayer_ralrevex), x, y)){
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example")); 
				GameMain.GetContext().startActivity(viewIntent);
			}
			
		}else if(mMainStatus == kMAIN_SHARE){
			// When the dialog's own TouchHit returns false, the tap closes the dialog and restores
			// NORMAL.
			if(!pShareDialog.TouchHit(x, y)){
				Sound.Play(Definition.GetSoundTouch(), false);
				
				ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
				pShareDialog.SetVisible(false);
				
				mMainStatus = kMAIN_NORMAL;
			}
		}
	}
	
	/**
	 * Drags matter only to the share dialog.
	 */
	private void TouchMove(float x, float y){
		if(mMainStatus == kMAIN_SHARE){
			pShareDialog.TouchMove(x, y);
		}
	}
	
	private void TouchDown(float x, float y){

	}
	
	/**
	 * A share is performed on release, not on the initial hit.
	 */
	private void TouchUp(float x, float y){
		if(mMainStatus == kMAIN_SHARE){
			byte type = pShareDialog.TouchUp(x, y);
			// kSHARE_TYPE_NULL means no share target was chosen on release.
			if(type != ShareDialog.kSHARE_TYPE_NULL)
			{
				pShareDialog.Share(type);
			}
		}
	}
	
	/**
	 * Repeated key events are ignored. Menu toggles the share dialog. Back closes the dialog or,
	 * from NORMAL, asks to exit through Exit.exit. Keys do nothing during NULL or the transition.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(event.getRepeatCount() == 0){
			switch(keyCode){
			case KeyEvent.KEYCODE_MENU:
				if(mMainStatus == kMAIN_NORMAL)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					
					ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
					pShareDialog.SetVisible(true);
					
					mMainStatus = kMAIN_SHARE;
				}else if(mMainStatus == kMAIN_SHARE)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					
					ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
					pShareDialog.SetVisible(false);
					mMainStatus = kMAIN_NORMAL;
				}
				
				break;
				
			case KeyEvent.KEYCODE_BACK:
				if(mMainStatus == kMAIN_NORMAL)
				{
					Exit.exit();
				}else if(mMainStatus == kMAIN_SHARE)
				{
					Sound.Play(Definition.GetSoundTouch(), false);
					
					ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
					pShareDialog.SetVisible(false);
					mMainStatus = kMAIN_NORMAL;
				}
				
				break;
			default:
				break;
			}
		}
		
		return false;
    }
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Advances the state machine, then works the red block in every state, draws, and swaps
	 * surfaces once mIsChangeSurface is set.
	 */
	@Override
	public void Work() {
		switch(mMainStatus){
		case kMAIN_NULL:
		{
			// The first call only leaves NULL, so touches take effect from the following call.
			mMainStatus = kMAIN_NORMAL;
		}
			break;
		case kMAIN_NEXT_SURFACE:
		{
			// The buttons are worked only in this state, which is when their animations are
			// started.
			pPlayButton.Work();
			pGameCenterButton.Work();
			pShareButton.Work();
			pPauseButton.Work();
			pHelpButton.Work();
			switch(mNextStatus){
			case kNEXT_1:
			{
				// Starts hiding the play button (6 frames, delay 0). kNEXT_2 waits for that
				// animation to stop.
				pPlayButton.AnimateScaleHide(6, 0);
				
				mNextStatus = kNEXT_2;
			}
				break;
			case kNEXT_2:
			{
				if(pPlayButton.IsStop()){
					ht2Game.HT_SetVisible(pPlayButton.pLayer, false);
					
					// Worked timing with Frames 16 and kANIMATION_SPEED_1 1: halfFrames is 8. The
					// name layers get a last argument of (8+2)*2 = 20, the grid fades get 16, the
					// leaderboard and share moves get 15 and their fades 16, and pause and help
					// get (8+4)*2 = 24, so the pieces are staggered.
					int Frames = 16;
					
					int halfFrames = (int)(Frames * 0.5f);
					
					pRedBlock.AnimateMove(ht2Game.HT_ScreenTop() - 180, Frames, Definition.kANIMATION_SPEED_1);
					
					ht2Game.HT_AnimateScale(pLayer_Name_Back, ht2Game.HT_GetScaleX(pLayer_Name_Back), ht2Game.HT_GetScaleY(pLayer_Name_Back), ht2Game.HT_GetScaleX(pLayer_Name_Back) * 0.5f, ht2Game.HT_GetScaleY(pLayer_Name_Back) * 0.5f, halfFrames, Definition.kANIMATION_SPEED_1, (halfFrames + 2) * (Definition.kANIMATION_SPEED_1 + 1));
					ht2Game.HT_AnimateMoveTo(pLayer_Name_Back, ht2Game.HT_GetX(pLayer_Name_Back), ht2Game.HT_ScreenTop() - 50, halfFrames, Definition.kANIMATION_SPEED_1, (halfFrames + 2) * (Definition.kANIMATION_SPEED_1 + 1));
					ht2Game.HT_AnimateAlpha(pLayer_Name_Back, 1.0f, 0.0f, halfFrames, Definition.kANIMATION_SPEED_1, (halfFrames + 2) * (Definition.kANIMATION_SPEED_1 + 1));
					ht2Game.HT_AnimateScale(pLayer_Name, ht2Game.HT_GetScaleX(pLayer_Name), ht2Game.HT_GetScaleY(pLayer_Name), ht2Game.HT_GetScaleX(pLayer_Name) * 0.5f, ht2Game.HT_GetScaleY(pLayer_Name) * 0.5f, halfFrames, Definition.kANIMATION_SPEED_1, (halfFrames + 2) * (Definition.kANIMATION_SPEED_1 + 1));
					ht2Game.HT_AnimateMoveTo(pLayer_Name, ht2Game.HT_GetX(pLayer_Name), ht2Game.HT_ScreenTop() - 50, halfFrames, Definition.kANIMATION_SPEED_1, (halfFrames + 2) * (Definition.kANIMATION_SPEED_1 + 1));
					
					for(int i=0; i<4; i++)
					{
						for(int j=0; j<4; j++)
						{
							ht2Game.HT_SetVisible(pNumBlock.GetBackLayer(i, j), true);
							ht2Game.HT_SetAlpha(pNumBlock.GetBackLayer(i, j), 0.0f);
							
							ht2Game.HT_AnimateAlpha(pNumBlock.GetBackLayer(i, j), 0.0f, 1.0f, halfFrames, Definition.kANIMATION_SPEED_1, halfFrames * (Definition.kANIMATION_SPEED_1 + 1));
						}
					}
					
					ht2Game.HT_AnimateMoveTo(pGameCenterButton.pLayer, ht2Game.HT_GetX(pGameCenterButton.pLayer), ht2Game.HT_ScreenTop() - 180, halfFrames, Definition.kANIMATION_SPEED_1, (1 + Definition.kANIMATION_SPEED_1) * halfFrames - 1);
					ht2Game.HT_AnimateMoveTo(pShareButton.pLayer, ht2Game.HT_GetX(pShareButton.pLayer), ht2Game.HT_ScreenTop() - 180, halfFrames, Definition.kANIMATION_SPEED_1, (1 + Definition.kANIMATION_SPEED_1) * halfFrames - 1);
					pGameCenterButton.AnimateAlphaHide(6, (1 + Definition.kANIMATION_SPEED_1) * halfFrames);
					pShareButton.AnimateAlphaHide(6, (1 + Definition.kANIMATION_SPEED_1) * halfFrames);
					ht2Game.HT_AnimateAlpha(pLayer_ralrevex, 1.0f, 0.0f, 6, Definition.kANIMATION_SPEED_1, halfFrames * (1 + Definition.kANIMATION_SPEED_1));
					
					pPauseButton.AnimateAlphaShow(6, (halfFrames + 4) * (1 + Definition.kANIMATION_SPEED_1));
					pHelpButton.AnimateAlphaShow(6, (halfFrames + 4) * (1 + Definition.kANIMATION_SPEED_1));
					pPauseButton.AnimateScaleShow(6, (halfFrames + 4) * (1 + Definition.kANIMATION_SPEED_1));
					pHelpButton.AnimateScaleShow(6, (halfFrames + 4) * (1 + Definition.kANIMATION_SPEED_1));
					
					// The toggle sound plays once, when the staggered animations are queued.
					Sound.Play(Definition.GetSoundToggle(), false);
					
					mNextStatus = kNEXT_3;
				}
			}
				break;
			case kNEXT_3:
			{
				// Once the name layer's move status reads 2, it is moved again to ScreenTop()-96
				// over 10 frames. kNEXT_4 checks the same value.
				if(ht2Game.HT_GetAnimMoveActive(pLayer_Name) == 2){
					ht2Game.HT_AnimateMoveTo(pLayer_Name, ht2Game.HT_GetX(pLayer_Name), ht2Game.HT_ScreenTop() - 96, 10, Definition.kANIMATION_SPEED_1, 1);
				
					mNextStatus = kNEXT_4;
				}
			}
				break;
			case kNEXT_4:
			{
				// Switches only when the help button and share button have stopped and the second
				// name move reports 2.
				if(pHelpButton.IsStop() && pShareButton.IsStop() && ht2Game.HT_GetAnimMoveActive(pLayer_Name) == 2){
					mIsChangeSurface = true;
				}
			}
				break;
			default:
				break;
			}
		}
			break;
		}

		pRedBlock.Work();

		ht2Game.HT_Draw();

		// This surface's native objects are freed before SurfacePlay is created and its screen is
		// built; nothing after this in Work touches them.
		if(mIsChangeSurface){
			Free_Resources();
			
			SurfaceBasic pSurface = new SurfacePlay();
			
			GameMain.SetCurrentSurface(pSurface);
			GameMain.CreateScreen();
		}
	}
	
	/**
	 * Sets the starting visibility: the dimmer at 0.8 alpha but hidden, pause and help hidden, the
	 * dialog reset and hidden, and the number grid hidden.
	 */
	private void __Init(){
		ht2Game.HT_SetAlpha(pLayer_Shape_Black, 0.8f);
		ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
		
		ht2Game.HT_SetVisible(pPauseButton.pLayer, false);
		ht2Game.HT_SetVisible(pHelpButton.pLayer, false);
		
		pShareDialog.ResetShareImage();
		pShareDialog.SetVisible(false);
		
		pNumBlock.SetVisible(false);
		
		// The ad banner is repositioned only if it is currently hidden.
		if(Admob_Banner.GetIsHidden()){
			Admob_Banner.SetStatus(Admob_Banner.kADMOB_SLIDE_DOWN);
			Admob_Banner.SetStatus(Admob_Banner.kADMOB_POSITION_CENTER_TOP);
		}
	}
}
