package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play games sign-in helper (the sign-in service is not rebuilt): a sign-in the
 * player starts always succeeds.
 */
public class GameHelper {
	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private GameHelperListener mListener;
	private GoogleApiClient mApiClient;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public void setMaxAutoSignInAttempts(int max) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public boolean isSignedIn() {
		return mApiClient != null;
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public void beginUserInitiatedSignIn() {
		mApiClient = new GoogleApiClient();
		mListener.onSignInSucceeded();
	}
}
