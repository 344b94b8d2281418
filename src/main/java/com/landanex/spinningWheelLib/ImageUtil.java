package com.landanex.spinningWheelLib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import java.util.Arrays;

public class ImageUtil {
    /**
     * Utility method to find the bounds of the non-transparent area of a {@link Bitmap}.
     *
     * @param sourceBitmap {@link Bitmap} containing the source image
     * @return {@link Rect} with the left, top, right and bottom edges of the non-transparent area
     */
    public static Rect cropTransparentPixelsFromImage(Bitmap sourceBitmap){
        int bitmapHeight = sourceBitmap.getHeight();
        int bitmapWidth = sourceBitmap.getWidth();

        //Initializing a trasnparent line to match with in the image traversal; Transparent pixel is 0
        //e.g: If image width is 200px then the transparent line will be a pixel array of 200 items with all the transparent pixel 0
        final int[] transparentLine = new int[bitmapWidth];
        Arrays.fill(transparentLine, 0);
        final int[] pixelArray = new int[bitmapWidth];
        boolean hasFoundPixelsInFirstTraversal = false;

        //Top edge of the image
        int cropFromTop = 0;
        for (int y = 0; y < bitmapHeight; y++) {
            sourceBitmap.getPixels(pixelArray, 0, bitmapWidth, 0, y, bitmapWidth, 1);
            // A row counts as transparent only if every pixel is exactly 0. A pixel with alpha 0
            // but nonzero color bits counts as content.
            if (!Arrays.equals(transparentLine, pixelArray)) {
                hasFoundPixelsInFirstTraversal = true;
                cropFromTop = y;
                break;
            }
        }

        //Bottom edge of the image
        int cropFromBottom = bitmapHeight - 1;
        // For a fully transparent bitmap, top stays 0 and bottom stays height - 1, so the full
        // height is kept.
        if (hasFoundPixelsInFirstTraversal) {//Only if there is anything to crop do we process further
            for (int y = bitmapHeight - 1; y >= cropFromTop; y--) {
                sourceBitmap.getPixels(pixelArray, 0, bitmapWidth, 0, y, bitmapWidth, 1);
                if (!Arrays.equals(transparentLine, pixelArray)) {
                    cropFromBottom = y;
                    break;
                }
            }
        }

        // Bottom is inclusive. For example, top 10 and bottom 89 give 80 rows.
        final int newHeight = cropFromBottom - cropFromTop + 1;//New height of cropped bitmap
        final int[] transparentColumn = new int[newHeight];
        Arrays.fill(transparentColumn, 0);
        final int[] columnPixelArray = new int[newHeight];

        //Left edge of the image
        int cropFromLeft = 0;
        for (int x = 0; x < bitmapWidth; x++) {
            // Stride 1 with width 1 reads one column of newHeight pixels, limited to the rows
            // already kept.
            sourceBitmap.getPixels(columnPixelArray, 0, 1, x, cropFromTop, 1, newHeight);
            if (!Arrays.equals(transparentColumn, columnPixelArray)) {
                cropFromLeft = x;
                break;
            }
        }

        //Right edge of the image
        int cropFromRight = bitmapWidth;
        for (int x = bitmapWidth - 1; x >= cropFromLeft; x--) {
            sourceBitmap.getPixels(columnPixelArray, 0, 1, x, cropFromTop, 1, newHeight);
            if (!Arrays.equals(transparentColumn, columnPixelArray)) {
                cropFromRight = x;
                break;
            }
        }
        // Bottom is the last content row, and right is the last content column when one is found.
        // Otherwise right stays bitmapWidth.
        Rect cropInfo = new Rect(cropFromLeft, cropFromTop, cropFromRight, cropFromBottom);
        return cropInfo;
    }

    /**
     * CenterCrop acts like scaleType centerCrop from ImageView - Scales the image so that both dimensions of the image will be
     * equal to or larger than the corresponding dimension of the view. The
     * image is then centered in the view. Will also center crop the resulting bitmap to the view dimension.
     *
     * @param originalBitmap Bitmap to be centerCropped
     * @param viewWidth  Dimension in pixels
     * @param viewHeight Dimension in pixels
     * @return The original bitmap if the ratios match, otherwise a new bitmap
     */
    public static Bitmap getCenterCropBitmap(Bitmap originalBitmap,float viewWidth,float viewHeight){
        float requiredRatio = viewWidth/viewHeight;
        float currentRatio = (float) originalBitmap.getWidth()/originalBitmap.getHeight();

        // This is exact float equality, so only ratios that compute to identical values return the
        // original.
        if(requiredRatio==currentRatio){
            return originalBitmap;
        }

        if(requiredRatio>currentRatio){//Height to be cropped
            // For example, a 300x200 view (ratio 1.5) asks for 300 by 300/1.5 = 200.
            return ThumbnailUtils.extractThumbnail(originalBitmap, (int) viewWidth,(int)(viewWidth/requiredRatio));
        }else{//Width to be cropped
            // For example, a 200x300 view (ratio about 0.667) asks for about 0.667 × 300 = 200 by
            // 300.
            return ThumbnailUtils.extractThumbnail(originalBitmap, (int)(requiredRatio*viewHeight),(int)viewHeight);
        }
    }

    //Utility method to convert drawable to bitmap
    public static Bitmap drawableToBitmap(Drawable drawable){
        if(drawable instanceof BitmapDrawable){
            // The drawable's bitmap is returned as is, without scaling to the drawable's bounds.
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // createBitmap throws IllegalArgumentException when intrinsic width or height is 0 or
        // less, as with drawables that have no intrinsic size, such as ColorDrawable.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the canvas. With empty bounds, draw() paints nothing.
        drawable.setBounds(0, 0, canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
