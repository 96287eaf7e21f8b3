package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK, with no network: it keeps the app id, signature and consent it
 * was given; a cache request answers on the main looper, filled unless a test set noFill, and a
 * shown interstitial is used up.
 */
public class Chartboost
{
    public enum CBPIDataUseConsent
    {
        NO_BEHAVIORAL, YES_BEHAVIORAL
    }

    public static boolean noFill;
    public static String appId, appSignature;
    public static CBPIDataUseConsent consent;
    private static final Set<String> cached = new HashSet<>();

    public static void startWithAppId(Context context, String appId, String appSignature)
    {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
        cached.clear();
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent)
    {
        Chartboost.consent = consent;
    }

    public static void cacheInterstitial(String location)
    {
        boolean filled = !noFill;
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if(filled)
                cached.add(location);
        });
    }

    public static boolean hasInterstitial(String location)
    {
        return cached.contains(location);
    }

    /**
     * Only drops the cached ad here and displays nothing, unlike the SDK, which shows it full
     * screen.
     */
    public static void showInterstitial(String location)
    {
        cached.remove(location);
    }
}
