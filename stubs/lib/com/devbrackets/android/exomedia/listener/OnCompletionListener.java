// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.listener.OnCompletionListener
// (the library is not served); only what this app calls.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
