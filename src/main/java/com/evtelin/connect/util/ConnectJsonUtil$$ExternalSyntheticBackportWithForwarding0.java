/*
 * Declares an empty final class with no fields or methods.
 */
package com.evtelin.connect.util;

public final class ConnectJsonUtil$$ExternalSyntheticBackportWithForwarding0 {
}
