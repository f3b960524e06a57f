/*
 * Routes Android touch and key events and frame and resource calls to the current SurfaceBasic,
 * which is held in static fields. onTouchEvent records raw touches into native state through
 * ht2Game. onDraw, called per frame, reads that state back and hands it to the surface between its
 * Update and Work calls. Single-touch mode uses one position with hit, move and up flags, while
 * multi-touch mode tracks each pointer id with its own phase. The mode stays multi-touch and the
 * context null until GameInit sets them.
 */
package Sources;

import JaldaLio.ht2Game;
import JaldaLio.ht2UnixTime;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GameMain {
	
	private static Context Local_mContext = null;
	private static SurfaceBasic Local_mSurfaceBasic = null;
    private static boolean Local_mIsSingleTouch = false;

	public static void GameInit(Context context,boolean IsSingleTouch){
		Local_mContext =  context;
        Local_mIsSingleTouch = IsSingleTouch;
        ht2UnixTime.HT_UT_InitSeedRandom();
		ht2UnixTime.InitAvailMemory(context);
	}
	
	public static void FreeInit(){}
    
    public static Context GetContext(){return Local_mContext;}
	
    /**
     * The previous surface is only dropped, not freed through Free_Resources, before a garbage
     * collection is requested.
     */
    public static void SetCurrentSurface(SurfaceBasic surfaceBasic){
		if (Local_mSurfaceBasic != null) {
			Local_mSurfaceBasic = null;
			System.gc();
		}
		Local_mSurfaceBasic = surfaceBasic;
	}
	
	/**
	 * Resources are loaded before the screen is built, and nothing happens while no surface is
	 * set.
	 */
	public static void CreateScreen(){
		if(Local_mSurfaceBasic != null){
			Local_mSurfaceBasic.Init_Resources(Local_mContext);
			Local_mSurfaceBasic.CreateScreen();
		}
	}
	
	public static void onBefore(){}
	
	public static void onDraw(){
		// Each frame runs Update, then the touch control call, then Work, so the surface acts on
		// this frame's input.
		if (Local_mIsSingleTouch) {
			boolean isHit = ht2Game.HT_TouchHit();
			boolean isMove = ht2Game.HT_TouchMove();
			boolean isUp = ht2Game.HT_TouchUp();
			boolean isPause = ht2Game.HT_OnPause();
			
			float x = ht2Game.HT_GetTouchX();
			float y = ht2Game.HT_GetTouchY();
			
			if(Local_mSurfaceBasic != null){
				Local_mSurfaceBasic.Update();
	            Local_mSurfaceBasic.SingleControl(x, y, isHit, isMove, isUp, isPause);
				Local_mSurfaceBasic.Work();
			}

		}else {
            // HT_Touch_Update before the dispatch and HT_Touch after it run every frame, even when
            // no surface is set.
            ht2Game.HT_Touch_Update();
            
			if(Local_mSurfaceBasic != null){
				Local_mSurfaceBasic.Update();
                
                // Rewinds the native pointer cursor. The loop then advances it with
                // HT_NextMultiTouch until HT_MultiTouchIsEOF reports the end.
                ht2Game.HT_ResetMultiTouch();
                while(!ht2Game.HT_MultiTouchIsEOF()){
                    // touch phase: 0 / 3 up, 1 down, 2 move
                    switch (ht2Game.HT_GetMultiTouchPhase()) {
                        case 0:
                        case 3:
                            Local_mSurfaceBasic.MultiTouchUp(ht2Game.HT_GetMultiTouchX(),ht2Game.HT_GetMultiTouchY(),ht2Game.HT_GetMultiTouchIndex());
                            break;
                        case 1:
                            Local_mSurfaceBasic.MultiTouchDown(ht2Game.HT_GetMultiTouchX(),ht2Game.HT_GetMultiTouchY(),ht2Game.HT_GetMultiTouchIndex());
                            break;
                        case 2:
                            Local_mSurfaceBasic.MultiTouchMove(ht2Game.HT_GetMultiTouchX(),ht2Game.HT_GetMultiTouchY(),ht2Game.HT_GetMultiTouchIndex());
                            break;
                        default:
                            break;
                    }
                    ht2Game.HT_NextMultiTouch();
                }
                
				Local_mSurfaceBasic.Work();
			}
            
            ht2Game.HT_Touch();
		}
		
	}
	
	public static void onAfter(){}
	
	public static void onTouchEvent(MotionEvent event){
        final int action = event.getAction();
        if (Local_mIsSingleTouch) {

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                {
                    ht2Game.HT_coorTransfer(event.getX(), event.getY());
                    ht2Game.HT_UpdateTouchDown();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    ht2Game.HT_coorTransfer(event.getX(), event.getY());
                    ht2Game.HT_UpdateTouchMove();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                {
                    ht2Game.HT_coorTransfer(event.getX(), event.getY());
                    ht2Game.HT_UpdateTouchUp();
                    break;
                }
                default:
                    break;
            }
        } else {
            long Pointer = 0;
            
            // ACTION_MASK strips the pointer index bits so first and later pointers share cases,
            // and getActionIndex picks the pointer that changed.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:{
                    
                    // A pointer id not yet tracked is added. A known id is reused and set to phase
                    // 1, down, at the new position.
                    if (ht2Game.HT_MultiTouchPointerIsNULL(event.getPointerId(event.getActionIndex())) == true) {
                        ht2Game.HT_AddMultiTouch(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), event.getPointerId(event.getActionIndex()));
                    } else {
                        Pointer = ht2Game.HT_GetMultiTouchPointer(event.getPointerId(event.getActionIndex()));
                        ht2Game.HT_SetMultiTouchXYFrom(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()),(byte) 1, Pointer);
                    }
                    ht2Game.HT_UpdateTouchDown();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:{
                    
                    Pointer = ht2Game.HT_GetMultiTouchPointer(event.getPointerId(event.getActionIndex()));
                    // A pointer already in phase 0 is left alone, so only active pointers are
                    // given phase 3.
                    if (ht2Game.HT_GetMultiTouchPhaseFrom(Pointer) != 0) {
                        ht2Game.HT_SetMultiTouchXYFrom(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()),(byte) 3, Pointer);
                    }
                    ht2Game.HT_UpdateTouchUp();
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    
                    // A move event carries every pointer, so each one with a nonzero phase gets
                    // phase 2 and its new position.
                    for(int i = 0;i < event.getPointerCount();i++){
                        Pointer = ht2Game.HT_GetMultiTouchPointer(event.getPointerId(i));
                        if (ht2Game.HT_GetMultiTouchPhaseFrom(Pointer) != 0) {
                            ht2Game.HT_SetMultiTouchXYFrom( event.getX(i), event.getY(i), (byte) 2, Pointer);
                        }
                    }
                    
                    ht2Game.HT_UpdateTouchMove();
                    break;
                }
                default:
                    break;
            }
        }
	}
	
	public static boolean onKeyDown(final int keyCode , KeyEvent event){
		return (Local_mSurfaceBasic != null) ? Local_mSurfaceBasic.onKeyDown(keyCode, event):false;
	}
	
	public static boolean onKeyUp(final int keyCode , KeyEvent event){
		return (Local_mSurfaceBasic != null) ? Local_mSurfaceBasic.onKeyUp(keyCode, event):false;
	}
	
	/**
	 * Local_mContext must be an Activity, or this cast throws.
	 */
	public static void finish(){
		((Activity)Local_mContext).finish();
	}
	
	/**
	 * Frees the surface's resources and forgets it, so later frames and events skip it until
	 * SetCurrentSurface is called again.
	 */
	public static void recycle(){
		if (Local_mSurfaceBasic != null) {
			Local_mSurfaceBasic.Free_Resources();
			Local_mSurfaceBasic = null;
		}
	}
	
}
