/*
 * Represents one numbered tile on a canvas as two layers: a 128 by 128 background picked from an
 * 11-frame strip by the tile value, and a digit string layer whose colour and size follow the
 * value. Init_Resources must run before any tile is built, because the layer factories read the
 * shared static frames. Free_Resources releases those frames for all tiles at once. The show
 * animations set bit flags in mAnimationType, Work advances them one step per frame by polling the
 * layers' animation state, and IsStop reports when every flag is cleared.
 */
package code.Objects;

import JaldaLio.ht2Arithmetic;
import JaldaLio.ht2Game;

import code.Definition;

public class objBlock {
	
	public final static byte		kBLOCK_STATUS_NULL					= 0;		//缺位
	public final static byte		kBLOCK_STATUS_MERGER				= 1;		//合并
		
	/**
	 * Frame handles shared by every tile; -1 until Init_Resources runs and again after
	 * Free_Resources.
	 */
	private static long				pFrame_Back							= -1;
	private static long				pFrame_Num_Black					= -1;
	private static long				pFrame_Num_Yellow					= -1;
	private static long				pFrame_Num_Red						= -1;
	
	/**
	 * Bit flags in mAnimationType, so a scale show and an alpha show can run together; the values
	 * 1 and 4 share no bits.
	 */
	private final byte				kTYPE_SCALE_SHOW					= 1;		//放大出现
	private final byte				kTYPE_ALPHA_SHOW					= 4;		//透明度出现
	
	/**
	 * Phase values for mScaleStatus and mAlphaStatus; kANIMATION_NULL (0) is also the value IsStop
	 * compares mAnimationType against.
	 */
	private final byte				kANIMATION_NULL						= 0;		//无动画状态
	private final byte				kANIMATION_1						= 1;		//当动画1执行
	private final byte				kANIMATION_2						= 2;		//当动画2执行
	
	public long						pCanvas;
	public long						mNum;
	public long						pLayer_Back;
	public long						pLayer_Num;
	
	private byte					mAnimationType;
	
	private byte					mScaleStatus;										//缩放状态
	private byte					mAlphaStatus;										//透明状态
	/**
	 * Base scale of the number layer as left by CreateLayerNum, so the scale animations end at
	 * that shrunken size rather than at 1.0.
	 */
	private float					mScaleX;
	private float					mScaleY;
	private int						mScaleFrames;
	
	public objBlock(long Canvas, int x, int y, long Num)
	{
		pCanvas = Canvas;
		mNum = Num;
		pLayer_Back = CreateLayerBack(Canvas, x, y, Num);
		pLayer_Num = CreateLayerNum(Canvas, x, y, Num);
		// Read after CreateLayerNum so any shrink applied there is captured; where that gives 0.7,
		// the pop in AnimateScaleShow peaks at 1.3 * 0.7 = 0.91.
		mScaleX = ht2Game.HT_GetScaleX(pLayer_Num);
		mScaleY = ht2Game.HT_GetScaleY(pLayer_Num);
	}
	
	/** 装载外部资源 */
	public static void Init_Resources(long pTexture)
	{
		// Eleven 128 by 128 cells, eight across the first row and three on the next, indexed by
		// CreateLayerBack from value 2 up to 2048.
		pFrame_Back = ht2Game.HT_CreateFrame3(pTexture, new float[] { 
			0+0, 0+0, 128, 128, 0+128, 0+0, 128, 128, 0+256, 0+0, 128, 128, 0+384, 0+0, 128, 128, 0+512, 0+0, 128, 128, 0+640, 0+0, 128, 128,
			0+768, 0+0, 128, 128, 0+896, 0+0, 128, 128, 0+0, 0+128, 128, 128, 0+128, 0+128, 128, 128, 0+256, 0+128, 128, 128 }, 11);
		// Each digit strip holds eleven 38 by 44 glyphs stepping 38 across, one per character of
		// the font string "0123456789+" used by the string layers; the three strips differ only in
		// their row.
		pFrame_Num_Black = ht2Game.HT_CreateFrame3(pTexture, new float[] { 
				0+518, 0+128, 38, 44, 0+556, 0+128, 38, 44, 0+594, 0+128, 38, 44, 0+632, 0+128, 38, 44, 0+670, 0+128, 38, 44, 0+708, 0+128, 38, 44,
				0+746, 0+128, 38, 44, 0+784, 0+128, 38, 44, 0+822, 0+128, 38, 44, 0+860, 0+128, 38, 44, 0+898, 0+128, 38, 44 }, 11);
		pFrame_Num_Yellow = ht2Game.HT_CreateFrame3(pTexture, new float[] { 
				0+518, 0+172, 38, 44, 0+556, 0+172, 38, 44, 0+594, 0+172, 38, 44, 0+632, 0+172, 38, 44, 0+670, 0+172, 38, 44, 0+708, 0+172, 38, 44,
				0+746, 0+172, 38, 44, 0+784, 0+172, 38, 44, 0+822, 0+172, 38, 44, 0+860, 0+172, 38, 44, 0+898, 0+172, 38, 44 }, 11);
		pFrame_Num_Red = ht2Game.HT_CreateFrame3(pTexture, new float[] { 
				0+518, 0+216, 38, 44, 0+556, 0+216, 38, 44, 0+594, 0+216, 38, 44, 0+632, 0+216, 38, 44, 0+670, 0+216, 38, 44, 0+708, 0+216, 38, 44,
				0+746, 0+216, 38, 44, 0+784, 0+216, 38, 44, 0+822, 0+216, 38, 44, 0+860, 0+216, 38, 44, 0+898, 0+216, 38, 44 }, 11);
	}
	
	/** 释放所有外部资源 */
	public static void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Back);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Num_Black);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Num_Yellow);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Num_Red);
		pFrame_Back = -1;
		pFrame_Num_Black = -1;
		pFrame_Num_Yellow = -1;
		pFrame_Num_Red = -1;
	}
	
	/** 创建背景层 */
	public static long CreateLayerBack(long Canvas, int x, int y, long Num)
	{
		long pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 128, 128, pFrame_Back, (byte) 1);
		// The frame index follows the power of two: 64 selects frame 5 and 2048 frame 10. Value 2
		// keeps the layer's initial frame, and any other value, including those above 2048, falls
		// to frame 10.
		switch((int)Num)
		{
		case 2:		break;
		case 4:		ht2Game.HT_SetCurrentFrame(pLayer, 1);		break;
		case 8:		ht2Game.HT_SetCurrentFrame(pLayer, 2);		break;
		case 16:	ht2Game.HT_SetCurrentFrame(pLayer, 3);		break;
		case 32:	ht2Game.HT_SetCurrentFrame(pLayer, 4);		break;
		case 64:	ht2Game.HT_SetCurrentFrame(pLayer, 5);		break;
		case 128:	ht2Game.HT_SetCurrentFrame(pLayer, 6);		break;
		case 256:	ht2Game.HT_SetCurrentFrame(pLayer, 7);		break;
		case 512:	ht2Game.HT_SetCurrentFrame(pLayer, 8);		break;
		case 1024:	ht2Game.HT_SetCurrentFrame(pLayer, 9);		break;
		case 2048:	ht2Game.HT_SetCurrentFrame(pLayer, 10);		break;
		default:	ht2Game.HT_SetCurrentFrame(pLayer, 10);		break;
		}
		return pLayer;
	}
	
	/** 创建字符层 */
	public static long CreateLayerNum(long Canvas, int x, int y, long Num)
	{
		final String font = "0123456789+";
		long pLayer;
		// Colour by range: 0 to 32 is black, 33 to 256 yellow, and everything else, negatives
		// included, red; for example 128 is yellow and 512 red.
		if(Num >= 0 && Num <= 32){
			pLayer = ht2Game.HT_CreateStrLayer(Canvas, x, y, 44, 44, (byte) 0, pFrame_Num_Black, font, (byte) 1);
		}else if(Num > 32 && Num <= 256){
			pLayer = ht2Game.HT_CreateStrLayer(Canvas, x, y, 44, 44, (byte) 0, pFrame_Num_Yellow, font, (byte) 1);
		}else{
			pLayer = ht2Game.HT_CreateStrLayer(Canvas, x, y, 44, 44, (byte) 0, pFrame_Num_Red, font, (byte) 1);
		}
		ht2Game.HT_SetTextFromNum(pLayer, Num);
		// When HT_AC_NumberUnit returns 3, 4 or 5, the layer is scaled down and its characters
		// pulled closer to fit the 44-wide box; any other result keeps full size.
		int Unit = ht2Arithmetic.HT_AC_NumberUnit(Num, 0);
		if(Unit == 3){
			ht2Game.HT_SetScale(pLayer, 0.8f, 0.8f);
			ht2Game.HT_SetCharSpacing(pLayer, -2);
		}else if(Unit == 4){
			ht2Game.HT_SetScale(pLayer, 0.7f, 0.7f);
			ht2Game.HT_SetCharSpacing(pLayer, -6);
		}else if(Unit == 5){
			ht2Game.HT_SetScale(pLayer, 0.6f, 0.6f);
			ht2Game.HT_SetCharSpacing(pLayer, -6);
		}
		return pLayer;
	}
		
	/** 释放 */
	public void dealloc()
	{
		// Frees only this tile's two layers; the static frames stay for other tiles.
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Back);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Num);
	}
	
	/** 动画, S缩放显示 */
	public void AnimateScaleShow(int frame, int delayFrame)
	{
		// Both layers start at zero scale so nothing shows during delayFrame. They grow to 1.3
		// times their base, and Work then brings them back down.
		ht2Game.HT_SetScale(pLayer_Back, 0, 0);
		ht2Game.HT_SetScale(pLayer_Num, 0, 0);
		ht2Game.HT_AnimateScale(pLayer_Back, 0, 0, 1.3f, 1.3f, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		ht2Game.HT_AnimateScale(pLayer_Num, 0, 0, 1.3f * mScaleX, 1.3f * mScaleY, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		// Stored so the shrink phase started in Work takes as many frames as the grow phase.
		mScaleFrames = frame;
		mScaleStatus = kANIMATION_1;	//动画执行1
		mAnimationType |= kTYPE_SCALE_SHOW;
	}
	
	/** 动画, A透明度显示 */
	public void AnimateAlphaShow(int frame, int delayFrame)
	{
		// Made visible here at alpha 0, so a hidden tile fades in from nothing instead of staying
		// hidden.
		ht2Game.HT_SetVisible(pLayer_Back, true);
		ht2Game.HT_SetVisible(pLayer_Num, true);
		ht2Game.HT_SetAlpha(pLayer_Back, 0);
		ht2Game.HT_SetAlpha(pLayer_Num, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Back, 0, 1, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		ht2Game.HT_AnimateAlpha(pLayer_Num, 0, 1, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mAlphaStatus = kANIMATION_1;	//动画执行1
		mAnimationType |= kTYPE_ALPHA_SHOW;
	}
	
	/** 每帧工作 */
	public void Work()
	{
		// The scale show has two phases. When the back layer's scale state reads 2 after the grow,
		// a shrink to base scale with delay 1 starts; when it reads 2 again, the flag is cleared.
		// Only pLayer_Back is polled, because both layers were given the same timing.
		if((mAnimationType & kTYPE_SCALE_SHOW) == kTYPE_SCALE_SHOW){
			switch(mScaleStatus)
			{
			case kANIMATION_1:
				if(ht2Game.HT_GetAnimScaleActive(pLayer_Back) == 2){
					ht2Game.HT_AnimateScale(pLayer_Back, ht2Game.HT_GetScaleX(pLayer_Back), ht2Game.HT_GetScaleY(pLayer_Back), 1.0f, 1.0f,
						mScaleFrames, Definition.kANIMATION_SPEED_1, 1);
					ht2Game.HT_AnimateScale(pLayer_Num, ht2Game.HT_GetScaleX(pLayer_Num), ht2Game.HT_GetScaleY(pLayer_Num), 1.0f * mScaleX, 1.0f * mScaleY,
							mScaleFrames, Definition.kANIMATION_SPEED_1, 1);
					mScaleStatus = kANIMATION_2;
				}
				break;
			case kANIMATION_2:
				if(ht2Game.HT_GetAnimScaleActive(pLayer_Back) == 2){
					mScaleStatus = kANIMATION_NULL;
					mAnimationType &= ~kTYPE_SCALE_SHOW;
				}
				break;
			default:	break;
			}
		}
		// The alpha show has a single phase; its flag clears once the back layer's alpha state
		// reads 2.
		if((mAnimationType & kTYPE_ALPHA_SHOW) == kTYPE_ALPHA_SHOW){
			switch(mAlphaStatus)
			{
			case kANIMATION_1:
				if(ht2Game.HT_GetAnimAlphaActive(pLayer_Back) == 2){
					mAlphaStatus = kANIMATION_NULL;
					mAnimationType &= ~kTYPE_ALPHA_SHOW;
				}
				break;
			default:	break;
			}
		}
	}
	
	/** 是否全停止 */
	public boolean IsStop()
	{
		// True only when no show flag is set, that is, once every show started on this tile has
		// reached its end in Work.
		return mAnimationType == kANIMATION_NULL;
	}
	
	/** 暂停 */
	public void Pause()
	{
		// Writes 1 to the scale-animation state of both layers, and Resume writes 0; alpha
		// animations are not touched by either.
		ht2Game.HT_SetAnimScaleActive(pLayer_Back, (byte) 1);
		ht2Game.HT_SetAnimScaleActive(pLayer_Num, (byte) 1);
	}
	
	/** 恢复暂停 */
	public void Resume()
	{
		ht2Game.HT_SetAnimScaleActive(pLayer_Back, (byte) 0);
		ht2Game.HT_SetAnimScaleActive(pLayer_Num, (byte) 0);
	}
}
