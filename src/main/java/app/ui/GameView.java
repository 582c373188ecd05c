/*
 * Base class for scenes drawn in a self-repeating loop: each onDraw runs one frame, then
 * invalidates to schedule the next. Subclasses supply the init, intro, update and paint hooks, and
 * phase orders them: phase 0 sets the Sprite scale, builds the Painter and initialises once; phase
 * 1 runs the intro until it reports done; phase 2 updates and paints. The same pass moves the
 * touch phase on, counts frames per second and, once the state is finished, hands over to the next
 * view or ends the activity.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.graphics.Sprite;
import app.graphics.TouchInput;

import com.velverix.binero.progress.GameStorage;

public abstract class GameView extends View
{
	public GameView nextView;
	public FrameState state;
	public boolean showIntro = true;

	public int designHeight;
	public int designWidth;
	protected abstract void updateScene(FrameState state);
	protected abstract void paintScene(FrameState state, Painter painter);
	protected abstract void initScene(FrameState state);
	protected abstract boolean isIntroDone(FrameState state, Painter painter);
	int phase = 0;
	protected int fps = 0;
	private int frameCount = 0;
	private int countdown = 0;
	private long lastFpsTime;
	private Painter painter;
	
	
	public GameView(Context context, int designWidth, int designHeight)
	{
		super(context);
		this.designHeight = designHeight;
		this.designWidth = designWidth;
		this.lastFpsTime = System.currentTimeMillis();
		// The context is cast to GameActivity, so this view can only be built inside that
		// activity.
		state = new FrameState(this.getContext().getPackageName(),(GameActivity)getContext());
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Before layout the width is 0, which would give a zero unit scale.
		if (this.getWidth()==0) return;
		switch (phase)
		{
			case 0:
				Sprite.setUnitSize((float)this.getWidth() / designWidth,(float)this.getHeight()/designHeight);
				painter = new Painter(canvas, getWidth(), getHeight(), designWidth, designHeight, this.getContext());
				initScene(state);
				if (GameStorage.isEcoMode()||!showIntro)
				{
					phase = 2;
				} else {
					phase = 1;
				}
				break;
			// Once the intro is done there is no break, so the first scene frame runs in this same
			// pass.
			case 1:
				painter.setCanvas(canvas);
				if (isIntroDone(state, painter))
				{
					phase = 2;
				}
				else
				{
					break;
				}
			case 2:
				painter.setCanvas(canvas);
				updateScene(state);
				paintScene(state, painter);
				// A touch is PRESSED for at most one updateScene call before it turns HELD;
				// RELEASED likewise turns IDLE.
				if (state.getTouch().getState() == TouchInput.PRESSED)
				{
					state.getTouch().setState(TouchInput.HELD);
				}

				if (state.getTouch().getState() == TouchInput.RELEASED)
				{
					state.getTouch().setState(TouchInput.IDLE);
				}

				if (countdown > 0)
				{
					countdown--;
				}
		}

		if (state.isPaused())
		{
			// The size uses integer math: 100 * 800 / 1600 = 50 design units for a design height
			// of 800 on a 1600 px view.
			painter.drawText(fps + "", 0, 100 * designHeight / (getHeight()),
					(100 * designHeight / (getHeight())), Color.WHITE);
		}

		if (state.isFinished())
		{
			if (nextView == null)
				state.getActivity().finish();
			else
				state.getActivity().switchView(nextView.nextView, nextView);
		}
		
		frameCount++;

		// fps becomes the number of frames drawn in the last window of at least one second.
		if (System.currentTimeMillis() - lastFpsTime >= 1000)
		{
			fps = frameCount;
			lastFpsTime = System.currentTimeMillis();
			frameCount = 0;
		}

		super.onDraw(canvas);
		invalidate();
	}
}
