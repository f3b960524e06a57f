/*
 * Floating "+N" labels kept in a static list. Add builds a red digit layer and queues it idle,
 * Play starts every idle label, and Work, called each frame, moves each one through a grow, a
 * shrink and then removal. Init_Resources must run first, because it creates both the glyph frame
 * and the list that every other static method walks; Free_Resources drops them.
 */
package code.Objects;

import JaldaLio.Sources.HTObject;
import JaldaLio.ht2Game;

import code.Definition;

public class objDriftNum extends HTObject {
	
	/**
	 * Shared by all labels; null before Init_Resources and after Free_Resources.
	 */
	static HTList						pList;
	
	private final static byte			kANIMATION_NULL			= 0;
	private final static byte			kANIMATION_1			= 1;
	private final static byte			kANIMATION_2			= 2;
	
	private static long					pFrame					= -1;
	
	private long						pCanvas					= -1;
	private long						pLayer					= -1;
	private byte						mStatus;
	
	public static void Init_Resources(long pTexture)
	{
		// Same glyph row as the red digits in objBlock, with one 38 by 44 cell per character of
		// "0123456789+".
		float[] rect_Num = new float[] { 
				0+518, 0+216, 38, 44, 0+556, 0+216, 38, 44, 0+594, 0+216, 38, 44, 0+632, 0+216, 38, 44, 0+670, 0+216, 38, 44, 0+708, 0+216, 38, 44,
				0+746, 0+216, 38, 44, 0+784, 0+216, 38, 44, 0+822, 0+216, 38, 44, 0+860, 0+216, 38, 44, 0+898, 0+216, 38, 44 };
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect_Num, 11);
		pList = new HTList();
	}
	
	public static void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
		pList = null;
	}
	
	@Override
	public void dealloc()
	{
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}
	
	public static objDriftNum Add(long Canvas, int x, int y, long Num)
	{
		objDriftNum pDriftNum = new objDriftNum();
		final String font = "0123456789+";
		pDriftNum.pCanvas = Canvas;
		pDriftNum.pLayer = ht2Game.HT_CreateStrLayer(Canvas, x, y, 38, 44, (byte) 0, pFrame, font, (byte) 1);
		// The text is built from the number, so 8 shows as "+8".
		ht2Game.HT_SetText(pDriftNum.pLayer, "+" + Num);
		// Stays idle until Play, so several labels added in one step start together.
		pDriftNum.mStatus = kANIMATION_NULL;
		AddToList(pDriftNum, pList);
		return pDriftNum;
	}

	public static void RemoveAndFree(objDriftNum pDriftNum)
	{
		RemoveFromList(pDriftNum, pList);
		pDriftNum.dealloc();
	}
	
	public static void Clear()
	{
		Clear(pList);
	}
	
	/** 开始播放尚未播放的数字 */
	public static void Play()
	{
		HTObject pDrift1 = pList.pHead;
		while(pDrift1 != null){
			objDriftNum pDrift2 = (objDriftNum)pDrift1;
			pDrift1 = pDrift1.next;
			if(pDrift2.mStatus == kANIMATION_NULL){
				// Scale goes from 0 to 1.3 over 8 frames while 120 is added to y over 18 frames,
				// so the drift outlasts the grow.
				ht2Game.HT_AnimateScale(pDrift2.pLayer, 0, 0, 1.3f, 1.3f, 8, Definition.kANIMATION_SPEED_1, 0);
				ht2Game.HT_AnimateMoveTo(pDrift2.pLayer, ht2Game.HT_GetX(pDrift2.pLayer), ht2Game.HT_GetY(pDrift2.pLayer) + 120, 18, Definition.kANIMATION_SPEED_1, 0);
				pDrift2.mStatus = kANIMATION_1;
			}
		}
	}
	
	/** 每帧计算 */
	public static void Work()
	{
		HTObject pDrift1 = pList.pHead;
		while(pDrift1 != null){
			objDriftNum pDrift2 = (objDriftNum)pDrift1;
			// Advanced before the switch because phase 2 unlinks and frees the current label.
			pDrift1 = pDrift1.next;
			switch(pDrift2.mStatus){
			case kANIMATION_1: {
				if(ht2Game.HT_GetAnimScaleActive(pDrift2.pLayer) == 2){
					// Shrinks back to 1 over 8 frames with delay 1 while the move keeps running.
					ht2Game.HT_AnimateScale(pDrift2.pLayer, ht2Game.HT_GetScaleX(pDrift2.pLayer), ht2Game.HT_GetScaleY(pDrift2.pLayer), 1, 1, 8, Definition.kANIMATION_SPEED_1, 1);
					pDrift2.mStatus = kANIMATION_2;
				} } break;
			case kANIMATION_2: {
				// Removed only when both the scale and the move states read 2, so a label is not
				// freed mid-drift.
				if(ht2Game.HT_GetAnimScaleActive(pDrift2.pLayer) == 2 && ht2Game.HT_GetAnimMoveActive(pDrift2.pLayer) == 2){
					RemoveFromList(pDrift2, pList);
					pDrift2.dealloc();
				} } break;
			default: break;
			}
		}
	}
	
	public static int Count()
	{
		return Counts(pList);
	}
	
	public static void Pause()
	{
		HTObject pDrift1 = pList.pHead;
		while(pDrift1 != null){
			objDriftNum pDrift2 = (objDriftNum)pDrift1;
			pDrift1 = pDrift1.next;
			// Pause writes 1 and Resume writes 0 to the move, scale and alpha states of every
			// label.
			ht2Game.HT_SetAnimMoveActive(pDrift2.pLayer, (byte) 1);
			ht2Game.HT_SetAnimScaleActive(pDrift2.pLayer, (byte) 1);
			ht2Game.HT_SetAnimAlphaActive(pDrift2.pLayer, (byte) 1);
		}
	}
	
	public static void Resume()
	{
		HTObject pDrift1 = pList.pHead;
		while(pDrift1 != null){
			objDriftNum pDrift2 = (objDriftNum)pDrift1;
			pDrift1 = pDrift1.next;
			ht2Game.HT_SetAnimMoveActive(pDrift2.pLayer, (byte) 0);
			ht2Game.HT_SetAnimScaleActive(pDrift2.pLayer, (byte) 0);
			ht2Game.HT_SetAnimAlphaActive(pDrift2.pLayer, (byte) 0);
		}
	}
	
	public static void SetVisible(boolean IsVisible)
	{
		HTObject pDrift1 = pList.pHead;
		while(pDrift1 != null){
			objDriftNum pDrift2 = (objDriftNum)pDrift1;
			pDrift1 = pDrift1.next;
			ht2Game.HT_SetVisible(pDrift2.pLayer, IsVisible);
		}
	}
}
