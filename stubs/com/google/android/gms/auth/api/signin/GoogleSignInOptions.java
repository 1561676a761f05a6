package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in's GoogleSignInOptions: the games sign-in that the app asks for. */
public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
