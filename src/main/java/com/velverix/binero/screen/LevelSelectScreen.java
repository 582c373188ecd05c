/*
 * Shows one pack's levels as pages of 30 cells in a grid of 5 columns and 6 rows, and opens a
 * level in BinaryPuzzleScreen when its cell is tapped. updateScene turns swipes and taps on the
 * page dots into a target page. It then moves scrollX toward page * 1000 by 50 per call.
 * paintScene draws each cell twice, one copy 1000 units to the right, so two pages are visible
 * side by side during the slide. isIntroDone slides the header, grid and dots into place over 40
 * frames before normal painting starts.
 */
package com.velverix.binero.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.LevelPacks;
import com.velverix.binero.progress.SpriteAssets;
import app.graphics.TouchInput;
import app.ui.FrameState;
import app.ui.GameView;
import app.ui.Painter;

public class LevelSelectScreen extends GameView {
    /**
     * Horizontal scroll offset, with each page 1000 units wide; at rest it equals page * 1000, so
     * page 2 rests at 2000.
     */
    private int scrollX = 0;
    /**
     * Target page; updateScene keeps it within 0..pageCount-1 and scrollX then catches up with it.
     */
    private int page = 0;
    private int category;
    /**
     * Intro frames left; it is decremented before each check, so 40 gives 40 intro frames drawn
     * with values 39 down to 0.
     */
    private int introTimer = 40;
    private int pageCount;
    /**
     * X position of the last PRESSED touch, compared with the RELEASED position to detect a swipe.
     */
    private float dragStartX;

    public LevelSelectScreen(Context context, int category) {
        super(context, 1000, 1000);
        this.category = category;
    }

    @Override
    protected void initScene(FrameState frame) {
        // Rounded up, so 90 levels give 3 pages and 95 levels give 4, the last holding 91 to 95.
        pageCount = (LevelPacks.getLevelTotal(category) + 29) / 30;
    }

    @Override
    protected void paintScene(FrameState frame, Painter g) {
        g.drawSprite(SpriteAssets.background, 0, 0);

        g.fillBackground(2);

        g.drawTextAligned(LevelPacks.getPackCode(category), 500, 100, 60, Color.WHITE, Paint.Align.CENTER);
        g.drawTextAligned(LevelPacks.getPackTitle(category), 500, 150, 35, Color.WHITE, Paint.Align.CENTER);

        // Uses the same 10..130 by 5..75 box as the back check in updateScene, so the grey tint
        // shows exactly where a release would leave the screen.
        if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getY() >= 5 && frame.getTouch().getY() <= 75 && frame.getTouch().getX() >= 10 && frame.getTouch().getX() <= 130)
            g.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.rgb(149, 165, 166));
        else
            g.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.WHITE);

        // Printing levels
        for (int j = 0; j < 6; j++) {
            for (int i = 0; i < 5; i++) {
                // Columns start at 20, 216, 412, 608 and 804, and each cell is 176 wide, leaving a
                // 20-unit gap. The + 1000 places this copy one page to the right of the left copy.
                g.drawRect(20 + i * 196 - scrollX % 1000 + 1000, 200 + j * 110, 176, 100, Color.rgb(34, 49, 63));
                // The empty branch skips the lighter inner rectangle under a touch, so a pressed
                // cell shows only the darker outer color.
                if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getX() >= 20 + i * 196 - scrollX % 1000 + 1000 && frame.getTouch().getX() <= 20 + i * 196 - scrollX % 1000 + 1000 + 176 && frame.getTouch().getY() >= 200 + j * 110 && frame.getTouch().getY() <= 200 + j * 110 + 100) {
                } else
                    g.drawRect(20 + i * 196 - scrollX % 1000 + 1000, 200 + j * 110, 169, 96, Color.rgb(52, 73, 94));
                if (scrollX != page * 1000) {
                    // Level numbers are 1-based. Page 2, row 1, column 3 gives 1*5 + 3 + 1 + 60 =
                    // 69. While scrolling, this copy shows the page after scrollX / 1000.
                    if (!GameStorage.isLevelSolved(category, j * 5 + i + 1 + (scrollX / 1000 + 1) * 30))
                        g.drawTextAligned("" + (j * 5 + i + 1 + 30 * (scrollX / 1000 + 1)), 108 + i * 196 - scrollX % 1000 + 1000, 265 + j * 110, 50, Color.WHITE, Paint.Align.CENTER);
                    else {
                        g.drawTextAligned("" + (j * 5 + i + 1 + 30 * (scrollX / 1000 + 1)), 108 + i * 196 - scrollX % 1000 + 1000, 265 + j * 110, 50, Color.WHITE, Paint.Align.CENTER);
                        g.drawSprite(SpriteAssets.smallValidButton, 149 + i * 196 - scrollX % 1000 + 1000, 276 + j * 110);
                    }
                } else {
                    // At rest this right copy shows page + 1, but it sits at x 1020 or more.
                    if (!GameStorage.isLevelSolved(category, j * 5 + i + 1 + (page + 1) * 30))
                        g.drawTextAligned("" + (j * 5 + i + 1 + 30 * (page + 1)), 108 + i * 196 - scrollX % 1000 + 1000, 265 + j * 110, 50, Color.WHITE, Paint.Align.CENTER);
                    else {
                        g.drawTextAligned("" + (j * 5 + i + 1 + 30 * (page + 1)), 108 + i * 196 - scrollX % 1000 + 1000, 265 + j * 110, 50, Color.WHITE, Paint.Align.CENTER);
                        g.drawSprite(SpriteAssets.smallValidButton, 149 + i * 196 - scrollX % 1000 + 1000, 276 + j * 110);
                    }
                }
                // The left copy, offset only by the part of scrollX within the current page.
                g.drawRect(20 + i * 196 - scrollX % 1000, 200 + j * 110, 176, 100, Color.rgb(34, 49, 63));
                if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getX() >= 20 + i * 196 - scrollX % 1000 && frame.getTouch().getX() <= 20 + i * 196 - scrollX % 1000 + 176 && frame.getTouch().getY() >= 200 + j * 110 && frame.getTouch().getY() <= 200 + j * 110 + 100) {
                } else
                    g.drawRect(20 + i * 196 - scrollX % 1000, 200 + j * 110, 169, 96, Color.rgb(52, 73, 94));
                // This copy shows page scrollX / 1000 while scrolling and page otherwise, and the
                // right copy shows the next. Going from page 0 to 1 at scrollX 500, page 0 is
                // shifted 500 left and page 1 starts at 500.
                if (scrollX != page * 1000) {
                    g.drawTextAligned("" + (j * 5 + i + 1 + 30 * (scrollX / 1000)), 108 + i * 196 - scrollX % 1000, 265 + j * 110, 50, Color.WHITE, Paint.Align.CENTER);
                    if (GameStorage.isLevelSolved(category, j * 5 + i + 1 + (scrollX / 1000) * 30))
                        g.drawSprite(SpriteAssets.smallValidButton, 149 + i * 196 - scrollX % 1000, 276 + j * 110);
                } else {
                    g.drawTextAligned("" + (j * 5 + i + 1 + 30 * page), 108 + i * 196 - scrollX % 1000, 265 + j * 110, 50, Color.WHITE, Paint.Align.CENTER);
                    if (GameStorage.isLevelSolved(category, j * 5 + i + 1 + page * 30))
                        g.drawSprite(SpriteAssets.smallValidButton, 149 + i * 196 - scrollX % 1000, 276 + j * 110);
                }
            }
        }

        // The dots are spaced 80 apart and centered. With 3 pages they start at 400, 480 and 560.
        for (int i = 0; i < pageCount; i++) {
            g.drawOval(520 - pageCount * 40 + i * 80, 900, 50, 28, Color.WHITE);
        }

        // The highlighted dot slides with scrollX. At scrollX 500 it has moved 40, halfway between
        // dots 0 and 1.
        g.drawOval(520 - pageCount * 40 + scrollX * 80 / 1000, 900, 50, 28, Color.rgb(26, 188, 156));

    }

    @Override
    protected void updateScene(FrameState frame) {
        if (frame.getTouch().getState() == TouchInput.PRESSED)
            dragStartX = frame.getTouch().getX();
        if (frame.getTouch().getState() == TouchInput.RELEASED) {
            float touchX = frame.getTouch().getX();
            float touchY = frame.getTouch().getY();
            // A release at least 200 units left of the press advances one page, and one at least
            // 200 units right goes back one; the two bounds stop page at the first and last page.
            if (dragStartX >= touchX + 200) {
                if (page < pageCount - 1)
                    page += 1;
            } else if (dragStartX <= touchX - 200) {
                if (page > 0)
                    page -= 1;
            } else {

                // Checking if a page button is touched
                if (touchY >= 900 && touchY <= 928 && touchX >= 520 - pageCount * 40 && touchX <= pageCount * 40 + 480) {
                    for (int i = 0; i < pageCount; i++) {
                        if (touchX >= 520 - pageCount * 40 + i * 80 && touchX <= 520 - pageCount * 40 + (i + 1) * 80)
                            page = i;
                    }
                }

                for (int j = 0; j < 6; j++) {
                    for (int i = 0; i < 5; i++) {
                        // Cells open only when scrollX == page * 1000. In that case scrollX % 1000
                        // is 0, and a release that has just changed page through a dot opens
                        // nothing on the same frame.
                        if (scrollX == page * 1000 && touchX >= 20 + i * 196 - scrollX % 1000 && touchX <= 20 + i * 196 - scrollX % 1000 + 176 && touchY >= 200 + j * 110 && touchY <= 200 + j * 110 + 100) {
                            int number = i + j * 5 + 30 * page + 1;
                            // Cells whose level name is empty open nothing; this covers numbers
                            // past the end on a partly filled last page.
                            if (!LevelPacks.getLevelName(category, number).equals("")) {
                                BinaryPuzzleScreen puzzle = new BinaryPuzzleScreen(frame.getActivity(), category, number);
                                frame.getActivity().switchView(this, puzzle);
                            }
                        }
                    }
                }
                // Back
                if (touchY >= 5 && touchY <= 75 && touchX >= 10 && touchX <= 130)
                    frame.finish();

            }
        }
        // A pending refresh reported by the frame finishes this screen.
        if (frame.consumeRefresh())
            frame.finish();
        // Both scrollX and page * 1000 are multiples of 50, so the 50-unit steps land exactly on
        // the target; a one-page move takes 20 updates.
        if (scrollX < page * 1000)
            scrollX += 50;
        if (scrollX > page * 1000)
            scrollX -= 50;
    }

    @Override
    protected boolean isIntroDone(FrameState frame, Painter g) {
        introTimer--;
        // The title starts about 39^1.6 ≈ 351 units above its place and the cells about 39^1.8 ≈
        // 731 units to the right. Both offsets shrink to 0 on the last intro frame.
        if (introTimer >= 0) {
            g.drawSprite(SpriteAssets.background, 0, 0);

            g.fillBackground(2);

            g.drawTextAligned(LevelPacks.getPackCode(category), 500, (float) (100 - Math.pow(introTimer, 1.6)), 60, Color.WHITE, Paint.Align.CENTER);
            g.drawTextAligned(LevelPacks.getPackTitle(category), 500, (float) (150 - Math.pow(introTimer, 1.6)), 35, Color.WHITE, Paint.Align.CENTER);
            g.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.WHITE);

            // Printing levels
            for (int j = 0; j < 6; j++) {
                for (int i = 0; i < 5; i++) {
                    // Adds the same falling offset to the x of every cell rectangle, number and
                    // check mark.
                    g.drawRect((float) (i * 196 + 20 + Math.pow(introTimer, 1.8)), 200 + j * 110, 176, 100, Color.rgb(34, 49, 63));
                    g.drawRect((float) (i * 196 + 20 + Math.pow(introTimer, 1.8)), 200 + j * 110, 169, 96, Color.rgb(52, 73, 94));
                    g.drawTextAligned("" + (j * 5 + i + 1 + 30 * page), (float) (108 + i * 196 + Math.pow(introTimer, 1.8)), 265 + j * 110, 50, Color.WHITE, Paint.Align.CENTER);
                    if (GameStorage.isLevelSolved(category, j * 5 + i + 1))
                        g.drawSprite(SpriteAssets.smallValidButton, (float) (149 + i * 196 + Math.pow(introTimer, 1.8)), 276 + j * 110);
                }
            }

            for (int i = 0; i < pageCount; i++) {
                g.drawOval(520 - pageCount * 40 + i * 80, (float) (900 + Math.pow(introTimer, 1.6)), 50, 28, Color.WHITE);
            }

            g.drawOval(520 - pageCount * 40 + introTimer * 80 / 1000, (float) (900 + Math.pow(introTimer, 1.6)), 50, 28, Color.rgb(26, 188, 156));

            return false;
        } else {
            // Clamps the counter so repeated calls after the intro keep it at 0.
            introTimer = 0;
            return true;
        }
    }

}
