package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: show() only uses the loaded ad up.
 */
public class InterstitialAd
{
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    /**
     * The id is ignored here, unlike the SDK, which loads for it.
     */
    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void loadAd(AdRequest request)
    {
        MobileAds.answer(() ->
        {
            loaded = true;
            adListener.onAdLoaded();
        }, adListener::notFilled);
    }

    public void show()
    {
        loaded = false;
    }
}
