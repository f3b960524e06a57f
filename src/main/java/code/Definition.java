/*
 * Holds speed factors derived from the frame rate and the sound ids for the game, with get and set
 * access for the toggle and touch sounds.
 */
package code;

public class Definition {
	public static float FPS = 60;
	
	public static float kSPEED_DOUBLE = 60 / (FPS-0);				// 2.0f (30FPS)
	public static float kSPEED_HALVE = (FPS-0) / 60;				// 0.5f (30FPS)
	/**
	 * These are static initializers, computed once when the class loads, so a later change to FPS
	 * does not update them; at FPS 60, kSPEED_HALVE is 1.0 and this yields 1.
	 */
	public static int kANIMATION_SPEED_1 = (int)(1.0f * kSPEED_HALVE);
	
	private static int pSoundToggle = 0;
	private static int pSoundTouch = 0;
	
	public static int pSound_Move = 0;
	
	////////////////////////////////////////////
	
	public static void SetSoundToggle(int pSound){
		pSoundToggle = pSound;
	}
	
	public static int GetSoundToggle(){
		return pSoundToggle;
	}
	
	public static void SetSoundTouch(int pSound){
		pSoundTouch = pSound;
	}
	
	public static int GetSoundTouch(){
		return pSoundTouch;
	}
}
