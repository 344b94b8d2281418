/*
 * A wheel section filled with one colour, held as a resource id that the wheel resolves to a
 * colour each time it draws.
 */
package com.landanex.spinningWheelLib.model;

import androidx.annotation.ColorRes;

public class WheelColorSection extends WheelSection {
    @ColorRes
    private int color;

    public WheelColorSection(@ColorRes final int color) {

        this.color = color;
    }

    @Override
    public SectionType getType() {

        return SectionType.COLOR;
    }

    @ColorRes
    public int getColor() {

        return this.color;
    }
}
