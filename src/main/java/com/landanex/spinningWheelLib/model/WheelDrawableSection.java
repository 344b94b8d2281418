/*
 * A wheel section showing a drawable, held as a resource id that generateWheel loads once and
 * turns into a cropped square bitmap.
 */
package com.landanex.spinningWheelLib.model;

import androidx.annotation.DrawableRes;

public class WheelDrawableSection extends WheelSection {
    @DrawableRes
    private int drawableRes;

    public WheelDrawableSection(@DrawableRes final int drawableRes) {

        this.drawableRes = drawableRes;
    }

    @Override
    public SectionType getType() {

        return SectionType.DRAWABLE;
    }

    @DrawableRes
    public int getDrawableRes() {

        return this.drawableRes;
    }
}
