// Stand-in for the Keen client's KeenException, written for this project from its one caller
// (keen/KeenHelper, which catches it around addEvent and logs it). Unchecked; the stand-in
// KeenClient throws it when an event can't be serialized and logs it when a delivery fails.
package io.keen.client.android.exceptions;

public class KeenException extends RuntimeException {
    public KeenException(String message, Throwable cause) {
        super(message, cause);
    }
}
