package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: told how a rewarded load went.
 */
public class RewardedAdLoadCallback
{
    public void onRewardedAdLoaded()
    {
    }

    public void onRewardedAdFailedToLoad(LoadAdError error)
    {
    }
}
