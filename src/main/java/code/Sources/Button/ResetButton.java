/*
 * Button subclass that shows one shared 146x146 texture frame. The constructor's IsSmall flag
 * sizes the layer at 112 or 146 pixels square. Call Init_Resources before constructing and
 * Free_Resources after.
 */
package code.Sources.Button;

import JaldaLio.ht2Game;

public class ResetButton extends Button {
	private static long pFrame = -1;

	public static void Init_Resources(long pTexture){
		float[] rect = {146, 256, 146, 146};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}

	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}
	
	public ResetButton(long Canvas, int x, int y, boolean IsSmall){
		pCanvas = Canvas;
		if(IsSmall){
			pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 112, 112, pFrame, (byte)1);
		}
		else {
			pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 146, 146, pFrame, (byte)1);
		}
	}
}
