/*
 * Robolectric tests that drive AdManager the way the game does. They check results through the SDK
 * classes' static fields, the activity's content view and log lines. Every load answers by a post
 * to the main looper, so nothing is loaded until idle() runs those posts. Each test therefore
 * loads, idles, and only then checks or shows.
 */
package com.evsanex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColony;
import com.chartboost.sdk.Chartboost;
import com.evsanex.android.device.DeviceManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest
{
    private Activity activity;

    /**
     * The SDK classes, ConsentManager and AdManager.testAdEnable are static and would keep an
     * earlier test's values, so each flag is reset and a fresh activity becomes the one
     * UnityPlayer hands out.
     */
    @Before
    public void resetHostAndStandIns()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ConsentManager.Share().SetUserEU(false);
        ConsentManager.Share().SetPersonalizedAd(false);
        AdManager.testAdEnable = false;
        MobileAds.initialized = false;
        MobileAds.setRequestConfiguration(null);
        MobileAds.noFill = AdColony.noFill = Chartboost.noFill = false;
        RewardedAd.closeEarly = RewardedAd.showFails = AdColony.closeEarly = false;
    }

    /** The game's start: DeviceManager, the seven ids, InitialAdManager and SetupAdNetwork. */
    private AdManager start()
    {
        new DeviceManager("AdReceiver");
        AdManager ads = AdManager.Share();
        // The order gives each id its meaning: banner unit, fullscreen unit, Chartboost app id,
        // signature and location, then AdColony app id and zone, as the asserts on these strings
        // show.
        for(String id : new String[]{"banner-unit", "fullscreen-unit", "cb-app", "cb-signature", "cb-location", "ac-app", "ac-zone"})
            ads.InitParamater(id);
        ads.InitialAdManager();
        ads.SetupAdNetwork();
        return ads;
    }

    /**
     * Runs every task posted to the main looper so far, which is how load results and AdMob's
     * initialization callback arrive.
     */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest line under the Unity tag, where callbacks appear as object.method(value),
     * or null if none was sent.
     */
    private static String lastUnityMessage()
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * Counts exact matches among DebugLog's AdsUnity lines, so a show message's count tells how
     * often a network was asked to show.
     */
    private static int countLog(String message)
    {
        int count = 0;
        for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsUnity"))
            if(item.msg.equals(message))
                ++count;
        return count;
    }

    @Test
    public void setupStartsEachNetworkWithItsIdsAndCallbacksReachTheGame()
    {
        AdManager ads = start();
        assertTrue(MobileAds.initialized);
        assertEquals("cb-app", Chartboost.appId);
        assertEquals("cb-signature", Chartboost.appSignature);
        assertEquals("ac-app", AdColony.appID);
        assertEquals(Collections.singletonList("ac-zone"), AdColony.zoneIDs);

        // Needs no loaded ad: the game object named in start() should receive NoRewardAdCanPlay
        // with the value 0.
        ads.noReward();
        assertEquals("AdReceiver.NoRewardAdCanPlay(0)", lastUnityMessage());
    }

    @Test
    public void bannerShowsAtTopCentreOnceLoadedAndIsRebuiltAfterRemove()
    {
        AdManager ads = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The AdView is added at once as the content's first child, but it stays GONE until its
        // load answers.
        ads.ShowBannerAd(0);
        AdView banner = (AdView)content.getChildAt(0);
        assertEquals("banner-unit", banner.getAdUnitId());
        assertEquals(View.GONE, banner.getVisibility());

        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP|Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams)banner.getLayoutParams()).gravity);

        // Removal empties the content, and the next ShowBannerAd builds a new AdView rather than
        // reusing the old one.
        ads.RemoveBannerAd(0);
        assertEquals(0, content.getChildCount());
        ads.ShowBannerAd(0);
        assertNotSame(banner, content.getChildAt(0));
    }

    /**
     * The xhdpi qualifier gives a density of 2, so each dp below is two pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerPlacementAndSize()
    {
        // The argument positions are banner, fullscreen and reward unit, as the other
        // constructions here show, so this adapter has only a banner unit.
        AdmobAdapter admob = new AdmobAdapter(start(), "banner-unit", null, null, false);
        // With no banner yet the height reads -1. The adapter class name stays null until a load
        // answers, even after showBanner.
        assertEquals(-1, admob.getHeightInPixels(), 0);
        assertNull(admob.getMediationAdapterClassName());

        admob.showBanner();
        assertNull(admob.getMediationAdapterClassName());
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdView banner = (AdView)content.getChildAt(0);
        // Indexed by position code 0 to 6, matching PluginUtils.getLayoutGravityForPositionCode.
        int[] gravities = {Gravity.TOP|Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, Gravity.TOP|Gravity.LEFT,
                Gravity.TOP|Gravity.RIGHT, Gravity.BOTTOM|Gravity.LEFT, Gravity.BOTTOM|Gravity.RIGHT, Gravity.CENTER};
        for(int code = 0; code < gravities.length; ++code)
        {
            admob.setPosition(code);
            assertEquals(gravities[code], ((FrameLayout.LayoutParams)banner.getLayoutParams()).gravity);
        }

        // Offsets are in dp, and one left of the safe inset is clamped to it.
        admob.setPosition(-10, 20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)banner.getLayoutParams();
        assertEquals(Gravity.TOP|Gravity.LEFT, params.gravity);
        // -10 dp is -20 pixels and ends at 0, while 20 dp becomes 40 pixels.
        assertEquals(0, params.leftMargin);
        assertEquals(40, params.topMargin);

        admob.hide();
        assertEquals(View.GONE, banner.getVisibility());
        admob.show();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // hide and show toggle the same view. After idle the load has answered, so size and
        // adapter name are known.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, admob.getWidthInPixels(), 0);
        assertTrue(admob.getHeightInPixels() > 0);
        assertEquals(AdMobAdapter.class.getName(), admob.getMediationAdapterClassName());
    }

    @Test
    public void fullscreenSlotZeroShowsAdColonyOrAdmobOnce()
    {
        AdManager ads = start();
        // Nothing is available until idle runs the posted answers.
        ads.LoadFullScreenAd(0);
        assertFalse(ads.IsFullScreenAdAvailable(0));
        idle();
        assertTrue(ads.IsFullScreenAdAvailable(0));

        // Either network may serve slot 0, so both show logs are counted and exactly one show is
        // expected.
        ads.ShowFullScreenAd(0);
        assertEquals(1, countLog("Video show") + countLog("Show Admob fullscreen"));
        assertFalse(ads.IsFullScreenAdAvailable(0));
    }

    @Test
    public void fullscreenSlotOneTakesChartboostBeforeAdmob()
    {
        AdManager ads = start();
        ads.LoadFullScreenAd(1);
        idle();
        assertTrue(ads.IsFullScreenAdAvailable(1));
        ads.ShowFullScreenAd(1);
        assertEquals(1, countLog("Show Chartboost fullscreen"));
        assertEquals(0, countLog("Show Admob fullscreen"));
        assertFalse(ads.IsFullScreenAdAvailable(1));

        // Chartboost's new ad is not cached yet, so AdMob's loaded one comes second.
        ads.LoadFullScreenAd(1);
        ads.ShowFullScreenAd(1);
        assertEquals(1, countLog("Show Admob fullscreen"));
    }

    @Test
    public void fullscreenWithNoFillShowsNothingAndKeepsTheSlotArmed()
    {
        // Set before start(), so every load in this test fails until the flags are cleared.
        MobileAds.noFill = AdColony.noFill = Chartboost.noFill = true;
        AdManager ads = start();
        ads.LoadFullScreenAd(0);
        ads.LoadFullScreenAd(1);
        idle();
        assertFalse(ads.IsFullScreenAdAvailable(0));
        assertFalse(ads.IsFullScreenAdAvailable(1));
        ads.ShowFullScreenAd(0);
        ads.ShowFullScreenAd(1);
        assertEquals(0, countLog("Video show") + countLog("Show Admob fullscreen") + countLog("Show Chartboost fullscreen"));

        // Only slot 0 is reloaded, yet the test expects slot 1 to become available from that load
        // alone.
        MobileAds.noFill = AdColony.noFill = Chartboost.noFill = false;
        ads.LoadFullScreenAd(0);
        idle();
        assertTrue(ads.IsFullScreenAdAvailable(1));
    }

    @Test
    public void privacyFollowsTheUsersAnswers()
    {
        // An EU user without personalized consent. With testAdEnable on, ShowBannerAd is expected
        // to leave a one-entry test device list in MobileAds.
        ConsentManager.Share().SetUserEU(true);
        AdManager.testAdEnable = true;
        AdManager ads = start();
        ads.ShowBannerAd(0);
        assertEquals(Collections.singletonList("EEF04780DFACD96061AFB449DABDF7BD"), MobileAds.getRequestConfiguration().getTestDeviceIds());

        AdmobAdapter admob = new AdmobAdapter(ads, "banner-unit", "fullscreen-unit", null, false);
        // Non-personalized AdMob requests carry npa of 1 in AdMob's own extras bundle.
        assertEquals("1", admob.makeRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // AdColony has GDPR marked required with consent 0, and Chartboost has NO_BEHAVIORAL, both
        // already set by start().
        assertTrue(AdColony.getAppOptions().getPrivacyFrameworkRequired("GDPR"));
        assertEquals("0", AdColony.getAppOptions().getPrivacyConsentString("GDPR"));
        assertEquals(Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL, Chartboost.consent);

        ConsentManager.Share().SetPersonalizedAd(true);
        // ChangePrivacy pushes the new answers to AdColony and Chartboost. The existing AdMob
        // adapter's next request reflects them with no call.
        ads.ChangePrivacy();
        assertEquals("1", AdColony.getAppOptions().getPrivacyConsentString("GDPR"));
        assertEquals(Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, Chartboost.consent);
        assertNull(admob.makeRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        // Outside the EU the personalized flag no longer matters: ads stay behavioral and GDPR is
        // not required.
        ConsentManager.Share().SetUserEU(false);
        ConsentManager.Share().SetPersonalizedAd(false);
        ads.ChangePrivacy();
        assertFalse(AdColony.getAppOptions().getPrivacyFrameworkRequired("GDPR"));
        assertEquals(Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, Chartboost.consent);
        assertNull(admob.makeRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void adColonyRewardReachesTheGame()
    {
        AdColonyAdapter adColony = new AdColonyAdapter(start(), "ac-app", "ac-zone", "ac-reward");
        adColony.loadRewardVideo();
        idle();
        assertTrue(adColony.isRewardAvailable());
        // The reward arrives during show, so the callback has already been sent when playReward
        // returns.
        adColony.playReward();
        assertEquals("AdReceiver.CompletedViewAd(0)", lastUnityMessage());
        assertFalse(adColony.isRewardAvailable());

        AdColony.closeEarly = true;
        adColony.loadRewardVideo();
        idle();
        adColony.playReward();
        assertEquals("AdReceiver.FailToCompletedViewAd(0)", lastUnityMessage());
    }

    @Test
    public void admobRewardReachesTheGame()
    {
        AdmobAdapter admob = new AdmobAdapter(start(), null, null, "reward-unit", false);
        admob.playRewardVideo();
        assertEquals("AdReceiver.NoRewardAdCanPlay(0)", lastUnityMessage());

        admob.loadRewardAd();
        idle();
        assertTrue(admob.isRewardAdAvailable());
        admob.playRewardVideo();
        assertEquals("AdReceiver.CompletedViewAd(0)", lastUnityMessage());

        // An early close earns nothing, so the game hears FailToCompletedViewAd.
        RewardedAd.closeEarly = true;
        admob.loadRewardAd();
        idle();
        admob.playRewardVideo();
        assertEquals("AdReceiver.FailToCompletedViewAd(0)", lastUnityMessage());

        // closeEarly is still set, but a failed show stops before any close, so the game hears
        // NoRewardAdCanPlay instead.
        RewardedAd.showFails = true;
        admob.loadRewardAd();
        idle();
        admob.playRewardVideo();
        assertEquals("AdReceiver.NoRewardAdCanPlay(0)", lastUnityMessage());
    }
}
