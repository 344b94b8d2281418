/*
 * Unchecked exception for an invalid set of wheel sections, built from a message and an optional
 * cause.
 */
package com.landanex.spinningWheelLib.exceptions;

public class InvalidWheelSectionsException extends RuntimeException {
    public InvalidWheelSectionsException(final String message) {
        super(message);
    }

    public InvalidWheelSectionsException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
