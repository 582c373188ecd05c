/*
 * State shared by one view's draw loop and the activity's input handlers: it owns the touch record
 * and the flags for pause, finish and a one-shot refresh request.
 */
package app.ui;

import app.graphics.TouchInput;

public class FrameState
{
	private TouchInput touch = new TouchInput();
	private boolean finished = false;
	private boolean paused = false;
	private boolean refreshRequested = false;
	private GameActivity activity;

	public FrameState(String packageName, GameActivity activity)
	{
		this.activity = activity;
		
	}
	
	public GameActivity getActivity() {
		return activity;
	}
	
	public TouchInput getTouch()
	{
		return touch;
	}

	/**
	 * Returns true once, then clears the flag, so several requestRefresh calls made before the
	 * next check count as one.
	 */
	public boolean consumeRefresh()
	{
		if (refreshRequested)
		{
			refreshRequested = false;
			return true;
		}
		return false;
	}

	public boolean isPaused()
	{
		return paused;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void requestRefresh()
	{
		refreshRequested = true;
	}

	public void resume()
	{
	}

	public void finish()
	{
		finished = true;
	}
}
