/*
 * Keeps only network extras by adapter class; other SDK request options are absent.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the AdMob SDK's AdRequest: the network extras that the app adds. */
public class AdRequest
{
    private final Map<Class<?>, Bundle> m_extras;

    private AdRequest(Map<Class<?>, Bundle> extras)
    {
        m_extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass)
    {
        return m_extras.get(adapterClass);
    }

    public static class Builder
    {
        private final Map<Class<?>, Bundle> m_extras = new HashMap<Class<?>, Bundle>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras)
        {
            m_extras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(m_extras);
        }
    }
}
