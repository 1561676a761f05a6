package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's AdSize: the banner size that the app asks for. */
public class AdSize
{
    public static final AdSize SMART_BANNER = new AdSize();
}
