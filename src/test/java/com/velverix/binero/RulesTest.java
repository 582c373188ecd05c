/*
 * Checks the rules the game screens depend on. These are which full grids count as a win, that
 * hints alone can solve the last level of every pack, and how per-pack progress strings are padded
 * and counted. They also cover saved-grid and settings defaults, level lookups out of range,
 * achievement steps and the one-frame touch states. Most cases call GameStorage and LevelPacks
 * directly, while the win and hint checks resume a saved grid in a started activity.
 */
package com.velverix.binero;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import app.graphics.TouchInput;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.velverix.binero.progress.AchievementReporter;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.LevelPacks;
import com.velverix.binero.screen.BinaryPuzzleScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the jobs rest on: the win check, the hint deduction, progress and settings,
 * the pack tables, achievements and touch states.
 */
public class RulesTest extends GameTest {

    /** Resumes the given full grid as level 1 of pack 1 and tells whether it won. */
    private boolean wins(byte[][] grid) {
        // start() resumes the saved grid straight into pack 1, level 1, and settling gives the
        // puzzle its frames to check the full board.
        GameStorage.saveGrid(context(), 1, 1, 0, grid);
        start();
        settle();
        return GameStorage.isLevelSolved(1, 1);
    }

    @Test
    public void winNeedsNoThreeAlikeAndHalfOfEachDigit() {
        byte[][] rows = new byte[6][6], columns = new byte[6][6], unbalanced = chessboard(6);
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++) {
                // Three alike at both ends of every row (or column), with three of each digit.
                rows[i][j] = (byte) (2 + (i + j / 3) % 2);
                // columns is the transpose of rows, so the same three-alike runs lie down each
                // column instead.
                columns[j][i] = rows[i][j];
            }
        // Row 0 becomes 0 1 1 0 1 1: no three alike, but four ones.
        unbalanced[0][0] = 2;
        unbalanced[0][3] = 2;
        unbalanced[0][2] = 3;
        unbalanced[0][5] = 3;
        // The three losing grids come first, because once level 1 is marked solved, wins() would
        // report true for any later grid.
        assertFalse(wins(rows));
        assertFalse(wins(columns));
        assertFalse(wins(unbalanced));
        // The chessboard alternates in both directions with three of each digit per line, and it
        // wins.
        assertTrue(wins(chessboard(6)));
    }

    @Test
    public void hintsRevealTheSolutionOfShippedLevels() {
        // Paid unlocks packs 10 and up, and 1000 hints do not run out within the cap of 200 per
        // level.
        GameStorage.saveEcoMode(context(), true);
        GameStorage.savePaid(context(), true);
        GameStorage.saveHints(context(), 1000);
        start();
        for (int pack = 1; pack <= LevelPacks.getPackCount(); pack++) {
            // This is the last level of each pack. The string's length is the cell count, so a
            // 36-character level is 6 by 6.
            int level = LevelPacks.getLevelTotal(pack);
            String text = LevelPacks.getLevelName(pack, level);
            int size = (int) Math.sqrt(text.length());
            activity.switchView(view(), new BinaryPuzzleScreen(activity, pack, level));
            frame();
            for (int hint = 0; hint < 200 && !GameStorage.isLevelSolved(pack, level); hint++) {
                tap(950, 950);
                tap(275, 530);
                byte[][] grid = GameStorage.loadGrid(activity);
                // Fixed cells, meaning any character but '.', must keep their digit. The grid is
                // null once the win has cleared the save.
                for (int i = 0; grid != null && i < text.length(); i++)
                    if (text.charAt(i) != '.')
                        assertEquals(text.charAt(i) - '0', grid[i / size][i % size]);
            }
            // Only hints filled the grid, so it is solved only if every revealed cell is right.
            assertTrue("pack " + pack, GameStorage.isLevelSolved(pack, level));
        }
    }

    @Test
    public void progressIsPaddedMarkedAndCounted() {
        context().getSharedPreferences("pack2", 0).edit().putString("value", "101").apply();
        LevelPacks.loadPacks(context());
        GameStorage.loadSettings(context());
        // Pack 2's stored progress is padded with zeros to its 30 levels, one character a level.
        // Pack 1, with nothing stored, gets all 60.
        assertEquals("101" + "0".repeat(27), context().getSharedPreferences("pack2", 0).getString("value", ""));
        assertEquals(60, context().getSharedPreferences("pack1", 0).getString("value", "").length());
        // Counts are the '1' characters, so "101" gives 2, and marking level 30 twice adds only
        // one solve.
        assertEquals(2, GameStorage.getSolvedCount(2));
        GameStorage.markLevelSolved(context(), 2, 30);
        GameStorage.markLevelSolved(context(), 2, 30);
        assertEquals(3, GameStorage.getSolvedCount(2));
        assertTrue(GameStorage.isLevelSolved(2, 30));
        assertFalse(GameStorage.isLevelSolved(2, 31));
        assertEquals(0, GameStorage.getSolvedCount(13));
        GameStorage.loadSettings(context());
        assertEquals(3, GameStorage.getSolvedCount(2));
    }

    @Test
    public void savedGridAndSettingsDefaults() {
        byte[][] grid = chessboard(8);
        grid[7][7] = -1;
        GameStorage.saveGrid(context(), 3, 4, 12.5f, grid);
        assertEquals(-1, GameStorage.loadGrid(context())[7][7]);
        // (0 + 1) % 2 = 1 on the chessboard, so the cell holds 3.
        assertEquals(3, GameStorage.loadGrid(context())[0][1]);
        assertEquals(3, GameStorage.loadGridPack(context()));
        assertEquals(4, GameStorage.loadGridLevel(context()));
        assertEquals(12.5f, GameStorage.loadElapsedTime(context()), 0);
        GameStorage.clearSavedGrid(context());
        assertNull(GameStorage.loadGrid(context()));
        assertEquals(0, GameStorage.loadGridLevel(context()));
        LevelPacks.loadPacks(context());
        GameStorage.loadSettings(context());
        // The defaults with nothing stored are theme 2, correction and eco mode off, the
        // chronometer on, five hints and not paid.
        assertEquals(2, GameStorage.getTheme());
        assertFalse(GameStorage.isCorrectionEnabled() || GameStorage.isEcoMode());
        assertTrue(GameStorage.isChronometerEnabled());
        assertEquals(5, GameStorage.getHints());
        assertFalse(GameStorage.isPaid(context()));
    }

    @Test
    public void unknownPackOrLevelHasNoName() {
        LevelPacks.loadPacks(context());
        // Level 61 of the 60-level pack 1 and any level of pack 13 both give an empty name.
        assertEquals("", LevelPacks.getLevelName(1, 61));
        assertEquals("", LevelPacks.getLevelName(13, 1));
        assertEquals(36, LevelPacks.getLevelName(1, 60).length());
    }

    @Test
    public void achievementsTakeStepsPerPackAndTheTotal() {
        context().getSharedPreferences("pack1", 0).edit().putString("value", "11").apply();
        context().getSharedPreferences("pack3", 0).edit().putString("value", "001").apply();
        LevelPacks.loadPacks(context());
        GameStorage.loadSettings(context());
        SharedPreferences steps = context().getSharedPreferences("achievements", 0);
        // While signed out, reporting records nothing.
        AchievementReporter.reportAchievements(context());
        assertTrue(steps.getAll().isEmpty());
        GoogleSignIn.signIn(context());
        AchievementReporter.reportAchievements(context());
        // Per-pack steps are that pack's solved count, and a pack with none is not reported.
        // ach_numb_01 and ach_numb_15 both hold the 3 solved in all.
        assertEquals(2, steps.getInt(string(R.string.ach_pack_01), 0));
        assertEquals(1, steps.getInt(string(R.string.ach_pack_03), 0));
        assertFalse(steps.contains(string(R.string.ach_pack_02)));
        assertEquals(3, steps.getInt(string(R.string.ach_numb_01), 0));
        assertEquals(3, steps.getInt(string(R.string.ach_numb_15), 0));
    }

    @Test
    public void pressedAndReleasedLastOneFrame() {
        start();
        settle();
        TouchInput touch = view().state.getTouch();
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // PRESSED and RELEASED are set by the event itself and turn into HELD and IDLE at the next
        // frame.
        assertEquals(TouchInput.PRESSED, touch.getState());
        frame();
        assertEquals(TouchInput.HELD, touch.getState());
        touch(MotionEvent.ACTION_UP, 500, 500);
        assertEquals(TouchInput.RELEASED, touch.getState());
        frame();
        assertEquals(TouchInput.IDLE, touch.getState());
    }
}
