package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob SDK's adapter class, the key of AdMob's own extras in a request.
 */
public class AdMobAdapter
{
}
