/*
 * Checks LocationUtils.getDistance on coordinate strings. Under one kilometre the result is whole
 * metres with "m"; beyond that it is kilometres with one decimal and "km". An empty coordinate
 * gives an empty string.
 */
package com.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationUtilsTest {

    @Test
    public void distanceIsMetresUnderAKilometreElseKilometres() {
        assertEquals("0m", LocationUtils.getDistance("31.2", "121.5", "31.2", "121.5"));
        // A 0.001-degree step in latitude comes to about 111 metres.
        assertEquals("111m", LocationUtils.getDistance("31.200", "121.5", "31.201", "121.5"));
        assertEquals("1068.5km", LocationUtils.getDistance("39.9042", "116.4074", "31.2304", "121.4737"));
        assertEquals("", LocationUtils.getDistance("", "121.5", "31.2", "121.5"));
    }
}
