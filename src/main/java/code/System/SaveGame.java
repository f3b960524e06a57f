/*
 * Holds sound, music, score, tutorial and ad settings in static fields and stores them in the
 * activity's private preferences. LoadSystem reads them only when the IsHaveSave marker exists; on
 * a first run it writes the current values through SaveSystem, which also sets the marker. Both
 * methods need GameMain.GetContext to return an Activity.
 */
package code.System;

import Sources.GameMain;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SaveGame {

	public static final long kSCORE_LIMIT = 9999999;
	public static int SoundValue = 5;
	public static long Score = 0;
    public static boolean IsMusic = true;
    public static boolean IsHaveScore = false;
    public static boolean IsTutorials = true;
    public static boolean IsNoAds = false;
    
    public static void LoadSystem()
    {
    	SharedPreferences settings = ((Activity)GameMain.GetContext()).getPreferences(Context.MODE_PRIVATE);
		boolean IsHaveSave = settings.getBoolean("IsHaveSave", false);
		if (IsHaveSave)
		{
			// The fallback values match the field initializers, so a missing key loads the same
			// value a fresh install starts with.
			SaveGame.SoundValue = settings.getInt("SoundValue", 5);
			SaveGame.Score = settings.getLong("Score", 0);
			SaveGame.IsMusic = settings.getBoolean("IsMusic", true);
			SaveGame.IsHaveScore = settings.getBoolean("IsHaveScore", false);
			SaveGame.IsTutorials = settings.getBoolean("IsTutorials", true);
			SaveGame.IsNoAds =  settings.getBoolean("IsNoAds", false);
		}
		else
			SaveSystem();
    }
    
    public static void SaveSystem()
    {
    	SharedPreferences settings = ((Activity)GameMain.GetContext()).getPreferences(Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	// The marker is written with every value, so the next LoadSystem takes the read branch
    	// instead of overwriting.
    	editor.putBoolean("IsHaveSave", true);
    	editor.putInt("SoundValue", SaveGame.SoundValue);
    	editor.putLong("Score", SaveGame.Score);
    	editor.putBoolean("IsMusic", SaveGame.IsMusic);
    	editor.putBoolean("IsHaveScore", SaveGame.IsHaveScore);	
    	editor.putBoolean("IsTutorials", SaveGame.IsTutorials);	
    	editor.putBoolean("IsNoAds",  SaveGame.IsNoAds);
    	editor.commit();
    }
}
