package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK, with no network: a filled ad, which does not expire here.
 */
public class AdColonyInterstitial
{
    public boolean isExpired()
    {
        return false;
    }

    /**
     * Reports the reward at once, inside show, unlike the SDK, which plays the video first.
     */
    public boolean show()
    {
        if(AdColony.rewardListener != null)
            AdColony.rewardListener.onReward(new AdColonyReward(!AdColony.closeEarly));
        return true;
    }
}
