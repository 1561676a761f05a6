/*
 * Robolectric runs each @Implementation method in place of the GLRenderer method with the same
 * signature, so tests can check the order of engine calls through calls(). m_calls is static, so
 * records from every renderer instance go into one list, and nothing in this class clears it.
 */
package com.helper.enginestub;

import android.content.res.AssetManager;

import com.helper.glengine.GLRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native engine glengine2d, which this repo does not hold: a Robolectric shadow
 * of GLRenderer's native methods. Each call is recorded as "Name arg arg ..." in m_calls and
 * printed as "engine: Name arg arg ...". No game logic; methods return false or nothing.
 */
@Implements(GLRenderer.class)
public class ShadowGLRenderer
{
    public static final List<String> m_calls = Collections.synchronizedList(new ArrayList<String>());

    /** A copy of the record, safe to read while the loop thread adds to it. */
    public static List<String> calls()
    {
        return new ArrayList<String>(m_calls);
    }

    private static void record(String name, Object... args)
    {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args)
        {
            line.append(' ').append(arg);
        }
        m_calls.add(line.toString());
        System.out.println("engine: " + line);
    }

    @Implementation
    public void Init(AssetManager assetManager, int x, int y, int width, int height, int oglesVersion)
    {
        // The AssetManager is left out of the record, so a line reads, for example, "Init 0 0 800
        // 480 2".
        record("Init", x, y, width, height, oglesVersion);
    }

    @Implementation
    public void Render()
    {
        record("Render");
    }

    @Implementation
    public void Update(float deltaTime)
    {
        record("Update", deltaTime);
    }

    @Implementation
    public void ChangeWindowSize(int x, int y, int width, int height)
    {
        record("ChangeWindowSize", x, y, width, height);
    }

    @Implementation
    public void DestroyResources()
    {
        record("DestroyResources");
    }

    @Implementation
    public void RecreateResources()
    {
        record("RecreateResources");
    }

    @Implementation
    public void Terminate()
    {
        record("Terminate");
    }

    @Implementation
    public void OnNativePause()
    {
        record("OnNativePause");
    }

    @Implementation
    public void OnNativeResume()
    {
        record("OnNativeResume");
    }

    @Implementation
    public void OnTouchEvent(int action, int pointerId, float x, float y, float pressure, float size)
    {
        record("OnTouchEvent", action, pointerId, x, y, pressure, size);
    }

    @Implementation
    public void OnAccelerometerEvent(float x, float y, float z, long timestamp)
    {
        record("OnAccelerometerEvent", x, y, z, timestamp);
    }

    @Implementation
    public void OnOrientationEvent(float x, float y, float z, long timestamp)
    {
        record("OnOrientationEvent", x, y, z, timestamp);
    }

    @Implementation
    public boolean OnKeyEvent(int keyCode, boolean down)
    {
        record("OnKeyEvent", keyCode, down);
        return false;
    }

    @Implementation
    public void SendCustomEvent(int type, String str1, String str2, float value)
    {
        record("SendCustomEvent", type, str1, str2, value);
    }

    @Implementation
    public void SetUserProps(String ID, String authToken, boolean autoLogin)
    {
        record("SetUserProps", ID, authToken, autoLogin);
    }

    @Implementation
    public void SetScore(int flags, int score1, int score2, double a1, double a2, String str3, String str1, boolean a3, boolean a4)
    {
        record("SetScore", flags, score1, score2, a1, a2, str3, str1, a3, a4);
    }

    @Implementation
    public void RemoveScores(int type)
    {
        record("RemoveScores", type);
    }

    @Implementation
    public void SetTextLabel(String text, boolean accepted)
    {
        record("SetTextLabel", text, accepted);
    }

    @Implementation
    public void SetUserRanking(int type, int a1, int a2, double a3, double a4, int rank)
    {
        record("SetUserRanking", type, a1, a2, a3, a4, rank);
    }
}
