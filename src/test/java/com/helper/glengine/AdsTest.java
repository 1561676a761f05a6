/*
 * Drives the ad, quit and consent helpers through COpenGLHelper as the engine would. It then
 * checks their effect on the activity: the screens it starts, the banner's view state, the stored
 * AdRequest and the Chartboost consent. Most helpers post work to the main looper, so each call is
 * followed by idle() before any assertion. addAdProviders brings the networks up through the
 * consent entry point, as the engine does.
 */
package com.helper.glengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.card.spider.solitaire.game.free.SpiderSolitaireActivity;
import com.chartboost.sdk.Chartboost;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Locale;

public class AdsTest extends AppTest
{
    /** Sets up the ad networks as the engine does, with no consent form outside the EEA. */
    private void addAdProviders()
    {
        // Returns false here because the default locale is outside the EEA, so no form appears.
        assertFalse(COpenGLHelper.ShowGoogleConsentForm(true));
        idle();
    }

    /**
     * Takes the next started screen off the queue, so successive calls see different screens.
     */
    private String nextScreen()
    {
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    /**
     * The first ExitGame shows an AppBrain interstitial instead of quitting. The second quits, the
     * engine's Terminate follows during the next frames, and the activity finishes.
     */
    @Test
    public void quitShowsTheQuitAdOnceThenTerminatesAndFinishes()
    {
        surface();
        COpenGLHelper.ExitGame();
        idle();
        assertEquals(InterstitialBuilder.ACTION_INTERSTITIAL, nextScreen());
        assertFalse(activity.m_renderer.m_gameQuit);
        COpenGLHelper.ExitGame();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.m_renderer.onDrawFrame(null);
        activity.m_renderer.onDrawFrame(null);
        idle();
        // No Update or Render is recorded for the frames after the quit, only Terminate.
        assertEquals(Arrays.asList("Init 0 0 800 480 1", "Terminate"), calls());
        assertTrue(activity.isFinishing());
    }

    /**
     * With the first flag set, every ExitGame shows the ad and none quits. With it cleared,
     * ExitGame quits at once with no ad.
     */
    @Test
    public void quitAdSettings()
    {
        COpenGLHelper.ShowAdsOnQuit(true, true, false, 0, false);
        for (int i = 0; i < 2; i++)
        {
            COpenGLHelper.ExitGame();
            idle();
            assertEquals(InterstitialBuilder.ACTION_INTERSTITIAL, nextScreen());
        }
        assertFalse(activity.m_renderer.m_gameQuit);
        COpenGLHelper.ShowAdsOnQuit(false, true, false, 0, false);
        COpenGLHelper.ExitGame();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.m_renderer.m_gameQuit);
    }

    /**
     * showAd before setup returns true but creates no banner. After setup, showAd(1, 2) shows the
     * banner centred at the bottom, and hideAd hides it and leaves horizontalGravity at -1.
     */
    @Test
    public void bannerIsPlacedAndHidden()
    {
        assertTrue(COpenGLHelper.showAd(1, 2));
        idle();
        assertNull(activity.adView);
        addAdProviders();
        assertEquals(View.INVISIBLE, activity.adView.getVisibility());
        COpenGLHelper.showAd(1, 2);
        idle();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) activity.adView.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertTrue(COpenGLHelper.hideAd());
        idle();
        assertEquals(View.INVISIBLE, activity.adView.getVisibility());
        assertEquals(-1, activity.horizontalGravity);
    }

    /**
     * Every AdMob helper returns false before setup. showAdmobInterstitial(true) pauses the engine
     * at once; the close, delivered on idle, resumes it, and an interstitial is cached again.
     */
    @Test
    public void admobInterstitialIsCachedShownAndReloaded()
    {
        assertFalse(COpenGLHelper.cacheAdmobInterstitial());
        assertFalse(COpenGLHelper.showAdmobInterstitial(false));
        assertFalse(COpenGLHelper.cacheAdmobInterstitial2());
        addAdProviders();
        assertTrue(COpenGLHelper.hasCachedAdmobInterstitial());

        assertTrue(COpenGLHelper.showAdmobInterstitial(true));
        assertEquals(Arrays.asList("OnNativePause"), calls());
        idle();
        assertEquals(Arrays.asList("OnNativePause", "OnNativeResume"), calls());
        assertTrue(COpenGLHelper.hasCachedAdmobInterstitial());

        // setAdMobVolume(1) matches the current volume and leaves the request alone.
        // setAdMobVolume(0) builds a new request and stores the volume 0.
        AdRequest request = activity.interstitialRequest;
        COpenGLHelper.setAdMobVolume(1);
        idle();
        assertSame(request, activity.interstitialRequest);
        COpenGLHelper.setAdMobVolume(0);
        idle();
        assertNotSame(request, activity.interstitialRequest);
        assertEquals(0, activity.admobInterstitialVolume, 0);
        assertTrue(COpenGLHelper.hasCachedAdmobInterstitial());
    }

    /**
     * Caching is kept per location. The empty location stays cached after being shown, while Level
     * is cached only after the show with false. Two show calls are logged, and the second names
     * Level.
     */
    @Test
    public void chartboostCachesAndShows()
    {
        addAdProviders();
        assertFalse(COpenGLHelper.hasCachedChartboostInterstitial(""));
        COpenGLHelper.cacheChartboostInterstitial("");
        idle();
        assertTrue(COpenGLHelper.hasCachedChartboostInterstitial(""));
        COpenGLHelper.showChartboostInterstitial("", true);
        COpenGLHelper.showChartboostInterstitial("Level", true);
        idle();
        assertFalse(COpenGLHelper.hasCachedChartboostInterstitial("Level"));
        COpenGLHelper.showChartboostInterstitial("Level", false);
        idle();
        assertTrue(COpenGLHelper.hasCachedChartboostInterstitial("Level"));
        assertTrue(COpenGLHelper.hasCachedChartboostInterstitial(""));
        assertEquals(2, ShadowLog.getLogsForTag("Chartboost").size());
        assertEquals("showInterstitial Level", ShadowLog.getLogsForTag("Chartboost").get(1).msg);
    }

    /**
     * AppBrainGetSettings falls back to the given default for an unknown key. Of the four calls,
     * three start a screen: the two Maybe calls yield only one interstitial between them.
     */
    @Test
    public void appBrainSettingsOfferWallAndInterstitial()
    {
        assertEquals("1", COpenGLHelper.AppBrainGetSettings("quit_interstitial", "0"));
        assertEquals("0", COpenGLHelper.AppBrainGetSettings("missing", "0"));
        COpenGLHelper.AppBrainShowDirectOfferWall();
        COpenGLHelper.AppBrainShowInterstitial();
        COpenGLHelper.AppBrainMaybeShowInterstitial();
        COpenGLHelper.AppBrainMaybeShowInterstitial();
        idle();
        // The latest screen comes first.
        assertEquals(InterstitialBuilder.ACTION_INTERSTITIAL, nextScreen());
        assertEquals(InterstitialBuilder.ACTION_INTERSTITIAL, nextScreen());
        assertEquals(AppBrain.ACTION_OFFER_WALL, nextScreen());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A German default locale during setup makes the consent query report an EEA user. The form
     * then offers both choices, and the negative button picks non-personalized ads (status 1),
     * which adds npa=1 and sets Chartboost to NO_BEHAVIORAL. Once a choice is made, the form is no
     * longer needed.
     */
    @Test
    public void consentFormInTheEeaSetsTheStatusAndReloads()
    {
        Locale.setDefault(Locale.GERMANY);
        try
        {
            activity = Robolectric.buildActivity(SpiderSolitaireActivity.class).setup().get();
        } finally
        {
            // Restored so later tests run with the US locale.
            Locale.setDefault(Locale.US);
        }
        assertTrue(COpenGLHelper.IsEUUser());
        assertTrue(COpenGLHelper.ShowGoogleConsentForm(true));
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, form.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, COpenGLHelper.GetGoogleConsentStatus());
        assertEquals("1", activity.interstitialRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals(Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL, Chartboost.getPIDataUseConsent());
        assertFalse(COpenGLHelper.ShowGoogleConsentForm(true));
        assertFalse(activity.m_needShowConsent);
    }

    /**
     * Outside the EEA no form appears during setup, but asking with false shows it. The positive
     * button gives status 2, a request without npa extras, and YES_BEHAVIORAL.
     */
    @Test
    public void consentFormOutsideTheEeaOnlyWhenAsked()
    {
        assertFalse(COpenGLHelper.IsEUUser());
        addAdProviders();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(COpenGLHelper.ShowGoogleConsentForm(false));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, COpenGLHelper.GetGoogleConsentStatus());
        assertNull(activity.interstitialRequest.getNetworkExtrasBundle(AdMobAdapter.class));
        assertEquals(Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, Chartboost.getPIDataUseConsent());
    }

    /**
     * Setting the current status again reloads nothing, while a new status reloads with npa=1.
     */
    @Test
    public void consentStatusIsSetAndReloadsOnlyOnAChange()
    {
        addAdProviders();
        assertEquals(0, COpenGLHelper.GetGoogleConsentStatus());
        AdRequest request = activity.interstitialRequest;
        COpenGLHelper.SetGoogleConsentStatus(0);
        idle();
        assertSame(request, activity.interstitialRequest);
        COpenGLHelper.SetGoogleConsentStatus(1);
        assertEquals(1, COpenGLHelper.GetGoogleConsentStatus());
        idle();
        assertNotSame(request, activity.interstitialRequest);
        assertEquals("1", activity.interstitialRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // The status is kept: the next start reads it back.
        Robolectric.buildActivity(SpiderSolitaireActivity.class).setup();
        assertEquals(ConsentStatus.NON_PERSONALIZED, SpiderSolitaireActivity.consentStatus);
        // 7 is not a status code used here, so the status falls back to 0.
        COpenGLHelper.SetGoogleConsentStatus(7);
        assertEquals(0, COpenGLHelper.GetGoogleConsentStatus());
    }
}
