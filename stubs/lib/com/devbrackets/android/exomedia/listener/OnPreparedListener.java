// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.listener.OnPreparedListener
// (the library is not served); only what this app calls.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
