package com.welmerel.smartclass.live;

import com.welmerel.smartclass.Harness;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;

import stubserver.SchoolServer;

/**
 * Around every live test: the device and the server fresh before it, the screens it opened closed after it. The
 * seed's lessons begin minutes from now; the device's local time is noon, so those of today fall on one day at any
 * hour the tests run.
 */
public abstract class LiveCase {

    private static final TimeZone zone = TimeZone.getDefault();

    SchoolServer server;

    @Before
    public void startFresh() throws Exception {
        Harness.localTimeIs(12, 0);
        server = Live.reset();
    }

    @After
    public void closeScreens() {
        Harness.closeAll();
        TimeZone.setDefault(zone);
    }
}
