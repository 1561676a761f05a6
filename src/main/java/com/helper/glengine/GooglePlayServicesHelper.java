/*
 * Exposes Google Play Games sign-in, leaderboards, achievements and popup placement as static
 * methods that act on the one helper instance created with the activity. Every method posts its
 * work to the main looper and returns at once. Methods that need a signed-in player check
 * IsSignedIn first and return false without posting anything; otherwise they return true, which
 * means only that the request was queued. Outcomes go back to the native engine as SendCustomEvent
 * calls on the activity's renderer, each made while holding GLRenderer.m_lockObjectUpdate so they
 * never run during engine update or render. The leaderboard and achievement screens are launched
 * with startActivityForResult instead.
 */
package com.helper.glengine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;

import com.card.spider.solitaire.game.free.SpiderSolitaireActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GooglePlayServicesHelper
{
    /**
     * Set by the constructor and read by every static method, so a helper must be constructed
     * before any of them is called; constructing a second one replaces the first.
     */
    static GooglePlayServicesHelper s_instance;

    private SpiderSolitaireActivity m_activity;

    /**
     * Registers itself as the static instance. The activity is both the context for the Games
     * clients and the owner of the renderer that receives results.
     */
    public GooglePlayServicesHelper(SpiderSolitaireActivity activity)
    {
        m_activity = activity;
        s_instance = this;
    }

    /**
     * Posts even when the player is already signed in; the sign-in flow belongs to the activity
     * and runs on the main thread.
     */
    public static void SignIn()
    {
        // Each call builds its own Handler on the main looper; posted runnables run there in
        // posting order, after this method has returned.
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             s_instance.m_activity.beginUserInitiatedSignIn();
                         }
                     });
    }

    public static void SignOut()
    {
        // When already signed out, nothing is posted.
        if (!IsSignedIn())
        {
            return;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             s_instance.m_activity.signOut();
                         }
                     });
    }

    /**
     * Runs on the caller's thread rather than being posted, so each method's gate reflects the
     * state at call time; the posted work does not check again.
     */
    public static boolean IsSignedIn()
    {
        return s_instance.m_activity.isSignedIn();
    }

    /**
     * Sends the score to the leaderboard immediately and reports event 503 on success or 504 on
     * failure, with the leaderboard ID as the second string and the score as the float value. For
     * example, 1200 arrives as 1200.0; int to float is exact only up to 16,777,216.
     */
    public static boolean SubmitScore(String leaderboardID, int score)
    {
        if (!IsSignedIn())
        {
            return false;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                            try {
                                // The client is built for the last signed-in account; any
                                // exception from building or starting the request is caught below.
                                Games.getLeaderboardsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity))
                                        .submitScoreImmediate(leaderboardID, score)
                                        .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                                            @Override
                                            public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                                                // Task listeners run on the main thread; the lock
                                                // orders this event against engine work on the GL
                                                // thread.
                                                synchronized (GLRenderer.m_lockObjectUpdate) {
                                                    s_instance.m_activity.m_renderer.SendCustomEvent(503, "GooglePlayServices_submitscore_succeeded", leaderboardID, score);
                                                }
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                synchronized (GLRenderer.m_lockObjectUpdate) {
                                                    // The failure event carries the same ID and score as
                                                    // the success event, so the engine can match it to
                                                    // the submission.
                                                    s_instance.m_activity.m_renderer.SendCustomEvent(504, "GooglePlayServices_submitscore_failed", leaderboardID, score);
                                                }
                                            }
                                        });
                            } catch (Exception ex) {
                                // Thrown while building the request; reported as a failed
                                // submission like the failure listener does.
                                synchronized (GLRenderer.m_lockObjectUpdate) {
                                    s_instance.m_activity.m_renderer.SendCustomEvent(504, "GooglePlayServices_submitscore_failed", leaderboardID, score);
                                }
                                Log.d("GPGS SubmitScore", ex.getMessage());
                            }
                         }
                     });
        // True means queued, not submitted; the real outcome arrives later as a 503 or 504 event.
        return true;
    }

    public static boolean ShowLeaderboard(final String leaderboardID )
    {
        if (!IsSignedIn())
        {
            return false;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                            // An empty ID opens the screen that lists all leaderboards; any other
                            // value opens the single board with that ID.
                            if(leaderboardID.equalsIgnoreCase("")) {
                                Games.getLeaderboardsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity))
                                        .getAllLeaderboardsIntent()
                                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                            @Override
                                            public void onSuccess(Intent intent) {
                                                try {
                                                    // The screen's result comes back to the activity's
                                                    // onActivityResult under REQUEST_GMS_LEADERBOARD. A
                                                    // failed launch is only logged, and the intent
                                                    // request has no failure listener, so neither
                                                    // failure reaches the engine.
                                                    s_instance.m_activity.startActivityForResult(intent, SpiderSolitaireActivity.REQUEST_GMS_LEADERBOARD);
                                                } catch (Exception ex) {
                                                    Log.d("GPGS ShowLeaderboardAll", ex.getMessage());
                                                }
                                            }
                                        });
                            } else{
                                Games.getLeaderboardsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity))
                                        .getLeaderboardIntent(leaderboardID)
                                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                            @Override
                                            public void onSuccess(Intent intent) {
                                                try {
                                                    s_instance.m_activity.startActivityForResult(intent, SpiderSolitaireActivity.REQUEST_GMS_LEADERBOARD);
                                                } catch (Exception ex) {
                                                    Log.d("GPGS ShowLeaderboard", ex.getMessage());
                                                }
                                            }
                                        });
                            }
                         }
                     });
        return true;
    }

    /**
     * Fetches every achievement and replays each one to the engine as a 505/506 event pair, or
     * sends event 507 on failure.
     */
    public static boolean LoadAchievements()
    {
        if (!IsSignedIn())
        {
            return false;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             try {
                                 // Passing true asks the library for fresh data instead of its
                                 // local cache.
                                 Games.getAchievementsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity))
                                         .load(true)
                                         .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                                             @Override
                                             public void onSuccess(AnnotatedData<AchievementBuffer> buffer) {
                                                 // The whole list is sent during one hold of the
                                                 // lock, so the engine receives all pairs with no
                                                 // frame in between.
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     AchievementBuffer achievements = buffer.get();
                                                     int count = achievements.getCount();

                                                     for (int i = 0; i < count; ++i) {
                                                         Achievement ach = achievements.get(i);
                                                         // Null entries are skipped, so fewer pairs than
                                                         // count may arrive.
                                                         if (ach != null) {
                                                             String state = "";
                                                             // Any other state leaves the string empty.
                                                             if (ach.getState() == Achievement.STATE_UNLOCKED) {
                                                                 state = "unlocked";
                                                             } else if (ach.getState() == Achievement.STATE_REVEALED) {
                                                                 state = "revealed";
                                                             } else if (ach.getState() == Achievement.STATE_HIDDEN) {
                                                                 state = "hidden";
                                                             }

                                                             // An incremental achievement sends current
                                                             // and total steps. For example, 3 of 10 steps gives
                                                             // 505 with 3.0 and 506 with 10.0. A standard
                                                             // achievement sends 1.0 or 0.0 against a total of
                                                             // 1.0, so both kinds arrive as a current value over
                                                             // a total.
                                                             if (ach.getType() == Achievement.TYPE_INCREMENTAL) {
                                                                 s_instance.m_activity.m_renderer.SendCustomEvent(505, ach.getAchievementId(), ach.getName(), ach.getCurrentSteps());
                                                                 s_instance.m_activity.m_renderer.SendCustomEvent(506, ach.getAchievementId(), state, ach.getTotalSteps());
                                                             } else {
                                                                 s_instance.m_activity.m_renderer.SendCustomEvent(505, ach.getAchievementId(), ach.getName(), ach.getState() == Achievement.STATE_UNLOCKED ? 1.0F : 0.0F);
                                                                 s_instance.m_activity.m_renderer.SendCustomEvent(506, ach.getAchievementId(), state, 1.0F);
                                                             }
                                                         }
                                                     }
                                                     // Achievement objects from the buffer are not valid
                                                     // after release, so every event is sent before it.
                                                     achievements.release();
                                                 }
                                             }
                                         })
                                         .addOnFailureListener(new OnFailureListener() {
                                             @Override
                                             public void onFailure(@NonNull Exception e) {
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     // A failed load has no achievement ID, so both
                                                     // strings are empty and the value is zero.
                                                     s_instance.m_activity.m_renderer.SendCustomEvent(507, "GooglePlayServices_achievements_load_failed", "", 0.0F);
                                                 }
                                             }
                                         });
                             } catch (Exception ex) {
                                 // An exception while building the request gives the same 507
                                 // event as the failure listener.
                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                     s_instance.m_activity.m_renderer.SendCustomEvent(507, "GooglePlayServices_achievements_load_failed", "", 0.0F);
                                 }
                                 Log.d("GPGS LoadAchievements", ex.getMessage());
                             }
                         }
                     });
        // True only means the load was queued.
        return true;
    }

    /**
     * Makes a hidden achievement visible. Success sends 508 and failure sends 509, both carrying
     * the ID and the value 0. Unlock and increment use the same pair, so the event alone does not
     * say which operation ran.
     */
    public static boolean RevealAchievement(final String achievementID)
    {
        if (!IsSignedIn())
        {
            return false;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             try {
                                 Games.getAchievementsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity)).revealImmediate(achievementID)
                                         .addOnSuccessListener(new OnSuccessListener<Void>() {
                                             @Override
                                             public void onSuccess(Void result) {
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     s_instance.m_activity.m_renderer.SendCustomEvent(508, "GooglePlayServices_achievement_update_succeeded", achievementID, 0.0F);
                                                 }
                                             }
                                         })
                                         .addOnFailureListener(new OnFailureListener() {
                                             @Override
                                             public void onFailure(@NonNull Exception e) {
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     s_instance.m_activity.m_renderer.SendCustomEvent(509, "GooglePlayServices_achievement_update_failed", achievementID, 0.0F);
                                                 }
                                             }
                                         });
                             } catch (Exception ex) {
                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                     s_instance.m_activity.m_renderer.SendCustomEvent(509, "GooglePlayServices_achievement_update_failed", achievementID, 0.0F);
                                 }
                                 Log.d("GPGS RevealAchievement", ex.getMessage());
                             }
                         }
                     });
        return true;
    }

    /**
     * Unlocks the achievement immediately; outcomes use the same 508/509 events as reveal,
     * including the exception path.
     */
    public static boolean UnlockAchievement( final String achievementID )
    {
        if (!IsSignedIn())
        {
            return false;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             try {
                                 Games.getAchievementsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity)).unlockImmediate(achievementID)
                                         .addOnSuccessListener(new OnSuccessListener<Void>() {
                                             @Override
                                             public void onSuccess(Void result) {
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     s_instance.m_activity.m_renderer.SendCustomEvent(508, "GooglePlayServices_achievement_update_succeeded", achievementID, 0.0F);
                                                 }
                                             }
                                         })
                                         .addOnFailureListener(new OnFailureListener() {
                                             @Override
                                             public void onFailure(@NonNull Exception e) {
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     s_instance.m_activity.m_renderer.SendCustomEvent(509, "GooglePlayServices_achievement_update_failed", achievementID, 0.0F);
                                                 }
                                             }
                                         });
                             } catch (Exception ex) {
                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                     s_instance.m_activity.m_renderer.SendCustomEvent(509, "GooglePlayServices_achievement_update_failed", achievementID, 0.0F);
                                 }
                                 Log.d("GPGS UnlockAchievement", ex.getMessage());
                             }
                         }
                     });
        return true;
    }

    /**
     * Adds numSteps to an incremental achievement. The Boolean from the library, which tells
     * whether this increment unlocked it, is not forwarded; success always sends 508 with the
     * value 0.
     */
    public static boolean IncrementAchievement( final String achievementID, final int numSteps )
    {
        if (!IsSignedIn())
        {
            return false;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             try {
                                 Games.getAchievementsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity))
                                         .incrementImmediate(achievementID, numSteps)
                                         .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                                             @Override
                                             public void onSuccess(Boolean result) {
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     s_instance.m_activity.m_renderer.SendCustomEvent(508, "GooglePlayServices_achievement_update_succeeded", achievementID, 0.0F);
                                                 }
                                             }
                                         })
                                         .addOnFailureListener(new OnFailureListener() {
                                             @Override
                                             public void onFailure(@NonNull Exception e) {
                                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                                     s_instance.m_activity.m_renderer.SendCustomEvent(509, "GooglePlayServices_achievement_update_failed", achievementID, 0.0F);
                                                 }
                                             }
                                         });
                             } catch (Exception ex) {
                                 synchronized (GLRenderer.m_lockObjectUpdate) {
                                     s_instance.m_activity.m_renderer.SendCustomEvent(509, "GooglePlayServices_achievement_update_failed", achievementID, 0.0F);
                                 }
                                 Log.d("GPGS IncrementAchieve", ex.getMessage());
                             }
                         }
                     });
        return true;
    }

    /**
     * Opens the achievements screen, whose result returns under REQUEST_GMS_ACHIEVEMENTS. Launch
     * errors are only logged, and no event reaches the engine either way.
     */
    public static boolean ShowAchievements()
    {
        if (!IsSignedIn())
        {
            return false;
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             Games.getAchievementsClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity))
                                     .getAchievementsIntent()
                                     .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                         @Override
                                         public void onSuccess(Intent intent) {
                                             try {
                                                 s_instance.m_activity.startActivityForResult(intent, SpiderSolitaireActivity.REQUEST_GMS_ACHIEVEMENTS);
                                             } catch (Exception ex) {
                                                 Log.d("GPGS ShowAchievements", ex.getMessage());
                                             }
                                         }
                                     });
                         }
                     });
        return true;
    }

    /**
     * Places Play Games popups. It is not gated on sign-in, returns nothing, and only logs
     * failures.
     */
    public static void ShowPopupGravity(int horiz, int vert)
    {
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable()
         {
             @Override
             public void run()
             {
                 // horiz: 0 = start, 1 = center, 2 = end; vert: 0 = top, 1 = center, 2 = bottom
                 int gravity = 0;
                 // Values outside 0 to 2 fall to default and leave that axis without a gravity
                 // bit. For example, horiz 1 with vert 2 gives CENTER_HORIZONTAL | BOTTOM, while
                 // horiz 5 with vert 0 gives TOP alone.
                 switch (horiz)
                 {
                     case 0:
                         gravity = Gravity.START;
                         break;
                     case 1:
                         gravity = Gravity.CENTER_HORIZONTAL;
                         break;
                     case 2:
                         gravity = Gravity.END;
                         break;
                     default:
                         break;
                 }

                 // OR-ed in because Android keeps horizontal and vertical gravity in separate bit
                 // fields, so both survive together.
                 switch (vert) {
                     case 0:
                         gravity |= Gravity.TOP;
                         break;
                     case 1:
                         gravity |= Gravity.CENTER_VERTICAL;
                         break;
                     case 2:
                         gravity |= Gravity.BOTTOM;
                         break;
                     default:
                         break;
                 }

                 try {
                     // Applied through the games client for the last signed-in account.
                     Games.getGamesClient(s_instance.m_activity, GoogleSignIn.getLastSignedInAccount(s_instance.m_activity)).setGravityForPopups(gravity);
                 } catch (Exception ex) {
                     Log.d("GPGS ShowPopupGravity", ex.getMessage());
                 }
             }
         });
    }
}
