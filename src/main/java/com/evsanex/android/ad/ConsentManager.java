/*
 * Lazily created process-wide singleton holding two flags that both start false. Until the game
 * calls the setters, the user counts as outside the EU, so ChartboostAdapter.UpdatePrivacy picks
 * behavioral consent.
 */
package com.evsanex.android.ad;

/**
 * Holds the user's privacy answers, which the game records. Neither is set until the game says so.
 */
public class ConsentManager
{
    private static ConsentManager _share;
    private boolean userEU, personalizedAd;

    public static ConsentManager Share()
    {
        if(_share==null)
            _share = new ConsentManager();
        return _share;
    }

    public boolean IsUserEU()
    {
        return userEU;
    }

    public boolean IsPersonalizedAd()
    {
        return personalizedAd;
    }

    public void SetUserEU(boolean userEU)
    {
        this.userEU = userEU;
    }

    public void SetPersonalizedAd(boolean personalizedAd)
    {
        this.personalizedAd = personalizedAd;
    }
}
