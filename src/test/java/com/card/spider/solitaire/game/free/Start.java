package com.card.spider.solitaire.game.free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start in its host, Robolectric; not a test (run it with mvn -B test -Dtest=Start).
 * The activity goes through create, start and resume; this plays only the device's part: the GL
 * thread's surface callbacks and a few frames, then pause, resume and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void run()
    {
        ActivityController<SpiderSolitaireActivity> controller = Robolectric.buildActivity(SpiderSolitaireActivity.class).setup();
        SpiderSolitaireActivity activity = controller.get();
        activity.m_renderer.onSurfaceCreated(null, null);
        activity.m_renderer.onSurfaceChanged(null, 800, 480);
        for (int frame = 0; frame < 3; frame++)
        {
            activity.m_renderer.onDrawFrame(null);
        }
        controller.pause().resume();
        controller.pause().stop().destroy();
    }
}
