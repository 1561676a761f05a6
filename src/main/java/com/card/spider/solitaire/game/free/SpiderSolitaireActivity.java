/*
 * Hosts the game on a GL surface whose GLRenderer receives touch, key and sensor input. Input is
 * passed on under GLRenderer.m_lockObjectUpdate, which the game loop's Update also holds, so the
 * two never interleave. It also offers ad, consent and sign-in helpers for other code to call.
 * onCreate must run first: it builds the renderer, the layout and the sign-in client that every
 * later callback uses, and it starts a consent query that fills the static consentStatus and
 * isEUUser. AddAdProviders creates the ads on demand. LoadAd and SetChartboostGDPR both read
 * consentStatus, which is why the consent form's close handler calls both.
 */
package com.card.spider.solitaire.game.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.chartboost.sdk.Chartboost;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.helper.glengine.COpenGLHelper;
import com.helper.glengine.GLRenderer;
import com.helper.glengine.GooglePlayServicesHelper;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The game's activity: a GLSurfaceView driven by GLRenderer, with the helpers that the native
 * engine calls for platform services, ads, consent and Play Games.
 */
public class SpiderSolitaireActivity extends Activity implements SensorEventListener
{
    /**
     * Request codes passed to startActivityForResult; onActivityResult here acts only on
     * REQUEST_GMS_SIGN_IN.
     */
    public static final int REQUEST_GMS_SIGN_IN = 9001;
    public static final int REQUEST_GMS_LEADERBOARD = 9002;
    public static final int REQUEST_GMS_ACHIEVEMENTS = 9003;

    // Placeholders: the IDs that the ad networks' consoles issue for this app go here.
    static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    static final String ADMOB_PUBLISHER_ID = "pub-0000000000000000";
    static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001";
    static final String CHARTBOOST_APP_ID = "000000000000000000000000";
    static final String CHARTBOOST_APP_SIGNATURE = "0000000000000000000000000000000000000000";
    static final String PRIVACY_POLICY_URL = "https://example.com/privacy";

    /**
     * Static, so the value outlives a single activity instance. It stays UNKNOWN until the consent
     * query or the form reports a status, and LoadAd and SetChartboostGDPR treat UNKNOWN as no
     * consent to personalization.
     */
    public static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    public static boolean isEUUser = false;
    /**
     * True only for a user in the EEA, or with an unknown location, who has not chosen yet. It is
     * cleared when the consent form closes.
     */
    public boolean m_needShowConsent = false;

    public GLSurfaceView m_surfaceView;
    public GLRenderer m_renderer;
    /**
     * Either 1 or 2, chosen in onCreate from the GL ES version the device reports.
     */
    public int m_oglesVersion = 1;
    /**
     * When true, onPause drops the EGL context and frees the renderer's resources on the GL
     * thread.
     */
    public boolean m_destroyResourcesOnPause = false;
    /**
     * Milliseconds the UI thread sleeps after each touch, which limits how fast touches reach the
     * engine; 0 turns the sleep off.
     */
    public long m_inputSleepMs = 0;
    RelativeLayout m_layout;

    public SensorManager sm;
    public Sensor mAccelerometer;
    public Sensor magnetometer;
    /**
     * The latest accelerometer and magnetometer readings. Orientation is computed only once both
     * are non-null.
     */
    float[] mGravity;
    float[] mGeomagnetic;

    public AdView adView;
    public InterstitialAd admobInterstitial;
    public AdRequest interstitialRequest;
    /**
     * Set true by the interstitial's listener when an ad loads. It is set false when a load fails
     * and whenever LoadAd starts a new interstitial load.
     */
    public boolean admobInterstitialIsLoaded = false;
    public float admobInterstitialVolume = 1;
    public int horizontalGravity = -1;
    public int verticalGravity = -1;
    public InterstitialBuilder appBrainInterstitialBuilder;
    ConsentForm m_consentForm;
    GoogleSignInClient m_signInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both helpers are built with this activity, and the references are not kept here; this
        // happens before the renderer or any SDK is set up.
        new COpenGLHelper(this);
        new GooglePlayServicesHelper(this);
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 means ES 2.0. For
        // example, 0x30000 gives 2 and 0x10001 gives 1.
        m_oglesVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000 ? 2 : 1;

        m_surfaceView = new GLSurfaceView(this);
        // GLSurfaceView requires the client version to be set before setRenderer.
        m_surfaceView.setEGLContextClientVersion(m_oglesVersion);
        m_renderer = new GLRenderer(this, 0, 0);
        m_surfaceView.setRenderer(m_renderer);
        m_layout = new RelativeLayout(this);
        m_layout.addView(m_surfaceView);
        setContentView(m_layout);

        AppBrain.init(this);
        appBrainInterstitialBuilder = InterstitialBuilder.create().setAdId(AdId.DEFAULT);
        m_signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The query is asynchronous. Until the listener runs, consentStatus keeps its earlier
        // value and m_needShowConsent stays false; on failure, none of the three values change.
        consentInformation.requestConsentInfoUpdate(new String[]{ADMOB_PUBLISHER_ID}, new ConsentInfoUpdateListener()
        {
            public void onConsentInfoUpdated(ConsentStatus status)
            {
                consentStatus = status;
                // An unknown location counts as EEA, so those users are asked for consent as well.
                isEUUser = consentInformation.isRequestLocationInEeaOrUnknown();
                m_needShowConsent = isEUUser && status == ConsentStatus.UNKNOWN;
            }

            public void onFailedToUpdateConsentInfo(String reason)
            {
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        m_renderer.Pause();
        // The flag must be set before m_surfaceView.onPause below, because that is the call that
        // keeps or releases the context.
        m_surfaceView.setPreserveEGLContextOnPause(!m_destroyResourcesOnPause);
        if (m_destroyResourcesOnPause)
        {
            // Queued before the view pauses, so it runs on the GL thread while the context exists.
            m_surfaceView.queueEvent(new Runnable()
            {
                public void run()
                {
                    // Holding the update lock keeps a game loop Update from running while
                    // resources are torn down.
                    synchronized (GLRenderer.m_lockObjectUpdate)
                    {
                        m_renderer.DestroyResources();
                    }
                }
            });
        }
        m_surfaceView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        m_surfaceView.onResume();
        m_renderer.Resume();
        // Runs on every resume, and its result is not read here; isSignedIn looks at the last
        // signed-in account instead.
        m_signInClient.silentSignIn();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the pointer at the action index is sent. A move with several pointers therefore
        // reports only pointer index 0.
        int index = event.getActionIndex();
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            m_renderer.OnTouchEvent(event.getActionMasked(), event.getPointerId(index), event.getX(index),
                    event.getY(index), event.getPressure(index), event.getSize(index));
        }
        // The sleep is outside the lock, so the game loop keeps updating while the UI thread
        // waits.
        if (m_inputSleepMs > 0)
        {
            try
            {
                Thread.sleep(m_inputSleepMs);
            } catch (InterruptedException e)
            {
            }
        }
        // Every touch is consumed, whatever the engine did with it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            // If the engine handles the key, the event stops here. Otherwise the default handling
            // runs, so an unhandled Back finishes the activity.
            if (m_renderer.OnKeyEvent(keyCode, true))
            {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            if (m_renderer.OnKeyEvent(keyCode, false))
            {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onSensorChanged(SensorEvent event)
    {
        synchronized (GLRenderer.m_lockObjectUpdate)
        {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            {
                // Cloned because the platform may reuse the event's values array.
                mGravity = event.values.clone();
                m_renderer.OnAccelerometerEvent(mGravity[0], mGravity[1], mGravity[2], event.timestamp);
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            {
                mGeomagnetic = event.values.clone();
            }
            // Once both readings exist, orientation is recomputed on every event from either
            // sensor and carries that event's timestamp.
            if (mGravity != null && mGeomagnetic != null)
            {
                float[] rotation = new float[9];
                // getRotationMatrix returns false when the readings are unusable, as in free fall,
                // and then no orientation is sent.
                if (SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic))
                {
                    float[] orientation = new float[3];
                    // Fills azimuth, pitch and roll, in radians.
                    SensorManager.getOrientation(rotation, orientation);
                    m_renderer.OnOrientationEvent(orientation[0], orientation[1], orientation[2], event.timestamp);
                }
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /** Sets up the ad networks once, on the main thread, and loads the ads. */
    public void AddAdProviders()
    {
        // Posted to the main looper so that the views and SDKs are created there, whatever thread
        // the caller is on.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                // A non-null adView means setup has already run. Posts run one after another on
                // the main thread, so a repeated call does nothing.
                if (adView != null)
                {
                    return;
                }
                MobileAds.initialize(SpiderSolitaireActivity.this, ADMOB_APP_ID);
                adView = new AdView(SpiderSolitaireActivity.this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(ADMOB_BANNER_ID);
                // Hidden until the engine calls showAd.
                adView.setVisibility(View.INVISIBLE);
                // Added after the surface view, so the banner draws on top of the game.
                m_layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

                admobInterstitial = new InterstitialAd(SpiderSolitaireActivity.this);
                admobInterstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
                admobInterstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        admobInterstitialIsLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        admobInterstitialIsLoaded = false;
                    }

                    // Resumes the renderer when the ad closes.
                    @Override
                    public void onAdClosed()
                    {
                        // showAdmobInterstitial paused the renderer.
                        m_renderer.Resume();
                        COpenGLHelper.cacheAdmobInterstitial();
                    }
                });

                Chartboost.startWithAppId(SpiderSolitaireActivity.this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);
                // Chartboost gets its consent setting right after it starts. Both AdMob units then
                // load with the current consent.
                SetChartboostGDPR();
                LoadAd(true, true);
            }
        });
    }

    /** Loads the banner and/or the interstitial with a request that follows consentStatus. */
    public void LoadAd(boolean banner, boolean interstitial)
    {
        // Until AddAdProviders has run on the main thread, load requests are dropped.
        if (adView == null)
        {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // Only NON_PERSONALIZED adds npa=1; UNKNOWN and PERSONALIZED both send a plain request.
        if (consentStatus == ConsentStatus.NON_PERSONALIZED)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // The banner and the interstitial share one request, which is stored in
        // interstitialRequest even for a banner-only load.
        interstitialRequest = builder.build();
        if (banner)
        {
            adView.loadAd(interstitialRequest);
        }
        if (interstitial)
        {
            // Cleared first so that a stale true is not reported while the new load is in
            // progress.
            admobInterstitialIsLoaded = false;
            admobInterstitial.loadAd(interstitialRequest);
        }
    }

    public void SetChartboostGDPR()
    {
        // Only PERSONALIZED maps to YES_BEHAVIORAL; UNKNOWN and NON_PERSONALIZED both give
        // NO_BEHAVIORAL.
        Chartboost.setPIDataUseConsent(this, consentStatus == ConsentStatus.PERSONALIZED
                ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
    }

    /** Shows the consent form, on the main thread, with the personalized and non-personalized choices. */
    public void ShowConsent()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                URL privacyUrl;
                try
                {
                    privacyUrl = new URL(PRIVACY_POLICY_URL);
                } catch (MalformedURLException e)
                {
                    // If the policy URL is malformed, no form is built and nothing changes.
                    return;
                }
                m_consentForm = new ConsentForm.Builder(SpiderSolitaireActivity.this, privacyUrl)
                        .withListener(new ConsentFormListener()
                        {
                            @Override
                            public void onConsentFormLoaded()
                            {
                                // The form is shown as soon as it loads; the load() call below
                                // starts loading it.
                                m_consentForm.show();
                            }

                            @Override
                            public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree)
                            {
                                // The chosen status replaces consentStatus; userPrefersAdFree is
                                // not used.
                                consentStatus = status;
                                m_needShowConsent = false;
                                // Both ad networks are refreshed so the new choice takes effect at
                                // once.
                                LoadAd(true, true);
                                SetChartboostGDPR();
                            }
                        })
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .build();
                m_consentForm.load();
            }
        });
    }

    public boolean isSignedIn()
    {
        // Reads the cached account, so the result reflects the last completed sign-in even while
        // silentSignIn is still running.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    public void beginUserInitiatedSignIn()
    {
        startActivityForResult(m_signInClient.getSignInIntent(), REQUEST_GMS_SIGN_IN);
    }

    public void signOut()
    {
        m_signInClient.signOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only sign-in results are handled; leaderboard and achievements results go only to the
        // superclass.
        if (requestCode == REQUEST_GMS_SIGN_IN)
        {
            // A cancelled screen gives no data, and the player stays signed out.
            GoogleSignIn.getSignedInAccountFromIntent(data);
        }
    }
}
