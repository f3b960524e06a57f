/*
 * Connects the game to Google Play Games sign-in and one high-score leaderboard through static
 * methods that act on a single shared instance built by Init_Resources. When the player is signed
 * in, a leaderboard request or a score goes straight to the Games API. When not, the leaderboard
 * request is flagged and sign-in is started through the handler, while the score is kept as a
 * pending best in preferences. The sign-in listener then completes both deferred actions. The
 * activity must forward onStart, onStop and onActivityResult, and the forwarding and request
 * methods do nothing until Init_Resources has run.
 */
package code.System;

import Sources.GameMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.ralrevex.a2048.R;

public class GameCenter implements Handler.Callback
{
	private GameHelper mHelper;
	private boolean mService_Valid;
	private boolean mIsShowLeaderboard;
	private static GameCenter mLOCAL_GameCenter;
	private static Reportscore mLOCAL_Reportscore;
	private static final byte kALERT = 1;
	private static final byte kLOGIN = 2;
	private Handler mHandler;
	
	public GameCenter(Context mContext)
	{
		mHelper = new GameHelper((Activity)mContext, 1);
        mService_Valid = true;
		mIsShowLeaderboard = false;
        int er = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        // Play services unusable on this device: leaderboard access is disabled
        if (er == ConnectionResult.SERVICE_INVALID ||  er == ConnectionResult.SERVICE_MISSING ||
        	er == ConnectionResult.SERVICE_DISABLED || er == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)
        	mService_Valid = false;
        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener ()
        {
        	@Override
        	public void onSignInSucceeded() 
        	{
        		// A leaderboard request deferred by ShowLeaderboard is shown once, and the flag is
        		// cleared so later sign-ins don't reopen it.
        		if (mIsShowLeaderboard)
        		{
        			mLOCAL_GameCenter.__ShowLeaderboard();
        			mIsShowLeaderboard = false;
        		}
        		// A score stored while signed out is submitted, then reset and persisted, so it is
        		// not sent again after a restart.
        		if (mLOCAL_Reportscore.mIsReport)
        		{
        			mLOCAL_GameCenter.__ReportScore(mLOCAL_Reportscore.mScore);
        			mLOCAL_Reportscore.mScore = 0;
        			mLOCAL_Reportscore.mIsReport = false;
        			mLOCAL_Reportscore.Save();
        		}
        	}

        	@Override
        	public void onSignInFailed() 
        	{
        		// Only the leaderboard request is dropped here; a pending score stays stored for a
        		// later successful sign-in.
        		mIsShowLeaderboard = false;
        	}
        };
        mHelper.setup(listener);
        mHelper.setMaxAutoSignInAttempts(0);
        // The handler is bound to the constructing thread's looper, so the dialog and the sign-in
        // start from handleMessage on that thread.
        mHandler = new Handler(this);
	}
	
	public static void Init_Resources(Context mContext)
	{
		// Replacing the instance also reloads the pending-score state from preferences straight
		// away.
		mLOCAL_GameCenter = new GameCenter(mContext);
		mLOCAL_Reportscore =  new Reportscore(mContext);
	}
	
	public static void Free_Resources()
	{
		mLOCAL_GameCenter = null;
		mLOCAL_Reportscore = null;
	}
		
	public static void onStart(Context mContext)
	{
		if (mLOCAL_GameCenter != null)
			mLOCAL_GameCenter.mHelper.onStart((Activity)mContext);
	}
	
	public static void onStop()
	{
		if (mLOCAL_GameCenter != null)
			mLOCAL_GameCenter.mHelper.onStop();
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mLOCAL_GameCenter != null)
			mLOCAL_GameCenter.mHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * There are three outcomes: show at once if signed in, flag and start sign-in if not, or alert
	 * when Play services were found unusable at construction.
	 */
	public static void ShowLeaderboard()
	{
		if (mLOCAL_GameCenter != null)
		{
			 if (mLOCAL_GameCenter.mService_Valid)
			 {
				 if (mLOCAL_GameCenter.mHelper.isSignedIn())
					 mLOCAL_GameCenter.__ShowLeaderboard();
				 else
				 {
					 mLOCAL_GameCenter.mIsShowLeaderboard = true;
					 __ReSignedIn();
				 }
			 }
			 else
				 __AlertDialog();
		}
	}
	
	public static void ReportScore(long mScore)
	{
		if (mLOCAL_GameCenter != null && mLOCAL_GameCenter.mService_Valid)
		{
			if (mLOCAL_GameCenter.mHelper.isSignedIn())
				mLOCAL_GameCenter.__ReportScore(mScore);
			else
			{
				// Only the highest unsent score is kept. With 500 pending, reporting 300 leaves
				// 500 and reporting 800 stores 800; either way the pending flag is set and saved.
				if (mScore > mLOCAL_Reportscore.mScore) 
					mLOCAL_Reportscore.mScore = mScore;
				mLOCAL_Reportscore.mIsReport = true;
				mLOCAL_Reportscore.Save();
			}
		}
	}
	
	private void __ShowLeaderboard()
	{
		((Activity)GameMain.GetContext()).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
															     mLOCAL_GameCenter.mHelper.getApiClient(), 
																 GameMain.GetContext().getString(R.string.leaderboard_high_score)),1);	
	}
	
	private void __ReportScore(long mScore)
	{
		// The score goes to the leaderboard named by the leaderboard_high_score string resource,
		// using the shared instance's API client.
		Games.Leaderboards.submitScore(mLOCAL_GameCenter.mHelper.getApiClient(), 
									   GameMain.GetContext().getString (R.string.leaderboard_high_score), 
									   mScore);		
	}
	
	private static void __AlertDialog()
	{
		if (mLOCAL_GameCenter != null)
		{
			// The alert is posted as a message rather than shown here, so it is built in
			// handleMessage on the handler's thread.
			Message msg =  new Message();
			msg.what = kALERT;
			mLOCAL_GameCenter.mHandler.sendMessage(msg);
		}
	}
	
	private static void __ReSignedIn()
	{
		if (mLOCAL_GameCenter != null)
		{
			// Sign-in is posted as a message; handleMessage checks the sign-in state again before
			// starting it, since it may have changed meanwhile.
			Message msg =  new Message();
			msg.what = kLOGIN;
			mLOCAL_GameCenter.mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		switch(msg.what)
		{
		case kALERT:
			new AlertDialog.Builder(GameMain.GetContext()).setTitle("Unavailable").setMessage("Player is not signed in").setPositiveButton("OK", null).show();
			break;
		case kLOGIN:
			if (!mHelper.isSignedIn()) 
				mHelper.beginUserInitiatedSignIn();
			break;
		}
		// Returning false lets the Handler go on to call its own handleMessage after this
		// callback.
		return false;
	}
	
	/**
	 * Keeps the best score not yet submitted and a pending flag in the activity's private
	 * preferences, so a deferred submission survives a restart.
	 */
	private static class Reportscore
	{
		public boolean mIsReport;
		public long mScore;
		private Context mContext;
		
		public Reportscore(Context mContext)
		{
			mIsReport = false;
			mScore = 0;
			this.mContext = mContext;
			Load();
		}
		
		public void Load()
		{
			SharedPreferences settings = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);
			mIsReport = settings.getBoolean("IsReportscore", false);
			mScore = settings.getLong("Reportscore", 0);
		}
			
		public void Save()
		{
			SharedPreferences settings = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("IsReportscore", mIsReport);
			editor.putLong("Reportscore", mScore);
			// commit writes synchronously, so the pending state is on disk before Save returns.
			editor.commit();
		}
	}
}
