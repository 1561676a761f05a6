package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK (no ad service is reached): it keeps the cached interstitial
 * locations; showing one logs it and uses it up. Starting the SDK begins with an empty cache.
 */
public class Chartboost
{
    public enum CBPIDataUseConsent
    {
        NO_BEHAVIORAL, YES_BEHAVIORAL
    }

    private static final Set<String> s_cached = new HashSet<String>();
    private static CBPIDataUseConsent s_consent = CBPIDataUseConsent.NO_BEHAVIORAL;

    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        s_cached.clear();
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent)
    {
        s_consent = consent;
    }

    public static CBPIDataUseConsent getPIDataUseConsent()
    {
        return s_consent;
    }

    public static void cacheInterstitial(String location)
    {
        s_cached.add(location);
    }

    public static boolean hasInterstitial(String location)
    {
        return s_cached.contains(location);
    }

    public static void showInterstitial(String location)
    {
        s_cached.remove(location);
        Log.d("Chartboost", "showInterstitial " + location);
    }
}
