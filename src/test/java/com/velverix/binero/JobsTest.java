/*
 * Runs each main job of the game end to end on a new MainActivity: starting, menus, pack and level
 * lists, the store, playing, winning, hints, settings, Play Games and links. Where the first
 * screen must see stored progress, sign-in or billing state, a test sets it up before
 * super.start(). It then taps design-unit positions and checks the screen class, drawn texts,
 * GameStorage, toasts, dialogs and started intents.
 */
package com.velverix.binero;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.LevelPacks;
import com.velverix.binero.screen.BinaryPuzzleScreen;
import com.velverix.binero.screen.LevelSelectScreen;
import com.velverix.binero.screen.MainMenuScreen;
import com.velverix.binero.screen.PackMenu;
import com.velverix.binero.screen.SettingsScreen;
import com.velverix.binero.screen.StoreScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job of the game, each through MainActivity and the screens as the app joins them.
 */
public class JobsTest extends GameTest {

    @Test
    public void start() {
        super.start();
        assertTrue(view() instanceof MainMenuScreen);
        assertEquals(12, LevelPacks.getPackCount());
        settle();
        assertTrue(texts().contains(string(R.string.play)));
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunPlayGamesPrompt() {
        super.start();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        // Settling the main menu signs in, yet GameStorage still has Play Games off.
        settle();
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertFalse(GameStorage.isPlayGamesEnabled(activity));
        open(500, 370);
        assertEquals(string(R.string.helpText), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The help dialog comes only with the first Play. After going back, a second Play shows no
        // new dialog, so one dialog is shown in all.
        back();
        open(500, 370);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void packList() {
        super.start();
        settle();
        open(500, 370);
        assertTrue(view() instanceof PackMenu);
        // Each row draws its name, a description and a solved/total count: 60 levels for pack 1
        // and 30 for pack 12.
        assertTrue(texts().containsAll(Arrays.asList("Pack 01", "6x6 starter", "0/60", "Pack 12", "0/30")));
        assertEquals(120, textY("Pack 01"), 1);
        touch(MotionEvent.ACTION_DOWN, 500, 900);
        frame();
        touch(MotionEvent.ACTION_MOVE, 500, 300);
        frame();
        frame();
        // 600 units up, where the list scrolls 40: the overshoot is held back to about 160.
        assertEquals(120 - 40 - Math.pow(560, 0.8), textY("Pack 01"), 2);
        touch(MotionEvent.ACTION_UP, 500, 300);
        settle();
        // Back by 8 units a frame, to within a step of the end.
        assertEquals(80, textY("Pack 01"), 8);
        back();
        assertTrue(view() instanceof MainMenuScreen);
    }

    @Test
    public void levelList() throws Exception {
        super.start();
        settle();
        open(500, 370);
        open(500, 120);
        assertTrue(view() instanceof LevelSelectScreen);
        assertTrue(texts().contains("30"));
        // A leftward drag of 600 units turns to page 2, whose last tile is 60. No frame is drawn
        // between the move and the release.
        touch(MotionEvent.ACTION_DOWN, 800, 500);
        frame();
        touch(MotionEvent.ACTION_MOVE, 200, 500);
        touch(MotionEvent.ACTION_UP, 200, 500);
        settle();
        assertTrue(texts().contains("60"));
        assertFalse(texts().contains("30"));
        // The page dots sit at y 914, and this one returns to page 1.
        open(465, 914);
        assertTrue(texts().contains("30"));
        open(108, 250);
        assertTrue(view() instanceof BinaryPuzzleScreen);
        assertTrue(texts().contains(string(R.string.level) + " 1"));
        back();
        assertTrue(view() instanceof LevelSelectScreen);
        back();
        assertTrue(view() instanceof PackMenu);

        // With 95 levels the last five get a fourth page, whose empty slots open nothing.
        Field table = LevelPacks.class.getDeclaredField("packTable");
        table.setAccessible(true);
        String[][] packs = (String[][]) table.get(null);
        packs[0] = Arrays.copyOf(packs[0], 97);
        // Entries 62 to 96 copy the entries 60 places earlier, so every added level is a real
        // level string.
        for (int k = 62; k < 97; k++)
            packs[0][k] = packs[0][k - 60];
        open(500, 120);
        // A dot two pages on scrolls past page 2, and the grid shows the pages under the scroll.
        tap(560, 914);
        frame();
        assertTrue(texts().contains("15"));
        assertFalse(texts().contains("75"));
        settle();
        assertTrue(texts().contains("75"));
        open(640, 914);
        assertTrue(texts().contains("95"));
        // (108, 360) is the sixth slot, which on page 4 would be level 96. That level does not
        // exist, so the level list stays.
        open(108, 360);
        assertTrue(view() instanceof LevelSelectScreen);
    }

    @Test
    public void store() {
        super.start();
        settle();
        open(500, 370);
        // y 840 is pack 10's row, which opens the store while the packs from 10 on are locked.
        open(500, 840);
        assertTrue(view() instanceof StoreScreen);
        assertTrue(texts().contains(string(R.string.buy)));
        // The buy button at (500, 830) fails at first because billing has nothing for sale, so a
        // toast shows purchase_error1 and nothing is stored.
        tap(500, 830);
        assertEquals(string(R.string.purchase_error1), ShadowToast.getTextOfLatestToast());
        assertFalse(GameStorage.isPaid(activity));
        // Once billing sells the SKU, the same tap records the unlock, and the store shows the
        // first line of store_paid.
        activity.billing.sell("binero.paid");
        tap(500, 830);
        assertTrue(GameStorage.isPaid(activity));
        assertTrue(texts().contains(string(R.string.store_paid).split("\n")[0]));
        back();
        open(500, 840);
        assertTrue(view() instanceof LevelSelectScreen);
        assertTrue(texts().contains("Pack 10"));
    }

    @Test
    public void playPuzzle() {
        // The theme is saved before start so that the loaded settings use it.
        GameStorage.saveTheme(context(), 0);
        super.start();
        settle();
        openLevel(1, 1);
        String level = LevelPacks.getLevelName(1, 1);
        // In a level string, '.' is an empty cell and '1' a fixed one. Index i lies at row i / 6,
        // column i % 6 on a 6 grid.
        int empty = level.indexOf('.'), fixed = level.indexOf('1');
        // Each tap is stored in GameStorage at once. The empty cell becomes 2 and then 3, and the
        // fixed 1 stays 1. After the third tap no saved grid is left.
        tapCell(6, empty / 6, empty % 6);
        assertEquals(2, GameStorage.loadGrid(activity)[empty / 6][empty % 6]);
        assertTrue(texts().contains("rec : - - -"));
        tapCell(6, empty / 6, empty % 6);
        assertEquals(3, GameStorage.loadGrid(activity)[empty / 6][empty % 6]);
        tapCell(6, fixed / 6, fixed % 6);
        assertEquals(1, GameStorage.loadGrid(activity)[fixed / 6][fixed % 6]);
        tapCell(6, empty / 6, empty % 6);
        assertNull(GameStorage.loadGrid(activity));
    }

    @Test
    public void win() {
        byte[][] grid = chessboard(6);
        grid[0][0] = -1;
        // A solved chessboard with one cell emptied is saved as pack 1, level 1 with 42 seconds,
        // so start resumes straight into the puzzle.
        GameStorage.saveGrid(context(), 1, 1, 42, grid);
        GoogleSignIn.signIn(context());
        super.start();
        settle();
        // One tap puts 2 into (0, 0), which is what the chessboard holds there, and this completes
        // the grid.
        tapCell(6, 0, 0);
        assertTrue(GameStorage.isLevelSolved(1, 1));
        assertEquals(42, GameStorage.getLevelTime(activity, 1, 1));
        assertNull(GameStorage.loadGrid(activity));
        // The win sets pack 1's achievement to one step and logs a level_finished event.
        assertEquals(1, activity.getSharedPreferences("achievements", 0).getInt(string(R.string.ach_pack_01), 0));
        assertEquals("level_finished Bundle[{}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertTrue(texts().containsAll(Arrays.asList(string(R.string.menu), string(R.string.next))));
        // (725, 530) is Next in the win dialog, and it opens level 2.
        tap(725, 530);
        assertTrue(texts().contains(string(R.string.level) + " 2"));
    }

    @Test
    public void previousRestartNext() {
        super.start();
        settle();
        openLevel(1, 2);
        int empty = LevelPacks.getLevelName(1, 2).indexOf('.');
        tapCell(6, empty / 6, empty % 6);
        // With a digit placed, previous at (230, 150) first asks, showing title_restart; a tap at
        // (500, 800) closes that dialog.
        tap(230, 150);
        assertTrue(texts().contains(string(R.string.title_restart)));
        tap(500, 800);
        assertFalse(texts().contains(string(R.string.title_restart)));
        // (500, 150) asks again: (725, 530) keeps the grid and (275, 530) clears it.
        tap(500, 150);
        tap(725, 530);
        assertNotNull(GameStorage.loadGrid(activity));
        tap(500, 150);
        tap(275, 530);
        assertNull(GameStorage.loadGrid(activity));
        // With nothing placed, previous and next at (760, 150) switch level at once.
        tap(230, 150);
        assertTrue(texts().contains(string(R.string.level) + " 1"));
        tap(760, 150);
        assertTrue(texts().contains(string(R.string.level) + " 2"));
    }

    @Test
    public void leavePuzzle() {
        super.start();
        settle();
        openLevel(1, 1);
        int empty = LevelPacks.getLevelName(1, 1).indexOf('.');
        tapCell(6, empty / 6, empty % 6);
        // Back after a move asks first. (500, 530) then leads to the level list and drops the
        // saved grid.
        back();
        assertTrue(texts().contains(string(R.string.go_to_menu)));
        open(500, 530);
        assertTrue(view() instanceof LevelSelectScreen);
        assertNull(GameStorage.loadGrid(activity));
        open(108, 250);
        tapCell(6, empty / 6, empty % 6);
        // (70, 40) and then (187, 530) finish the activity instead and keep the placed 2, so the
        // level can resume.
        tap(70, 40);
        tap(187, 530);
        assertTrue(activity.isFinishing());
        assertEquals(2, GameStorage.loadGrid(activity)[empty / 6][empty % 6]);
    }

    @Test
    public void resume() {
        byte[][] grid = emptyGrid(6);
        grid[0][0] = 3;
        // A saved grid for pack 2, level 5 with 7 seconds makes start open the puzzle rather than
        // the main menu.
        GameStorage.saveGrid(context(), 2, 5, 7, grid);
        super.start();
        settle();
        assertTrue(view() instanceof BinaryPuzzleScreen);
        assertTrue(texts().containsAll(Arrays.asList(string(R.string.level) + " 5", "0m 07s")));
        back();
        // Leaving the puzzle rebuilds the path back: pack 2's level list, then the pack menu, then
        // the main menu.
        open(500, 530);
        assertTrue(view() instanceof LevelSelectScreen);
        assertTrue(texts().contains("Pack 02"));
        back();
        assertTrue(view() instanceof PackMenu);
        back();
        assertTrue(view() instanceof MainMenuScreen);
    }

    @Test
    public void hints() {
        super.start();
        settle();
        openLevel(1, 1);
        activity.billing.setPrice("10hints", "0.99");
        String level = LevelPacks.getLevelName(1, 1);
        // (950, 950) offers a hint and (275, 530) takes it. Hints drop from the default 5 to 4,
        // and two empty cells of the level are filled.
        tap(950, 950);
        tap(275, 530);
        assertEquals(4, GameStorage.getHints());
        int revealed = 0;
        byte[][] grid = GameStorage.loadGrid(activity);
        for (int i = 0; i < 36; i++)
            if (level.charAt(i) == '.' && grid[i / 6][i % 6] != -1)
                revealed++;
        assertEquals(2, revealed);
        // (700, 950) opens the hint shop, which shows the price set for 10 hints.
        tap(700, 950);
        assertTrue(texts().containsAll(Arrays.asList("10 " + string(R.string.hints), "0.99", "100 " + string(R.string.hints))));
        // Buying 10 hints at (700, 340) fails until billing sells the SKU. After that,
        // MainActivity.purchase adds 10, taking the count from 4 to 14.
        tap(700, 340);
        assertEquals(string(R.string.purchase_error1), ShadowToast.getTextOfLatestToast());
        assertEquals(4, GameStorage.getHints());
        activity.billing.sell("10hints");
        tap(700, 950);
        tap(700, 340);
        assertEquals(14, GameStorage.getHints());
    }

    @Test
    public void settings() {
        super.start();
        settle();
        open(685, 820);
        assertTrue(view() instanceof SettingsScreen);
        // Each theme tap cycles the theme, from the default 2 to 0, then 1, then back to 2.
        for (int theme : new int[] {0, 1, 2}) {
            tap(500, 120);
            assertEquals(theme, GameStorage.getTheme());
        }
        tap(500, 200);
        assertTrue(GameStorage.isCorrectionEnabled());
        tap(500, 280);
        // Turning eco mode on turns the chronometer off, and the chronometer's own tap then leaves
        // it off.
        assertTrue(GameStorage.isEcoMode());
        assertFalse(GameStorage.isChronometerEnabled());
        tap(500, 360);
        assertFalse(GameStorage.isChronometerEnabled());
        tap(500, 440);
        assertEquals(string(R.string.restore_none), ShadowToast.getTextOfLatestToast());
        back();
        assertTrue(view() instanceof MainMenuScreen);
        super.start();
        assertTrue(GameStorage.isCorrectionEnabled() && GameStorage.isEcoMode() && !GameStorage.isChronometerEnabled());
        assertEquals(2, GameStorage.getTheme());
    }

    @Test
    public void playGamesInSettings() {
        super.start();
        settle();
        open(685, 820);
        // Settling the main menu already signed in, so (200, 960) signs out and (500, 960) signs
        // in again.
        tap(200, 960);
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        tap(500, 960);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        // A stored step count shows up as an extra of the achievements intent that (800, 960)
        // starts.
        activity.getSharedPreferences("achievements", 0).edit().putInt("ach_pack_01", 3).apply();
        tap(800, 960);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, intent.getAction());
        assertEquals(3, intent.getIntExtra("ach_pack_01", 0));
    }

    @Test
    public void mainMenuLinks() {
        super.start();
        settle();
        tap(315, 620);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://homepage.example", intent.getDataString());
        // (685, 620) starts a chooser that wraps an ACTION_SEND mail intent.
        tap(685, 620);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // With checkActivities on, startActivity throws when no activity resolves, and the app
        // answers the mail tap with the no_mail toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(685, 620);
        assertEquals(string(R.string.no_mail), ShadowToast.getTextOfLatestToast());
        tap(315, 820);
        assertEquals(string(R.string.helpText), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void keys() {
        super.start();
        settle();
        openLevel(1, 1);
        tap(950, 950);
        assertTrue(texts().contains(string(R.string.yes)));
        // Back closes the hint dialog first. With no move placed, the next back leaves the puzzle
        // without asking.
        back();
        assertFalse(texts().contains(string(R.string.yes)));
        back();
        assertTrue(view() instanceof LevelSelectScreen);
        back();
        back();
        assertTrue(view() instanceof MainMenuScreen);
        // The menu key is handled, returning true, and it does not finish the activity.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertFalse(activity.isFinishing());
    }
}
