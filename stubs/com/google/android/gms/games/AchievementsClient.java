/*
 * Unlike Play Games, no games service is reached. Each call reads the achievement list afresh and
 * returns a task that is already complete, and load ignores forceReload. Since find gives null
 * without a player, reveal, unlock and increment report an unknown id when signed out.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Games' AchievementsClient: the achievements are those of achievements.txt
 * beside this file, with the player's progress kept in SharedPreferences. An unknown id, or no
 * signed-in player, fails the task; an increment that reaches the total steps unlocks.
 */
public class AchievementsClient
{
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    private final SharedPreferences m_preferences;
    private final GoogleSignInAccount m_account;

    AchievementsClient(Context context, GoogleSignInAccount account)
    {
        m_preferences = context.getSharedPreferences("games", Context.MODE_PRIVATE);
        m_account = account;
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload)
    {
        if (m_account == null)
        {
            return Tasks.forException(new Exception("Not signed in"));
        }
        return Tasks.forResult(new AnnotatedData<AchievementBuffer>(new AchievementBuffer(readAll())));
    }

    public Task<Void> revealImmediate(String id)
    {
        Achievement achievement = find(id);
        if (achievement == null)
        {
            return Tasks.forException(new Exception("Unknown achievement " + id));
        }
        if (achievement.getState() == Achievement.STATE_HIDDEN)
        {
            save(id, Achievement.STATE_REVEALED, achievement.getCurrentSteps());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unlockImmediate(String id)
    {
        Achievement achievement = find(id);
        if (achievement == null)
        {
            return Tasks.forException(new Exception("Unknown achievement " + id));
        }
        save(id, Achievement.STATE_UNLOCKED, achievement.getTotalSteps());
        return Tasks.forResult(null);
    }

    public Task<Boolean> incrementImmediate(String id, int numSteps)
    {
        Achievement achievement = find(id);
        if (achievement == null || achievement.getType() != Achievement.TYPE_INCREMENTAL)
        {
            return Tasks.forException(new Exception("Unknown incremental achievement " + id));
        }
        int steps = Math.min(achievement.getTotalSteps(), achievement.getCurrentSteps() + numSteps);
        boolean unlocked = steps == achievement.getTotalSteps();
        save(id, unlocked ? Achievement.STATE_UNLOCKED : achievement.getState(), steps);
        return Tasks.forResult(unlocked);
    }

    public Task<Intent> getAchievementsIntent()
    {
        if (m_account == null)
        {
            return Tasks.forException(new Exception("Not signed in"));
        }
        return Tasks.forResult(new Intent(ACTION_VIEW_ACHIEVEMENTS));
    }

    private Achievement find(String id)
    {
        if (m_account != null)
        {
            for (Achievement achievement : readAll())
            {
                if (achievement.getAchievementId().equals(id))
                {
                    return achievement;
                }
            }
        }
        return null;
    }

    private void save(String id, int state, int steps)
    {
        m_preferences.edit().putInt("state_" + id, state).putInt("steps_" + id, steps).apply();
    }

    private List<Achievement> readAll()
    {
        List<Achievement> achievements = new ArrayList<Achievement>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AchievementsClient.class.getResourceAsStream("achievements.txt"), "UTF-8")))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (line.isEmpty() || line.startsWith("#"))
                {
                    continue;
                }
                // id,name,type,total steps,state at start
                String[] fields = line.split(",");
                String id = fields[0];
                // The real client gets the type and start state from the service. Here any type
                // word other than incremental gives a standard achievement, and any state word
                // other than hidden gives a revealed one.
                int type = fields[2].equals("incremental") ? Achievement.TYPE_INCREMENTAL : Achievement.TYPE_STANDARD;
                int startState = fields[4].equals("hidden") ? Achievement.STATE_HIDDEN : Achievement.STATE_REVEALED;
                achievements.add(new Achievement(id, fields[1], type, Integer.parseInt(fields[3]),
                        m_preferences.getInt("state_" + id, startState), m_preferences.getInt("steps_" + id, 0)));
            }
        } catch (IOException e)
        {
            // A data file that cannot be read defines no achievements.
        }
        return achievements;
    }
}
