// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk, com.amplitude.api), which is
// not served here. Only the members the app calls; events and user properties stay in memory and
// go to Logcat, nothing is sent to a network host.
package com.amplitude.api;

/**
 * Holds the default AmplitudeClient.
 */
public final class Amplitude {

    private static final AmplitudeClient DEFAULT_INSTANCE = new AmplitudeClient();

    private Amplitude() {
    }

    public static AmplitudeClient getInstance() {
        return DEFAULT_INSTANCE;
    }
}
