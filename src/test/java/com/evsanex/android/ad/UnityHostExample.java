/*
 * Runs the game's whole ad sequence once and prints the plug-in's log lines and both availability
 * answers to standard output, asserting nothing. It sets the activity, creates DeviceManager and
 * passes the seven ids in the same order as AdManagerTest.start(). It then shows a banner, loads
 * both fullscreen slots, idles the main looper so the loads answer, shows both slots and removes
 * the banner.
 */
package com.evsanex.android.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, as Unity would play it, on the stand-ins: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        // Copies every Log call to the console, so the run can be read there.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        new DeviceManager("AdReceiver");
        AdManager ads = AdManager.Share();
        for(String id : new String[]{"admob-banner", "admob-fullscreen", "chartboost-app", "chartboost-signature", "Default", "adcolony-app", "adcolony-zone"})
            ads.InitParamater(id);
        ads.InitialAdManager();
        ads.SetupAdNetwork();

        ads.ShowBannerAd(0);
        ads.LoadFullScreenAd(0);
        ads.LoadFullScreenAd(1);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("IsFullScreenAdAvailable(0) = " + ads.IsFullScreenAdAvailable(0));
        System.out.println("IsFullScreenAdAvailable(1) = " + ads.IsFullScreenAdAvailable(1));
        ads.ShowFullScreenAd(0);
        ads.ShowFullScreenAd(1);
        ads.RemoveBannerAd(0);
    }
}
