/*
 * Builds the sprites shared by the game screens from drawable resources and keeps them in public
 * static fields that other code reads directly. loadSprites must be called with a view before any
 * field is used, since every field is null until then. Calling it again replaces every sprite with
 * a new instance.
 */
package com.velverix.binero.progress;

import android.view.View;

import app.graphics.Sprite;
import com.velverix.binero.R;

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
     * The view is used only for its resources. The method always returns true; failures while
     * loading resources are not caught here and propagate to the caller.
     */
    public static boolean loadSprites(View targetView) {


        title = new Sprite(targetView.getResources().getDrawable(R.drawable.title), 800, 150);

        background = new Sprite(targetView.getResources().getDrawable(R.drawable.background), 1000, 1000);

        // Built as a separate Sprite from the same drawable, so that the crop below applies only
        // to this object and not to background.
        shiftedBackground = new Sprite(targetView.getResources().getDrawable(R.drawable.background), 1000, 1000);
        shiftedBackground.crop(0, 0, 0, 920);

        settingsButton = new Sprite(targetView.getResources().getDrawable(R.drawable.settings), 190, 100);

        websiteButton = new Sprite(targetView.getResources().getDrawable(R.drawable.website), 190, 100);

        mailButton = new Sprite(targetView.getResources().getDrawable(R.drawable.mail), 190, 100);

        helpButton = new Sprite(targetView.getResources().getDrawable(R.drawable.help), 190, 100);

        // The same drawable is loaded twice, at two sizes, into two separate sprites.
        smallValidButton = new Sprite(targetView.getResources().getDrawable(R.drawable.valid), 50, 25);

        validButton = new Sprite(targetView.getResources().getDrawable(R.drawable.valid), 80, 40);

        retryButton = new Sprite(targetView.getResources().getDrawable(R.drawable.retry), 120, 70);

        // The two arrow sprites come from two different drawables but share the same size
        // arguments.
        arrowButton = new Sprite(targetView.getResources().getDrawable(R.drawable.fleche), 120, 70);

        arrowButton2 = new Sprite(targetView.getResources().getDrawable(R.drawable.fleche2), 120, 70);

        padlockButton = new Sprite(targetView.getResources().getDrawable(R.drawable.padlock), 80, 65);

        backButton = new Sprite(targetView.getResources().getDrawable(R.drawable.back), 120, 70);

        achievementsButton = new Sprite(targetView.getResources().getDrawable(R.drawable.achievements), 80, 60);

        playGamesButton = new Sprite(targetView.getResources().getDrawable(R.drawable.play_games), 140, 60);

        hintButton = new Sprite(targetView.getResources().getDrawable(R.drawable.hint), 70, 60);

        // Star and heart use the same size arguments as the retry, arrow and back sprites.
        starButton = new Sprite(targetView.getResources().getDrawable(R.drawable.star_), 120, 70);

        heartButton = new Sprite(targetView.getResources().getDrawable(R.drawable.heart), 120, 70);

        return true;


    }
}
