package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK, with no network: told of each reward outcome.
 */
public interface AdColonyRewardListener
{
    void onReward(AdColonyReward reward);
}
