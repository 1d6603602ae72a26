package com.peldavan.mobile.interfaces;

/**
 * A record that writes itself to the local database; save() reports whether it was written.
 */
public interface Savable {

    boolean save();
}
