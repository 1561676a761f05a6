/*
 * Unlike Google sign-in, silentSignIn and signOut finish at once from a stored flag.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Google sign-in's GoogleSignInClient, over the local player of GoogleSignIn. */
public class GoogleSignInClient
{
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    private final Context m_context;

    GoogleSignInClient(Context context)
    {
        m_context = context;
    }

    public Intent getSignInIntent()
    {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn()
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(m_context);
        if (account == null)
        {
            return Tasks.forException(new Exception("Sign-in required"));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut()
    {
        GoogleSignIn.setSignedIn(m_context, false);
        return Tasks.forResult(null);
    }
}
