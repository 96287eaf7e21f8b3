/*
 * Wraps the Google Mobile Ads SDK for one banner, one interstitial and one rewarded ad, and
 * reports reward results back to AdManager through getReward, incompleteReward and noReward. Load
 * calls start requests whose listeners set the isFullscreenAdLoad and isRewardAdLoad flags, and
 * the show calls clear those flags before showing, so a fresh load is needed between shows. The
 * banner is an AdView added over the current activity's content. Its layout parameters are rebuilt
 * from a position code or dp offsets, plus display-cutout insets, when it is shown and when the
 * root view's bounds change. Most view changes are posted to the UI thread, and makeRequest
 * applies the non-personalized and test-device settings to each request.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AdmobAdapter
{
    public boolean isTestMode = false;
    public AdManager callBackDevice;
    InterstitialAd mInterstitialAd;
    RewardedAd mRewardedVideoAd;
    /**
     * isFullscreenAdLoad and isRewardAdLoad are set by load callbacks and cleared before each
     * show; isViewComplete records whether the current rewarded showing earned its reward.
     */
    boolean isFullscreenAdLoad, isViewComplete, isRewardAdLoad;
    private AdView mAdView;
    private int bannerPosition;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * Position code passed to PluginUtils for gravity; -1 means the banner is placed by
     * mHorizontalOffset and mVerticalOffset, given in dp.
     */
    private int mPositionCode;
    private int mHorizontalOffset;
    private int mVerticalOffset;
    /**
     * True while the banner is hidden by hide; it blocks the auto-show on load and position
     * updates on layout changes.
     */
    private boolean mHidden;
    private String bannerID, fullscreenID, rewardID;

    public AdmobAdapter(AdManager callBackDevice, String bannerID, String fullscreenID, String rewardID, boolean testMode)
    {
        this.callBackDevice = callBackDevice;
        isTestMode = testMode;
        this.bannerID = bannerID;
        this.fullscreenID = fullscreenID;
        this.rewardID = rewardID;

        // The completion listener is empty, so nothing here waits for initialization before the
        // first request.
        MobileAds.initialize(currentActivity(), new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
    }

    private Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    public void configBannerPosition(int p)
    {
        bannerPosition = p;
    }

    /**
     * Creates and loads a banner only when none exists, using the position stored by
     * configBannerPosition; repeated calls while a banner exists do nothing.
     */
    public void showBanner()
    {
        if(mAdView==null)
        {
            CreateBanner(bannerID, AdSize.SMART_BANNER, bannerPosition);
            mAdView.loadAd(makeRequest());
        }
    }

    /**
     * Destroys the banner instead of hiding it, so the next showBanner builds and loads a new
     * AdView.
     */
    public void hiddenBanner()
    {
        if(mAdView==null)
            return;

        destroy();
    }

    public void showFullScreenAd()
    {
        if(isFullscreenAdLoad)
        {
            // The flag is cleared before showing, so isFullScreenAdAvailable reads false until a
            // later load completes.
            isFullscreenAdLoad = false;
            DebugLog.print("Show Admob fullscreen");
            mInterstitialAd.show();
        }
    }

    public void loadFullScreenAd()
    {
        // The interstitial object and its listener are created once and reused for every later
        // load.
        if(mInterstitialAd==null)
        {
            mInterstitialAd = new InterstitialAd(currentActivity());
            mInterstitialAd.setAdUnitId(fullscreenID);
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    isFullscreenAdLoad = true;
                    DebugLog.print("Admob Fullscreen Loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error)
                {
                    DebugLog.print("Admob Fullscreen not load");
                }
            });
        }
        // A new request is sent only when the current one has not loaded; a failed load just logs
        // and leaves the flag false.
        if(!mInterstitialAd.isLoaded())
        {
            isFullscreenAdLoad = false;
            mInterstitialAd.loadAd(makeRequest());
        }
    }

    public boolean isFullScreenAdAvailable()
    {
        return isFullscreenAdLoad;
    }

    public void loadRewardAd()
    {
        // A new RewardedAd is made whenever none exists or the flag says none is loaded, which
        // also replaces the object after each showing, because playRewardVideo clears the flag.
        if(mRewardedVideoAd==null||!isRewardAdLoad)
            mRewardedVideoAd = new RewardedAd(currentActivity(),rewardID);

        if(!mRewardedVideoAd.isLoaded())
        {
            isRewardAdLoad = false;
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback()
            {
                @Override
                public void onRewardedAdLoaded()
                {
                    isRewardAdLoad = true;
                    DebugLog.print("Admob reward available");
                    super.onRewardedAdLoaded();
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError)
                {
                    DebugLog.print("Admob reward fail to load");
                    super.onRewardedAdFailedToLoad(adError);
                }
            };

            mRewardedVideoAd.loadAd(makeRequest(),adLoadCallback);
        }
    }

    public boolean isRewardAdAvailable()
    {
        return isRewardAdLoad;
    }

    /**
     * Needs both the flag and the SDK's own isLoaded to be true; otherwise it reports noReward at
     * once.
     */
    public void playRewardVideo()
    {
        if(isRewardAdLoad&&mRewardedVideoAd.isLoaded())
        {
            isRewardAdLoad = false;
            isViewComplete = false;

            DebugLog.print("Play Admob reward");
            RewardedAdCallback adCallback = new RewardedAdCallback()
            {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward)
                {
                    // Only records the earned reward; the outcome is reported when the ad closes,
                    // so closing early without earning reports incompleteReward.
                    isViewComplete = true;
                }

                @Override
                public void onRewardedAdClosed()
                {
                    super.onRewardedAdClosed();

                    if(isViewComplete)
                        callBackDevice.getReward();
                    else
                        callBackDevice.incompleteReward();
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError)
                {
                    // A failed showing reports noReward, and onRewardedAdClosed is not relied on
                    // for it.
                    callBackDevice.noReward();
                }
            };

            mRewardedVideoAd.show(currentActivity(),adCallback);
        }
        else
            callBackDevice.noReward();
    }

    AdRequest makeRequest()
    {
        AdRequest adRequest;
        // EU users without personalized-ad consent get the "npa" extra set to "1", which asks for
        // non-personalized ads; other users get a plain request.
        if(ConsentManager.Share().IsUserEU()&&!ConsentManager.Share().IsPersonalizedAd())
        {
            DebugLog.print("Admob use non-personalized ad");
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if(isTestMode)
            {
                DebugLog.print("Use Admob test device");
                // In test mode, the test-device setting is applied globally through MobileAds
                // before the request is built; the request itself is the same as outside test
                // mode.
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("EEF04780DFACD96061AFB449DABDF7BD")).build());
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        else
        {
            if(ConsentManager.Share().IsUserEU())
                DebugLog.print("Admob use personalized ad");
            if(isTestMode)
            {
                DebugLog.print("Use Admob test device");
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("EEF04780DFACD96061AFB449DABDF7BD")).build());
                adRequest = new AdRequest.Builder().build();
            }
            else
                adRequest = new AdRequest.Builder().build();
        }

        return adRequest;
    }

    /**
     * Anchors the banner by position code, with offsets reset to zero.
     */
    void CreateBanner(String adUnitId, AdSize adSize, int pos)
    {
        createAdView(adUnitId, adSize);
        mHorizontalOffset = 0;
        mVerticalOffset = 0;
        mPositionCode = pos;
        mHidden = false;
    }

    /**
     * Places the banner at custom dp offsets by setting the position code to -1.
     */
    void CreateBanner(String adUnitId, AdSize adSize, int x, int y)
    {
        createAdView(adUnitId, adSize);
        mPositionCode = -1;
        mHorizontalOffset = x;
        mVerticalOffset = y;
        mHidden = false;
    }

    private void createAdView(String adUnitId, AdSize adSize)
    {
        // The view starts GONE and is added to the activity's content; it becomes visible only
        // through show, which the load listener calls unless the banner is hidden.
        mAdView = new AdView(currentActivity());
        mAdView.setBackgroundColor(Color.TRANSPARENT);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(adSize);
        mAdView.setVisibility(View.GONE);
        currentActivity().addContentView(mAdView, getLayoutParams());
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if(!mHidden)
                {
                    DebugLog.print("Admob banner show");
                    show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                DebugLog.print("Admob banner fail to load");
            }
        });

        mLayoutChangeListener = new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Repositions only when the root view's bounds really changed and the banner is
                // not hidden, which avoids rebuilding layout parameters on every layout pass.
                boolean changed = !((left==oldLeft)&&(right==oldRight)&&(bottom==oldBottom)&&(top==oldTop));
                if(changed&&!mHidden)
                    updatePosition();
            }
        };

        currentActivity().getWindow().getDecorView().getRootView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    public void loadAd(final AdRequest request)
    {
        // AdView calls are posted to the UI thread, so the request runs after this method returns.
        currentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mAdView.loadAd(request);
            }
        });
    }

    public void show()
    {
        currentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Unhides the banner, makes it visible, reapplies layout parameters for the
                // current position and resumes the ad view.
                mHidden = false;
                mAdView.setVisibility(View.VISIBLE);
                updatePosition();
                mAdView.resume();
            }
        });
    }

    public void hide()
    {
        currentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Pausing along with GONE stops the hidden banner's activity until show resumes
                // it.
                mHidden = true;
                mAdView.setVisibility(View.GONE);
                mAdView.pause();
            }
        });
    }

    public void destroy()
    {
        currentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked inside the posted task because the view may already have been cleared by
                // an earlier destroy.
                if(mAdView!=null)
                {
                    mAdView.destroy();
                    ViewParent adViewParent = mAdView.getParent();
                    if(adViewParent instanceof ViewGroup)
                        ((ViewGroup)adViewParent).removeView(mAdView);

                    mAdView = null;
                }
            }
        });

        // Runs on the calling thread right away, while the view removal above waits for the UI
        // thread.
        currentActivity().getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(mLayoutChangeListener);
    }

    public float getHeightInPixels()
    {
        // Reads the size on the UI thread and blocks the caller on the FutureTask until it
        // returns.
        FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                AdSize adSize = mAdView.getAdSize();
                return adSize.getHeightInPixels(currentActivity());
            }});

        currentActivity().runOnUiThread(task);

        try {
            return task.get();
        } catch (InterruptedException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));
        } catch (ExecutionException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));
        }

        // Returns -1 when the wait is interrupted or the task throws, so callers must treat a
        // negative value as unknown.
        return -1.0F;
    }

    public float getWidthInPixels()
    {
        // Same blocking UI-thread read as getHeightInPixels, for the width.
        FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                AdSize adSize = mAdView.getAdSize();
                return adSize.getWidthInPixels(currentActivity());
            }});

        currentActivity().runOnUiThread(task);

        try {
            return task.get();
        } catch (InterruptedException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));
        } catch (ExecutionException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));
        }

        return -1.0F;
    }

    /**
     * Stores the new code and repositions on the UI thread; the updatePosition call inside posts
     * once more and does nothing while the banner is hidden.
     */
    public void setPosition(final int pos)
    {
        currentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPositionCode = pos;
                updatePosition();
            }
        });
    }

    public void setPosition(final int x, final int y)
    {
        currentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPositionCode = -1;
                mHorizontalOffset = x;
                mVerticalOffset = y;
                updatePosition();
            }
        });
    }

    /**
     * Bottom and right margins always equal the cutout insets. For code -1, the dp offsets are
     * converted to pixels and raised to at least the left and top insets; for example, a converted
     * left margin of 20 with a left inset of 80 becomes 80. For other codes, the left margin is
     * the left inset, and the top inset is added only for codes 0, 2 and 3.
     */
    private FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams adViewLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adViewLayoutParams.gravity = PluginUtils.getLayoutGravityForPositionCode(mPositionCode);

        Insets safeInsets = getSafeInsets();
        int leftInset = safeInsets.left;
        int topInset = safeInsets.top;
        int bottomInset = safeInsets.bottom;
        int rightInset = safeInsets.right;

        adViewLayoutParams.bottomMargin = bottomInset;
        adViewLayoutParams.rightMargin = rightInset;

        if (mPositionCode == -1) {
            // Translates mHorizontalOffset and mVerticalOffset to pixels
            int leftMargin = (int)PluginUtils.convertDpToPixel(mHorizontalOffset);
            if (leftMargin < leftInset) {
                leftMargin = leftInset;
            }

            int topMargin = (int)PluginUtils.convertDpToPixel(mVerticalOffset);
            if (topMargin < topInset) {
                topMargin = topInset;
            }

            adViewLayoutParams.leftMargin = leftMargin;
            adViewLayoutParams.topMargin = topMargin;
        } else {
            adViewLayoutParams.leftMargin = leftInset;
            if (mPositionCode == 0 || mPositionCode == 2 || mPositionCode == 3) {
                adViewLayoutParams.topMargin = topInset;
            }
        }

        return adViewLayoutParams;
    }

    private void updatePosition() {
        // Does nothing without a view or while hidden; show clears mHidden before calling it.
        if (mAdView != null && !mHidden) {
            currentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdView.setLayoutParams(getLayoutParams());
                }
            });
        }
    }

    /**
     * Pixel insets, all zero by default, which is what getSafeInsets returns when no cutout
     * information is available.
     */
    private static class Insets {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
    }

    private Insets getSafeInsets() {
        Insets insets = new Insets();
        // DisplayCutout exists only from Android P, so older devices, a missing window, missing
        // root insets or no cutout all give zero insets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return insets;
        }

        Window window = currentActivity().getWindow();
        if (window == null) {
            return insets;
        }

        View decorView = window.getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return insets;
        }

        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return insets;
        }

        insets.top = displayCutout.getSafeInsetTop();
        insets.left = displayCutout.getSafeInsetLeft();
        insets.bottom = displayCutout.getSafeInsetBottom();
        insets.right = displayCutout.getSafeInsetRight();

        return insets;
    }

    public String getMediationAdapterClassName() {
        // Returns null when no banner exists or it has not loaded yet.
        if (mAdView != null && mAdView.getResponseInfo() != null) {
            return mAdView.getResponseInfo().getMediationAdapterClassName();
        } else {
            return null;
        }
    }
}
