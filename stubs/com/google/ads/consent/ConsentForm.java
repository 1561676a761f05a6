/*
 * Unlike the Consent SDK, which loads its form as a web page, this stub posts onConsentFormLoaded
 * at once and shows a plain AlertDialog. A choice always reports userPrefersAdFree as false.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Stand-in for the Consent SDK's ConsentForm: loads at once (on the main looper) and shows a
 * dialog with the options it was built with; a choice keeps the status and closes the form.
 */
public class ConsentForm
{
    private final Builder m_builder;

    private ConsentForm(Builder builder)
    {
        m_builder = builder;
    }

    public void load()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                m_builder.m_listener.onConsentFormLoaded();
            }
        });
    }

    public void show()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(m_builder.m_context)
                .setTitle("Ads")
                .setMessage("Privacy policy: " + m_builder.m_privacyUrl)
                .setCancelable(false);
        if (m_builder.m_personalized)
        {
            dialog.setPositiveButton("Personalized", choice(ConsentStatus.PERSONALIZED));
        }
        if (m_builder.m_nonPersonalized)
        {
            dialog.setNegativeButton("Non-personalized", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status)
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                ConsentInformation.getInstance(m_builder.m_context).setConsentStatus(status);
                m_builder.m_listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder
    {
        private final Context m_context;
        private final URL m_privacyUrl;
        private ConsentFormListener m_listener = new ConsentFormListener()
        {
        };
        private boolean m_personalized = false;
        private boolean m_nonPersonalized = false;

        public Builder(Context context, URL privacyUrl)
        {
            m_context = context;
            m_privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener)
        {
            m_listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption()
        {
            m_personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption()
        {
            m_nonPersonalized = true;
            return this;
        }

        public ConsentForm build()
        {
            return new ConsentForm(this);
        }
    }
}
