/*
 * Declares an interface with no methods; implementing it requires nothing.
 */
package com.quaratix.android.ui.interfaces;

public interface ISetEditDataCallback {
}
