/*
 * Supplies blank widths for a question container whose children each carry a list of accepted
 * answer strings. For the child at a given index, it takes the answer with the most characters and
 * measures it in pixels with the stem text's paint.
 */
package io.ea.question.view.render;

import android.text.TextPaint;

import kotlin.Metadata;

import io.ea.question.model.GroupAnswer;
import io.ea.question.model.QuestionContainer;
import io.ea.question.model.SimpleQuestion;
import io.ea.question.model.StemOnlyContent;

import java.util.Iterator;

@Metadata
public class LongestTextWidthCalculator<T extends QuestionContainer<?, ? extends StemOnlyContent, ? extends GroupAnswer, ? extends SimpleQuestion>> extends BlankQuestionView<T> {
    /** Measures the text with the most characters, not the widest one. */
    @Override
    public int computeBlankWidth(int i) {
        // An index at or beyond the child count gives width 0.
        if (i >= getChildCount()) {
            return 0;
        }
        TextPaint paint = getStemTextView().getPaint();
        // Ties go to the earliest string, because a later one replaces the current pick only when
        // it is strictly longer. For "cat", "horse" and "mouse" the result is "horse".
        Iterator it = ((Iterable) ((SimpleQuestion) ((QuestionContainer) getData()).getChildren().get(i)).getDetailItem().getAnswers()).iterator();
        Object obj;
        if (!it.hasNext()) {
            obj = null;
        } else {
            obj = it.next();
            int length = ((String) obj).length();
            while (it.hasNext()) {
                Object next2 = it.next();
                int length2 = ((String) next2).length();
                if (length < length2) {
                    obj = next2;
                    length = length2;
                }
            }
        }
        String longest = (String) obj;
        // An empty answer list leaves nothing picked and gives width 0. Otherwise the measured
        // float is truncated toward zero.
        if (longest != null) {
            return (int) paint.measureText(longest);
        }
        return 0;
    }
}
