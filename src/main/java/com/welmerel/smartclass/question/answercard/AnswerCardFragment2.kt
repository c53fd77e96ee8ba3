/*
 * Fills its container with the answer card: it stretches the container to full height, then hands
 * the card data to AnswerCardHelper along with two callbacks. One callback submits answers through
 * the hosting context, and the other switches the render tree to a chosen path.
 */
package com.welmerel.smartclass.question.answercard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmerel.smartclass.model.AnswerCard
import com.welmerel.smartclass.question.PracticeContract
import io.engine.render.Renderer

/**
 * 答题卡的界面
 */
class AnswerCardFragment2 : Renderer<AnswerCard>() {
    private lateinit var helper: AnswerCardHelper

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // The container itself is resized, so it must already carry layout params.
        val contentView = container as View
        val layoutParams = contentView.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        contentView.layoutParams = layoutParams

        helper = AnswerCardHelper(data, {
            val view = context as PracticeContract.ViewPresenter
            view.submitAnswer()
        }, {path -> renderNode.root.switchTo(path, false)})
        return helper.createView(inflater, container)
    }

    /**
     * The helper is lateinit, so this only works after createView has run.
     */
    override fun onRefresh() {
        helper.refresh()
    }

}
