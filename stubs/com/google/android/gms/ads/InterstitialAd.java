package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK's InterstitialAd, with no network: a load fills at once on the main
 * looper; show() of a loaded ad opens it and then closes it, telling the listener each time.
 */
public class InterstitialAd
{
    private AdListener m_listener = new AdListener()
    {
    };
    private boolean m_loaded = false;
    private final Handler m_handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener listener)
    {
        m_listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        m_handler.post(new Runnable()
        {
            public void run()
            {
                m_loaded = true;
                m_listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded()
    {
        return m_loaded;
    }

    public void show()
    {
        if (!m_loaded)
        {
            return;
        }
        m_loaded = false;
        m_listener.onAdOpened();
        m_handler.post(new Runnable()
        {
            public void run()
            {
                m_listener.onAdClosed();
            }
        });
    }
}
