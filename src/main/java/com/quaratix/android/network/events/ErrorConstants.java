/*
 * Declares an empty public class in the events package, with no members.
 */
package com.quaratix.android.network.events;

public class ErrorConstants {
}
