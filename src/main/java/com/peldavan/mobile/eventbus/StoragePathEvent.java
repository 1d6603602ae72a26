/*
 * The storage chosen in settings: 0 the phone's memory, 1 the SD card.
 */
package com.peldavan.mobile.eventbus;

public class StoragePathEvent {
    private int pathIndex;

    public StoragePathEvent(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    public int getPathIndex() {
        return pathIndex;
    }
}
