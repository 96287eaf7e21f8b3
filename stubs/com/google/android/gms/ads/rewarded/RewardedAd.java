package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: a shown ad is used up, and its viewer earns the
 * reward and closes it, or closes it early when a test set closeEarly. It fails to show when a test set
 * showFails.
 */
public class RewardedAd
{
    public static boolean closeEarly, showFails;
    private boolean loaded;

    /**
     * The ad unit id is ignored in this stub.
     */
    public RewardedAd(Context context, String adUnitId)
    {
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback)
    {
        MobileAds.answer(() ->
        {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, () -> callback.onRewardedAdFailedToLoad(new LoadAdError()));
    }

    /**
     * Callbacks run at once inside show, unlike the SDK, which plays the ad first.
     */
    public void show(Activity activity, RewardedAdCallback callback)
    {
        loaded = false;
        if(showFails)
        {
            callback.onRewardedAdFailedToShow(new AdError());
            return;
        }
        if(!closeEarly)
            callback.onUserEarnedReward(new RewardItem() {});
        callback.onRewardedAdClosed();
    }
}
