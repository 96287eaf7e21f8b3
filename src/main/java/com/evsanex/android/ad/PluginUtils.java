/*
 * Banner placement helpers: one turns a position code into a FrameLayout gravity, the other turns
 * dp into pixels.
 */
package com.evsanex.android.ad;

import android.content.res.Resources;
import android.view.Gravity;

public class PluginUtils
{
    /**
     * 0 top centre, 1 bottom centre, 2 top left, 3 top right, 4 bottom left, 5 bottom right, 6 centre.
     * -1 is absolute placement: top left, with the margins doing the placing.
     */
    public static int getLayoutGravityForPositionCode(int positionCode)
    {
        switch(positionCode)
        {
            case 0: return Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            case 1: return Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            case 3: return Gravity.TOP|Gravity.RIGHT;
            case 4: return Gravity.BOTTOM|Gravity.LEFT;
            case 5: return Gravity.BOTTOM|Gravity.RIGHT;
            case 6: return Gravity.CENTER;
            // Code 2 shares this case with every unlisted code, so an unknown code places the
            // banner top left rather than failing.
            default: return Gravity.TOP|Gravity.LEFT;
        }
    }

    /**
     * Uses the system display density and does not round, so 20 dp at density 2 gives 40.0 pixels.
     */
    public static float convertDpToPixel(float dp)
    {
        return dp*Resources.getSystem().getDisplayMetrics().density;
    }
}
