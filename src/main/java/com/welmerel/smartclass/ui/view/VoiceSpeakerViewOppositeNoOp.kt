/*
 * Holds the do-nothing default callback for VoiceSpeakerViewOpposite.
 */
package com.welmerel.smartclass.ui.view

/**
 * A single shared instance, internal to this module.
 */
internal object VoiceSpeakerViewOppositeNoOp : () -> Unit {
    override fun invoke() {
        //no operation
    }
}
