package com.welmerel.smartclass.video;

import com.welmerel.smartclass.Harness;

import org.junit.After;
import org.junit.Before;

/** Around the video tests that start from the app's seed: the device and the server fresh before, the screens closed after. */
public abstract class VideoCase {

    /**
     * Each test starts from the seed, with the grade and subject back at their defaults, so no
     * choice from an earlier test carries over.
     */
    @Before
    public void startFresh() throws Exception {
        VideoJobs.reset();
    }

    @After
    public void closeScreens() {
        // Closes every activity, so none left from one test is found by the next.
        Harness.closeAll();
    }
}
