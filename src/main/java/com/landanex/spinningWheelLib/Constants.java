package com.landanex.spinningWheelLib;

/**
 * WHEEL_MARGIN_FOR_MARKER_DP is in dp. Convert it with DimensionUtil before using it as pixels.
 */
public class Constants {

    //The margin in which the outer wheel will start from, to generate space for the selection marker
    public static final int WHEEL_MARGIN_FOR_MARKER_DP = 20;

    //Initial dampening factor for the wheel's fling velocity
    public static final float INITIAL_FLING_VELOCITY_DAMPENING = 3;

    //The dampening factor to be applied on the wheel velocity
    public static final float FLING_VELOCITY_DAMPENING = 1.025f;

}
