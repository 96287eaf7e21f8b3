/*
 * Wraps the Chartboost SDK for a single interstitial location. The constructor sets the privacy
 * consent and then starts the SDK. loadFullScreenAd asks for an ad only when none is cached, and
 * callers check isFullScreenAdAvailable before showFullScreenAd. Every SDK call takes
 * UnityPlayer.currentActivity, so the game's activity must already be set when this object is
 * built.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

/**
 * Owns the Chartboost interstitial at one location.
 */
public class ChartboostAdapter
{
    private String location;

    public ChartboostAdapter(AdManager callBackDevice, String appID, String appSignature, String location)
    {
        this.location = location;

        // Consent goes in before startWithAppId, so the SDK holds the user's current answer from
        // the moment it starts.
        UpdatePrivacy();
        Chartboost.startWithAppId(currentActivity(), appID, appSignature);
    }

    Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    public void UpdatePrivacy()
    {
        // Personalized unless the user is in the EU without consent, as in AdmobAdapter.makeRequest.
        if(ConsentManager.Share().IsUserEU()&&!ConsentManager.Share().IsPersonalizedAd())
            Chartboost.setPIDataUseConsent(currentActivity(), Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        else
            Chartboost.setPIDataUseConsent(currentActivity(), Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
    }

    public void loadFullScreenAd()
    {
        // Asking only when nothing is cached means several loads before a show make just one
        // request.
        if(!Chartboost.hasInterstitial(location))
            Chartboost.cacheInterstitial(location);
    }

    public boolean isFullScreenAdAvailable()
    {
        return Chartboost.hasInterstitial(location);
    }

    public void showFullScreenAd()
    {
        DebugLog.print("Show Chartboost fullscreen");
        Chartboost.showInterstitial(location);
    }
}
