/*
 * Base for the app's tests. start() launches MainActivity under Robolectric, and the helpers drive
 * it as a player would. Positions are design units from 0 to 1000 on each axis: touch() scales
 * them to view pixels, and textY() scales them back. Each frame() runs pending main-looper work
 * and redraws the shown view into a fresh Canvas, so texts() and textY() see only what the last
 * frame drew.
 */
package com.velverix.binero;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.ui.GameView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity and drives it as a player would: frames through the shown view's draw,
 * touches through GameActivity.onTouchEvent in design units, keys through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected MainActivity activity;
    private Canvas canvas;

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        frame();
    }

    protected GameView view() {
        return activity.view;
    }

    protected void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        // A new Canvas each frame clears the drawn-text history that texts() and textY() read.
        canvas = new Canvas();
        activity.view.draw(canvas);
    }

    /** Enough frames for any intro to end. */
    protected void settle() {
        for (int i = 0; i < 50; i++)
            frame();
    }

    protected void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Scales design units to pixels: x 500 on a 480-pixel-wide view becomes 240.
        activity.onTouchEvent(MotionEvent.obtain(t, t, action, x * view().getWidth() / 1000, y * view().getHeight() / 1000, 0));
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame between down and up lets a draw see the press, which RulesTest shows lasts only
        // one frame.
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** Taps, then lets the next screen's intro end. */
    protected void open(float x, float y) {
        tap(x, y);
        settle();
    }

    /** Play, the pack's row, then the level's tile, on the first page. */
    protected void openLevel(int pack, int level) {
        open(500, 370);
        // Pack rows are 80 units apart, starting from y 40: pack 1 is at 120 and pack 10 at 840.
        open(500, 80 * pack + 40);
        // There are five tiles a row, 196 units apart from x 108, and rows are 110 apart from y
        // 250, so level 7 is at (304, 360).
        open(108 + (level - 1) % 5 * 196, 250 + (level - 1) / 5 * 110);
    }

    protected void tapCell(int size, int row, int column) {
        // The board spans x 20 to 980 and y 300 to 900, so in a 6 grid the cell at row 0, column 0
        // has its centre at (100, 350).
        tap(20 + (column + 0.5f) * 960 / size, 300 + (row + 0.5f) * 600 / size);
    }

    protected void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    protected void back() {
        key(KeyEvent.KEYCODE_BACK);
        settle();
    }

    /** The texts drawn in the last frame. */
    protected List<String> texts() {
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++)
            texts.add(shadow.getDrawnTextEvent(i).text);
        return texts;
    }

    protected float textY(String text) {
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        // The first drawn match counts, and its baseline y is scaled back to design units.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++)
            if (shadow.getDrawnTextEvent(i).text.equals(text))
                return shadow.getDrawnTextEvent(i).y * 1000 / view().getHeight();
        throw new AssertionError(text + " is not drawn");
    }

    /** A full grid of player digits, 0 and 1 in turn like a chessboard, which breaks no rule. */
    protected static byte[][] chessboard(int size) {
        byte[][] grid = new byte[size][size];
        // 2 and 3 are player-placed 0 and 1; JobsTest shows that a first and a second tap on an
        // empty cell give them.
        for (int row = 0; row < size; row++)
            for (int column = 0; column < size; column++)
                grid[row][column] = (byte) (2 + (row + column) % 2);
        return grid;
    }

    protected static byte[][] emptyGrid(int size) {
        byte[][] grid = new byte[size][size];
        for (byte[] row : grid)
            Arrays.fill(row, (byte) -1);
        return grid;
    }

    protected String string(int id) {
        return context().getString(id);
    }
}
