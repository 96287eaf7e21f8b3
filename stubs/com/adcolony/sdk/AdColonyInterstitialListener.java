package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK, with no network: told how a request went.
 */
public abstract class AdColonyInterstitialListener
{
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone)
    {
    }
}
