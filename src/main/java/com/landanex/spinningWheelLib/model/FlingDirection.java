package com.landanex.spinningWheelLib.model;

/**
 * Enum to specify the direction of the fling
 * <p>
 * CCW -> Counter Clockwise
 * CW -> Clockwise
 * STOPPED -> no fling
 */
@SuppressWarnings("unused")
public enum FlingDirection {
    /**
     * STOPPED marks the absence of a fling rather than a direction.
     */
    CW, CCW, STOPPED
}
