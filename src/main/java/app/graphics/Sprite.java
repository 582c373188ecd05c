/*
 * Renders a Drawable once into a bitmap sized in units times a shared pixels-per-unit scale.
 * setUnitSize must run before any Sprite is built or cropped, because that scale is static and
 * starts at zero.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Sprite {
    // Pixels per unit, so that sprite sizes are specified in units rather 
    // than pixels
    private static float unitWidth, unitHeight;
    private Bitmap bitmap;

    public Sprite(Drawable drawable, float widthUnits, float heightUnits) {
        // Convert size from units to pixels
        int width = (int)(widthUnits * unitWidth) + 1;
        int height = (int)(heightUnits * unitHeight) + 1;
        
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
    }

    public static void setUnitSize(float width, float height) {
        unitWidth = width;
        unitHeight = height;
    }
    
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void crop(float left, float right, float top, float bottom)
    {
    	// Insets are in units and shrink the bitmap from both sides: left 1 and right 1 at 40 px
    	// per unit on a 101 px bitmap keep 21 px starting at x 40.
    	bitmap = Bitmap.createBitmap(bitmap, (int)(unitWidth*left), (int)(unitHeight*top), bitmap.getWidth() - (int)((right+left)*unitWidth), bitmap.getHeight() - (int)((bottom+top)*unitHeight));
    }
}
