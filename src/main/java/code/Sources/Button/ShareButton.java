/*
 * Button subclass whose layer shows one shared 112x112 texture frame. Call Init_Resources before
 * constructing; Free_Resources frees it.
 */
package code.Sources.Button;

import JaldaLio.ht2Game;

public class ShareButton extends Button {
	private static long pFrame = -1;

	public static void Init_Resources(long pTexture){
		float[] rect = {292, 262, 112, 112};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}

	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}
	
	public ShareButton(long Canvas, int x, int y){
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 112, 112, pFrame, (byte)1);
	};
}
