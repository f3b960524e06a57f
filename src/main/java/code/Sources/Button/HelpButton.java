/*
 * Button subclass whose layer shows one 72x72 texture frame, shared by all instances. Call
 * Init_Resources before constructing; Free_Resources releases it.
 */
package code.Sources.Button;

import JaldaLio.ht2Game;

public class HelpButton extends Button {
	private static long pFrame = -1;

	public static void Init_Resources(long pTexture){
		float[] rect = {936, 128, 72, 72};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	
	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}
	
	public HelpButton(long Canvas, int x, int y){
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 72, 72, pFrame, (byte)1);
	}
}
