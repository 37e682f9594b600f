/*
 * Wraps a Google Play Games client built for one activity and reports each connection outcome to a
 * single optional listener. The activity drives it: onStart connects, onStop disconnects, and
 * onActivityResult must receive sign-in results so that an accepted sign-in reconnects. A failed
 * connection opens the sign-in resolution screen only after connectForcely has set the resolution
 * flag; otherwise the listener just hears false.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameAPIConnect {
	private GoogleApiClient mGoogleApiClient = null;
	private Activity mActivity = null;

	private static final int RC_SIGN_IN = 1000;
	/**
	 * Set by connectForcely and cleared when sign-in is cancelled or a result with another request
	 * code arrives; while true, a resolvable failure launches the sign-in screen instead of only
	 * reporting false.
	 */
	private boolean mIsGameResolutionApplied = false;
	/**
	 * Only one listener is held; setting a new one replaces the previous one, and null turns
	 * notifications off.
	 */
	private OnGameAPIConnectedListener mGameAPIConnectListener = null;

	public interface OnGameAPIConnectedListener {
		public void onConnected(boolean isConnect);
	}

	private GoogleApiClient.ConnectionCallbacks mCallbacks = new GoogleApiClient.ConnectionCallbacks() {
		@Override
		public void onConnected(Bundle connectionHint) {
			Log.d("Game Service", "Game service Connected!");
			if (mGameAPIConnectListener != null) {
				mGameAPIConnectListener.onConnected(true);
			}
		}

		@Override
		public void onConnectionSuspended(int cause) {
			Log.d("Game Service", "game service connection Suspended: " + cause);
			// A suspended connection is retried at once without telling the listener; it hears
			// again only through onConnected or onConnectionFailed.
			mGoogleApiClient.connect();
		}
	};

	private GoogleApiClient.OnConnectionFailedListener mFailListener = new GoogleApiClient.OnConnectionFailedListener() {
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			Log.d("Game Service", "onConnectionFailed");

			// The sign-in screen appears only when a forced connection was requested and the
			// failure has a resolution; its result returns to onActivityResult under RC_SIGN_IN.
			if (mIsGameResolutionApplied && connectionResult.hasResolution()) {
				try
				{
					connectionResult.startResolutionForResult(mActivity,  RC_SIGN_IN);
				}
				catch(IntentSender.SendIntentException e)
				{
					// If the resolution intent cannot be sent, the attempt is reported as a failed
					// connection.
					if(mGameAPIConnectListener != null)
					{
						mGameAPIConnectListener.onConnected(false);
					}
				}
			} else {
				if(mGameAPIConnectListener != null)
				{
					mGameAPIConnectListener.onConnected(false);
				}
			}
		}
	};

	public GameAPIConnect(Activity target) {
		mActivity = target;

		// Building the client does not connect it; onStart or connectForcely must be called first.
		mGoogleApiClient = new GoogleApiClient.Builder(target)
				.addConnectionCallbacks(mCallbacks)
				.addOnConnectionFailedListener(mFailListener)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.build();
	}


	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	public boolean isNetworkConnected() {
		// Returns true only when an active network exists and reports itself available; a null
		// activity, no active network or any exception gives false.
		if (mActivity != null) {
			try
			{
				ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); // 获取网络的连接情况
				if (networkInfo != null) {
					return networkInfo.isAvailable();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return false;
	}

	public boolean isGooglePlayServicesAvailable() {
		if (mActivity == null) return false;

		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isConnected() {
		if (mGoogleApiClient != null) {
			return mGoogleApiClient.isConnected();
		}
		return false;
	}

	public void onStart() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Disconnects only an already connected client; a client that is still connecting is left as
	 * it is.
	 */
	public void onStop() {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
		}
	}

	/**
	 * Sets the resolution flag before connecting, so a resolvable failure of this attempt shows
	 * the sign-in screen.
	 */
	public void connectForcely()
	{
		mIsGameResolutionApplied = true;
		onStart();
	}

	public boolean getIsConnectForcely()
	{
		return mIsGameResolutionApplied;
	}

	public void setOnGameServiceConnectedListener(OnGameAPIConnectedListener listener)
	{
		mGameAPIConnectListener = listener;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// RESULT_OK reconnects unless a connection is already in progress; RESULT_CANCELED
			// clears the flag and reports false; any other result code under RC_SIGN_IN changes
			// nothing.
			if (requestCode == RC_SIGN_IN) {
				// The sign-in resolution succeeded.
				if (resultCode == Activity.RESULT_OK)
				{
					// Try connecting again
					if (!mGoogleApiClient.isConnecting()) {
						mGoogleApiClient.connect();
					}
				}
				// The player is not signed in.
				else if (resultCode == Activity.RESULT_CANCELED)
				{
					mIsGameResolutionApplied = false;
					if(mGameAPIConnectListener != null)
					{
						mGameAPIConnectListener.onConnected(false);
					}
				}
			}
			else
			{
				// Results for other request codes also clear the flag, so later failures stop
				// opening the sign-in screen until connectForcely is called again.
				mIsGameResolutionApplied = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
