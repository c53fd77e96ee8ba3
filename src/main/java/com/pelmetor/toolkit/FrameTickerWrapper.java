/*
 * Rebound spring system whose looper is picked by FrameTickerFactory for the running API level; it
 * is built only through create().
 */
package com.pelmetor.toolkit;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringLooper;

public class FrameTickerWrapper extends BaseSpringSystem {
    public static FrameTickerWrapper create() {
        return new FrameTickerWrapper(FrameTickerFactory.createTicker());
    }

    private FrameTickerWrapper(SpringLooper ticker) {
        super(ticker);
    }
}
