// Stand-in for SnappySmoothScroller's snap positions (com.nshmura.snappysmoothscroller.SnapType),
// which no registry serves.
package com.nshmura.snappysmoothscroller;

public enum SnapType {
    VISIBLE,
    START,
    END,
    CENTER
}
