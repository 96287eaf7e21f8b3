/*
 * Sits between the device layer and the AdMob, Chartboost and AdColony adapters, and is reachable
 * through the static Share accessor. Setup follows a fixed order: InitParamater is called once for
 * each ad ID, in the order SetupAdNetwork reads them, then InitialAdManager seeds the random
 * generator, then SetupAdNetwork builds the adapters. LoadFullScreenAd(id) starts loads on all
 * three networks and arms one of two slots; ShowFullScreenAd(id) picks a network for that slot and
 * disarms it once an ad is shown. Reward results from the adapters come back through getReward,
 * incompleteReward and noReward, which forward named events to DeviceManager.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.evsanex.android.device.DebugLog;
import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class AdManager
{
    public static boolean testAdEnable = false;
    /**
     * Public static flags set from outside; within this class only testAdEnable is read, when the
     * AdMob adapter is built.
     */
    public static boolean noCPIAd;
    private DeviceManager callBackDevice;
    /**
     * Ad IDs in arrival order, filled by InitParamater; SetupAdNetwork reads indices 0 to 6.
     */
    private String parameterData[];
    private int dataCount;

    /**
     * Set by the constructor, so Share returns the most recently constructed manager, or null
     * before any exists.
     */
    private static AdManager _share;
    /**
     * Slot 0 is for the AdColony/AdMob mix and slot 1 for Chartboost/AdMob. A slot is true from
     * LoadFullScreenAd until an ad is shown for it, and only ids 0 and 1 fit the array.
     */
    private boolean canShowFullscreenAd[] = new boolean[2];
    private AdmobAdapter admob;
    private ChartboostAdapter chartboost;
    private AdColonyAdapter adColony;
    private Random randomNumber;

    Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    public void PrintLog(String message)
    {
        callBackDevice.PrintLog(message);
    }

    void CallBackFunction(String name, String sValue)
    {
        callBackDevice.CallBackFunction(name,sValue);
    }

    public AdManager(DeviceManager callBackDevice)
    {
        DebugLog.print("AdManager Created");

        canShowFullscreenAd[0] = false;
        canShowFullscreenAd[1] = false;
        this.callBackDevice = callBackDevice;
        parameterData = new String[10];
        dataCount = 0;
        _share = this;
    }

    public static AdManager Share()
    {
        return _share;
    }

    /**
     * Appends one ID at the next free index, so call order fixes which network each value
     * configures.
     */
    public void InitParamater(String data)
    {
        parameterData[dataCount] = data;
        ++dataCount;
    }

    public void InitialAdManager()
    {
        DebugLog.print("AdManager initial");
        // Must run before ShowFullScreenAd with an id other than 1, which draws from this
        // generator.
        randomNumber = new Random();
        randomNumber.setSeed(System.currentTimeMillis());
    }

    /**
     * Requires SetupAdNetwork to have run, since both adapters are created there; AdMob reads
     * consent per request in makeRequest and is not updated here.
     */
    public void ChangePrivacy()
    {
        chartboost.UpdatePrivacy();
        adColony.UpdatePrivacy();
    }

    public void SetupAdNetwork()
    {
        DebugLog.print("Setup Ad Network");
        // Index 0 is the banner ID and index 1 the interstitial ID; the rewarded ID is null, so
        // AdMob rewarded ads are not configured here.
        admob = new AdmobAdapter(this,parameterData[0],parameterData[1],null,testAdEnable); // banner, fullscreen
        admob.configBannerPosition(0);

        // Chartboost takes indices 2 to 4; AdColony takes the app ID at 5 and the video zone at 6,
        // with no reward zone, so no AdColony reward listener is registered.
        chartboost = new ChartboostAdapter(this,parameterData[2],parameterData[3],parameterData[4]);
        adColony = new AdColonyAdapter(this,parameterData[5], parameterData[6],null);
    }

    public void ShowBannerAd(int position)
    {
        admob.showBanner();
    }

    public void RemoveBannerAd(int position)
    {
        admob.hiddenBanner();
    }

    /**
     * For an id other than 1, each pass draws 0 to 99. Values 41 to 99 (59 of 100) try AdColony
     * and values 0 to 40 try AdMob. For example, a draw of 72 with no AdColony video loaded just
     * counts as one miss. After 30 misses the method returns without showing anything and the slot
     * stays armed. Id 1 tries Chartboost first, then AdMob.
     */
    public void ShowFullScreenAd(int id)
    {
        int count = 0;
        if(id!=1)
            do
            {
                if(randomNumber.nextInt(100)>40)
                {
                    if(adColony.isVideoAvailable())
                    {
                        adColony.showVideo();
                        canShowFullscreenAd[0] = false;
                        return;
                    }
                }
                else
                {
                    if(admob.isFullScreenAdAvailable())
                    {
                        admob.showFullScreenAd();
                        canShowFullscreenAd[0] = false;
                        return;
                    }
                }

                ++count;
            }while(count<30);
        else
        {
            if(chartboost.isFullScreenAdAvailable())
            {
                chartboost.showFullScreenAd();
                canShowFullscreenAd[1] = false;
            }
            else if(admob.isFullScreenAdAvailable())
            {
                admob.showFullScreenAd();
                canShowFullscreenAd[1] = false;
            }
        }
    }

    /**
     * Every id triggers loads on all three networks; the id only picks which slot is armed.
     */
    public void LoadFullScreenAd(int id)
    {
        admob.loadFullScreenAd();
        chartboost.loadFullScreenAd();
        adColony.loadVideo();
        canShowFullscreenAd[id] = true;
    }

    /**
     * Returns false for a slot not armed by LoadFullScreenAd, and otherwise checks only the
     * networks that ShowFullScreenAd would use for that id.
     */
    public boolean IsFullScreenAdAvailable(int id)
    {
        if(canShowFullscreenAd[id])
            return id!=1?admob.isFullScreenAdAvailable()||adColony.isVideoAvailable():admob.isFullScreenAdAvailable()||chartboost.isFullScreenAdAvailable();
        else
            return false;
    }

    /**
     * The three reward callbacks pass a fixed "0" value; only the event name tells the outcomes
     * apart.
     */
    public void getReward()
    {
        CallBackFunction("CompletedViewAd", "0");
    }

    public void incompleteReward()
    {
        CallBackFunction("FailToCompletedViewAd", "0");
    }

    public void noReward()
    {
        CallBackFunction("NoRewardAdCanPlay", "0");
    }
}
