/*
 * Draws the main menu with five buttons, acts on a button when a touch is released over it, and
 * opens a help dialog on request. These buttons open the pack list, a web page, a mail chooser,
 * the help dialog or the settings screen. initScene loads pack data, settings and sprites, then
 * checks for a saved grid. If one exists, it builds the pack menu, the level list and the puzzle
 * without intros and switches straight into the saved level. After the 35-frame slide-in intro, a
 * set Play Games flag triggers sign-in, clears the flag and schedules the help dialog for the next
 * Play press.
 */
package com.velverix.binero.screen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import com.velverix.binero.MainActivity;
import com.velverix.binero.R;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.LevelPacks;
import com.velverix.binero.progress.SpriteAssets;
import app.graphics.TouchInput;
import app.ui.FrameState;
import app.ui.GameView;
import app.ui.Painter;

public class MainMenuScreen extends GameView {
    /**
     * Intro frames left; it is decremented before each check, so 35 gives 35 intro frames.
     */
    private int introFrames = 35;
    /**
     * Set after Play Games sign-in in isIntroDone, and cleared when the Play button shows the help
     * dialog.
     */
    private boolean helpPending = false;

    public MainMenuScreen(Context context) {
        super(context, 1000, 1000);
    }

    /**
     * Builds a cancelable dialog from the help title and text resources; its Ok button only
     * cancels the dialog.
     */
    private void showHelp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(super.getContext());
        builder.setTitle(getContext().getString(R.string.helpTitle));
        builder.setMessage(getContext().getString(R.string.helpText));
        builder.setCancelable(true);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog helpDialog = builder.create();
        helpDialog.show();
    }

    @Override
    protected void initScene(FrameState frame) {

        // Pack data, settings and sprites are loaded before anything reads them. The resume branch
        // below reads GameStorage and builds screens right away.
        LevelPacks.loadPacks(getContext());
        GameStorage.loadSettings(getContext());
        SpriteAssets.loadSprites(this);

        ((MainActivity) getContext()).setInGame(false);

        // A non-null saved grid means a level was left unfinished. Its pack and level number come
        // from loadGridPack and loadGridLevel.
        if (GameStorage.loadGrid(getContext()) != null) {
            // Each screen in the resume chain gets showIntro = false, so no intro plays on the way
            // to the puzzle.
            showIntro = false;
            GameView menu = new PackMenu(frame.getActivity());
            menu.showIntro = false;
            GameView levelList = new LevelSelectScreen(frame.getActivity(), GameStorage.loadGridPack(getContext()));
            levelList.showIntro = false;
            GameView puzzle = new BinaryPuzzleScreen(frame.getActivity(), GameStorage.loadGridPack(getContext()), GameStorage.loadGridLevel(getContext()));
            // Links the level list's nextView to the pack menu and the pack menu's nextView to
            // this screen.
            levelList.nextView = menu;
            menu.nextView = this;
            // Switches from the level list to the puzzle, not from this screen.
            frame.getActivity().switchView(levelList, puzzle);
        }

    }

    @Override
    protected void paintScene(FrameState frame, Painter g) {

        g.drawSprite(SpriteAssets.background, 0, 0);
        g.drawSprite(SpriteAssets.title, 100, 50);

        g.fillBackground(2);

        // Drawing first button (Play)
        g.drawRect(150, 300, 700, 140, Color.rgb(22, 160, 133));
        // The empty statement skips the lighter inner rectangle under a touch, so a pressed button
        // shows only its darker outer color.
        if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getX() <= 850 && frame.getTouch().getX() >= 150 && frame.getTouch().getY() >= 300 && frame.getTouch().getY() <= 300 + 140)
            ;
        else
            g.drawRect(150, 300, 692, 136, Color.rgb(26, 188, 156));
        g.drawTextAligned(getContext().getString(R.string.play), 500, 390, 80, Color.WHITE, Paint.Align.CENTER);

        // Drawing second button (Website)
        g.drawRect(180, 550, 270, 140, Color.rgb(34, 49, 63));
        if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getX() <= 450 && frame.getTouch().getX() >= 180 && frame.getTouch().getY() >= 550 && frame.getTouch().getY() <= 550 + 140)
            ;
        else
            g.drawRect(180, 550, 262, 136, Color.rgb(52, 73, 94));
        g.drawSprite(SpriteAssets.websiteButton, 220, 570);

        // Drawing third button (Mail)
        g.drawRect(550, 550, 270, 140, Color.rgb(34, 49, 63));
        if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getX() <= 820 && frame.getTouch().getX() >= 550 && frame.getTouch().getY() >= 550 && frame.getTouch().getY() <= 550 + 140)
            ;
        else
            g.drawRect(550, 550, 262, 136, Color.rgb(52, 73, 94));
        g.drawSprite(SpriteAssets.mailButton, 590, 570);

        // Drawing fourth button (Help)
        g.drawRect(180, 750, 270, 140, Color.rgb(34, 49, 63));
        if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getX() <= 450 && frame.getTouch().getX() >= 180 && frame.getTouch().getY() >= 750 && frame.getTouch().getY() <= 750 + 140)
            ;
        else
            g.drawRect(180, 750, 262, 136, Color.rgb(52, 73, 94));
        g.drawSprite(SpriteAssets.helpButton, 220, 770);

        // Drawing fifth button (Settings)
        g.drawRect(550, 750, 270, 140, Color.rgb(34, 49, 63));
        if (frame.getTouch().getState() != TouchInput.IDLE && frame.getTouch().getX() <= 820 && frame.getTouch().getX() >= 550 && frame.getTouch().getY() >= 750 && frame.getTouch().getY() <= 750 + 140)
            ;
        else
            g.drawRect(550, 750, 262, 136, Color.rgb(52, 73, 94));
        g.drawSprite(SpriteAssets.settingsButton, 590, 770);
    }

    @Override
    protected void updateScene(FrameState frame) {

        // Actions fire only on release, and each button's box is tested separately. The five boxes
        // do not overlap.
        if (frame.getTouch().getState() == TouchInput.RELEASED) {
            int touchX = (int) frame.getTouch().getX();
            int touchY = (int) frame.getTouch().getY();
            // Pressing Play button
            if (touchX <= 850 && touchX >= 150 && touchY >= 300 && touchY <= 300 + 140) {
                // The pending help dialog is shown once, just as the pack menu opens, and then
                // cleared.
                if (helpPending) {
                    showHelp();
                    helpPending = false;
                }
                PackMenu menu = new PackMenu(frame.getActivity());
                frame.getActivity().switchView(this, menu);
            }
            // Pressing Website button
            if (touchX <= 450 && touchX >= 180 && touchY >= 550 && touchY <= 550 + 140) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://homepage.example"));
                super.getContext().startActivity(intent);
            }

            // Pressing Mail button
            if (touchX <= 820 && touchX >= 550 && touchY >= 550 && touchY <= 550 + 140) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
                try {
                    super.getContext().startActivity(Intent.createChooser(i, getContext().getString(R.string.send_mail)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_mail), Toast.LENGTH_SHORT).show();
                }
            }
            // Pressing Help button
            if (touchX <= 450 && touchX >= 180 && touchY >= 750 && touchY <= 750 + 140) {
                showHelp();
            }
            // Pressing Settings button
            if (touchX <= 820 && touchX >= 550 && touchY >= 750 && touchY <= 750 + 140) {
                // Uses the same 550..820 by 750..890 box drawn for the settings button in
                // paintScene.
                SettingsScreen settings = new SettingsScreen(frame.getActivity());
                frame.getActivity().switchView(this, settings);
            }
        }
        // A pending refresh reported by the frame finishes this screen.
        if (frame.consumeRefresh())
            frame.finish();
    }

    @Override
    protected boolean isIntroDone(FrameState frame, Painter g) {

        introFrames--;

        if (introFrames >= 0) {

            g.drawSprite(SpriteAssets.background, 0, 0);
            // The title starts 34^1.5 ≈ 198 units above its place and drops to y 50 by the last
            // frame.
            g.drawSprite(SpriteAssets.title, 100, (float) (50 - Math.pow(introFrames, 1.5)));


            g.fillBackground(2);

            // The Play button's outer rectangle slides in from the right while its inner rectangle
            // and text slide in from the left. The offset is 34^2 = 1156 on the first frame, and
            // the parts meet at x 150 on the last.
            g.drawRect((float) (150 + Math.pow(introFrames, 2)), 300, 700, 140, Color.rgb(22, 160, 133));
            g.drawRect((float) (150 - Math.pow(introFrames, 2)), 300, 692, 136, Color.rgb(26, 188, 156));
            g.drawTextAligned(getContext().getString(R.string.play), (float) (500 - Math.pow(introFrames, 2)), 390, 80, Color.WHITE, Paint.Align.CENTER);


            // Left-column buttons (website, help) come in from the left, and right-column buttons
            // (mail, settings) come in from the right, using the same squared offset.
            g.drawRect((float) (180 - Math.pow(introFrames, 2)), 550, 270, 140, Color.rgb(44, 62, 80));
            g.drawRect((float) (180 - Math.pow(introFrames, 2)), 550, 262, 136, Color.rgb(52, 73, 94));
            g.drawSprite(SpriteAssets.websiteButton, (float) (220 - Math.pow(introFrames, 2)), 570);

            g.drawRect((float) (550 + Math.pow(introFrames, 2)), 550, 270, 140, Color.rgb(44, 62, 80));
            g.drawRect((float) (550 + Math.pow(introFrames, 2)), 550, 262, 136, Color.rgb(52, 73, 94));
            g.drawSprite(SpriteAssets.mailButton, (float) (590 + Math.pow(introFrames, 2)), 570);

            g.drawRect((float) (180 - Math.pow(introFrames, 2)), 750, 270, 140, Color.rgb(44, 62, 80));
            g.drawRect((float) (180 - Math.pow(introFrames, 2)), 750, 262, 136, Color.rgb(52, 73, 94));
            g.drawSprite(SpriteAssets.helpButton, (float) (220 - Math.pow(introFrames, 2)), 770);

            g.drawRect((float) (550 + Math.pow(introFrames, 2)), 750, 270, 140, Color.rgb(44, 62, 80));
            g.drawRect((float) (550 + Math.pow(introFrames, 2)), 750, 262, 136, Color.rgb(52, 73, 94));
            g.drawSprite(SpriteAssets.settingsButton, (float) (590 + Math.pow(introFrames, 2)), 770);

            return false;
        }
        // Reached only once the intro is over. After sign-in the flag is turned off through
        // disablePlayGames, and helpPending makes the next Play press show the help dialog.
        if (GameStorage.isPlayGamesEnabled(getContext())) {
            ((MainActivity) frame.getActivity()).signInPlayGames();
            GameStorage.disablePlayGames(getContext());
            helpPending = true;
        }
        return true;
    }

}
