package com.appbrain;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the AppBrain SDK (no ad service is reached): the remote settings come from
 * settings.properties beside this file, and the offer wall starts a screen.
 */
public class AppBrain
{
    public static final String ACTION_OFFER_WALL = "com.appbrain.OFFER_WALL";

    /** Starts a run: maybeShow() shows at most one interstitial per run. */
    public static void init(Context context)
    {
        InterstitialBuilder.s_maybeShown = false;
    }

    public static Settings getSettings()
    {
        return new Settings();
    }

    public static Ads getAds()
    {
        return new Ads();
    }

    public static class Settings
    {
        public String get(String key, String def)
        {
            Properties settings = new Properties();
            try (InputStream in = AppBrain.class.getResourceAsStream("settings.properties"))
            {
                settings.load(in);
            } catch (IOException e)
            {
                return def;
            }
            return settings.getProperty(key, def);
        }
    }

    public static class Ads
    {
        public void showOfferWall(Context context)
        {
            context.startActivity(new Intent(ACTION_OFFER_WALL));
        }
    }
}
