/*
 * Stores game progress, settings, a saved in-progress grid, level times and a purchase flag in
 * SharedPreferences, and keeps settings and per-pack progress in static fields.
 * LevelPacks.loadPacks must run before loadSettings, which needs the pack count and level totals.
 * loadSettings must in turn run before the cached getters, isLevelSolved, getSolvedCount or
 * markLevelSolved return stored values; until then they return Java defaults or the fallbacks in
 * their catch blocks. Each pack's progress is a string with one '0' or '1' per level, saved under
 * "value" in the file "pack" plus the pack number. The save methods for settings write the
 * preference and update the matching field, so getters agree without another load.
 */
package com.velverix.binero.progress;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import static android.content.Context.MODE_PRIVATE;

public class GameStorage {

    /**
     * These fields are shared by loadPackState and markLevelSolved; the other methods use local
     * prefs.
     */
    private static SharedPreferences prefs;
    /**
     * Shared editor, reassigned on each use by loadPackState and markLevelSolved.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Index i holds pack i + 1; kept in step with packProgress by loadSettings and
     * markLevelSolved.
     */
    private static int[] solvedCounts;
    /**
     * Index i holds the flag string of pack i + 1, as returned by loadPackState.
     */
    private static String[] packProgress;

    /**
     * Cached copies of the "settings" file, filled only by loadSettings and the save methods
     * below.
     */
    private static int theme;
    private static boolean correction;
    private static boolean ecoMode;
    private static boolean chronometer;
    private static int hints;

    /**
     * Counts only positions 1 to the pack's level total, so extra characters past that length are
     * never counted. It reads packProgress, so that entry must be loaded first.
     */
    private static int countSolved(int pack) {
        int solvedCount = 0;
        for (int j = 1; j <= LevelPacks.getLevelTotal(pack); j++)
            if (isLevelSolved(pack, j)) solvedCount++;
        return solvedCount;
    }

    // Pads the stored progress string of a pack with '0' up to its level count
    private static String loadPackState(Context context, int pack) {

        prefs = context.getSharedPreferences(
                "pack" + pack, MODE_PRIVATE);

        // Strings that are already long enough are left as they are. Longer strings are never cut.
        if (prefs.getString("value", "").length() < LevelPacks.getLevelTotal(pack)) {
            editor = prefs.edit();
            StringBuilder progress;
            progress = new StringBuilder(prefs.getString("value", ""));
            // For a pack of 5 levels, a stored "01" becomes "01000", and a missing value ("")
            // becomes "00000".
            for (int z = progress.length(); z < LevelPacks.getLevelTotal(pack); z++)
                progress.append("0");
            editor.putString("value", progress.toString());
            editor.apply();
        }

        // apply updates the in-memory preferences immediately, so reading again returns the padded
        // string even before the write reaches disk.
        prefs = context.getSharedPreferences(
                "pack" + pack, MODE_PRIVATE);

        return prefs.getString("value", "");

    }

    /**
     * Each loader below reads one key from "settings" with its own default: correction false, eco
     * mode false, chronometer true, hints 5, theme 2.
     */
    private static boolean loadCorrection(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        return prefs.getBoolean("correction", false);
    }

    private static boolean loadEcoMode(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        return prefs.getBoolean("ecomode", false);
    }

    private static boolean loadChronometer(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        return prefs.getBoolean("chronometer", true);
    }

    private static int loadHints(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        return prefs.getInt("hints", 5);
    }

    private static int loadTheme(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        return prefs.getInt("theme", 2);
    }

    /**
     * Reloads everything from storage and replaces the cached arrays, so it can also be called
     * again to discard in-memory state.
     */
    public static void loadSettings(Context context) {

        int packCount = LevelPacks.getPackCount();

        // packProgress[i] must be filled before countSolved(i + 1), because countSolved reads it.
        packProgress = new String[packCount];
        solvedCounts = new int[packCount];
        for (int i = 0; i < packCount; i++) {
            packProgress[i] = loadPackState(context, i + 1);
            solvedCounts[i] = countSolved(i + 1);
        }

        // Settings are loaded after the packs; none of them depend on pack data.
        theme = loadTheme(context);
        correction = loadCorrection(context);
        ecoMode = loadEcoMode(context);
        chronometer = loadChronometer(context);
        hints = loadHints(context);

    }

    /**
     * Removes every key of the saved grid, after which loadGrid returns null and the other grid
     * loaders return 0.
     */
    public static void clearSavedGrid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "saved_grid", MODE_PRIVATE);

        prefs.edit().clear().apply();
    }

    /**
     * Overwrites any earlier save. Only one grid is kept, together with its pack, level and
     * elapsed time.
     */
    public static void saveGrid(Context context, int pack, int level, float chronometer, byte[][] grid) {

        SharedPreferences prefs = context.getSharedPreferences(
                "saved_grid", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("pack", pack);
        editor.putInt("level", level);
        editor.putFloat("chronometer", chronometer);
        // Gson writes the grid as nested JSON arrays, which loadGrid reads back as byte[][].
        editor.putString("grid", new Gson().toJson(grid));
        editor.apply();
    }

    public static int loadGridLevel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "saved_grid", MODE_PRIVATE);

        return prefs.getInt("level", 0);
    }

    public static int loadGridPack(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "saved_grid", MODE_PRIVATE);

        return prefs.getInt("pack", 0);
    }

    public static byte[][] loadGrid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "saved_grid", MODE_PRIVATE);

        String jsonString = prefs.getString("grid", "");

        // An empty string means no grid was saved, so null is returned instead of parsing.
        if (jsonString.equals(""))
            return null;

        return new Gson().fromJson(jsonString, byte[][].class);
    }

    public static float loadElapsedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "saved_grid", MODE_PRIVATE);

        return prefs.getFloat("chronometer", 0);
    }

    /**
     * One preference file per pack, keyed by the level number as a string; for example, pack 2
     * level 7 is stored under key "7" in "time2".
     */
    public static void saveTime(Context context, int pack, int level, int time) {
        SharedPreferences prefs = context.getSharedPreferences(
                "time" + pack, MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("" + level, time);
        editor.apply();
    }

    /**
     * Returns 0 for a level with no stored time.
     */
    public static int getLevelTime(Context context, int pack, int level) {
        SharedPreferences prefs = context.getSharedPreferences(
                "time" + pack, MODE_PRIVATE);

        return prefs.getInt("" + level, 0);
    }


    /**
     * Kept in its own "buy" file, apart from the settings, and read straight from storage each
     * time by isPaid.
     */
    public static void savePaid(Context context, boolean paid) {

        SharedPreferences prefs = context.getSharedPreferences("buy", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("paid", paid);
        editor.apply();

    }

    public static boolean isPaid(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("buy", MODE_PRIVATE);

        return prefs.getBoolean("paid", false);

    }


    /**
     * Before loadSettings this returns false, even though the stored default is true.
     */
    public static boolean isChronometerEnabled() {
        return chronometer;
    }

    public static void saveChronometerEnabled(Context context, boolean chronometer) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("chronometer", chronometer);
        editor.apply();
        GameStorage.chronometer = chronometer;

    }

    /**
     * Not cached: read from storage on each call, with a default of true until disablePlayGames
     * stores false.
     */
    public static boolean isPlayGamesEnabled(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("settings", MODE_PRIVATE);

        return prefs.getBoolean("playgames", true);

    }

    public static void disablePlayGames(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("playgames", false);
        editor.apply();
    }

    public static boolean isEcoMode() {
        return ecoMode;
    }

    public static void saveEcoMode(Context context, boolean ecomode) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ecomode", ecomode);
        editor.apply();
        GameStorage.ecoMode = ecomode;

    }

    /**
     * Returns 0 until loadSettings or saveHints has run; the stored default is 5.
     */
    public static int getHints() {
        return hints;
    }

    public static void saveHints(Context context, int hints) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hints", hints);
        editor.apply();
        GameStorage.hints = hints;

    }

    /**
     * Returns 0 until loadSettings or saveTheme has run; the stored default is 2.
     */
    public static int getTheme() {
        return theme;
    }

    public static void saveTheme(Context context, int theme) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("theme", theme);
        editor.apply();
        GameStorage.theme = theme;

    }

    public static boolean isCorrectionEnabled() {
        return correction;
    }

    public static void saveCorrection(Context context, boolean correction) {

        SharedPreferences prefs = context.getSharedPreferences(
                "settings", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("correction", correction);
        editor.apply();
        GameStorage.correction = correction;

    }


    /**
     * Pack is 1-based. An unloaded array or an out-of-range pack gives 0 instead of throwing.
     */
    public static int getSolvedCount(int pack) {
        try {
            return solvedCounts[pack - 1];
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Level is 1-based. An out-of-range index or unloaded state counts as not solved.
     */
    public static boolean isLevelSolved(int pack, int level) {

        try {
            // Any character other than '1', including a padded '0', counts as unsolved.
            if (packProgress[pack - 1].charAt(level - 1) == '1')
                return true;
            else
                return false;
        } catch (Exception ex) {
            return false;
        }
    }


    // Sets the level's flag to '1' in the pack's progress string and stores it
    public static void markLevelSolved(Context context, int pack, int level) {

        // Precondition: loadSettings has run and level lies within 1 to the length of the pack's
        // string; otherwise substring throws.
        prefs = context.getSharedPreferences(
                "pack" + pack, MODE_PRIVATE);

        // Replaces exactly one character: "0100" with level 3 becomes "0110". Marking an already
        // solved level leaves the string unchanged.
        packProgress[pack - 1] = packProgress[pack - 1].substring(0, level - 1) + "1" +
                packProgress[pack - 1].substring(level, packProgress[pack - 1].length());

        // The same string is written back to storage under "value", so it is still there at the
        // next loadSettings.
        editor = prefs.edit();
        editor.putString("value", packProgress[pack - 1]);
        editor.apply();
        // Recounts the whole pack rather than adding one, so marking a level again keeps the count
        // unchanged.
        solvedCounts[pack - 1] = countSolved(pack);

    }


}
