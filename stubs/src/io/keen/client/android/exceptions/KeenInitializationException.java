// Stand-in for the Keen client's KeenInitializationException, written for this project from its one
// caller (keen/KeenHelper, which catches it around initialize and setGlobalProperties). Unchecked;
// the stand-in KeenClient's initialize needs no keys to be valid, so it never throws this.
package io.keen.client.android.exceptions;

public class KeenInitializationException extends RuntimeException {
}
