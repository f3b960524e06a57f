/*
 * Runs a 4x4 sliding-number board. Each cell has a fixed background layer and may hold an
 * objBlock, and the four Move methods slide and merge blocks along rows or columns, returning the
 * points earned. Each slide or merge hides the real block and registers an animated objMoveBlock
 * copy through __CreateMoveBlock. __MoveBlock then snaps the real blocks onto their new cells and
 * starts every copy moving. Merge values are queued as hidden objDriftNum entries that Play later
 * shows, and Work advances the block and drift-number animations each tick.
 */
package code.Sources;

import JaldaLio.Sources.HTObject;
import JaldaLio.ht2Game;
import JaldaLio.ht2UnixTime;

import code.Objects.objBlock;
import code.Objects.objDriftNum;
import code.Objects.objMoveBlock;
import code.System.SaveGame;

public class NumBlock {
	/**
	 * Shared background frame cut from the texture by Init_Resources; -1 means it is not loaded,
	 * and Free_Resources puts that value back.
	 */
	public static long pFrame_Block_Back = -1;
	private long pCanvas;

	/**
	 * Background layer for each cell, indexed [row][column]; these live as long as the board, and
	 * their positions are the targets every block snaps or animates to.
	 */
	private long[][] pLayer_Back;
	/**
	 * Block in each cell, with the same indexing; null marks an empty cell, which AddBlock, the
	 * Move methods and CheckOver all rely on.
	 */
	private objBlock[][] pBlock;

	/**
	 * Must run before any NumBlock is constructed, because the constructor draws every background
	 * from the frame created here; it also loads the resources of the three block-related classes.
	 */
	public static void Init_Resources(long pTexture) {
		float[] rect_Block_Back = { 384, 128, 134, 134 };
		pFrame_Block_Back = ht2Game.HT_CreateFrame3(pTexture, rect_Block_Back, 1);

		objBlock.Init_Resources(pTexture);
		objDriftNum.Init_Resources(pTexture);
		objMoveBlock.Init_Resources();
	}

	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Block_Back);
		pFrame_Block_Back = -1;

		objBlock.Free_Resources();
		objDriftNum.Free_Resources();
		objMoveBlock.Free_Resources();
	}

	/**
	 * Lays out the 4x4 backgrounds on 150-pixel spacing around (x, y): column j sits at x - 225 +
	 * 150j (x-225, x-75, x+75, x+225) and row i at y + 225 - 150i, so row 0 has the largest y.
	 * Each background is drawn 134 by 134, which leaves gaps between cells.
	 */
	public NumBlock(long Canvas, int x, int y) {
		pCanvas = Canvas;

		int width = 150;
		int height = 150;

		pLayer_Back = new long[4][4];
		pBlock = new objBlock[4][4];
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				pLayer_Back[i][j] = ht2Game.HT_CreateImageLayer(Canvas, x - width * 0.5f - width + width * j, y + height * 0.5f + height - height * i, 134, 134, pFrame_Block_Back, (byte) 1);

				pBlock[i][j] = null;
			}
		}
	}

	/**
	 * Frees every background and block layer; objDriftNum.Clear is a static call, not tied to this
	 * board.
	 */
	public void dealloc() {
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Back[i][j]);

				if(pBlock[i][j] != null)
					pBlock[i][j].dealloc();
			}
		}

    	objDriftNum.Clear();
	}

	/**
	 * Toggles the backgrounds and the current blocks only; objMoveBlock copies and drift numbers
	 * are left as they are.
	 */
	public void SetVisible(boolean IsVisible) {
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				ht2Game.HT_SetVisible(pLayer_Back[i][j], IsVisible);

				if(pBlock[i][j] != null) {
					ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Back, IsVisible);
					ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Num, IsVisible);
				}
			}
		}
	}

	/**
	 * Indices are (row, column) and must be 0 to 3; there is no range check, so any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public long GetBackLayer(int index1, int index2) {
		return pLayer_Back[index1][index2];
	}

	/**
	 * Spawns one block of value 2 in an empty cell, or does nothing when the board is full. Each
	 * empty cell is pushed into ht2UnixTime's custom sequence as index i*4+j; the sequence is then
	 * run and rewound, and the first index it yields is decoded back (6 gives row 1, column 2).
	 * The sequence is cleaned before and after, so it starts and ends empty.
	 */
	public void AddBlock(long Canvas) {
    	ht2UnixTime.HT_UT_CustomSequenceClean();

		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				if(pBlock[i][j] == null) {
					int index = i * 4 + j;
					ht2UnixTime.HT_UT_CustomSequenceAddNum(index);
				}
			}
		}

		ht2UnixTime.HT_UT_CustomSequence();
		ht2UnixTime.HT_UT_CustomSequenceSeekHead();

		// EOF right after seeking the head means no empty cell was added.
		if(ht2UnixTime.HT_UT_CustomSequenceIsEOF() != 1) {
	        int index = ht2UnixTime.HT_UT_CustomSequenceMoveToNext();

	        int i = index / 4;
	        int j = index % 4;

	        // The new block is placed at its background's position and then grows and fades in.
	        pBlock[i][j] = new objBlock(Canvas, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), 2);
	        pBlock[i][j].AnimateScaleShow(4, 0);
			pBlock[i][j].AnimateAlphaShow(4, 0);
		}

		ht2UnixTime.HT_UT_CustomSequenceClean();
	}
	
	/**
	 * Builds a separate copy of the block from fresh layers at the block's current position,
	 * showing its number, and registers it with objMoveBlock aimed at cell (row, column). The copy
	 * is what travels on screen while the real block's layers are hidden.
	 */
	private void __CreateMoveBlock(objBlock block, int row, int column) {
        long Layer_Back = objBlock.CreateLayerBack(block.pCanvas, (int) ht2Game.HT_GetX(block.pLayer_Back), (int) ht2Game.HT_GetY(block.pLayer_Back), block.mNum);
        long Layer_Num = objBlock.CreateLayerNum(block.pCanvas, (int) ht2Game.HT_GetX(block.pLayer_Num), (int) ht2Game.HT_GetY(block.pLayer_Num), block.mNum);

        objMoveBlock.Add(block.pCanvas, Layer_Back, Layer_Num, row, column);
	}

	/**
	 * Runs once at the end of every move. First it snaps each real block onto its cell's
	 * background, because slides only swapped references in pBlock. Then it starts each registered
	 * copy moving toward its target cell's background position.
	 */
	private void __MoveBlock() {
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				if(pBlock[i][j] != null) {
                    ht2Game.HT_SetPosition(pBlock[i][j].pLayer_Back, ht2Game.HT_GetX(pLayer_Back[i][j]), ht2Game.HT_GetY(pLayer_Back[i][j]));
                    ht2Game.HT_SetPosition(pBlock[i][j].pLayer_Num, ht2Game.HT_GetX(pLayer_Back[i][j]), ht2Game.HT_GetY(pLayer_Back[i][j]));
				}
			}
		}

		HTObject pObject = objMoveBlock.GetHead();
		while(pObject != null) {
			objMoveBlock pMoveBlock = (objMoveBlock) pObject;
			// The next link is read before AnimateMove is called on the current copy.
			pObject = pObject.next;
			int i=pMoveBlock.mRow;
            int j=pMoveBlock.mColumn;
            pMoveBlock.AnimateMove((int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]));
		}
	}

	/**
	 * Slides each row toward column 0 and merges equal neighbours, returning the sum of the merged
	 * values. For the row [2, 2, 2, empty], cells 0 and 1 merge into 4 at column 0, the third 2
	 * slides into column 1, and the rest of the scan finds nothing more. The row becomes [4, 2,
	 * empty, empty] and the method returns 4; a move that only slides returns 0.
	 */
	public long MoveLeft(long CanvasNum) {
		long Score = 0;
		int Row = 4;
		int Column = 4;

        for (int i = 0; i < Row; i++) {
            int j = 0;
            // j only advances once the cell holds a block, so a block slid into j is still checked for merging
            while (j < Column - 1) {
                // For an empty cell, pull the nearest block to its right into it; if there is
                // none, the rest of the row is empty and the row is done.
                if(pBlock[i][j] == null) {
                	int k = j + 1;

                    boolean IsAdd = true;
                    for (; k < Column; k++) {
                        if(pBlock[i][k] != null) {
                            __CreateMoveBlock(pBlock[i][k], i, j);
                            // The original object keeps living in pBlock under its new cell; only
                            // its layers are hidden, and the copy made above stands in for it on
                            // screen.
                            ht2Game.HT_SetVisible(pBlock[i][k].pLayer_Back, false);
                            ht2Game.HT_SetVisible(pBlock[i][k].pLayer_Num, false);

                            pBlock[i][j] = pBlock[i][k];
                            pBlock[i][k] = null;

                        	IsAdd = false;
                            break;
                        }
                    }

                    if(IsAdd)
                        break;
                } else {
                    // For an occupied cell, compare only with the nearest block to its right; the
                    // break after the first non-null k means a block never merges past a block of
                    // a different value.
                    for (int k = j + 1; k < Column; k++) {
                        if(pBlock[i][k] != null) {
                            if(pBlock[i][j].mNum == pBlock[i][k].mNum) {
                                long Canvas = pBlock[i][j].pCanvas;
                                // Doubling is done in long, and a result over 65536 is halved, so
                                // two 65536 blocks yield 65536 and merges never produce more than
                                // that.
                                long num = pBlock[i][j].mNum * 2L;
                                if (num > 65536)
                                    num /= 2;

                                // Both sources get copies aimed at the same cell, so both are seen
                                // travelling into it.
                                __CreateMoveBlock(pBlock[i][j], i, j);
                                __CreateMoveBlock(pBlock[i][k], i, j);

                                pBlock[i][j].dealloc();
                                pBlock[i][k].dealloc();
                                pBlock[i][j] = null;
                                pBlock[i][k] = null;

                                // The merged block is a new object, created hidden just below;
                                // because j then advances past it, it cannot merge again during
                                // this move.
                                pBlock[i][j] = new objBlock(Canvas, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                Score += num;
                                // The score from a single move is capped at kSCORE_LIMIT.
                                if (Score > SaveGame.kSCORE_LIMIT)
                                    Score = SaveGame.kSCORE_LIMIT;

                                // The merge value is queued as a drift number on CanvasNum at this
                                // cell and stays hidden until Play.
                                objDriftNum.Add(CanvasNum, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                objDriftNum.SetVisible(false);
                                ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Back, false);
					        	ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Num, false);
                            }

                            break;
                        }
                    }

                    // The cell is settled once it holds a block and its single merge check is
                    // done.
                    j++;
                }
            }
        }

        __MoveBlock();

        return Score;
	}

	/**
	 * Mirror of MoveLeft: each row is scanned from column 3 downward, so blocks are pulled and
	 * merged toward the right edge.
	 */
	public long MoveRight(long CanvasNum) {
		long Score = 0;
		int Row = 4;
		int Column = 4;

        for (int i = 0; i < Row; i++) {
            int j = Column - 1;
            while (j > 0) {
                if(pBlock[i][j] == null) {
                    boolean IsAdd = true;
                    for (int k = j - 1; k >= 0; k--) {
                        if(pBlock[i][k] != null) {
                            __CreateMoveBlock(pBlock[i][k], i, j);
                            ht2Game.HT_SetVisible(pBlock[i][k].pLayer_Back, false);
                            ht2Game.HT_SetVisible(pBlock[i][k].pLayer_Num, false);

                            pBlock[i][j] = pBlock[i][k];
                            pBlock[i][k] = null;

                        	IsAdd = false;
                            break;
                        }
                    }

                    if(IsAdd)
                        break;
                } else {
                    for (int k = j - 1; k >= 0; k--) {
                        if(pBlock[i][k] != null) {
                            if(pBlock[i][j].mNum == pBlock[i][k].mNum) {
                                long Canvas = pBlock[i][j].pCanvas;
                                long num = pBlock[i][j].mNum * 2L;
                                if (num > 65536)
                                    num /= 2;

                                __CreateMoveBlock(pBlock[i][j], i, j);
                                __CreateMoveBlock(pBlock[i][k], i, j);

                                pBlock[i][j].dealloc();
                                pBlock[i][k].dealloc();
                                pBlock[i][j] = null;
                                pBlock[i][k] = null;

                                pBlock[i][j] = new objBlock(Canvas, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                Score += num;
                                if (Score > SaveGame.kSCORE_LIMIT)
                                    Score = SaveGame.kSCORE_LIMIT;

                                objDriftNum.Add(CanvasNum, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                objDriftNum.SetVisible(false);
                                ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Back, false);
					        	ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Num, false);
                            }

                            break;
                        }
                    }

                    j--;
                }
            }
        }

        __MoveBlock();

        return Score;
	}

	/**
	 * Mirror of MoveLeft on columns: each column is scanned from row 0 upward, so blocks gather at
	 * row 0, the row placed at the largest y.
	 */
	public long MoveTop(long CanvasNum) {
		long Score = 0;
		int Row = 4;
		int Column = 4;

        for (int j = 0; j < Column; j++) {
            int i = 0;
            while (i < Row - 1) {
                if(pBlock[i][j] == null) {
                	int k = i + 1;

                    boolean IsAdd = true;
                    for (; k < Row; k++) {
                        if(pBlock[k][j] != null) {
                            __CreateMoveBlock(pBlock[k][j], i, j);
                            ht2Game.HT_SetVisible(pBlock[k][j].pLayer_Back, false);
                            ht2Game.HT_SetVisible(pBlock[k][j].pLayer_Num, false);

                            pBlock[i][j] = pBlock[k][j];
                            pBlock[k][j] = null;

                        	IsAdd = false;
                            break;
                        }
                    }

                    if(IsAdd)
                        break;
                } else {
                    for (int k = i + 1; k < Row; k++) {
                        if(pBlock[k][j] != null) {
                            if(pBlock[i][j].mNum == pBlock[k][j].mNum) {
                                long Canvas = pBlock[i][j].pCanvas;
                                long num = pBlock[i][j].mNum * 2L;
                                if (num > 65536)
                                    num /= 2;

                                __CreateMoveBlock(pBlock[i][j], i, j);
                                __CreateMoveBlock(pBlock[k][j], i, j);

                                pBlock[i][j].dealloc();
                                pBlock[k][j].dealloc();
                                pBlock[i][j] = null;
                                pBlock[k][j] = null;

                                pBlock[i][j] = new objBlock(Canvas, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                Score += num;
                                if (Score > SaveGame.kSCORE_LIMIT)
                                    Score = SaveGame.kSCORE_LIMIT;

                                objDriftNum.Add(CanvasNum, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                objDriftNum.SetVisible(false);
                                ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Back, false);
					        	ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Num, false);
                            }

                            break;
                        }
                    }

                    i++;
                }
            }
        }

        __MoveBlock();

        return Score;
	}

	/**
	 * Same scheme as MoveTop, but toward row 3, the row at the smallest y, scanning each column
	 * from index 3 downward.
	 */
	public long MoveBottom(long CanvasNum) {
		long Score = 0;
		int Row = 4;
		int Column = 4;

        for (int j = 0; j < Column; j++) {
            int i = Row - 1;
            while (i > 0) {
                if(pBlock[i][j] == null) {
                	int k =  i - 1;
                    boolean IsAdd = true;
                    for ( ; k >= 0; k--) {
                        if(pBlock[k][j] != null) {
                            __CreateMoveBlock(pBlock[k][j], i, j);
                            ht2Game.HT_SetVisible(pBlock[k][j].pLayer_Back, false);
                            ht2Game.HT_SetVisible(pBlock[k][j].pLayer_Num, false);

                            pBlock[i][j] = pBlock[k][j];
                            pBlock[k][j] = null;

                        	IsAdd = false;
                            break;
                        }
                    }

                    if(IsAdd)
                        break;
                } else {
                    for (int k = i - 1; k >= 0; k--) {
                        if(pBlock[k][j] != null) {
                            if(pBlock[i][j].mNum == pBlock[k][j].mNum) {
                                long Canvas = pBlock[i][j].pCanvas;
                                long num = pBlock[i][j].mNum * 2L;
                                if (num > 65536)
                                    num /= 2;

                                __CreateMoveBlock(pBlock[i][j], i, j);
                                __CreateMoveBlock(pBlock[k][j], i, j);

                                pBlock[i][j].dealloc();
                                pBlock[k][j].dealloc();
                                pBlock[i][j] = null;
                                pBlock[k][j] = null;

                                pBlock[i][j] = new objBlock(Canvas, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                Score += num;
                                if (Score > SaveGame.kSCORE_LIMIT)
                                    Score = SaveGame.kSCORE_LIMIT;

                                objDriftNum.Add(CanvasNum, (int) ht2Game.HT_GetX(pLayer_Back[i][j]), (int) ht2Game.HT_GetY(pLayer_Back[i][j]), num);
                                objDriftNum.SetVisible(false);
                                ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Back, false);
					        	ht2Game.HT_SetVisible(pBlock[i][j].pLayer_Num, false);
                            }

                            break;
                        }
                    }

                    i--;
                }
            }
        }

        __MoveBlock();

        return Score;
	}

	/**
	 * Empties the board but keeps the background layers, so the same instance can start over;
	 * pending drift numbers are cleared as well.
	 */
	public void Clear() {
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				if(pBlock[i][j] != null)
					pBlock[i][j].dealloc();
				pBlock[i][j] = null;
			}
		}

        objDriftNum.Clear();
	}

	/**
	 * Per-tick update that drives each block's own animation and the drift numbers.
	 */
	public void Work() {
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				if(pBlock[i][j] != null) {
					pBlock[i][j].Work();
				}
			}
		}

        objDriftNum.Work();
	}

	/**
	 * Returns true only when no move can change the board. Any empty cell, or any pair of equal
	 * horizontal or vertical neighbours, returns false at once. For example, a full board whose
	 * rows alternate [2, 4, 2, 4] and [4, 2, 4, 2] has no equal neighbours and returns true.
	 */
	public boolean CheckOver() {
		boolean IsOver = false;

        for (int i = 0; i < 4; i++) {
            int j = 0;
            for ( ; j < 4; j++) {
                if(pBlock[i][j] == null)
                	break;
            }

            // A j below 4 means the row had an empty cell.
            if(j != 4)
            	return IsOver;
        }

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                if(pBlock[i][j] != null && pBlock[i][j + 1] != null) {
                    if(pBlock[i][j].mNum == pBlock[i][j + 1].mNum)
                    	return IsOver;
                }
            }
        }

        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 3; i++) {
                if(pBlock[i][j] != null && pBlock[i + 1][j] != null) {
                    if(pBlock[i][j].mNum == pBlock[i + 1][j].mNum)
                    	return IsOver;
                }
            }
        }

		return true;
	}

	/**
	 * Reveals and starts the drift numbers that the Move methods queued while hidden.
	 */
	public void Play() {
        objDriftNum.SetVisible(true);
        objDriftNum.Play();
	}

	/**
	 * Pause and Resume forward to every current block and to the drift numbers.
	 */
	public void Pause() {
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				if(pBlock[i][j] != null) {
					pBlock[i][j].Pause();
				}
			}
		}

        objDriftNum.Pause();
	}

	public void Resume() {
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				if(pBlock[i][j] != null) {
					pBlock[i][j].Resume();
				}
			}
		}

        objDriftNum.Resume();
	}
}
