/*
 * Bundles assignment arguments with a list of items and, as a RenderFactory, yields a new
 * AnswerCardFragment2 on each createRender call.
 */
package com.welmerel.smartclass.model

import com.welmerel.smartclass.question.answercard.AnswerCardFragment2
import io.engine.base.RenderFactory
import io.engine.fragment.FragmentHost

data class AnswerCard(val args: AssignmentArgs, val items: List<Any>) : RenderFactory {

    override fun createRender(engine: FragmentHost): AnswerCardFragment2 {
        return AnswerCardFragment2()
    }
}
