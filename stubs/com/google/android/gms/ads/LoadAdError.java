package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: a failed load.
 */
public class LoadAdError extends AdError
{
    static final int NO_FILL = 3;
}
