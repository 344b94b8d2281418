/*
 * Wheel section that holds one bitmap, reports BITMAP as its type and prints its type and bitmap
 * in toString.
 */
package com.landanex.spinningWheelLib.model;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public class WheelBitmapSection extends WheelSection {
    private Bitmap bitmap;

    public WheelBitmapSection(final Bitmap bitmap) {

        // The bitmap is stored as given, with no null check.
        this.bitmap = bitmap;
    }

    @Override
    public SectionType getType() {

        return SectionType.BITMAP;
    }

    public Bitmap getBitmap() {

        return this.bitmap;
    }

    @Override
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public String toString() {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("SectionType= ");
        stringBuffer.append(this.getType());
        stringBuffer.append(", Bitmap= ");
        // A null bitmap prints as NULL, so toString does not throw.
        stringBuffer.append(this.getBitmap() != null ? this.getBitmap().toString() : "NULL");

        return stringBuffer.toString();
    }
}
