package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: what initialize reports.
 */
public interface InitializationStatus
{
}
