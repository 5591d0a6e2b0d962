// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk, com.amplitude.api), which is
// not served here. Only the members the app calls.
package com.amplitude.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User-property operations sent with AmplitudeClient.identify; only "$set" is supported.
 */
public class Identify {

    final Map<String, Object> setOperations = new LinkedHashMap<>();

    public Identify set(String property, int value) {
        setOperations.put(property, value);
        return this;
    }

    public Identify set(String property, String value) {
        setOperations.put(property, value);
        return this;
    }
}
