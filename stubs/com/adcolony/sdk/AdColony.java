package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AdColony SDK, with no network: it keeps what configure was given, and a request for a
 * configured zone answers on the main looper, filled unless a test set noFill. Once a reward
 * listener is set, each shown ad reports to it: a success, or a failure when a test set closeEarly.
 */
public class AdColony
{
    public static boolean noFill, closeEarly;
    public static String appID;
    public static List<String> zoneIDs;
    static AdColonyRewardListener rewardListener;
    private static AdColonyAppOptions appOptions;

    /**
     * In this stub, configure only records its arguments, unlike the SDK, which also starts a
     * session with its servers.
     */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appID, String... zoneIDs)
    {
        AdColony.appID = appID;
        AdColony.zoneIDs = Arrays.asList(zoneIDs);
        appOptions = options;
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener)
    {
        rewardListener = listener;
        return true;
    }

    public static AdColonyAppOptions getAppOptions()
    {
        return appOptions;
    }

    public static void setAppOptions(AdColonyAppOptions options)
    {
        appOptions = options;
    }

    /**
     * Fills with no network, judged only by the configured zone list.
     */
    public static boolean requestInterstitial(String zoneID, AdColonyInterstitialListener listener)
    {
        boolean filled = !noFill && zoneIDs != null && zoneIDs.contains(zoneID);
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if(filled)
                listener.onRequestFilled(new AdColonyInterstitial());
            else
                listener.onRequestNotFilled(new AdColonyZone());
        });
        return true;
    }
}
