/*
 * Multi-selection listener that ignores both the ids and the flag.
 */
package io.ea.question.view.widget

internal val EmptyMultiSelectionListener = { _: Set<Int>, _: Boolean -> Unit }
