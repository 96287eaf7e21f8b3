package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, the host that loads the plug-in: it holds the game's activity and
 * prints to the Android log what the game object would receive.
 */
public class UnityPlayer
{
    /**
     * Never assigned here, so it stays null until set, unlike Unity, whose player sets it.
     */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
