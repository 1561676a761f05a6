/*
 * Unlike Play Games, where Achievement is an interface whose objects come from loaded buffers,
 * this stub is a class that holds fixed values given to a public constructor.
 */
package com.google.android.gms.games.achievement;

/** Stand-in for Play Games' Achievement: one achievement as the player has it. */
public class Achievement
{
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String m_id;
    private final String m_name;
    private final int m_type;
    private final int m_totalSteps;
    private final int m_state;
    private final int m_currentSteps;

    public Achievement(String id, String name, int type, int totalSteps, int state, int currentSteps)
    {
        m_id = id;
        m_name = name;
        m_type = type;
        m_totalSteps = totalSteps;
        m_state = state;
        m_currentSteps = currentSteps;
    }

    public String getAchievementId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public int getType()
    {
        return m_type;
    }

    public int getState()
    {
        return m_state;
    }

    public int getCurrentSteps()
    {
        return m_currentSteps;
    }

    public int getTotalSteps()
    {
        return m_totalSteps;
    }
}
