/*
 * Exposes Play Games leaderboards and achievements to the Cocos2d-x game through static methods,
 * all working through the one GameAPIConnect handed to init. Before init, or while the client is
 * disconnected, most calls do nothing; the show methods instead force a connection, and
 * showLeaderboard reopens itself once connected. Score and rank queries start an asynchronous load
 * and return whatever the cache map already held, so a freshly loaded value shows up on a later
 * call. All state is static and shared by every caller.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameServiceLibrary {
	private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

	/**
	 * init takes effect only on its first call; later calls with another activity or connection
	 * are ignored.
	 */
	private static boolean isInitialized = false;
	private static Cocos2dxActivity mActivity = null;
	private static GameAPIConnect mGameAPIConnect = null;

	/**
	 * Request codes passed to startActivityForResult, so the activity's result handling can tell
	 * the leaderboard and achievements screens apart.
	 */
	public static final int REQUEST_LEADERBOARD = 2001;
	public static final int REQUEST_ACHIEVEMENTS = 2002;

	/**
	 * Caches keyed by leaderboard id, filled by load callbacks and by pushLearderboardRank; get
	 * returns null for a key until something has been stored under it.
	 */
	private static Map<String, String> mTopScoresMap = new ArrayMap<String, String>();
	private static Map<String, String> mLeaderboardRankMap = new ArrayMap<String, String>();
	/**
	 * Number of top scores requested by getTopScore; only the first returned entry is read.
	 */
	private static int mTopN = 1;


	public static void init(final Cocos2dxActivity mainActivity, final GameAPIConnect gameApiConnect) {
		if (!isInitialized) {
			isInitialized = true;
			mActivity = mainActivity;
			mGameAPIConnect = gameApiConnect;
		}
	}

	public static boolean getIsInitialized() {
		return isInitialized;
	}

	public static boolean isGooglePlayServicesAvailable() {

		if (mActivity == null) return false;

		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isConnected() {
		// Both the activity and the connection wrapper must be set, so this is false before init.
		if (mGameAPIConnect != null && mActivity != null) {
			return mGameAPIConnect.isConnected();
		}
		return false;
	}

	public static void connectForcely() {
		if (mGameAPIConnect != null) {
			mGameAPIConnect.connectForcely();
		}
	}

	public static void submitScore(final int score) {
		// A score submitted while disconnected is dropped, not queued for later.
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				Games.Leaderboards.submitScore(mGameAPIConnect.getGoogleApiClient(), LEADERBOARD_ID, score);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showLeaderboard() {
		if (mActivity != null && mGameAPIConnect != null) {
			if (mGameAPIConnect.isConnected()) {
				// The leaderboard screen is started on the UI thread; any exception is only
				// logged.
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGameAPIConnect.getGoogleApiClient(), LEADERBOARD_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC), REQUEST_LEADERBOARD);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// Registers a one-shot listener that replaces any listener GameAPIConnect held,
				// then forces a connection. On success it calls showLeaderboard again, which now
				// takes the connected branch, and removes itself; after a failure it stays
				// registered, so a later successful connection still opens the leaderboard.
				mGameAPIConnect.setOnGameServiceConnectedListener(new GameAPIConnect.OnGameAPIConnectedListener() {
					@Override
					public void onConnected(boolean isConnect) {
						if (isConnect) {
							showLeaderboard();
							mGameAPIConnect.setOnGameServiceConnectedListener(null);
						}
					}
				});
				mGameAPIConnect.connectForcely();
			}
		}
	}

	public static void unlockAchievement(String achievementID) {
		// Like submitScore, the unlock is skipped unless connected; unlike incrementAchievement,
		// it also requires init to have set the activity.
		if (mActivity != null && mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				Games.Achievements.unlock(mGameAPIConnect.getGoogleApiClient(), achievementID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void incrementAchievement(String achievementID, int numsteps) {
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				Games.Achievements.increment(mGameAPIConnect.getGoogleApiClient(), achievementID, numsteps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike showLeaderboard, this starts the screen on the calling thread, and when disconnected
	 * it only forces a connection without reopening the screen afterwards.
	 */
	public static void showAchievement() {
		if (mActivity != null && mGameAPIConnect != null) {
			if (mGameAPIConnect.isConnected()) {
				try {
					mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGameAPIConnect.getGoogleApiClient()), REQUEST_ACHIEVEMENTS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mGameAPIConnect.connectForcely();
			}
		}
	}

	/**
	 * Requests the public all-time top mTopN scores and, in the callback, stores the first entry's
	 * raw score as a string; the return value is read right after the load starts, so it reflects
	 * an earlier load unless the callback has already run.
	 */
	public static String getTopScore() {
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				PendingResult<Leaderboards.LoadScoresResult> loadScoresResult = Games.Leaderboards.loadTopScores(mGameAPIConnect.getGoogleApiClient(), LEADERBOARD_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, mTopN);
				loadScoresResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
						try {
							if (loadScoresResult.getScores().getCount() > 0) {
								LeaderboardScore leaderboardScore = loadScoresResult.getScores().get(0);
								String displayName = leaderboardScore.getScoreHolderDisplayName(); // 玩家暱稱
								String playerID = leaderboardScore.getScoreHolder().getPlayerId(); // 玩家ID
								String score = String.valueOf(leaderboardScore.getRawScore()); // 分數
								mTopScoresMap.put(LEADERBOARD_ID, score);
							}
							// The score buffer is released after reading, whether or not it held
							// any entry.
							loadScoresResult.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mTopScoresMap.get(LEADERBOARD_ID);
	}

	/**
	 * Works like getTopScore: starts a load of the current player's public all-time score and
	 * returns the previously cached rank.
	 */
	public static String getLeaderboardRank() {
		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				PendingResult<Leaderboards.LoadPlayerScoreResult> loadPlayerScoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGameAPIConnect.getGoogleApiClient(), LEADERBOARD_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
				loadPlayerScoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
					@Override
					public void onResult(Leaderboards.LoadPlayerScoreResult playerScoreResult) {
						try {
							if (playerScoreResult != null) {
								if (playerScoreResult.getScore() != null) {
									final String displayRank = playerScoreResult.getScore().getDisplayRank();
									final long rank = playerScoreResult.getScore().getRank();

									if (displayRank != null) {
										// The numeric rank is stored as text, so rank 42 is cached
										// as "42"; nothing is stored when the display rank is
										// null.
										mLeaderboardRankMap.put(LEADERBOARD_ID, String.valueOf(rank));
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mLeaderboardRankMap.get(LEADERBOARD_ID);
	}

	/**
	 * Lets the caller set a cached rank for any leaderboard id; empty strings are ignored, and a
	 * null argument throws a NullPointerException.
	 */
	public static void pushLearderboardRank(String leaderboardID, String rank) {
		if (!leaderboardID.isEmpty() && !rank.isEmpty()) {
			mLeaderboardRankMap.put(leaderboardID, rank);
		}
	}


	// 排行榜
	private static int page = 25;

	/**
	 * Loads the first 20 top scores with a forced reload, then pages on through listMorePlayer;
	 * resetting page to 25 bounds that chain.
	 */
	private static void listPlayerInfos() {
		//排行榜需要翻頁 才會有該翻頁用的PendingResult
		page = 25;

		if (mGameAPIConnect != null && mGameAPIConnect.isConnected()) {
			try {
				//取得包含排行榜結果PendingResult<LoadScoresResult>
				PendingResult<Leaderboards.LoadScoresResult> loadScoresResultPR =
						Games.Leaderboards.loadTopScores(mGameAPIConnect.getGoogleApiClient(), LEADERBOARD_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 20, true);

				loadScoresResultPR.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
						// Paging starts only when the load succeeded with status OK and returned a
						// buffer; otherwise a failure is logged.
						if ((loadScoresResult != null) && (loadScoresResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) && (loadScoresResult.getScores() != null)) {
							LeaderboardScoreBuffer lsb = loadScoresResult.getScores();
							listMorePlayer(lsb);
							loadScoresResult.release();
						} else {
							Log.i("GameService", "listPlayerInfos Fail!");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void listMorePlayer(LeaderboardScoreBuffer lsb) {
		Games.Leaderboards.loadMoreScores(mGameAPIConnect.getGoogleApiClient(), lsb, 20, 0).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
				// Each page result lowers the counter first: starting from 25, the 25th
				// loadMoreScores callback brings it to 0 and ends the chain, so at most 25 page
				// loads follow the initial one, fewer if one fails.
				page--;

				if (page > 0) { //page為翻頁頁數
					if ((loadScoresResult != null) && (loadScoresResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) && (loadScoresResult.getScores() != null)) {
						LeaderboardScoreBuffer lsb = loadScoresResult.getScores();
						listMorePlayer(lsb);
					} else {
						Log.i("GameService", "listPlayerInfos Fail!");
					}
				} else {
					Log.i("GameService", "reach the last page");
				}
				loadScoresResult.release();
			}
		});
	}
}
