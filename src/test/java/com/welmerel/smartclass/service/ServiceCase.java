package com.welmerel.smartclass.service;

import com.welmerel.smartclass.Harness;

import org.junit.After;
import org.junit.Before;

/** Around the service tests that start from the app's seed: the device, the clock and the server fresh before, the screens closed after. */
public abstract class ServiceCase {

    /** The server's base address. */
    String server;

    @Before
    public void startFresh() throws Exception {
        server = Harness.reset().baseUrl();
    }

    @After
    public void closeScreens() {
        Harness.closeAll();
    }
}
