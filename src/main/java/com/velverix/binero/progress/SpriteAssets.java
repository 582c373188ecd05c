package com.velverix.binero.progress;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.graphics.Sprite;
import com.velverix.binero.R;

/**
 * Holds the Sprite instances shared across screens. Every field stays null until loadSprites has
 * run, and each call to loadSprites replaces all of them with new objects.
 */
public class SpriteAssets {

    public static Sprite title;
    public static Sprite background;
    public static Sprite shiftedBackground;
    public static Sprite websiteButton;
    public static Sprite mailButton;
    public static Sprite helpButton;
    public static Sprite settingsButton;
    public static Sprite smallValidButton;
    public static Sprite validButton;
    public static Sprite arrowButton;
    public static Sprite arrowButton2;
    public static Sprite retryButton;
    public static Sprite padlockButton;
    public static Sprite backButton;
    public static Sprite achievementsButton;
    public static Sprite playGamesButton;
    public static Sprite hintButton;
    public static Sprite starButton;
    public static Sprite heartButton;


    /**
     * Only the view's Resources are used, so any view of the app will do. The method always
     * returns true; a missing drawable throws Resources.NotFoundException from getDrawable instead
     * of returning false.
     */
    public static boolean loadSprites(View targetView) {


        Drawable titleDrawable = targetView.getResources().getDrawable(R.drawable.title);
        title = new Sprite(titleDrawable, 800, 150);

        Drawable backgroundDrawable = targetView.getResources().getDrawable(R.drawable.background);
        background = new Sprite(backgroundDrawable, 1000, 1000);

        // The background is fetched a second time so shiftedBackground wraps its own Drawable
        // rather than the one held by background. The crop below is applied to this Sprite only.
        Drawable background2Drawable = targetView.getResources().getDrawable(R.drawable.background);
        shiftedBackground = new Sprite(background2Drawable, 1000, 1000);
        shiftedBackground.crop(0, 0, 0, 920);

        Drawable settingsButtonDrawable = targetView.getResources().getDrawable(R.drawable.settings);
        settingsButton = new Sprite(settingsButtonDrawable, 190, 100);

        Drawable websiteButtonDrawable = targetView.getResources().getDrawable(R.drawable.website);
        websiteButton = new Sprite(websiteButtonDrawable, 190, 100);

        Drawable mailButtonDrawable = targetView.getResources().getDrawable(R.drawable.mail);
        mailButton = new Sprite(mailButtonDrawable, 190, 100);

        Drawable helpButtonDrawable = targetView.getResources().getDrawable(R.drawable.help);
        helpButton = new Sprite(helpButtonDrawable, 190, 100);

        // The valid drawable is loaded twice and backs two sprites of different dimensions, 50 by
        // 25 and 80 by 40.
        Drawable smallValidButtonDrawable = targetView.getResources().getDrawable(R.drawable.valid);
        smallValidButton = new Sprite(smallValidButtonDrawable, 50, 25);

        Drawable validButtonDrawable = targetView.getResources().getDrawable(R.drawable.valid);
        validButton = new Sprite(validButtonDrawable, 80, 40);

        Drawable retryButtonDrawable = targetView.getResources().getDrawable(R.drawable.retry);
        retryButton = new Sprite(retryButtonDrawable, 120, 70);

        Drawable arrowButtonDrawable = targetView.getResources().getDrawable(R.drawable.fleche);
        arrowButton = new Sprite(arrowButtonDrawable, 120, 70);

        Drawable arrowButton2Drawable = targetView.getResources().getDrawable(R.drawable.fleche2);
        arrowButton2 = new Sprite(arrowButton2Drawable, 120, 70);

        Drawable padlockButtonDrawable = targetView.getResources().getDrawable(R.drawable.padlock);
        padlockButton = new Sprite(padlockButtonDrawable, 80, 65);

        Drawable backButtonDrawable = targetView.getResources().getDrawable(R.drawable.back);
        backButton = new Sprite(backButtonDrawable, 120, 70);

        Drawable achievementButtonDrawable = targetView.getResources().getDrawable(R.drawable.achievements);
        achievementsButton = new Sprite(achievementButtonDrawable, 80, 60);

        Drawable playGamesButtonDrawable = targetView.getResources().getDrawable(R.drawable.play_games);
        playGamesButton = new Sprite(playGamesButtonDrawable, 140, 60);

        Drawable hintButtonDrawable = targetView.getResources().getDrawable(R.drawable.hint);
        hintButton = new Sprite(hintButtonDrawable, 70, 60);

        Drawable starButtonDrawable = targetView.getResources().getDrawable(R.drawable.star_);
        starButton = new Sprite(starButtonDrawable, 120, 70);

        Drawable heartButtonDrawable = targetView.getResources().getDrawable(R.drawable.heart);
        heartButton = new Sprite(heartButtonDrawable, 120, 70);

        return true;


    }
}
