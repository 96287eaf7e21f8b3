package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: told when initialize is done.
 */
public interface OnInitializationCompleteListener
{
    void onInitializationComplete(InitializationStatus initializationStatus);
}
