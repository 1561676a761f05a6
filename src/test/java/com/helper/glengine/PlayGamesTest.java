package com.helper.glengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.card.spider.solitaire.game.free.SpiderSolitaireActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.helper.enginestub.ShadowGLRenderer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class PlayGamesTest extends AppTest
{
    /**
     * Per the load test below, FIRST_WIN is a standard achievement, since its increment fails.
     * PLAYED and STREAK are incremental, with 10 and 5 total steps.
     */
    private static final String FIRST_WIN = "achievement_first_win";
    private static final String SECRET = "achievement_secret_deal";
    private static final String PLAYED = "achievement_games_played";
    private static final String STREAK = "achievement_hidden_streak";

    /** Signs in through the sign-in screen; with no result (cancelled) the player stays out. */
    private void signIn(boolean withResult)
    {
        // SignIn only queues its work, so idle() must run before the sign-in screen shows up as
        // started for a result.
        GooglePlayServicesHelper.SignIn();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        shadowOf(activity).receiveResult(screen.intent, withResult ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                withResult ? new Intent() : null);
        // Lets the result handling that was posted to the main looper run before the caller checks
        // the state.
        idle();
    }

    /**
     * Gives null when no screen has been started for a result since the last read; each call takes
     * one entry off the list.
     */
    private ShadowActivity.IntentForResult nextScreen()
    {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void signInPersistsUntilSignOut()
    {
        signIn(false);
        assertFalse(GooglePlayServicesHelper.IsSignedIn());
        signIn(true);
        assertTrue(GooglePlayServicesHelper.IsSignedIn());
        // The fresh activity shows that the flag outlives the activity, because it sits in
        // SharedPreferences.
        activity = Robolectric.buildActivity(SpiderSolitaireActivity.class).setup().get();
        assertTrue(GooglePlayServicesHelper.IsSignedIn());
        GooglePlayServicesHelper.SignOut();
        // Sign-out is also queued; without idle() the flag would still read as signed in.
        idle();
        assertFalse(GooglePlayServicesHelper.IsSignedIn());
    }

    @Test
    public void everyCallReturnsFalseWhileSignedOut()
    {
        assertFalse(GooglePlayServicesHelper.SubmitScore("board", 1));
        assertFalse(GooglePlayServicesHelper.ShowLeaderboard(""));
        assertFalse(GooglePlayServicesHelper.LoadAchievements());
        assertFalse(GooglePlayServicesHelper.RevealAchievement(SECRET));
        assertFalse(GooglePlayServicesHelper.UnlockAchievement(FIRST_WIN));
        assertFalse(GooglePlayServicesHelper.IncrementAchievement(PLAYED, 1));
        assertFalse(GooglePlayServicesHelper.ShowAchievements());
        // Even after the looper runs, nothing reached the engine and no screen started, so each
        // refusal happened up front.
        idle();
        assertEquals(Arrays.asList(), calls());
        assertNull(nextScreen());
    }

    @Test
    public void scoresAreSubmittedOrFail()
    {
        signIn(true);
        assertTrue(GooglePlayServicesHelper.SubmitScore("board", 100));
        idle();
        // The player signs out before the next submission runs.
        GooglePlayServicesHelper.SubmitScore("board", 200);
        // signOut runs before idle(), so the queued 200 submission finds no player. It reports 504
        // rather than 503, each event carrying the board id and the score as a float.
        activity.signOut();
        idle();
        assertEquals(Arrays.asList("SendCustomEvent 503 GooglePlayServices_submitscore_succeeded board 100.0",
                "SendCustomEvent 504 GooglePlayServices_submitscore_failed board 200.0"), calls());
    }

    @Test
    public void leaderboardAndAchievementScreens()
    {
        signIn(true);
        // An empty id starts the leaderboard screen with no leaderboard id extra, while "board"
        // below sets that extra.
        assertTrue(GooglePlayServicesHelper.ShowLeaderboard(""));
        idle();
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(SpiderSolitaireActivity.REQUEST_GMS_LEADERBOARD, screen.requestCode);
        assertNull(screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        GooglePlayServicesHelper.ShowLeaderboard("board");
        idle();
        assertEquals("board", nextScreen().intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertTrue(GooglePlayServicesHelper.ShowAchievements());
        idle();
        screen = nextScreen();
        assertEquals(SpiderSolitaireActivity.REQUEST_GMS_ACHIEVEMENTS, screen.requestCode);
        assertEquals(AchievementsClient.ACTION_VIEW_ACHIEVEMENTS, screen.intent.getAction());
    }

    /** What the engine receives once the main looper has run the queued work; then a new record. */
    private static List<String> received()
    {
        idle();
        List<String> calls = calls();
        ShadowGLRenderer.m_calls.clear();
        return calls;
    }

    @Test
    public void achievementsLoadWithEachStateAndType()
    {
        signIn(true);
        assertTrue(GooglePlayServicesHelper.LoadAchievements());
        // Each achievement gives two events. Event 505 carries its name and current steps, and 506
        // carries its state word and total steps. Nothing has progress yet, so every 505 value is
        // 0.
        assertEquals(Arrays.asList(
                "SendCustomEvent 505 " + FIRST_WIN + " First win 0.0", "SendCustomEvent 506 " + FIRST_WIN + " revealed 1.0",
                "SendCustomEvent 505 " + SECRET + " Secret deal 0.0", "SendCustomEvent 506 " + SECRET + " hidden 1.0",
                "SendCustomEvent 505 " + PLAYED + " Games played 0.0", "SendCustomEvent 506 " + PLAYED + " revealed 10.0",
                "SendCustomEvent 505 " + STREAK + " Hidden streak 0.0", "SendCustomEvent 506 " + STREAK + " hidden 5.0"),
                received());

        assertTrue(GooglePlayServicesHelper.UnlockAchievement(FIRST_WIN));
        assertTrue(GooglePlayServicesHelper.RevealAchievement(SECRET));
        assertTrue(GooglePlayServicesHelper.IncrementAchievement(PLAYED, 3));
        assertTrue(GooglePlayServicesHelper.IncrementAchievement(STREAK, 5));
        // An unknown id fails, and so does incrementing FIRST_WIN, a standard achievement. Each
        // update reports 508 or 509 with the id and 0.
        GooglePlayServicesHelper.UnlockAchievement("unknown");
        GooglePlayServicesHelper.IncrementAchievement(FIRST_WIN, 1);
        String ok = "SendCustomEvent 508 GooglePlayServices_achievement_update_succeeded ";
        String failed = "SendCustomEvent 509 GooglePlayServices_achievement_update_failed ";
        assertEquals(Arrays.asList(ok + FIRST_WIN + " 0.0", ok + SECRET + " 0.0", ok + PLAYED + " 0.0",
                ok + STREAK + " 0.0", failed + "unknown 0.0", failed + FIRST_WIN + " 0.0"), received());

        // The reload shows the saved progress. FIRST_WIN is unlocked at 1 of 1, and SECRET is
        // revealed. PLAYED is at 3 of 10 and still revealed. STREAK reached 5 of 5, so the
        // increment unlocked it although it was hidden.
        GooglePlayServicesHelper.LoadAchievements();
        assertEquals(Arrays.asList(
                "SendCustomEvent 505 " + FIRST_WIN + " First win 1.0", "SendCustomEvent 506 " + FIRST_WIN + " unlocked 1.0",
                "SendCustomEvent 505 " + SECRET + " Secret deal 0.0", "SendCustomEvent 506 " + SECRET + " revealed 1.0",
                "SendCustomEvent 505 " + PLAYED + " Games played 3.0", "SendCustomEvent 506 " + PLAYED + " revealed 10.0",
                "SendCustomEvent 505 " + STREAK + " Hidden streak 5.0", "SendCustomEvent 506 " + STREAK + " unlocked 5.0"),
                received());

        // The player signs out before the load runs.
        GooglePlayServicesHelper.LoadAchievements();
        activity.signOut();
        // The load queued before signOut fails; 507 carries an empty id, hence the two spaces
        // before 0.0.
        assertEquals(Arrays.asList("SendCustomEvent 507 GooglePlayServices_achievements_load_failed  0.0"), received());
    }

    @Test
    public void popupGravity()
    {
        signIn(true);
        // Per the assertions, (2, 0) gives END|TOP and (5, 1) gives CENTER_VERTICAL. Each gravity
        // is logged under the GamesClient tag in call order.
        GooglePlayServicesHelper.ShowPopupGravity(2, 0);
        GooglePlayServicesHelper.ShowPopupGravity(5, 1);
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GamesClient");
        assertEquals("setGravityForPopups " + (Gravity.END | Gravity.TOP), logs.get(0).msg);
        assertEquals("setGravityForPopups " + Gravity.CENTER_VERTICAL, logs.get(1).msg);
    }
}
