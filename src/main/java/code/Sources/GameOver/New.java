/*
 * Button subclass whose layer shows one shared 114x72 texture frame. Init_Resources must run
 * before construction; Free_Resources releases the frame and resets the handle.
 */
package code.Sources.GameOver;

import JaldaLio.ht2Game;

import code.Sources.Button.Button;

public class New extends Button {
	private static long pFrame = -1;

	public static void Init_Resources(long pTexture){
		float[] rect = {294, 376, 114, 72};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}

	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}
	
	public New(long Canvas, int x, int y){
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 114, 72, pFrame, (byte)1);
	};
}
