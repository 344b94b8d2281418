package com.landanex.spinningWheelLib.model;

/**
 * Where the selection marker stands around the wheel.
 */
public enum MarkerPosition {
    TOP
}
