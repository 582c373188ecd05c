/*
 * Shows the purchase screen. Until GameStorage reports the game paid, it draws the multi-line
 * offer text and a buy button; after that it draws only the paid text. A touch released on the
 * button starts a purchase through MainActivity, and the back button or a pending refresh finishes
 * the screen. isIntroDone reports done at once, so there is no intro.
 */
package com.velverix.binero.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import app.graphics.TouchInput;
import app.ui.FrameState;
import app.ui.GameView;
import app.ui.Painter;

import com.velverix.binero.MainActivity;
import com.velverix.binero.R;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.SpriteAssets;

public class StoreScreen extends GameView
{
	public StoreScreen(Context context)
	{
		super(context, 1000, 1000);
	}

	@Override
	protected boolean isIntroDone(FrameState state, Painter painter) 
	{
		return true;
	}

	@Override
	protected void initScene(FrameState state)
	{
		
	}

	@Override
	protected void updateScene(FrameState state) 
	{
		//Update if user clicked on the store
		if(state.getTouch().getState() == TouchInput.RELEASED)
		{
			float x = state.getTouch().getX();
			float y = state.getTouch().getY();
			
			// x 325 to 675 and y 770 to 890 is the same rectangle paintScene draws as the buy
			// button.
			if(x >= 325 && x <= 675 && y >= 770 && y <= 890)
			{
				((MainActivity) getContext()).purchase("binero.paid", getContext().getString(R.string.purchase_error1));
			}
			
			//Back
			if(y >= 5 && y <= 75 && x >= 10 && x <= 130)
			{
				state.finish();
			}
		}
		
		//Refresh
		if(state.consumeRefresh())
		{
			state.finish();
		}
	}

	@Override
	protected void paintScene(FrameState state, Painter painter)
	{
		painter.drawSprite(SpriteAssets.background, 0, 0);
		painter.fillBackground(2);
		
		//Back button
		if(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 5 && state.getTouch().getY() <= 75 && state.getTouch().getX() >= 10 && state.getTouch().getX() <= 130)
		{
			painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.rgb(149, 165, 166));
		}
		else
		{
			painter.drawSpriteTinted(SpriteAssets.backButton, 10, 5, Color.WHITE);
		}
		
		if(!GameStorage.isPaid(getContext()))
		{
			String text = getContext().getString(R.string.store_notpaid);
			
			String[] lines = text.split("\n");
			
			// Each newline-separated line of the resource is centred at x 500, starting at y 175
			// and moving 50 units down per line.
			int y = 175;
			
			for(String line : lines)
			{
				painter.drawTextAligned(line, 500, y, 40, Color.WHITE, Paint.Align.CENTER);
				
				y += 50;
			}
			
			// The darker base covers the full 350 by 120 touch area. The lighter face on top is
			// 340 by 115, so a darker strip shows along its right and bottom edges. While a press
			// hides the face, the whole button shows the darker shade.
			painter.drawRect(325, 770, 350, 120, Color.rgb(22, 160, 133));
			
			//Button face, left out while the button is pressed
			if(!(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getX() >= 325 && state.getTouch().getX() <= 675 && state.getTouch().getY() >= 770 && state.getTouch().getY() <= 890))
			{
				painter.drawRect(325, 770, 340, 115, Color.rgb(26, 188, 156));
			}
			
			painter.drawTextAligned(getContext().getString(R.string.buy), 500, 840, 35, Color.WHITE, Paint.Align.CENTER);
		}
		else
		{
			String text = getContext().getString(R.string.store_paid);
			
			String[] lines = text.split("\n");
			
			// The paid text starts lower, at y 425, since no button follows it.
			int y = 425;
			
			for(String line : lines)
			{
				painter.drawTextAligned(line, 500, y, 40, Color.WHITE, Paint.Align.CENTER);
				
				y += 50;
			}
		}
	}
}
