/*
 * Names five download states with stored ints; the equals overload compares those ints and needs a
 * non-null argument.
 */
package com.peldavan.mediaplayer.utils;

public enum DownloadStatus {

    UNSTART(-1), DOWNLAODING(0), COMPLETE(2), PAUSE(1), INQUEUQ(3);

    private int value = -1;

    private DownloadStatus(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }

    public boolean equals(DownloadStatus status) {
        return value == status.getValue();

    }
}
