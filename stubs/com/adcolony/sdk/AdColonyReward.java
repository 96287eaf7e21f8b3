package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK, with no network: whether a shown ad was watched to its end.
 */
public class AdColonyReward
{
    private final boolean success;

    AdColonyReward(boolean success)
    {
        this.success = success;
    }

    public boolean success()
    {
        return success;
    }
}
