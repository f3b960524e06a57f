/*
 * Button subclass whose layer shows one shared 72x72 texture frame. Init_Resources must precede
 * construction; Free_Resources frees the frame and resets the handle.
 */
package code.Sources.Button;

import JaldaLio.ht2Game;

public class PauseButton extends Button {
	private static long pFrame = -1;

	public static void Init_Resources(long pTexture){
		float[] rect = {936, 200, 72, 72};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	
	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}
	
	public PauseButton(long Canvas, int x, int y){
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 72, 72, pFrame, (byte)1);
	}
}
