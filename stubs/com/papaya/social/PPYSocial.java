// Stand-in for the social SDK, a leaderboard service that can't be had here. It keeps each score
// set on each board for the run, and showing a leaderboard writes that board's scores to the log.
package com.papaya.social;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PPYSocial {

	static final String TAG = "PPYSocial";

	static final Map<String, List<Integer>> boards = new LinkedHashMap<String, List<Integer>>();

	/** The settings that the app hands in when it starts the SDK. */
	public interface Config {
		String getApiKey();

		String getChinaApiKey();

		PPYSNSRegion getSNSRegion();

		String getPreferredLanguage();

		String getAndroidMapsAPIKey();

		boolean isLeaderboardVisible();
	}

	public static void initWithConfig(Context context, Config config) {
		Log.i(TAG, "init region=" + config.getSNSRegion());
	}

	public static void setScore(Context context, int score, String board) {
		List<Integer> scores = boards.get(board);
		if (scores == null) {
			scores = new ArrayList<Integer>();
			boards.put(board, scores);
		}
		scores.add(score);
		// A leaderboard ranks the highest score first.
		Collections.sort(scores, Collections.reverseOrder());
	}

	/** Logs the scores of one board, or of every board when board is null. */
	public static void showLeaderboard(Context context, String board, boolean option) {
		for (Map.Entry<String, List<Integer>> entry : boards.entrySet()) {
			if (board == null || board.equals(entry.getKey())) {
				Log.i(TAG, "Leaderboard " + entry.getKey() + ": " + entry.getValue());
			}
		}
		Log.i(TAG, "Leaderboard shown: " + (board == null ? "all boards" : board));
	}
}
