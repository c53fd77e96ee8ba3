/*
 * No-op option initializer, the default for SelectionView.setOptions.
 */
package io.ea.question.view.widget

internal val EmptySingleOptionInit: SingleOptionInit = {}
