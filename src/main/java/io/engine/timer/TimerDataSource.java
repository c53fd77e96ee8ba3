package io.engine.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;

import io.engine.data.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the time the fragment is resumed and sends a tick every interval. Each tick carries the
 * total time counted so far; the shown path gets the length of the interval as an event.
 */
public final class TimerDataSource implements DataSource {

    private final long interval;
    /**
     * Main-looper handler: ticks and listener calls always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DataSourceListener> listeners = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            long now = SystemClock.elapsedRealtime();
            // Measured, not assumed: postDelayed can run late, and delta holds the real gap. It
            // fits an int only for gaps under 2^31 ms.
            int delta = (int) (now - lastTick);
            elapsed += delta;
            lastTick = now;
            // Iterates a copy so a listener may add or remove listeners during its call.
            for (DataSourceListener listener : new ArrayList<>(listeners)) {
                listener.onTick(elapsed);
                if (shownPath != null) {
                    // Each listener gets the event right after its tick, and only while a path is
                    // shown.
                    listener.onEvent(shownPath, delta);
                }
            }
            // Rescheduled from now, so delays add up over time; elapsed stays exact because delta
            // is measured.
            handler.postDelayed(this, interval);
        }
    };
    private long elapsed;
    private long lastTick;
    private boolean running;
    private String shownPath;

    /**
     * @param interval milliseconds between two ticks.
     */
    public TimerDataSource(long interval) {
        this.interval = interval;
    }

    @Override public void addListener(@NotNull DataSourceListener listener) {
        // Adding the same listener twice keeps one entry, so it gets one call per tick.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override public void removeListener(@NotNull DataSourceListener listener) {
        listeners.remove(listener);
    }

    @Override public void resume() {
        // A second resume would start a second tick chain.
        if (running) return;
        running = true;
        // Time while paused is not counted.
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, interval);
    }

    @Override public void pause() {
        // A second pause would add the gap again.
        if (!running) return;
        running = false;
        // e.g. paused 400 ms after the last tick: elapsed grows by 400, and the next resume starts
        // a fresh interval.
        handler.removeCallbacks(tick);
        // The part of the interval that ran before the pause still counts.
        elapsed += SystemClock.elapsedRealtime() - lastTick;
    }

    @Override public void release() {
        // Pausing first removes the pending tick before the listeners are dropped.
        pause();
        listeners.clear();
    }

    @Override public void onShown(@NotNull String path) {
        shownPath = path;
    }

    /**
     * A timer keeps no indexes.
     */
    @Override public Integer getSavedIndex(@NotNull String path) {
        return null;
    }
}
