/*
 * Wraps a document array; its hash code follows array contents, not identity.
 */
package com.welmerel.smartclass.model

data class Documents(val documents: Array<Document>) {
    override fun hashCode(): Int {
        return documents.contentHashCode()
    }
}
