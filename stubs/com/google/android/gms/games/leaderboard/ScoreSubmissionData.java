package com.google.android.gms.games.leaderboard;

/** Stand-in for Play Games' ScoreSubmissionData: the answer to a submitted score. */
public class ScoreSubmissionData
{
}
