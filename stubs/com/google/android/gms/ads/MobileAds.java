package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: every load answers on the main looper, filled
 * unless a test set noFill.
 */
public class MobileAds
{
    public static boolean noFill;
    public static boolean initialized;
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener)
    {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration)
    {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration()
    {
        return requestConfiguration;
    }

    /**
     * Not an SDK method: every ad class here routes its loads through it, so noFill governs them
     * all.
     */
    public static void answer(Runnable filled, Runnable notFilled)
    {
        new Handler(Looper.getMainLooper()).post(noFill ? notFilled : filled);
    }
}
