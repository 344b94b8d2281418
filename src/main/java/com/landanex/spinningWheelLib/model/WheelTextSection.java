/*
 * A wheel section that shows a label on a filled wedge, white with black text unless the chained
 * setters change it. Its colours are colour ints, unlike the resource id of WheelColorSection, and
 * generateWheel rejects a section whose text is null.
 */
package com.landanex.spinningWheelLib.model;

import android.graphics.Color;

public class WheelTextSection extends WheelSection {
    private String text;
    private int backgroundColor = Color.WHITE;
    private int foregroundColor = Color.BLACK;

    public WheelTextSection(final String text) {

        this.text = text;
    }

    @Override
    public SectionType getType() {

        return SectionType.TEXT;
    }

    public String getText() {

        return this.text;
    }

    public WheelTextSection setSectionBackgroundColor(final int backgroundColor) {

        this.backgroundColor = backgroundColor;
        return this;
    }

    public WheelTextSection setSectionForegroundColor(final int foregroundColor) {

        this.foregroundColor = foregroundColor;
        return this;
    }

    public int getBackgroundColor() {

        return this.backgroundColor;
    }

    public int getForegroundColor() {

        return this.foregroundColor;
    }
}
