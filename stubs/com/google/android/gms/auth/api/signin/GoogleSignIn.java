package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * Stand-in for Google Sign-In, which is not served here: signing in completes at once with a
 * local account kept on the device, and signing out forgets it.
 */
public class GoogleSignIn {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return prefs(context).getBoolean("signed_in", false) ? new GoogleSignInAccount() : null;
    }

    public static void signIn(Context context) {
        prefs(context).edit().putBoolean("signed_in", true).apply();
    }

    public static void signOut(Context context) {
        prefs(context).edit().clear().apply();
    }
}
