/*
 * Bridges an Android GLSurfaceView to a native 2D engine, whose library is loaded in the static
 * block. Surface callbacks drive the engine's Init, resize, resource rebuild, Update and Render
 * through native methods. Frame pacing has two modes chosen by m_fps. At zero or below, the view
 * renders continuously and onDrawFrame advances the engine by measured wall time. Above zero, the
 * view renders only on request and a GameLoopThread is started. Every engine call in this class
 * runs while holding the static m_lockObjectUpdate, which the Play services callbacks also take
 * before sending events to the engine.
 */
package com.helper.glengine;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import com.card.spider.solitaire.game.free.SpiderSolitaireActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer
{
    /**
     * Static and shared with the Play services callbacks; engine calls made under it from the GL,
     * main and loop threads never run at the same time.
     */
    public static final Object m_lockObjectUpdate;
    public GameLoopThread m_gameLoopThread = null;
    /**
     * System.nanoTime of the last timing point; it is reset on init, resize and SetFPS so the next
     * delta is measured from that moment.
     */
    long m_prevTime = 0;
    public boolean m_isInitialized = false;
    public boolean m_paused = false;
    /**
     * Target rate; zero or below means continuous rendering, with Update driven from onDrawFrame.
     */
    public float m_fps = 0;
    /**
     * Once true, the next onDrawFrame terminates the engine and closes the activity.
     */
    public boolean m_gameQuit = false;
    /**
     * Set just before Terminate so that later frames return at once, without taking the lock or
     * touching the engine.
     */
    public boolean m_finished = false;
    private AssetManager m_assetManager = null;

    SpiderSolitaireActivity m_activity;
    public native void Init(AssetManager assetManager, int x, int y, int width, int height, int oglesVersion);
    public native void Render();
    public native void Update(float deltaTime);
    public native void ChangeWindowSize(int x, int y, int width, int height);
    public native void DestroyResources();
    public native void RecreateResources();
    public native void Terminate();
    public native void OnNativePause();
    public native void OnNativeResume();
    public native void OnTouchEvent(int action, int pointerId, float x, float y, float pressure, float size);
    public native void OnAccelerometerEvent(float x, float y, float z, long timestamp);
    public native void OnOrientationEvent(float x, float y, float z, long timestamp);
    public native boolean OnKeyEvent(int keyCode, boolean down);
    public native void SendCustomEvent(int type, String str1, String str2, float value);
    public native void SetUserProps(String ID, String authToken, boolean autoLogin);
    public native void SetScore(int flags, int score1, int score2, double a1, double a2, String str3, String str1, boolean a3, boolean a4);


    public native void RemoveScores(int type);
    public native void SetTextLabel(String text, boolean accepted);
    public native void SetUserRanking(int type, int a1, int a2, double a3, double a4, int rank);

    public void onSurfaceDestroyed()
    {
    }

    public GLRenderer(SpiderSolitaireActivity activity, int a1, int a2)
    {
        m_activity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        // A new EGL context after Init: the one the engine drew with is gone, so it rebuilds its
        // resources.
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            if (m_isInitialized)
            {
                RecreateResources();
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 unused)
    {
        if (m_finished)
        {
            return;
        }
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            if (m_gameQuit)
            {
                m_finished = true;
                Terminate();
                // finish must run on the UI thread while this method runs on the GL thread, so the
                // call is posted to the main looper.
                android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                handler.post(new Runnable()
                             {
                                 @Override
                                 public void run()
                                 {
                                     GLRenderer.this.m_activity.finish();
                                 }
                             });
                return;
            }

            // Only in continuous mode does this method advance the engine; with a positive rate
            // the update step is skipped here. Example: frames 16,666,667 ns apart give a
            // deltaTime of about 0.0167 s.
            if (m_fps <= 0)
            {
                long currTime = System.nanoTime();
                long delta = currTime - m_prevTime;
                m_prevTime = currTime;
                float deltaTime = delta / 1000000000f;
                Update(deltaTime);
            }

            // While paused, the update can still run but nothing is drawn.
            if (!m_paused)
            {
                // draw frame
                Render();
            }
            // This static flag on GameLoopThread is cleared after every frame while the lock is
            // held.
            GameLoopThread.m_render = false;
        }
    }

    public void SetFPS(float fps)
    {
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            // StartThread only stops an old thread when the new rate is positive, so a switch to
            // continuous mode stops it here first.
            if (fps <= 0)
            {
                StopThread();
            }
            m_fps = fps;
            // Restarts timing so the first delta after a rate change is measured from now.
            m_prevTime = System.nanoTime();

            StartThread();
        }
    }

    /**
     * A positive rate gives request-driven rendering and a fresh maximum-priority loop thread that
     * replaces any previous one. Otherwise the view renders continuously and no thread is started.
     */
    private void StartThread()
    {
        if (m_fps > 0)
        {
            m_activity.m_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            StopThread();
            m_gameLoopThread = new GameLoopThread(this);
            m_gameLoopThread.setPriority(Thread.MAX_PRIORITY);
            m_gameLoopThread.setRunning(true);
            m_gameLoopThread.start();
        }
        else
        {
            m_activity.m_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
    }

    /**
     * Signals the thread to stop and drops the reference; a later StartThread creates a new
     * thread.
     */
    private void StopThread()
    {
        if (m_gameLoopThread != null)
        {
            m_gameLoopThread.setRunning(false);
        }
        m_gameLoopThread = null;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height)
    {
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            // The first size change initializes the engine with the surface size and the GL ES
            // version and then starts pacing; later changes only resize.
            if (m_isInitialized)
            {
                ChangeWindowSize(0, 0, width, height);
                m_prevTime = System.nanoTime();
            }
            else
            {
            m_assetManager = m_activity.getAssets();
                Init(m_assetManager, 0, 0, width, height, m_activity.m_oglesVersion);
                m_isInitialized = true;
                m_prevTime = System.nanoTime();
                StartThread();
            }
        }
    }

    public void Pause()
    {
        // Pausing stops the loop thread and switches to request-driven rendering, so frames come
        // only when requested.
        m_paused = true;
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            StopThread();
            // pause rendering by changing render mode
            m_activity.m_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // tell native code we are paused
            OnNativePause();
        }
    }

    public void Resume()
    {
        m_paused = false;
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            // tell native code we are resumed
            OnNativeResume();
            // Before Init there is nothing to pace; onSurfaceChanged starts pacing once the engine
            // is initialized.
            if (m_isInitialized)
            {
                // Start the render thread.
                StartThread();
            }
        }
    }

    static
    {
        // Runs when the class is first initialized, so the library is loaded before any native
        // method can be called.
        System.loadLibrary("glengine2d");
        m_lockObjectUpdate = new Object();
    }
}
