package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK, with no network: the zone of a request that was not filled.
 */
public class AdColonyZone
{
}
