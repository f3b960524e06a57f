/*
 * Button subclass whose layer shows one 112x112 frame cut from a shared texture. Init_Resources
 * must run before any constructor, and Free_Resources releases the frame.
 */
package code.Sources.Button;

import JaldaLio.ht2Game;

public class GameCenterButton extends Button {
	private static long pFrame = -1;

	public static void Init_Resources(long pTexture){
		float[] rect = {404, 262.5f, 112, 112};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	
	public static void Free_Resources(){
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = -1;
	}
	
	public GameCenterButton(long Canvas, int x, int y){
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 112, 112, pFrame, (byte)1);
	}
}
