package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: the banner's and interstitial's listener.
 */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(LoadAdError error)
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    void notFilled()
    {
        onAdFailedToLoad(new LoadAdError());
        onAdFailedToLoad(LoadAdError.NO_FILL);
    }
}
