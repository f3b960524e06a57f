/*
 * Button subclass whose layer shows one shared 146x146 texture frame. Init_Resources must precede
 * construction; Free_Resources releases the frame afterwards.
 */
package code.Sources.Button;

import JaldaLio.ht2Game;

public class PlayButton extends Button {
	private static long pFrame = -1;

	public static void Init_Resources(long pTexture){
		float[] rect = {0, 256, 146, 146};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	
	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}
	
	public PlayButton(long Canvas, int x, int y){
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 146, 146, pFrame, (byte)1);
	}
}
