package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Play Games' GamesClient: popups are not drawn here, their gravity is logged. */
public class GamesClient
{
    private final GoogleSignInAccount m_account;

    GamesClient(GoogleSignInAccount account)
    {
        m_account = account;
    }

    public Task<Void> setGravityForPopups(int gravity)
    {
        if (m_account == null)
        {
            return Tasks.forException(new Exception("Not signed in"));
        }
        Log.d("GamesClient", "setGravityForPopups " + gravity);
        return Tasks.forResult(null);
    }
}
