/*
 * Wraps the AdColony SDK for one interstitial video zone and one reward zone, and reports reward
 * results back to AdManager. The constructor configures the SDK with the zones that are non-null.
 * When a reward zone is given, it also registers a listener that turns each reward outcome into
 * getReward or incompleteReward. Each load method requests an ad only when none is held or the
 * held one has expired. The filled-request callback stores the ad and raises its flag, and each
 * show or play call clears both the flag and the reference, so another load is needed before the
 * next show.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

/**
 * Owns the AdColony video zone and the reward zone. It reports reward outcomes to AdManager.
 */
public class AdColonyAdapter
{
    /**
     * Flags raised only by onRequestFilled and cleared at every new request or show, so they read
     * true only between a fill and the next show.
     */
    private boolean isVideoLoaded = false, isRewardLoaded = false;
    private AdManager callBackDevice;
    private String videoZoneID, rewardZoneID;
    private AdColonyInterstitial videoAd, rewardAd;

    public AdColonyAdapter(AdManager callBackDevice, String appID, String videoZoneID, String rewardZoneID)
    {
        this.callBackDevice = callBackDevice;
        this.videoZoneID = videoZoneID;
        this.rewardZoneID = rewardZoneID;

        // Only zones that are non-null are passed to configure; if both are null, the SDK is not
        // configured at all.
        if(videoZoneID!=null&&rewardZoneID!=null)
            AdColony.configure(currentActivity(),CreateOption(),appID,videoZoneID,rewardZoneID);
        else if(videoZoneID!=null)
            AdColony.configure(currentActivity(),CreateOption(),appID,videoZoneID);
        else if(rewardZoneID!=null)
            AdColony.configure(currentActivity(),CreateOption(),appID,rewardZoneID);

        // The reward listener is global to the SDK, so it receives results for any reward zone
        // shown through it. It is registered only when a reward zone exists.
        if(rewardZoneID!=null)
            AdColony.setRewardListener(new AdColonyRewardListener()
            {
                @Override
                public void onReward(AdColonyReward reward)
                {
                    // A successful reward maps to the "CompletedViewAd" callback and anything else
                    // to "FailToCompletedViewAd", both via AdManager.
                    if(reward.success())
                        callBackDevice.getReward();
                    else
                        callBackDevice.incompleteReward();
                }
            });
    }

    Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    AdColonyAppOptions CreateOption()
    {
        return ConfigPrivacy(new AdColonyAppOptions());
    }

    /**
     * Sets the GDPR framework flag from ConsentManager. For EU users, the consent string is "1"
     * when personalized ads are allowed and "0" otherwise; for others, GDPR is marked not required
     * and no consent string is set.
     */
    AdColonyAppOptions ConfigPrivacy(AdColonyAppOptions ao)
    {
        if(ConsentManager.Share().IsUserEU())
            ao.setPrivacyFrameworkRequired("GDPR", true).setPrivacyConsentString("GDPR", ConsentManager.Share().IsPersonalizedAd() ? "1" : "0");
        else
            ao.setPrivacyFrameworkRequired("GDPR", false);

        return ao;
    }

    /**
     * Reapplies the current consent state to the options the SDK already holds; does nothing when
     * getAppOptions returns null.
     */
    public void UpdatePrivacy()
    {
        AdColonyAppOptions ao = AdColony.getAppOptions();
        if(ao!=null)
            AdColony.setAppOptions(ConfigPrivacy(ao));
    }

    public void loadVideo()
    {
        // Skips the request while a usable ad is held. Clearing the reference and flag first keeps
        // isVideoAvailable false until the new request fills.
        if(videoAd==null||videoAd.isExpired())
        {
            videoAd = null;
            isVideoLoaded = false;
            AdColony.requestInterstitial(videoZoneID, new AdColonyInterstitialListener()
                    {
                        @Override
                        public void onRequestFilled(AdColonyInterstitial ad)
                        {
                            isVideoLoaded = true;
                            videoAd = ad;
                            DebugLog.print("AdColony Video Available");
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone)
                        {
                            // A failed fill leaves isVideoLoaded false and videoAd null, so the
                            // next loadVideo tries again.
                            super.onRequestNotFilled(zone);

                            DebugLog.print("AdColony Video Not Available");
                        }
                    }
            );
        }
    }

    public void showVideo()
    {
        DebugLog.print("Video show");
        // Clears the flag and the reference whether or not the ad is shown, so an expired ad is
        // dropped silently and the next loadVideo requests a new one.
        isVideoLoaded = false;
        if(!videoAd.isExpired())
            videoAd.show();

        videoAd = null;
    }

    public boolean isVideoAvailable()
    {
        return isVideoLoaded;
    }

    public void loadRewardVideo()
    {
        // Same rule as loadVideo: request only when no reward ad is held or it has expired, with
        // the flag cleared while the request is pending.
        if(rewardAd==null||rewardAd.isExpired())
        {
            rewardAd = null;
            isRewardLoaded = false;
            AdColony.requestInterstitial(rewardZoneID, new AdColonyInterstitialListener()
                    {
                        @Override
                        public void onRequestFilled(AdColonyInterstitial ad)
                        {
                            isRewardLoaded = true;
                            rewardAd = ad;
                            DebugLog.print("AdColony Reward Video Available");
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone)
                        {
                            super.onRequestNotFilled(zone);

                            DebugLog.print("AdColony Reward Video Not Available");
                        }
                    }
            );
        }
    }

    public void playReward()
    {
        DebugLog.print("Get Reward");
        isRewardLoaded = false;
        // An expired reward ad is not shown and reports "NoRewardAdCanPlay" instead. A shown ad
        // reports its outcome later through the reward listener set in the constructor.
        if(!rewardAd.isExpired())
            rewardAd.show();
        else
            callBackDevice.noReward();

        rewardAd = null;
    }

    public boolean isRewardAvailable()
    {
        return isRewardLoaded;
    }
}
