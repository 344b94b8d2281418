/*
 * Lists the four section kinds that WheelSection.getType can report.
 */
package com.landanex.spinningWheelLib.model;

public enum SectionType {
    TEXT, BITMAP, DRAWABLE, COLOR
}
