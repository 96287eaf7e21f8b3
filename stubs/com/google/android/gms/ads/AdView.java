package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: the banner view, which draws nothing.
 */
public class AdView extends View
{
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private ResponseInfo responseInfo;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public AdSize getAdSize()
    {
        return adSize;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    /**
     * Loads with no network and renders nothing, unlike the SDK's banner, which fetches and draws
     * the ad.
     */
    public void loadAd(AdRequest request)
    {
        MobileAds.answer(() ->
        {
            responseInfo = new ResponseInfo();
            adListener.onAdLoaded();
        }, adListener::notFilled);
    }

    public ResponseInfo getResponseInfo()
    {
        return responseInfo;
    }

    public void resume()
    {
    }

    public void pause()
    {
    }

    public void destroy()
    {
    }
}
