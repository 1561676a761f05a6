package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in's GoogleSignInAccount: the one local player. */
public class GoogleSignInAccount
{
    GoogleSignInAccount()
    {
    }
}
