package com.talletia.rs.map;

/**
 * Location request settings. Non-positive numeric fields mean "unset", and the getters then
 * substitute defaults.
 */
public class LocationConfig {

    /**
     * Shared instance. The setters change this object in place and return it, so configuring
     * DEFAULT changes it for every user.
     */
    public static final LocationConfig DEFAULT = new LocationConfig();

    private long intervalMillis = -1;
    private float minDistance = -1;
    private int timeoutMillis = -1;
    private boolean autoStart = true;
    private boolean keepAlive = true;
    private boolean persistent = true;

    public LocationConfig() {
    }

    public long getIntervalMillis() {
        // An unset value falls back to 5 * 60 * 1000 = 300000 ms.
        return intervalMillis <= 0 ? 5 * 60 * 1000 : intervalMillis;
    }

    /**
     * Values of zero or below are ignored, so timeoutMillis stays either -1 or positive.
     */
    public LocationConfig setTimeoutMillis(int millis) {
        if (millis > 0) {
            timeoutMillis = millis;
        }
        return this;
    }

    public LocationConfig setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public float getMinDistance() {
        return minDistance <= 0 ? 100 : minDistance;
    }

    public LocationConfig setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public int getTimeoutMillis() {
        // An unset value (-1) gives 60 * 1000 = 60000 ms.
        return timeoutMillis <= -1 ? 60 * 1000 : timeoutMillis;
    }

    public LocationConfig setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
