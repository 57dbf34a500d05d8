/*
 * Parses a trimmed integer into state. Any exception, including the one a null string raises on
 * trim, resets state to 2.
 */
package com.vendor.sdk.config.core.internal.bean;

/**
 * A feature config string parsed to its state: 0 off, 1 forced on, 2 (also for a missing or
 * unreadable string) the user's switch decides.
 */
public class StateBean {
    public int state = 2;

    public StateBean(String config) {
        try {
            state = Integer.parseInt(config.trim());
        } catch (Exception e) {
            state = 2;
        }
    }
}
