package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdColony SDK, with no network: the privacy settings of the app.
 */
public class AdColonyAppOptions
{
    private final Map<String, Boolean> required = new HashMap<>();
    private final Map<String, String> consent = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean isRequired)
    {
        required.put(framework, isRequired);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString)
    {
        consent.put(framework, consentString);
        return this;
    }

    public boolean getPrivacyFrameworkRequired(String framework)
    {
        return Boolean.TRUE.equals(required.get(framework));
    }

    public String getPrivacyConsentString(String framework)
    {
        return consent.get(framework);
    }
}
