/*
 * Button subclass that shows one 58x62 glyph chosen from eight frames cut along a single texture
 * row. Init_Resources builds the shared eight-frame set before any constructor runs, and
 * Free_Resources releases it.
 */
package code.Sources.GameOver;

import JaldaLio.ht2Game;

import code.Sources.Button.Button;

public class GameOver extends Button {
	private static long pFrame = -1;
	
	public static void Init_Resources(long pTexture){
		float[] rect = {518, 324, 58, 62, 
						576, 324, 58, 62, 
						634, 324, 58, 62, 
						692, 324, 58, 62, 
						770, 324, 58, 62, 
						828, 324, 58, 62, 
						886, 324, 58, 62, 
						944, 324, 58, 62};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 8);
	}
	
	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}

	/**
	 * The frame argument picks which of the eight rectangles this layer displays, counted in the
	 * order they appear in rect.
	 */
	public GameOver(long Canvas, int x, int y, int frame){
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 58, 62, pFrame, (byte)1);
		ht2Game.HT_SetCurrentFrame(pLayer, frame);
	}
}
