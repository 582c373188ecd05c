/*
 * Holds the level-pack table loaded from resources. R.array.packs lists string-array resources,
 * one per pack, each holding the pack code, the title and then one entry per level. loadPacks must
 * run before any getter. Packs and levels are 1-based throughout.
 */
package com.velverix.binero.progress;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.velverix.binero.R;

public class LevelPacks {

    private static int packCount;
    private static String[][] packTable;


    public static String getLevelName(int pack, int level) {

        try {
            // Level 1 maps to index 2, past the code and title; an unknown pack or level gives "".
            return packTable[pack - 1][level + 1];
        } catch (Exception ex) {
            return "";
        }
    }

    public static int getPackCount() {
        return packCount;
    }

    public static String getPackCode(int pack) {
        return packTable[pack - 1][0];
    }

    public static String getPackTitle(int pack) {
        return packTable[pack - 1][1];
    }

    // The first two entries of a pack are its code and its title
    public static int getLevelTotal(int pack) {
        return packTable[pack - 1].length - 2;
    }

    public static void loadPacks(Context context) {

        Resources res = context.getResources();
        TypedArray packs = res.obtainTypedArray(R.array.packs);
        packCount = packs.length();
        packTable = new String[packCount][];

        for (int i = 0; i < packCount; i++) {
            int id = packs.getResourceId(i, 0);
            // Items with no resource id leave their slot null.
            if (id > 0) {
                packTable[i] = res.getStringArray(id);
            }
        }

        // The typed array must be recycled once its ids have been read.
        packs.recycle();
    }

}
