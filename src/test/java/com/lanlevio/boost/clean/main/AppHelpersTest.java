/*
 * Checks two static helpers of App. postDefaultEvent delivers exactly one SentinelKey to
 * subscribers on the default EventBus, and the last-insert time reads -1 until it is saved, then
 * the saved wall-clock time.
 */
package com.lanlevio.boost.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlevio.boost.clean.common.data.SentinelKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App's static helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    /**
     * Delivery happens during post, so the count is final when postDefaultEvent returns.
     */
    private int received;

    @Subscribe
    public void onSentinel(SentinelKey key) {
        received++;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void postDefaultEventReachesASubscriber() {
        EventBus.getDefault().register(this);
        App.postDefaultEvent();
        assertEquals(1, received);
    }

    @Test
    public void lastInsertTimeRoundTrips() {
        // -1 means no time has been saved yet.
        assertEquals(-1, App.getLastInsertTime());
        long before = System.currentTimeMillis();
        App.saveLastInsertTime();
        long saved = App.getLastInsertTime();
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
    }
}
