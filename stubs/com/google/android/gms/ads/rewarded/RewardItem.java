package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: the reward a viewer earned.
 */
public interface RewardItem
{
}
