/*
 * Abstract base for wheel sections, where each subclass reports its kind through getType.
 */
package com.landanex.spinningWheelLib.model;

@SuppressWarnings("unused")
abstract public class WheelSection {
    public abstract SectionType getType();
}
