/*
 * Wraps an array of Section values as one object.
 */
package com.welmerel.smartclass.model

data class Sections(val sections: Array<Section>)
