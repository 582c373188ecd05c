/*
 * Shows a vertically scrolling list of level packs on a 1000 by 1000 canvas, with one 80-unit row
 * per pack below an 80-unit header. updateScene turns touch states into drag scrolling, taps and
 * release momentum. paintScene draws the rows shifted by scrollOffset and tints gray whichever row
 * or back button is under the finger. isIntroDone slides the header and the first twelve rows into
 * place over its first forty calls. The scroll fields are shared across frames, and packs from 10
 * onward open the store instead of their levels unless GameStorage reports a purchase.
 */
package com.velverix.binero.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import app.graphics.TouchInput;
import app.ui.FrameState;
import app.ui.GameView;
import app.ui.Painter;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.LevelPacks;
import com.velverix.binero.progress.SpriteAssets;

public class PackMenu extends GameView {

    /**
     * Countdown for isIntroDone; it is decremented before the test, so calls that leave it at 39
     * down to 0 draw intro frames.
     */
    private int introFrames = 40;
    private boolean dragging = false;
    /**
     * touchStartY and scrollAtTouch are captured on press so a drag is measured from there;
     * lastTouchY is the last held position, used for release velocity.
     */
    private float touchStartY, scrollAtTouch, lastTouchY;
    private int grayColor = Color.rgb(149,165,166);
    private float velocity = 0, scrollOffset = 0;
    private int maxScroll;

    public PackMenu(Context context) {
        super(context, 1000, 1000);
    }

    @Override
    protected void initScene(FrameState state) {

        // Row i spans 80*i to 80*(i+1), so the list ends at 80*(count+1); for 20 packs that is
        // 1680, giving a maxScroll of 680, where the last row's bottom meets the canvas bottom.
        maxScroll = 80*LevelPacks.getPackCount()+80-1000;

    }

    @Override
    protected void updateScene(FrameState state) {

        if (state.getTouch().getState() == TouchInput.PRESSED) {
            touchStartY = state.getTouch().getY();
            scrollAtTouch = scrollOffset;
        }
        if (state.getTouch().getState() == TouchInput.HELD) {
            lastTouchY = state.getTouch().getY();
            // A hold counts as a drag only once the finger is at least 20 units from where it
            // pressed; the flag then stays set until the touch goes idle, which also suppresses
            // tap handling on release.
            if (touchStartY >= state.getTouch().getY()+20 || touchStartY <= state.getTouch().getY()-20) {
                dragging = true;
            }
            if (dragging) {

                // Moving the finger up by 100 raises the offset by 100, scrolling the list up.
                scrollOffset = scrollAtTouch + touchStartY - state.getTouch().getY();

                // resist scrolling past either end
                if (scrollOffset < 0) {
                    // Overscroll is damped by a 0.8 power, so a raw offset of -32 becomes -16.
                    scrollOffset = (float) -Math.pow(-scrollOffset, 0.8);
                }
                if (scrollOffset > maxScroll) {
                    // Same damping past the end: with maxScroll 680, a raw 712 becomes 680 + 16 =
                    // 696.
                    scrollOffset = (float) (maxScroll + Math.pow(scrollOffset-maxScroll, 0.8));
                }

            }
        }
        if (state.getTouch().getState() == TouchInput.RELEASED) {

            float releaseY = state.getTouch().getY();
            float releaseX = state.getTouch().getX();

            if (!dragging) {
                // The tap hit test matches the row drawn there: with offset 100, a release at y
                // 250 falls in 220 to 300, which is pack 4.
                for (int i = 1; i <= LevelPacks.getPackCount(); i++) {

                    if (releaseY >= 80 * i - scrollOffset
                            && releaseY <= 80 * (i + 1) - scrollOffset) {
                        // Releases in the header band above y 80 open nothing, since rows scrolled
                        // under the header are hidden there.
                        if (releaseY >= 80) {

                            GameView view;

                            // Packs numbered 10 and up go to the store until GameStorage reports
                            // the game as paid.
                            if (i >= 10 && !GameStorage.isPaid(getContext())) {
                                view = new StoreScreen(state.getActivity());
                            } else {
                                view = new LevelSelectScreen(state.getActivity(), i);
                            }

                            state.getActivity().switchView(this, view);
                        }
                    }
                }

                // Same rectangle as the back button drawn at (10, 5) and its highlight test in
                // paintScene.
                if (releaseY >= 5 && releaseY <= 75
                        && releaseX >= 10 && releaseX <= 130) {
                    state.finish();
                }
            }

            // Velocity is positive when the finger was moving up at release, and the idle branch
            // keeps adding it to the offset.
            velocity = lastTouchY-releaseY;

        }
        if (state.getTouch().getState() == TouchInput.IDLE) {

            dragging = false;

            // Momentum continues only while the next step stays in range, losing 10% per frame:
            // 20, then 18, then 16.2.
            if (scrollOffset + velocity >= 0 && scrollOffset + velocity <= maxScroll) {
                scrollOffset += velocity;
                velocity *= 0.9;
            } else {
                // A step that would overshoot at speed 5 or more snaps to that edge and stops; a
                // slower overshoot leaves velocity and offset unchanged here.
                if (velocity >= 5 && scrollOffset < maxScroll) {
                    velocity = 0;
                    scrollOffset = maxScroll;
                } else if (velocity <= -5 && scrollOffset > 0) {
                    velocity = 0;
                    scrollOffset = 0;
                }
            }

            // Leftover overscroll from a drag relaxes 8 units per idle frame, so -16 reaches 0 in
            // two frames.
            if (scrollOffset < 0) {
                scrollOffset += 8;
            }
            if (scrollOffset > maxScroll) {
                scrollOffset -= 8;
            }

        }

        if (state.consumeRefresh()) {
            state.finish();
        }

    }

    @Override
    protected void paintScene(FrameState state, Painter painter) {

        painter.drawSprite(SpriteAssets.background, 0, 0);

        // Rows are drawn before shiftedBackground so that the header art covers any row scrolled
        // above y 80.
        for (int i = 1; i<= LevelPacks.getPackCount(); i++) {
            // Only taps at y of 80 or more open a row, and the highlight uses the same bound.
            if (state.getTouch().getState() != TouchInput.IDLE
                    && state.getTouch().getY() >= 80*i-scrollOffset
                    && state.getTouch().getY() <= 80*(i+1)-scrollOffset
                    && state.getTouch().getY() >= 80) {
                painter.drawText(LevelPacks.getPackCode(i), 40, 80*i+40-scrollOffset, 35, grayColor);
                painter.drawText(LevelPacks.getPackTitle(i), 40, 80*i+70-scrollOffset, 25, grayColor);
                painter.drawTextAligned(GameStorage.getSolvedCount(i)+
                                "/"+ LevelPacks.getLevelTotal(i),
                        1000-20, 80*i+40-scrollOffset, 35, grayColor,
                        Paint.Align.RIGHT);
                painter.drawLine(0, 80*(i+1)-scrollOffset, 1000,
                        80*(i+1)-scrollOffset, grayColor);

                // A check mark marks packs whose solved count equals their level total; locked
                // packs get a padlock at the same x.
                if (GameStorage.getSolvedCount(i) == LevelPacks.getLevelTotal(i)) {
                    painter.drawSpriteTinted(SpriteAssets.validButton, 650, 80*i+20-scrollOffset, grayColor);
                }
                if (i >= 10 && !GameStorage.isPaid(getContext())) {
                    painter.drawSpriteTinted(SpriteAssets.padlockButton, 650, 80*i+7.5f-scrollOffset, grayColor);
                }
            } else {
                painter.drawText(LevelPacks.getPackCode(i), 40, 80*i+40-scrollOffset, 35, Color.WHITE);
                painter.drawText(LevelPacks.getPackTitle(i), 40, 80*i+70-scrollOffset, 25, Color.WHITE);
                painter.drawTextAligned(GameStorage.getSolvedCount(i)+
                                "/"+ LevelPacks.getLevelTotal(i),
                        1000-20, 80*i+40-scrollOffset, 35, Color.WHITE,
                        Paint.Align.RIGHT);
                painter.drawLine(0, 80*(i+1)-scrollOffset, 1000,
                        80*(i+1)-scrollOffset, Color.WHITE);

                if (GameStorage.getSolvedCount(i) == LevelPacks.getLevelTotal(i)) {
                    painter.drawSpriteTinted(SpriteAssets.validButton, 650, 80*i+20-scrollOffset, Color.WHITE);
                }
                if (i >= 10 && !GameStorage.isPaid(getContext())) {
                    painter.drawSpriteTinted(SpriteAssets.padlockButton, 650, 80*i+7.5f-scrollOffset, Color.WHITE);
                }
            }
        }

        // Drawn after the rows and before the title and divider so those stay on top.
        painter.drawSprite(SpriteAssets.shiftedBackground, 0, 0);

        painter.drawTextAligned("PACKS", 1000/2, 60+5, 60, Color.WHITE, Paint.Align.CENTER);

        if (state.getTouch().getState() != TouchInput.IDLE
                && state.getTouch().getY() >= 5
                && state.getTouch().getY() <= 5+70
                && state.getTouch().getX() >= 10
                && state.getTouch().getX() <= 10+120) {
            painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, grayColor);
        } else {
            painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.WHITE);
        }

        painter.drawLine(0, 80, 1000, 80, Color.WHITE);
    }

    @Override
    protected boolean isIntroDone(FrameState state, Painter painter) {

        introFrames--;
        if (introFrames >= 0) {

            painter.fillBackground(2);

            painter.drawSprite(SpriteAssets.background, 0, 0);

            painter.drawSprite(SpriteAssets.shiftedBackground, 0, 0);

            // The title starts introFrames^1.4 units above its resting spot, about 25 units when
            // 10 frames remain, and lands as the count reaches 0.
            painter.drawTextAligned("PACKS", 1000/2, 60+5-(float)Math.pow(introFrames, 1.4), 60, Color.WHITE, Paint.Align.CENTER);

           painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.WHITE);

            painter.drawLine(0, 80-(float)Math.pow(introFrames, 1.4)
                    ,1000, 80-(float)Math.pow(introFrames, 1.4), Color.WHITE);

            // The intro always animates twelve rows, independent of the pack count.
            for (int i = 1; i<=12; i++) {

                float difference;

                // even rows slide in from the left, odd rows from the right
                if (i % 2 == 0) {
                    // The horizontal shift shrinks as introFrames^1.8, about 63 units when 10
                    // frames remain, and is 0 on the last intro frame.
                    difference = (float) -Math.pow(introFrames, 1.8);
                } else {
                    difference = (float) Math.pow(introFrames, 1.8);
                }
                painter.drawText(LevelPacks.getPackCode(i), difference+40, 80*i+40, 35, Color.WHITE);
                painter.drawText(LevelPacks.getPackTitle(i), difference+40, 80*i+70, 25, Color.WHITE);
                painter.drawTextAligned(GameStorage.getSolvedCount(i)+"/"+ LevelPacks.getLevelTotal(i),
                        difference+980, 80*i+40, 35, Color.WHITE,
                        Paint.Align.RIGHT);
                painter.drawLine(difference, 80*(i+1), difference+1000,
                        80*(i+1), Color.WHITE);

                if (GameStorage.getSolvedCount(i) == LevelPacks.getLevelTotal(i)) {
                    painter.drawSprite(SpriteAssets.validButton, difference+650, 80*i+20-scrollOffset);
                }
                if (i >= 10 && !GameStorage.isPaid(getContext())) {
                    painter.drawSprite(SpriteAssets.padlockButton, difference+650, 80*i+7.5f);
                }
            }

            // false tells the caller the intro is still running; once the countdown drops below 0
            // every call returns true.
            return false;
        } else {
            return true;
        }
    }
}
