/*
 * Download card event; the card screen subscribes to it.
 */
package com.peldavan.mobile.eventbus;

public class DownloadEvent2 {
}
