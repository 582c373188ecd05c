package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

/**
 * Stand-in for the Play Games achievements client, which is not served here: each achievement's
 * steps are kept on the device, and the achievements screen is an Intent that carries them.
 */
public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final SharedPreferences prefs;

    AchievementsClient(Context context) {
        prefs = context.getSharedPreferences("achievements", MODE_PRIVATE);
    }

    public void setSteps(String id, int steps) {
        prefs.edit().putInt(id, steps).apply();
    }

    public Intent getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
            intent.putExtra(entry.getKey(), (Integer) entry.getValue());
        return intent;
    }
}
