/*
 * Entry point the game constructs. It keeps the receiving game object's name, creates an AdManager
 * with itself, and forwards each callback as UnitySendMessage(object, method, value).
 */
package com.evsanex.android.device;

import com.evsanex.android.ad.AdManager;
import com.unity3d.player.UnityPlayer;

/**
 * Created by the game with the name of the game object that receives the plug-in's callbacks.
 */
public class DeviceManager
{
    private String gameObject;

    public DeviceManager(String gameObject)
    {
        this.gameObject = gameObject;
        new AdManager(this);
    }

    public void CallBackFunction(String name, String sValue)
    {
        UnityPlayer.UnitySendMessage(gameObject, name, sValue);
    }

    public void PrintLog(String message)
    {
        DebugLog.print(message);
    }
}
