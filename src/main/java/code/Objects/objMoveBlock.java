/*
 * Tracks tiles sliding to a target cell. Each entry in a static list holds a background layer and
 * a number layer passed in by the caller, together with its destination row and column.
 * AnimateMove starts both layers moving and marks the entry, and Work, run each frame, unlinks and
 * frees an entry once its background layer's move state reads 2. Init_Resources must run before
 * any other static method, since they all walk pList.
 */
package code.Objects;

import JaldaLio.Sources.HTObject;
import JaldaLio.ht2Game;

import code.Definition;

public class objMoveBlock extends HTObject {

	static HTList			pList;

	public int				mRow;					// 目标行
	public int				mColumn;				// 目标列
	
	private byte			mStatus;

	private long			pCanvas;
	private long			pLayer_Back;
	private long			pLayer_Num;
	
	public static void Init_Resources()
	{
		pList = new HTList();
	}
	
	public static void Free_Resources()
	{
		pList = null;
	}
	
	@Override
	public void dealloc()
	{
		// Frees the layers given to Add, so once a tile is added the caller must not free those
		// layers itself.
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Back);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Num);
	}
	
	public static objMoveBlock Add(long Canvas, long Layer_Back, long Layer_Num, int Row, int Column)
	{
		objMoveBlock pMoveBlock = new objMoveBlock();
		pMoveBlock.pCanvas = Canvas;
		pMoveBlock.pLayer_Back = Layer_Back;
		pMoveBlock.pLayer_Num = Layer_Num;
		pMoveBlock.mRow = Row;
		pMoveBlock.mColumn = Column;
		AddToList(pMoveBlock, pList);
		return pMoveBlock;
	}
	
	public static void RemoveAndFree(objMoveBlock pMoveBlock)
	{
		RemoveFromList(pMoveBlock, pList);
		pMoveBlock.dealloc();
	}

	public static void Clear()
	{
		Clear(pList);
	}
	
	/** 重设行列 */
	public static boolean ResetRowAndColumn(int row, int column, int newRow, int newColumn)
	{
		// Every entry aimed at (row, column) is retargeted, not just the first. Returns true if at
		// least one matched, and false on an empty list.
		boolean IsHave = false;
		HTObject pObject = pList.pHead;
		while(pObject != null){
			objMoveBlock pMoveBlock = (objMoveBlock)pObject;
			pObject = pObject.next;
			if(pMoveBlock.mRow == row && pMoveBlock.mColumn == column){
				pMoveBlock.mRow = newRow;
				pMoveBlock.mColumn = newColumn;
				IsHave = true;
			}
		}
		return IsHave;
	}
	
	public static HTObject GetHead(){
		return pList.pHead;
	}
	
	public static int Count()
	{
		return Counts(pList);
	}
	
	/** 每帧工作 */
	public static void Work()
	{
		HTObject pObject = pList.pHead;
		while(pObject != null){
			objMoveBlock pMoveBlock = (objMoveBlock)pObject;
			// Advanced before the switch because status 1 may unlink and free the current entry.
			pObject = pObject.next;
			switch(pMoveBlock.mStatus)
			{
			// Only entries started by AnimateMove have status 1; an entry still at 0 stays in the
			// list.
			case 1: {
				if(ht2Game.HT_GetAnimMoveActive(pMoveBlock.pLayer_Back) == 2){
					RemoveFromList(pMoveBlock, pList);
					pMoveBlock.dealloc();
				} } break;
			default: break;
			}
		}
	}
	
	public static void Pause()
	{
		HTObject pObject = pList.pHead;
		while(pObject != null){
			objMoveBlock pMoveBlock = (objMoveBlock)pObject;
			pObject = pObject.next;
			ht2Game.HT_SetAnimMoveActive(pMoveBlock.pLayer_Back, (byte) 1);
			ht2Game.HT_SetAnimMoveActive(pMoveBlock.pLayer_Num, (byte) 1);
		}
	}
	
	public static void Resume()
	{
		HTObject pObject = pList.pHead;
		while(pObject != null){
			objMoveBlock pMoveBlock = (objMoveBlock)pObject;
			pObject = pObject.next;
			ht2Game.HT_SetAnimMoveActive(pMoveBlock.pLayer_Back, (byte) 0);
			ht2Game.HT_SetAnimMoveActive(pMoveBlock.pLayer_Num, (byte) 0);
		}
	}
	
	/** 动画, M移动 */
	public void AnimateMove(int x, int y)
	{
		// Both layers get the same 4-frame move so they stay aligned, which is why Work polls only
		// the back layer.
		ht2Game.HT_AnimateMoveTo(pLayer_Back, x, y, 4, Definition.kANIMATION_SPEED_1, 0);
		ht2Game.HT_AnimateMoveTo(pLayer_Num, x, y, 4, Definition.kANIMATION_SPEED_1, 0);
		mStatus = 1;
	}
	
}
