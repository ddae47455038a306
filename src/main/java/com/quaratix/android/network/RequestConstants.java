/*
 * Declares an empty public class in the network package, with no members.
 */
package com.quaratix.android.network;

public class RequestConstants {
}
