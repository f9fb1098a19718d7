package com.google.android.gms.analytics;

/** Stand-in for Google Analytics' tracker: the app builds hits for it and sends none. */
public class Tracker {

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}
