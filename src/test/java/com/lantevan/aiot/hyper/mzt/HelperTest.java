/*
 * Checks that Helper.FormatTime gives mm:ss, and hh:mm:ss from one hour up: 3725000 ms is 1 h, 2
 * min, 5 s, so "01:02:05".
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;

import com.lantevan.aiot.hyper.mzt.service.Helper;

import org.junit.Test;

public class HelperTest {
    @Test
    public void formatTimeCarriesWholeMinutesAndHours() {
        assertEquals("00:59", Helper.FormatTime(0, 59000, false));
        assertEquals("01:00", Helper.FormatTime(0, 60000, false));
        assertEquals("01:00:00", Helper.FormatTime(0, 3600000, false));
        assertEquals("01:02:05", Helper.FormatTime(0, 3725000, false));
    }
}
