package com.helper.glengine;

/**
 * Drives Update at the renderer's fixed rate (m_fps) and asks the surface view for a render when
 * none is pending. GLRenderer.onDrawFrame clears m_render after each frame.
 */
public class GameLoopThread extends Thread
{
    public static volatile boolean m_render = false;
    private final GLRenderer m_renderer;
    private volatile boolean m_running = false;

    public GameLoopThread(GLRenderer renderer)
    {
        m_renderer = renderer;
    }

    public void setRunning(boolean running)
    {
        m_running = running;
    }

    @Override
    public void run()
    {
        while (m_running)
        {
            long startTime = System.nanoTime();
            float fps;
            synchronized (GLRenderer.m_lockObjectUpdate)
            {
                // Checked again under the lock: StopThread clears the flag while holding it, so
                // no Update follows setRunning(false).
                if (!m_running)
                {
                    return;
                }
                fps = m_renderer.m_fps;
                m_renderer.Update(1 / fps);
            }

            if (!m_render)
            {
                m_render = true;
                m_renderer.m_activity.m_surfaceView.requestRender();
            }

            long sleepMs = (long) (1000 / fps) - (System.nanoTime() - startTime) / 1000000;
            if (sleepMs > 0)
            {
                try
                {
                    Thread.sleep(sleepMs);
                } catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }
}
