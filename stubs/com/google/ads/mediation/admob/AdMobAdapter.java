package com.google.ads.mediation.admob;

/** Stand-in for AdMob's adapter class, the key of the AdMob network extras in an AdRequest. */
public class AdMobAdapter
{
}
