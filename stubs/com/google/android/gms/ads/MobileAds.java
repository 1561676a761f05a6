package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK's MobileAds: no ad service is reached, so these do nothing. */
public class MobileAds
{
    public static void initialize(Context context, String applicationId)
    {
    }

    public static void setAppVolume(float volume)
    {
    }

    public static void setAppMuted(boolean muted)
    {
    }
}
