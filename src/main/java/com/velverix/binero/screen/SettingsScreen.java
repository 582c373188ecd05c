/*
 * Shows the settings menu and changes stored preferences when a row is tapped, with every drawing
 * and touch coordinate in a 0 to 1000 range on both axes. isIntroDone first slides the title, the
 * five rows and the bottom account bar into place over 41 frames. After that, updateScene reacts
 * to released touches: it writes theme, correction, eco and chronometer choices through
 * GameStorage, or hands restore, sign-in, sign-out and achievements to MainActivity. paintScene
 * redraws every row from GameStorage each frame and greys whatever area is under a touch, so the y
 * bands in both methods must stay in step.
 */
package com.velverix.binero.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import app.graphics.TouchInput;
import app.ui.FrameState;
import app.ui.GameView;
import app.ui.Painter;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.velverix.binero.MainActivity;
import com.velverix.binero.R;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.SpriteAssets;

public class SettingsScreen extends GameView
{
	//Constructor
	public SettingsScreen(Context context)
	{
		super(context, 1000, 1000);
	}
		
	//Animation: theme, eco and restore slide in from the left, correction and chronometer from the right
    @Override
	protected boolean isIntroDone(FrameState state, Painter painter) 
    {
    	// The count is lowered once per call and starts at 40, so the intro draws on the calls
    	// where it is 40 down to 0, 41 frames in all; the call that brings it to -1 returns true.
    	// Nothing resets the field, so the intro plays once per instance.
    	slideCountdown--;
    	if(slideCountdown >= 0)
    	{
    		painter.fillBackground(2);
    		painter.drawSprite(SpriteAssets.background, 0, 0);
    		
    		// The title and header line drop in from above: at count 40 the offset 40^1.4 is about
    		// 175, putting the title near y -110, and at count 0 it reaches 65, its resting place
    		// in paintScene.
    		painter.drawTextAligned(getContext().getString(R.string.settings), 500, 65 - (float) Math.pow(slideCountdown, 1.4), 60, Color.WHITE, Paint.Align.CENTER);
    		painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.WHITE);
    		painter.drawLine(0, 80 - (float) Math.pow(slideCountdown, 1.4), 1000, 80 - (float) Math.pow(slideCountdown, 1.4), Color.WHITE);
    		
    		//Theme
    		painter.drawText(getContext().getString(R.string.theme), - (float) Math.pow(slideCountdown, 1.8) + 40, 120, 35, Color.WHITE);
    		// Theme, eco and restore subtract count^1.8 from x, about 765 at count 40, so they
    		// enter from the left; correction and chronometer add it and enter from the right, so
    		// neighbouring rows slide in from opposite sides.
    		painter.drawText(getContext().getString(R.string.theme_desc), - (float) Math.pow(slideCountdown, 1.8) + 40, 150, 25, Color.WHITE);
    		
    		// Only themes 0 to 2 have a label; any other stored value draws no name during the
    		// intro.
    		if(GameStorage.getTheme() == 0)
    		{
    			painter.drawTextAligned(getContext().getString(R.string.theme_1), - (float) Math.pow(slideCountdown, 1.8) + 980, 120, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		else if(GameStorage.getTheme() == 1)
    		{
    			painter.drawTextAligned(getContext().getString(R.string.theme_2), - (float) Math.pow(slideCountdown, 1.8) + 980, 120, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		else if(GameStorage.getTheme() == 2)
    		{
    			painter.drawTextAligned(getContext().getString(R.string.theme_3), - (float) Math.pow(slideCountdown, 1.8) + 980, 120, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		// limit is the right end of each left-sliding separator, 1000 shifted by the same
    		// offset as its start, so the line keeps its full 1000-unit width while it moves.
    		float limit = - (float) Math.pow(slideCountdown, 1.8) + 1000;
    		painter.drawLine(- (float) Math.pow(slideCountdown, 1.8), 160, limit, 160, Color.WHITE);
    		
    		//Eco mode
    		painter.drawText(getContext().getString(R.string.eco), - (float) Math.pow(slideCountdown, 1.8) + 40, 280, 35, Color.WHITE);
    		painter.drawText(getContext().getString(R.string.eco_desc), - (float) Math.pow(slideCountdown, 1.8) + 40, 310, 25, Color.WHITE);
    		
    		//Enabled / Disabled
    		if(GameStorage.isEcoMode())
    		{
    			painter.drawTextAligned(getContext().getString(R.string.enabled), - (float) Math.pow(slideCountdown, 1.8) + 980, 280, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		else
    		{
    			painter.drawTextAligned(getContext().getString(R.string.disabled), - (float) Math.pow(slideCountdown, 1.8) + 980, 280, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		
    		painter.drawLine(- (float) Math.pow(slideCountdown, 1.8), 320, limit, 320, Color.WHITE);
    		
    		//Restore
    		painter.drawText(getContext().getString(R.string.restore), - (float) Math.pow(slideCountdown, 1.8) + 40, 440, 35, Color.WHITE);
    		painter.drawText(getContext().getString(R.string.restore_desc), - (float) Math.pow(slideCountdown, 1.8) + 40, 470, 25, Color.WHITE);
    		
    		painter.drawLine(- (float) Math.pow(slideCountdown, 1.8), 480, limit, 480, Color.WHITE);
    		
    		//Correction mode
    		painter.drawText(getContext().getString(R.string.correction), (float) Math.pow(slideCountdown, 1.8) + 40, 200, 35, Color.WHITE);
    		painter.drawText(getContext().getString(R.string.correction_desc), (float) Math.pow(slideCountdown, 1.8) + 40, 230, 25, Color.WHITE);
    		
    		//Enabled / Disabled
    		if(GameStorage.isCorrectionEnabled())
    		{
    			painter.drawTextAligned(getContext().getString(R.string.enabled), (float) Math.pow(slideCountdown, 1.8) + 980, 200, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		else
    		{
    			painter.drawTextAligned(getContext().getString(R.string.disabled), (float) Math.pow(slideCountdown, 1.8) + 980, 200, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		
    		painter.drawLine((float) Math.pow(slideCountdown, 1.8), 240, 1000 + (float) Math.pow(slideCountdown, 1.8), 240, Color.WHITE);
    		
    		//Chronometer
    		painter.drawText(getContext().getString(R.string.chronometer), (float) Math.pow(slideCountdown, 1.8) + 40, 360, 35, Color.WHITE);
    		painter.drawText(getContext().getString(R.string.chronometer_desc), (float) Math.pow(slideCountdown, 1.8) + 40, 390, 25, Color.WHITE);
    		
    		//Enabled / Disabled
    		if(GameStorage.isChronometerEnabled())
    		{
    			painter.drawTextAligned(getContext().getString(R.string.enabled), (float) Math.pow(slideCountdown, 1.8) + 980, 360, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		else
    		{
    			painter.drawTextAligned(getContext().getString(R.string.disabled), (float) Math.pow(slideCountdown, 1.8) + 980, 360, 35, Color.WHITE, Paint.Align.RIGHT);
    		}
    		
    		painter.drawLine((float) Math.pow(slideCountdown, 1.8), 400, 1000 + (float) Math.pow(slideCountdown, 1.8), 400, Color.WHITE);
    		
    		// The bottom bar rises from below by the same 1.4-power offset that the title uses to
    		// come down, reaching y 920 at count 0.
    		painter.drawLine(0, 920 + (float) Math.pow(slideCountdown, 1.4), 1000, 920 + (float) Math.pow(slideCountdown, 1.4), Color.WHITE);
    		
    		// A Google account that signed in earlier gets the split bar with sign-out and
    		// achievements; otherwise a single centred sign-in button is shown, the same test
    		// paintScene and updateScene use.
    		if(GoogleSignIn.getLastSignedInAccount(getContext()) != null)
    		{
    			painter.drawTextAligned(getContext().getString(R.string.disconnect), 190, 970 + (float) Math.pow(slideCountdown, 1.4), 30, Color.WHITE, Paint.Align.LEFT);
    			painter.drawSprite(SpriteAssets.playGamesButton, 20, 930 + (float) Math.pow(slideCountdown, 1.4));
    			painter.drawSprite(SpriteAssets.achievementsButton, 560, 930 + (float) Math.pow(slideCountdown, 1.4));
    			painter.drawTextAligned(getContext().getString(R.string.achievements), 825, 970 + (float) Math.pow(slideCountdown, 1.4), 30, Color.WHITE, Paint.Align.CENTER);
    			// The divider's lower end is fixed at 1000 while its top follows the bar, so it
    			// grows as the bar slides up.
    			painter.drawLine(550, 920 + (float) Math.pow(slideCountdown, 1.4), 550, 1000, Color.WHITE);
    		}
    		else
    		{
    			painter.drawTextAligned(getContext().getString(R.string.connection), 560, 970 + (float) Math.pow(slideCountdown, 1.4), 30, Color.WHITE, Paint.Align.CENTER);
    			painter.drawSprite(SpriteAssets.playGamesButton, 220, 930 + (float) Math.pow(slideCountdown, 1.4));
    		}
    		
    		// false while frames of the slide remain; true only once the count has dropped below
    		// zero.
    		return false;
    	}
    	
    	return true;
	}
    
	//Logic
	private int slideCountdown = 40;
	
	//Init
	@Override
	protected void initScene(FrameState state) 
	{
		
	}

	//Update
	@Override
	protected void updateScene(FrameState state)
	{
		//Update if user clicked on settings
		if(state.getTouch().getState() == TouchInput.RELEASED)
		{
			// Settings change only when a touch is released; a touch that is still held just greys
			// the row in paintScene.
			float y = state.getTouch().getY();
			float x = state.getTouch().getX();
			
			//Theme
			if(y >= 80 && y <= 160)
			{
				// Cycles 0 to 1 to 2 and back to 0; a stored value outside that range matches no
				// case and stays as it is.
				switch(GameStorage.getTheme())
				{
					case 0:
						GameStorage.saveTheme(getContext(), 1);
					break;
					
					case 1:
						GameStorage.saveTheme(getContext(), 2);
					break;
					
					case 2:
						GameStorage.saveTheme(getContext(), 0);
					break;
				}
			}
			
			//Correction mode
			if(y > 160 && y <= 240)
			{
				// The row bands share their edges and take an open lower bound, so a release at
				// exactly y 160 counts only for theme and one at 240 only for correction.
				GameStorage.saveCorrection(getContext(), !GameStorage.isCorrectionEnabled());
			}
			
			//Eco mode
			if(y > 240 && y <= 320)
			{
				GameStorage.saveEcoMode(getContext(), !GameStorage.isEcoMode());
				
				// Turning eco on also turns the chronometer off. The chronometer toggle below is
				// ignored while eco is on, so the two are never left on together by this screen.
				if(GameStorage.isEcoMode() && GameStorage.isChronometerEnabled())
					GameStorage.saveChronometerEnabled(getContext(), false);
			}
			
			//Chronometer
			if(y > 320 && y <= 400 && !GameStorage.isEcoMode())
			{
				// Taps on the chronometer row do nothing while eco mode is on, which is why
				// paintScene keeps that row grey then.
				GameStorage.saveChronometerEnabled(getContext(), !GameStorage.isChronometerEnabled());
			}
			
			//Restore
			if(y > 400 && y <= 480)
			{
				((MainActivity) getContext()).restore(true);
			}
			
			//Back
			if(y >= 5 && y <= 75 && x >= 10 && x <= 130)
			{
				// The back area ends at y 75, above the first row band at 80, so a release on it
				// toggles no setting.
				state.finish();
			}
			
			//Google Play Games
			if(GoogleSignIn.getLastSignedInAccount(getContext()) != null)
			{
				//Disconnect
				if(x <= 550 && y >= 920)
				{
					((MainActivity) state.getActivity()).signOut();
				}
				
				//Achievements
				if(x > 550 && y >= 920)
				{
					((MainActivity) state.getActivity()).showAchievements();
				}
			}
			else
			{
				// With no signed-in account, the whole width of the bar at y 920 and below acts as
				// the sign-in button.
				if(y >= 920)
				{
					((MainActivity) state.getActivity()).signIn();
				}
			}
		}
		
		//Refresh
		if(state.consumeRefresh())
		{
			// Checked on every update, not only on a release, so a pending refresh closes the
			// screen even without a touch.
			state.finish();
		}
	}
    
	//Painting
	@Override
	protected void paintScene(FrameState state, Painter painter) 
	{
		painter.drawSprite(SpriteAssets.background, 0, 0);
		
		//Top text
		painter.drawTextAligned(getContext().getString(R.string.settings), 500, 65, 60, Color.WHITE, Paint.Align.CENTER);
		painter.drawLine(0, 80, 1000, 80, Color.WHITE);
		
		//Back button
		if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 5 && state.getTouch().getY() <= 75 && state.getTouch().getX() >= 10 && state.getTouch().getX() <= 130)
		{
			// Grey rgb(149, 165, 166) marks any area under a touch that is not idle as pressed;
			// every button and row on this screen uses the same grey.
			painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.rgb(149, 165, 166));
		}
		else
		{
			painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.WHITE);
		}
		
		//Theme
		int colorTheme = Color.WHITE;
		
		// Only the row's text takes the highlight colour; the separator lines below each row stay
		// white.
		if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 80 && state.getTouch().getY() <= 160)
		{
			colorTheme = Color.rgb(149, 165, 166);
		}
		
		painter.drawText(getContext().getString(R.string.theme), 40, 120, 35, colorTheme);
		painter.drawText(getContext().getString(R.string.theme_desc), 40, 150, 25, colorTheme);
		
		switch(GameStorage.getTheme())
		{
			case 0:
				painter.drawTextAligned(getContext().getString(R.string.theme_1), 980, 120, 35, colorTheme, Paint.Align.RIGHT);
			break;
			
			case 1:
				painter.drawTextAligned(getContext().getString(R.string.theme_2), 980, 120, 35, colorTheme, Paint.Align.RIGHT);
			break;
			
			case 2:
				painter.drawTextAligned(getContext().getString(R.string.theme_3), 980, 120, 35, colorTheme, Paint.Align.RIGHT);
			break;
		}
		
		painter.drawLine(0, 160, 1000, 160, Color.WHITE);
		
		//Correction
		int colorCorrection = Color.WHITE;
		
		if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 160 && state.getTouch().getY() <= 240)
		{
			colorCorrection = Color.rgb(149, 165, 166);
		}
		
		painter.drawText(getContext().getString(R.string.correction), 40, 200, 35, colorCorrection);
		painter.drawText(getContext().getString(R.string.correction_desc), 40, 230, 25, colorCorrection);
		
		//Enabled / Disabled
		if(GameStorage.isCorrectionEnabled())
		{
			painter.drawTextAligned(getContext().getString(R.string.enabled), 980, 200, 35, colorCorrection, Paint.Align.RIGHT);
		}
		else
		{
			painter.drawTextAligned(getContext().getString(R.string.disabled), 980, 200, 35, colorCorrection, Paint.Align.RIGHT);
		}
		
		painter.drawLine(0, 240, 1000, 240, Color.WHITE);
		
		//Eco mode
		int colorEco = Color.WHITE;
		
		if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 240 && state.getTouch().getY() <= 320)
		{
			colorEco = Color.rgb(149, 165, 166);
		}
		
		painter.drawText(getContext().getString(R.string.eco), 40, 280, 35, colorEco);
		painter.drawText(getContext().getString(R.string.eco_desc), 40, 310, 25, colorEco);
		
		//Enabled / Disabled
		if(GameStorage.isEcoMode())
		{
			painter.drawTextAligned(getContext().getString(R.string.enabled), 980, 280, 35, colorEco, Paint.Align.RIGHT);
		}
		else
		{	
			painter.drawTextAligned(getContext().getString(R.string.disabled), 980, 280, 35, colorEco, Paint.Align.RIGHT);
		}
		
		painter.drawLine(0, 320, 1000, 320, Color.WHITE);
		
		//Chronometer (greyed out while eco mode is on)
		int colorChronometer = Color.WHITE;
		
		// The chronometer row is grey whenever eco mode is on, whatever its stored state, because
		// updateScene ignores taps on it then.
		if(GameStorage.isEcoMode() || (state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 320 && state.getTouch().getY() <= 400))
		{
			colorChronometer = Color.rgb(149, 165, 166);
		}
		
		painter.drawText(getContext().getString(R.string.chronometer), 40, 360, 35, colorChronometer);
		painter.drawText(getContext().getString(R.string.chronometer_desc), 40, 390, 25, colorChronometer);
		
		//Enabled / Disabled
		if(GameStorage.isChronometerEnabled())
		{
			painter.drawTextAligned(getContext().getString(R.string.enabled), 980, 360, 35, colorChronometer, Paint.Align.RIGHT);
		}
		else
		{
			painter.drawTextAligned(getContext().getString(R.string.disabled), 980, 360, 35, colorChronometer, Paint.Align.RIGHT);
		}
		
		painter.drawLine(0, 400, 1000, 400, Color.WHITE);
		
		//Restore
		int colorRestore = Color.WHITE;
		
		if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 400 && state.getTouch().getY() <= 480)
		{
			colorRestore = Color.rgb(149, 165, 166);
		}
		
		painter.drawText(getContext().getString(R.string.restore), 40, 440, 35, colorRestore);
		painter.drawText(getContext().getString(R.string.restore_desc), 40, 470, 25, colorRestore);
		
		painter.drawLine(0, 480, 1000, 480, Color.WHITE);
		// Nothing is drawn between y 480 and 920; the account bar starts at this line.
		painter.drawLine(0, 920, 1000, 920, Color.WHITE);
		
		//Google Play Games
		if(GoogleSignIn.getLastSignedInAccount(getContext()) != null)
		{
			// The left part up to x 550 is sign-out and the right part is achievements, split by
			// the vertical line drawn at x 550 and matched by the x tests in updateScene.
			if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 920 && state.getTouch().getX() <= 550)
			{
				painter.drawTextAligned(getContext().getString(R.string.disconnect), 190, 970, 30, Color.rgb(149, 165, 166), Paint.Align.LEFT);							
				painter.drawSpriteTinted(SpriteAssets.playGamesButton, 20, 930, Color.rgb(149, 165, 166));
			}
			else
			{
				painter.drawTextAligned(getContext().getString(R.string.disconnect), 190, 970, 30, Color.WHITE, Paint.Align.LEFT);
				painter.drawSprite(SpriteAssets.playGamesButton, 20, 930);
			}
			
			if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 920 && state.getTouch().getX() > 550)
			{
				painter.drawSpriteTinted(SpriteAssets.achievementsButton, 560, 930, Color.rgb(149, 165, 166));
				painter.drawTextAligned(getContext().getString(R.string.achievements), 825, 970, 30, Color.rgb(149, 165, 166), Paint.Align.CENTER);
			}
			else
			{
				painter.drawSprite(SpriteAssets.achievementsButton, 560, 930);	
				painter.drawTextAligned(getContext().getString(R.string.achievements), 825, 970, 30, Color.WHITE, Paint.Align.CENTER);
			}
			
			painter.drawLine(550, 920, 550, 1000, Color.WHITE);
		}
		else
		{
			// When signed out, a touch anywhere on the bar greys the single sign-in button.
			if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 920)
			{
				painter.drawTextAligned(getContext().getString(R.string.connection), 560, 970, 30, Color.rgb(149, 165, 166), Paint.Align.CENTER);
				painter.drawSpriteTinted(SpriteAssets.playGamesButton, 220, 930, Color.rgb(149, 165, 166));			
			}
			else
			{
				painter.drawTextAligned(getContext().getString(R.string.connection), 560, 970, 30, Color.WHITE, Paint.Align.CENTER);
				painter.drawSprite(SpriteAssets.playGamesButton, 220, 930);	
			}
		}
	}
}
