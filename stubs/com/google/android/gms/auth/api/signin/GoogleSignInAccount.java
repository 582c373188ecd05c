package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a Google account, which is not served here: the local account that GoogleSignIn
 * keeps on the device.
 */
public class GoogleSignInAccount {
}
