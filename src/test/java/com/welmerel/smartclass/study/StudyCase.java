package com.welmerel.smartclass.study;

import com.welmerel.smartclass.Harness;

import org.junit.After;
import org.junit.Before;

import stubserver.SchoolServer;

/** Around every study-tool test: the device and the server fresh before it, the screens it opened closed after it. */
public abstract class StudyCase {

    SchoolServer server;

    @Before
    public void startFresh() throws Exception {
        server = Study.reset();
    }

    @After
    public void closeScreens() {
        Harness.closeAll();
    }
}
