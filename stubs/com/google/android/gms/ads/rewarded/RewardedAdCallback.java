package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: told how a shown rewarded ad went.
 */
public abstract class RewardedAdCallback
{
    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdClosed()
    {
    }

    public void onRewardedAdFailedToShow(AdError adError)
    {
    }
}
