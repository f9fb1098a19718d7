package com.crashlytics.android;

/** Stand-in for the Crashlytics crash-report kit (not served by any registry here): reports nothing. */
public class Crashlytics {
}
