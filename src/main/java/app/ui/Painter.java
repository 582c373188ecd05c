/*
 * Draws on an Android Canvas in design coordinates: x is scaled by screenWidth / designWidth,
 * while y and text size are scaled by screenHeight / designHeight, so callers never handle pixels.
 * GameView builds one Painter per view and hands it each frame's canvas through setCanvas before
 * drawing. One Paint is reused by every call, so each drawing method sets the color it needs
 * first, and the tinting path removes its filter afterwards.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.graphics.Sprite;

public class Painter
{
	private ColorFilter colorFilter;
	private RectF bounds;
	private Typeface openSansTypeface;
	private float screenWidth;
	private float designHeight;
	private float screenHeight;
	private Canvas canvas;
	private Paint paint;
	private float designWidth;
	private Typeface sansTypeface;
	private Typeface monoTypeface;

	public Painter(Canvas canvas, int width, int height, int designWidth, int designHeight, Context context)
	{
		this.canvas = canvas;
		this.screenWidth = width;
		this.screenHeight = height;
		this.designWidth = designWidth;
		this.designHeight = designHeight;
		paint = new Paint();
		sansTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/DroidSans.ttf");
		monoTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Consolas.ttf");
		openSansTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-Regular.ttf");
	}

	/**
	 * Measures at the on-screen pixel size, then converts the ink width back to design units. E.g.
	 * size 20 on a design height of 800 shown at 1600 px is measured at 40 px. This changes the
	 * shared paint's text size; the drawing methods set their own size.
	 */
	public int measureText(String string, float size)
	{
		Rect rect = new Rect();
		paint.setTextSize(size * screenHeight / designHeight);
		paint.getTextBounds(string, 0, string.length(), rect);
		return (int) ((rect.width() * designWidth) / screenWidth);
	}

	public void drawLine(float x, float y, float x2, float y2, int color)
	{
		paint.setColor(color);
		canvas.drawLine(x * screenWidth / designWidth, y * screenHeight / designHeight, x2
				* screenWidth / designWidth, y2 * screenHeight / designHeight, paint);
	}

	public void drawBorderedRect(float x, float y, float right, float bottom, int color, int borderSize)
	{
		// Integer division drops half a pixel for odd borders (3 gives 1). Right and bottom become
		// a width and a height: x 10, right 50 and border 4 draw from 8 to 52.
		float halfBorder = borderSize / 2;
		drawRect(x - halfBorder, y - halfBorder, right - x + borderSize, bottom - y
				+ borderSize, color);
	}

	public void fillBackground(int color)
	{
	}

	public void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}
	
	public void drawSprite(Sprite sprite, float x, float y)
	{
		// A null Paint draws the bitmap untinted. Only the position is scaled, because the bitmap
		// already has its pixel size from the Sprite unit scale.
		canvas.drawBitmap(sprite.getBitmap(), x * screenWidth / designWidth, y * screenHeight
				/ designHeight, null);
	}

	public void drawSpriteTinted(Sprite sprite, float x, float y, int color)
	{
		paint.setColor(color);
		// Multiply 0 and add color replace each pixel's RGB with color while its alpha is kept, so
		// the sprite draws as a one-colour silhouette.
		colorFilter = new LightingColorFilter(0, color);
		paint.setColorFilter(colorFilter);
		canvas.drawBitmap(sprite.getBitmap(), x * screenWidth / designWidth, y * screenHeight
				/ designHeight, paint);
		// Cleared so that later draws through the shared paint are not tinted.
		paint.setColorFilter(null);
	}

	public void drawSprite(Sprite sprite, float x, float y, int color)
	{
		drawSpriteTinted(sprite, x, y, color);
	}

	public void drawText(String text, float x, float y, float size, int color)
	{
		drawTextAligned(text, x, y, size, color, Paint.Align.LEFT);
	}

	public void drawText(String text, float x, float y, float size, int color, Paint.Align alignment)
	{
		drawTextAligned(text, x, y, size, color, alignment);
	}

	public void drawTextAligned(String text, float x, float y, float size, int color,
			Paint.Align alignment)
	{
		paint.setColor(color);
		paint.setTextSize(screenHeight * size / designHeight);
		paint.setTextAlign(alignment);
		// y is the baseline of the first line; each following line sits 1.2 times size lower in
		// design units, e.g. 24 units apart at size 20.
		for (String line : text.split("\n"))
		{
			canvas.drawText(line, x * screenWidth / designWidth, y * screenHeight / designHeight, paint);
			y += size * 1.2f;
		}
	}

	public void drawOval(float left, float top, float width, float height, int color)
	{
		paint.setColor(color);
		// The oval fills the scaled box from left, top to left + width, top + height.
		bounds = new RectF(left * screenWidth / designWidth, top * screenHeight
				/ designHeight, (left + width) * screenWidth / designWidth,
				(top + height) * screenHeight / designHeight);
		canvas.drawOval(bounds, paint);
	}

	/**
	 * Takes a width and a height, not the right and bottom edges; both are added to the origin
	 * before scaling.
	 */
	public void drawRect(float left, float top, float width, float height, int color)
	{
		paint.setColor(color);
		canvas.drawRect(left * screenWidth / designWidth, top * screenHeight / designHeight,
				(left + width) * screenWidth / designWidth, (top + height) * screenHeight
						/ designHeight, paint);
	}
}
