package com.google.android.gms.analytics;

/** Stand-in for Google Analytics' logger: keeps the level it is given. */
public class Logger {

    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    private LogLevel logLevel = LogLevel.WARNING;

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
