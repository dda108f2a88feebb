/*
 * Holds one compile-time switch that other classes check to gate debug logging.
 */
package com.norletor.remotemanager;

public final class Constants {
    /** Turns on the debug logging of every class. */
    public static final boolean DEBUG = false;
}
