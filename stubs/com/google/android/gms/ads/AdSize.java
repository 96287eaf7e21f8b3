package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the AdMob SDK (19.x API), with no network: the smart banner spans the screen's width and is
 * 32, 50 or 90 dp high by the screen's height.
 */
public class AdSize
{
    public static final AdSize SMART_BANNER = new AdSize();

    public int getWidthInPixels(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightInPixels(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeight = metrics.heightPixels / metrics.density;
        return Math.round((screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90) * metrics.density);
    }
}
