package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in, with no sign-in service: one local player, whose signed-in state
 * persists in SharedPreferences. A result from the sign-in screen signs in; none (the screen was
 * cancelled) fails.
 */
public class GoogleSignIn
{
    private static Context s_context;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        s_context = activity.getApplicationContext();
        return new GoogleSignInClient(s_context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        return preferences(context).getBoolean("signed_in", false) ? new GoogleSignInAccount() : null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if (data == null)
        {
            return Tasks.forException(new Exception("Sign-in cancelled"));
        }
        setSignedIn(s_context, true);
        return Tasks.forResult(new GoogleSignInAccount());
    }

    static void setSignedIn(Context context, boolean signedIn)
    {
        preferences(context).edit().putBoolean("signed_in", signedIn).apply();
    }

    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
