package com.appbrain;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the AppBrain SDK's InterstitialBuilder: an interstitial is a screen that it starts.
 * show() always shows; maybeShow() shows at most once per run (AppBrain.init starts a run).
 */
public class InterstitialBuilder
{
    public static final String ACTION_INTERSTITIAL = "com.appbrain.INTERSTITIAL";
    static boolean s_maybeShown = false;

    public static InterstitialBuilder create()
    {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId)
    {
        return this;
    }

    public boolean show(Context context)
    {
        context.startActivity(new Intent(ACTION_INTERSTITIAL));
        return true;
    }

    public boolean maybeShow(Context context)
    {
        if (s_maybeShown)
        {
            return false;
        }
        s_maybeShown = true;
        return show(context);
    }
}
