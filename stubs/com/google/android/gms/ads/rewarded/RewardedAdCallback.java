package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: told how a shown rewarded ad went.
 */
public abstract class RewardedAdCallback
{
    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdClosed()
    {
    }
}
