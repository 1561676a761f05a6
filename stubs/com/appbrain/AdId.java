package com.appbrain;

/** Stand-in for the AppBrain SDK's AdId: the ad placement that the app names. */
public class AdId
{
    public static final AdId DEFAULT = new AdId();
}
