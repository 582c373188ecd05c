/*
 * Reports the player's puzzle progress to Google Play Games achievements, reading the per-pack
 * solved counts that GameStorage holds in memory. When a Google account was signed in earlier,
 * each pack with at least one solved level sets steps on its own achievement. Every count-based
 * achievement then gets the total over all packs. If LevelPacks.loadPacks and
 * GameStorage.loadSettings have not run, the pack count is 0, so the loop does nothing and nothing
 * is reported.
 */
package com.velverix.binero.progress;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.velverix.binero.R;

public class AchievementReporter {

    public AchievementReporter() {
    }

    /**
     * Sends per-pack steps first and accumulates the total in the same loop, so the count-based
     * achievements can only be set after the loop. The Context is used both to resolve achievement
     * ids from string resources and to obtain the achievements client.
     */
    public static void reportAchievements(Context context) {

        int totalSolvedCount = 0;
        // Achievement ids for packs 1 to 16; pack n uses index n - 1.
        String[] achievement = new String[16];
        achievement[0] = context.getString(R.string.ach_pack_01);
        achievement[1] = context.getString(R.string.ach_pack_02);
        achievement[2] = context.getString(R.string.ach_pack_03);
        achievement[3] = context.getString(R.string.ach_pack_04);
        achievement[4] = context.getString(R.string.ach_pack_05);
        achievement[5] = context.getString(R.string.ach_pack_06);
        achievement[6] = context.getString(R.string.ach_pack_07);
        achievement[7] = context.getString(R.string.ach_pack_08);
        achievement[8] = context.getString(R.string.ach_pack_09);
        achievement[9] = context.getString(R.string.ach_pack_10);
        achievement[10] = context.getString(R.string.ach_pack_11);
        achievement[11] = context.getString(R.string.ach_pack_12);
        achievement[12] = context.getString(R.string.ach_pack_13);
        achievement[13] = context.getString(R.string.ach_pack_14);
        achievement[14] = context.getString(R.string.ach_pack_15);
        achievement[15] = context.getString(R.string.ach_pack_16);

        // Returns null when no Google account has signed in on this device, and then the method
        // sends nothing.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);

        if (account != null) {
            // Per-pack achievements take the number of solved levels of that pack
            for (int pack = 1; pack <= LevelPacks.getPackCount(); pack++) {
                // getSolvedCount returns 0 for a pack whose counts were never loaded, so such
                // packs add nothing to the total.
                totalSolvedCount = totalSolvedCount + GameStorage.getSolvedCount(pack);
                // Packs with no solved level send no request at all; for example, counts of 0, 3
                // and 5 send steps 3 and 5 for the second and third pack achievements only.
                if (GameStorage.getSolvedCount(pack) > 0)
                    Games.getAchievementsClient(context, account)
                            .setSteps(achievement[pack - 1], GameStorage.getSolvedCount(pack));
            }

            // Count-based achievements all take the total over every pack
            if (totalSolvedCount > 0) {
                // All fifteen achievements below receive the same value; with the counts 3 and 5
                // from the example above, each gets 8 steps. A new client is requested for each
                // call.
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_01), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_02), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_03), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_04), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_05), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_06), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_07), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_08), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_09), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_10), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_11), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_12), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_13), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_14), totalSolvedCount);
                Games.getAchievementsClient(context, account)
                        .setSteps(context.getString(R.string.ach_numb_15), totalSolvedCount);

            }
        }
    }

}
