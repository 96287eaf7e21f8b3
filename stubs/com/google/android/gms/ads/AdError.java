package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: an ad that failed to load or show.
 */
public class AdError
{
}
