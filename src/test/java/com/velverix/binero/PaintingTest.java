package com.velverix.binero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.velverix.binero.progress.GameStorage;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * What the puzzle paints, in real pixels: the correction marks and the digits' colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTest extends GameTest {

    private Bitmap bitmap;

    private int pixel(float x, float y) {
        return bitmap.getPixel((int) (x * bitmap.getWidth() / 1000), (int) (y * bitmap.getHeight() / 1000));
    }

    @Test
    public void correctionMarksAndDigitColours() {
        byte[][] grid = emptyGrid(6);
        // Three zeros in a row: fixed, placed by the player, revealed by a hint.
        grid[0][0] = 0;
        grid[0][1] = 2;
        grid[0][2] = 6;
        GameStorage.saveGrid(context(), 1, 1, 0, grid);
        GameStorage.saveCorrection(context(), true);
        start();
        settle();
        bitmap = Bitmap.createBitmap(view().getWidth(), view().getHeight(), Bitmap.Config.ARGB_8888);
        view().draw(new Canvas(bitmap));
        assertEquals(Color.rgb(255, 190, 61), pixel(20 + 160 + 5, 305));
        assertEquals(Color.WHITE, pixel(20 + 5, 405));
        // Theme 2 draws a zero as a cross, tinted with the colour of whoever placed it.
        assertEquals(Color.BLACK, pixel(95, 347));
        assertEquals(Color.rgb(41, 128, 185), pixel(160 + 95, 347));
        assertEquals(Color.rgb(255, 0, 0), pixel(320 + 95, 347));
    }
}
