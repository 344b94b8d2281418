/*
 * Robolectric tests that pin the helpers behind SpinningWheelView's cropToSquare and onDraw:
 * bounds of non-transparent pixels, centre cropping, drawable-to-bitmap conversion and dp
 * conversion.
 */
package com.landanex.spinningWheelLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    @Test
    public void findsTheBoundsInsideATransparentBorder() {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(6, 5, Color.BLUE);
        // The bounds are inclusive: content at columns 2 to 6 and rows 3 to 5 gives right 6 and
        // bottom 5, not 7 and 6.
        assertEquals(new Rect(2, 3, 6, 5), ImageUtil.cropTransparentPixelsFromImage(bitmap));
        // nothing to crop: all rows kept, and right stays at the width
        assertEquals(new Rect(0, 0, 10, 7),
                ImageUtil.cropTransparentPixelsFromImage(Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void cropsTheCentreToTheViewsRatio() {
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // When the requested size already has the source's 3:2 ratio, the very same bitmap comes
        // back.
        assertSame(wide, ImageUtil.getCenterCropBitmap(wide, 150, 100));
        Bitmap square = ImageUtil.getCenterCropBitmap(wide, 100, 100);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        // Whatever the ratio asked for, the result takes exactly the requested size.
        Bitmap tall = ImageUtil.getCenterCropBitmap(wide, 100, 200);
        assertEquals(100, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }

    @Test
    public void drawsADrawableIntoABitmapOfItsSize() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A BitmapDrawable hands back its own bitmap rather than drawing a new one.
        assertSame(bitmap, ImageUtil.drawableToBitmap(new BitmapDrawable(null, bitmap)));
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(12);
        shape.setIntrinsicHeight(7);
        Bitmap drawn = ImageUtil.drawableToBitmap(shape);
        assertEquals(12, drawn.getWidth());
        assertEquals(7, drawn.getHeight());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void convertsDpAndPixelsAtTheScreensDensity() {
        // xxhdpi has a density of 3, so 60 px here means the marker margin is 20 dp, and 60 px
        // converts back to 20 dp.
        assertEquals(60f, DimensionUtil.convertDpToPixel(Constants.WHEEL_MARGIN_FOR_MARKER_DP), 0.001f);
        assertEquals(20f, DimensionUtil.convertPixelsToDp(60), 0.001f);
    }
}
