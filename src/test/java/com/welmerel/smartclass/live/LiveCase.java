package com.welmerel.smartclass.live;

import com.welmerel.smartclass.Harness;

import org.junit.After;
import org.junit.Before;

import stubserver.SchoolServer;

/** Around every live test: the device and the server fresh before it, the screens it opened closed after it. */
public abstract class LiveCase {

    SchoolServer server;

    @Before
    public void startFresh() throws Exception {
        server = Live.reset();
    }

    @After
    public void closeScreens() {
        Harness.closeAll();
    }
}
