/*
 * Stands in for the Google VR SDK's VrVideoEventListener (com.google.vr.sdk.widgets.video), which
 * the registry does not serve: what VrVideoView reports. Every method does nothing until
 * overridden.
 */
package com.google.vr.sdk.widgets.video;

public class VrVideoEventListener {

    public void onDisplayModeChanged(int newDisplayMode) {
    }

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
