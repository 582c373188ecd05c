/*
 * Hosts the current GameView and routes platform input into its FrameState: back requests a
 * refresh, the menu key calls resume, and touches update the shared TouchInput in design units.
 * switchView installs a view and records which view follows it; GameView calls it when its state
 * reports finished. The window is kept on while this activity is shown.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.graphics.TouchInput;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GameActivity extends Activity
{
	public GameView view;
	public FirebaseAnalytics analytics;

	public void switchView(GameView nextView, GameView gameView)
	{
		// onBackPressed and onKeyUp read view without a null check, so switchView must have run
		// before those keys arrive.
		view = gameView;
		view.nextView = nextView;
		super.setContentView(gameView);
	}
	

	public void onBackPressed()
	{
		view.state.requestRefresh();
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Obtain the FirebaseAnalytics instance.
		analytics = FirebaseAnalytics.getInstance(this);
	}

	public void onDestroy()
	{
		super.onDestroy();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The menu key is consumed here.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			view.state.resume();
			return true;
		}
		else
		{
			return super.onKeyUp(keyCode, event);
		}
	}

	public void onPause()
	{
		super.onPause();
		// Passing 0, 0 replaces the transition animation with none.
		overridePendingTransition(0, 0);
	}

	/**
	 * Pixel coordinates become design units using the view's size. Up keeps the last
	 * position.
	 */
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		// Touches arriving before any view is set are ignored. Example: x 540 on a 1080 px wide
		// view with designWidth 480 maps to 540 * 480 / 1080 = 240.
		if (view != null)
		{
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.state.getTouch().setState(TouchInput.PRESSED);
				view.state.getTouch().setPosition(motionevent.getX() * view.designWidth / view.getWidth(),
						motionevent.getY() * view.designHeight / view.getHeight());
			}
			if (motionevent.getAction() == MotionEvent.ACTION_MOVE)
			{
				view.state.getTouch().setPosition(motionevent.getX() * view.designWidth / view.getWidth(),
						motionevent.getY() * view.designHeight / view.getHeight());
			}
			if (motionevent.getAction() == MotionEvent.ACTION_UP)
			{
				view.state.getTouch().setState(TouchInput.RELEASED);
			}
		}
		return super.onTouchEvent(motionevent);
	}

	public void setContentView(View view)
	{
		super.setContentView(view);
	}
}
