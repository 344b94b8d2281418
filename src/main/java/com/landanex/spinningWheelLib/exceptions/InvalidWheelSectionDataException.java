/*
 * Unchecked exception for bad wheel section data, built with a default message, a custom message,
 * or a message and cause.
 */
package com.landanex.spinningWheelLib.exceptions;

public class InvalidWheelSectionDataException extends RuntimeException {
    private static final String DEFAULT_MESSAGE = "Invalid data in wheel section";

    public InvalidWheelSectionDataException() {

        // With no message given, the fixed default text is used.
        super(DEFAULT_MESSAGE);
    }

    public InvalidWheelSectionDataException(final String message) {
        super(message);
    }

    public InvalidWheelSectionDataException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
