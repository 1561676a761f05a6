/*
 * Tests the activity and its COpenGLHelper entry points under Robolectric, with every engine call
 * recorded as a string by ShadowGLRenderer. calls() returns those strings in order, so each test
 * asserts the exact sequence that the Java side produced. The activity, controller, surface(),
 * idle() and calls() come from AppTest. surface() runs the GL callbacks at 800x480, as the first
 * recorded Init shows.
 */
package com.helper.glengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.text.InputType;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.card.spider.solitaire.game.free.SpiderSolitaireActivity;
import com.helper.enginestub.ShadowGLRenderer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.Arrays;

public class ActivityTest extends AppTest
{
    /**
     * Init is recorded once, and a later onSurfaceChanged only resizes. Idling the main looper for
     * 20 ms before the frame gives Update 0.02, the elapsed time in seconds.
     */
    @Test
    public void startInitsOnceThenResizesAndFramesUpdateAndRender()
    {
        surface();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        activity.m_renderer.onDrawFrame(null);
        activity.m_renderer.onSurfaceChanged(null, 1024, 768);
        assertEquals(Arrays.asList("Init 0 0 800 480 1", "Update 0.02", "Render", "ChangeWindowSize 0 0 1024 768"), calls());
    }

    /**
     * A device that reports 0x20000 gets ES 2. The default test device reports less and gets 1.
     */
    @Test
    public void glesVersionFollowsTheDevice()
    {
        ActivityController<SpiderSolitaireActivity> gles2 = Robolectric.buildActivity(SpiderSolitaireActivity.class);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) gles2.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        assertEquals(2, gles2.setup().get().m_oglesVersion);
        assertEquals(1, activity.m_oglesVersion);
    }

    /**
     * SetFPS(50) starts a GameLoopThread and switches to on-demand rendering, and each Update gets
     * 1/50 = 0.02 s. SetFPS(0) stops the thread, clears the reference and returns to continuous
     * rendering.
     */
    @Test
    public void setFpsRunsTheLoopThreadUntilZero() throws Exception
    {
        surface();
        activity.m_renderer.onDrawFrame(null);
        COpenGLHelper.SetFPS(50);
        GameLoopThread loop = activity.m_renderer.m_gameLoopThread;
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, activity.m_surfaceView.getRenderMode());
        // The loop asks for a render once it has run an Update.
        long deadline = System.currentTimeMillis() + 5000;
        // The loop runs on its own thread, so the test polls m_render with a 5 s limit instead of
        // idling the looper.
        while (!GameLoopThread.m_render && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(10);
        }
        assertTrue(GameLoopThread.m_render);
        assertTrue(calls().contains("Update 0.02"));
        COpenGLHelper.SetFPS(0);
        loop.join(5000);
        assertFalse(loop.isAlive());
        assertNull(activity.m_renderer.m_gameLoopThread);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, activity.m_surfaceView.getRenderMode());
        int updates = calls().size();
        // With no fixed rate the frame drives Update itself, and clears the render request.
        activity.m_renderer.onDrawFrame(null);
        assertEquals(Arrays.asList("Update 0.0", "Render"), calls().subList(updates, calls().size()));
        assertFalse(GameLoopThread.m_render);
    }

    /**
     * The first pause keeps the context, so only pause and resume reach the engine. After
     * SetDestroyResourcesOnPause(true), pausing frees resources, and the new surface after resume
     * recreates them.
     */
    @Test
    public void pauseKeepsTheContextUnlessResourcesAreDestroyed() throws Exception
    {
        surface();
        controller.pause();
        assertTrue(activity.m_surfaceView.getPreserveEGLContextOnPause());
        controller.resume();
        assertEquals(Arrays.asList("Init 0 0 800 480 1", "OnNativePause", "OnNativeResume"), calls());

        COpenGLHelper.SetDestroyResourcesOnPause(true);
        assertTrue(COpenGLHelper.GetDestroyResourcesOnPause());
        controller.pause();
        assertFalse(activity.m_surfaceView.getPreserveEGLContextOnPause());
        // DestroyResources is queued to the GL thread, so the test waits for it by polling.
        long deadline = System.currentTimeMillis() + 5000;
        while (!calls().contains("DestroyResources") && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(10);
        }
        controller.resume();
        // The device gives a new context after the resume.
        activity.m_renderer.onSurfaceCreated(null, null);
        // subList(3, 7) skips the first Init, pause and resume.
        assertEquals(Arrays.asList("OnNativePause", "DestroyResources", "OnNativeResume", "RecreateResources"), calls().subList(3, 7));
    }

    /**
     * SetInputFPS(60) stores 16 ms, which is 1000/60 with integer division.
     */
    @Test
    public void touchesAndKeysReachTheEngine()
    {
        COpenGLHelper.SetInputFPS(60);
        assertEquals(16, activity.m_inputSleepMs);
        // The recorded line starts with the masked action (ACTION_DOWN is 0) and pointer id 0,
        // followed by x, y, pressure and size.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0.5f, 0.25f, 0, 1, 1, 0, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("OnTouchEvent 0 0 10.0 20.0 0.5 0.25", "OnKeyEvent 4 true", "OnKeyEvent 4 false"), calls());
        // The engine left the key unhandled, so Back has its default effect.
        assertTrue(activity.isFinishing());
    }

    /**
     * Sensor 1 is the accelerometer and sensor 0 the magnetometer, as the listener checks show;
     * each one is registered and unregistered separately.
     */
    @Test
    public void sensorsRegisterAndReportAccelerationAndOrientation()
    {
        ShadowSensorManager sensors = shadowOf(activity.sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);

        COpenGLHelper.EnableSensor(1);
        assertTrue(sensors.hasListener(activity, accelerometer));
        assertFalse(sensors.hasListener(activity, magnetometer));
        COpenGLHelper.EnableSensor(0);
        assertTrue(sensors.hasListener(activity, magnetometer));

        // The accelerometer event alone gives no orientation. The magnetometer event completes the
        // pair, and its timestamp, 6, goes with the orientation.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.81f}).setTimestamp(5).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[]{20, 0, -40}).setTimestamp(6).build());
        // Flat, with the field along x: the azimuth is -pi/2.
        assertEquals(Arrays.asList("OnAccelerometerEvent 0.0 0.0 9.81 5", "OnOrientationEvent -1.5707964 -0.0 -0.0 6"), calls());

        COpenGLHelper.DisableSensor(1);
        assertFalse(sensors.hasListener(activity, accelerometer));
        assertTrue(sensors.hasListener(activity, magnetometer));
        COpenGLHelper.DisableSensor(0);
        assertFalse(sensors.hasListener(activity));
    }

    /**
     * GetAssetBufferSize returns the byte count, or -1 for a missing asset. GetAssetBuffer fails
     * rather than read short: offset 8 with length 5 runs past the 10-byte end.
     */
    @Test
    public void assetsAreReadWholeOrNotAtAll()
    {
        assertEquals(10, COpenGLHelper.GetAssetBufferSize("data.bin"));
        byte[] buffer = new byte[10];
        assertTrue(COpenGLHelper.GetAssetBuffer("data.bin", 0, 10, buffer));
        assertArrayEquals("0123456789".getBytes(), buffer);
        assertFalse(COpenGLHelper.GetAssetBuffer("data.bin", 8, 5, new byte[5]));
        assertEquals(-1, COpenGLHelper.GetAssetBufferSize("missing.bin"));
        assertFalse(COpenGLHelper.GetAssetBuffer("missing.bin", 0, 1, new byte[1]));
    }

    /**
     * Shows the dialog, runs the posted work, and returns the dialog's EditText.
     */
    private EditText showTextEdit(String text, int maxLength, int flags, boolean password)
    {
        assertTrue(COpenGLHelper.ShowTextEdit(text, maxLength, flags, password));
        idle();
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * With maxLength 4, "ab" then "cé" then "def" ends as "abcd", because é is filtered out and
     * the cap keeps four characters. OK sends the text with true and then again with false.
     */
    @Test
    public void textEditSendsTheLabelOnOkAndCancel()
    {
        EditText editText = showTextEdit("ab", 4, 0, false);
        editText.append("cé");
        editText.append("def");
        assertEquals("abcd", editText.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("SetTextLabel abcd true", "SetTextLabel abcd false"), calls());

        ShadowGLRenderer.m_calls.clear();
        // Cancel reports the starting text, both times with false.
        showTextEdit("xy", 0, 0, false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("SetTextLabel xy false", "SetTextLabel xy false"), calls());
    }

    /**
     * Flags 6 give a number keyboard with capitals. Password mode gives a password text field.
     */
    @Test
    public void textEditRules()
    {
        EditText editText = showTextEdit("", 0, 6, false);
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, editText.getInputType());
        // A plain source is filtered over start..end only.
        assertEquals("a", editText.getFilters()[0].filter("xaé", 1, 3, new SpannedString(""), 0, 0).toString());
        editText = showTextEdit("", 0, 0, true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, editText.getInputType());
    }

    /**
     * OpenBrowser starts an ACTION_VIEW for the given URL.
     */
    @Test
    public void openBrowserViewsTheUrl()
    {
        COpenGLHelper.OpenBrowser("https://example.com/more");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/more", intent.getDataString());
    }

    /**
     * GetHelperClasses overwrites every slot it is given: here only index 1 comes back true.
     */
    @Test
    public void deviceCalls()
    {
        assertTrue(COpenGLHelper.checkInternetConnection());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(COpenGLHelper.checkInternetConnection());
        assertTrue(COpenGLHelper.GetDir("saves").endsWith("/app_saves"));
        assertEquals("en", COpenGLHelper.GetLocaleCode());
        boolean[] helpers = {true, false, true, true, true};
        COpenGLHelper.GetHelperClasses(helpers);
        assertArrayEquals(new boolean[]{false, true, false, false, false}, helpers);
    }
}
