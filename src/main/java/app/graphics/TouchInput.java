/*
 * Holds the latest touch position and a phase that moves from IDLE to PRESSED to HELD to RELEASED;
 * GameActivity sets the press and release phases, and GameView moves them on after each drawn
 * frame.
 */
package app.graphics;

public class TouchInput
{
	private int state;
	public static int IDLE = -1;
	public static int PRESSED = 0;
	public static int HELD = 1;
	public static int RELEASED = 2;

	private float x = 0;
	private float y = 0;

	public int getState()
	{
		return state;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public TouchInput()
	{
		state = IDLE;
	}
}
