package com.helper.glengine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.card.spider.solitaire.game.free.SpiderSolitaireActivity;
import com.helper.enginestub.ShadowGLRenderer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Starts the app as its host does, and reads the engine stand-in's record. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    ActivityController<SpiderSolitaireActivity> controller;
    SpiderSolitaireActivity activity;

    @Before
    public void startApp()
    {
        COpenGLHelper.ShowAdsOnQuit(true, false, false, 0, false);
        controller = Robolectric.buildActivity(SpiderSolitaireActivity.class).setup();
        activity = controller.get();
        ShadowGLRenderer.m_calls.clear();
    }

    /** The GL thread's part: a new surface of 800x480. */
    void surface()
    {
        activity.m_renderer.onSurfaceCreated(null, null);
        activity.m_renderer.onSurfaceChanged(null, 800, 480);
    }

    /**
     * Runs the main-looper tasks that are due now; posted work, such as the app's task callbacks,
     * waits in the queue until a test calls this.
     */
    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> calls()
    {
        return ShadowGLRenderer.calls();
    }
}
