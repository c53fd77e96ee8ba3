/*
 * Holds the default playback-start callback for VoiceSpeakerView, which does nothing.
 */
package com.welmerel.smartclass.ui.view

/**
 * A singleton function object, so every view shares one instance.
 */
internal object VoiceSpeakerViewNoOp : () -> Unit {
    override fun invoke() {
        //no operation
    }
}
