package com.pelmetor.toolkit;

import com.facebook.g.a_2;
import com.facebook.g.g;

public class FrameTickerWrapper extends a_2 {
    public static FrameTickerWrapper create() {
        // Picks the ticker suited to the running API level.
        return new FrameTickerWrapper(FrameTickerFactory.createTicker());
    }

    private FrameTickerWrapper(g ticker) {
        super(ticker);
    }
}
