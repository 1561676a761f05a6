/*
 * Unlike Play Games, which sends scores to its servers, this stub keeps only the larger score per
 * leaderboard in local SharedPreferences and answers with an empty ScoreSubmissionData.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Play Games' LeaderboardsClient: the player's best score kept per leaderboard. */
public class LeaderboardsClient
{
    public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    private final SharedPreferences m_preferences;
    private final GoogleSignInAccount m_account;

    LeaderboardsClient(Context context, GoogleSignInAccount account)
    {
        m_preferences = context.getSharedPreferences("games", Context.MODE_PRIVATE);
        m_account = account;
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score)
    {
        if (m_account == null)
        {
            return Tasks.forException(new Exception("Not signed in"));
        }
        String key = "score_" + leaderboardId;
        if (!m_preferences.contains(key) || m_preferences.getLong(key, 0) < score)
        {
            m_preferences.edit().putLong(key, score).apply();
        }
        return Tasks.forResult(new ScoreSubmissionData());
    }

    public Task<Intent> getAllLeaderboardsIntent()
    {
        if (m_account == null)
        {
            return Tasks.forException(new Exception("Not signed in"));
        }
        return Tasks.forResult(new Intent(ACTION_VIEW_LEADERBOARDS));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId)
    {
        if (m_account == null)
        {
            return Tasks.forException(new Exception("Not signed in"));
        }
        return Tasks.forResult(new Intent(ACTION_VIEW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
