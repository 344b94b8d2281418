package com.landanex.spinningWheelLib;

/**
 * The settled and section-changed callbacks both report the current section index together with
 * its boundary angle.
 */
public interface WheelEventsListener {
    //Triggered when the wheel is flung
    void onWheelFlung();

    //Triggered when the wheel has been stopped(no spinning)
    void onWheelStopped();

    //Triggered when the wheel has settled on a section
    void onWheelSettled(int sectionIndex, double boundaryAngle);

    //Triggered when the current section of the wheel changes
    void onWheelSectionChanged(int sectionIndex, double boundaryAngle);
}
