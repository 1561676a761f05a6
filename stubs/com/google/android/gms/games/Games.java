package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play Games, with no games server: its clients keep the player's achievements and
 * scores in SharedPreferences, and fail their tasks when no player is signed in.
 */
public class Games
{
    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account)
    {
        return new LeaderboardsClient(context, account);
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account)
    {
        return new AchievementsClient(context, account);
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account)
    {
        return new GamesClient(account);
    }
}
