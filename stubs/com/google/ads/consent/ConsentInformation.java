package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the Consent SDK's ConsentInformation, with no consent server: the status is kept
 * in SharedPreferences, and the user is in the EEA or unknown by the device locale's country.
 */
public class ConsentInformation
{
    private static final Set<String> EEA_COUNTRIES = new HashSet<String>(Arrays.asList("AT", "BE",
            "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
            "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));
    private final SharedPreferences m_preferences;

    private ConsentInformation(Context context)
    {
        m_preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context)
    {
        return new ConsentInformation(context);
    }

    /** Answers on the main looper with the kept status. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown()
    {
        String country = Locale.getDefault().getCountry();
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }

    public ConsentStatus getConsentStatus()
    {
        return ConsentStatus.valueOf(m_preferences.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus)
    {
        m_preferences.edit().putString("status", consentStatus.name()).apply();
    }
}
