package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: the loaded ad came from AdMob itself.
 */
public class ResponseInfo
{
    /**
     * Always AdMob's adapter here, unlike the SDK, which names the network that filled the ad.
     */
    public String getMediationAdapterClassName()
    {
        return AdMobAdapter.class.getName();
    }
}
