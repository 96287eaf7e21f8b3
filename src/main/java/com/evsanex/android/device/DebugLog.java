/*
 * Sends every plug-in message to logcat at debug level under the AdsUnity tag.
 */
package com.evsanex.android.device;

import android.util.Log;

public class DebugLog
{
    public static void print(String message)
    {
        Log.d("AdsUnity", message);
    }
}
