/*
 * Renders a fill-in-the-blank question node in review, read-only or editable form. initView builds
 * a numbered score label with the stem. It then either shows the user's and the correct answers or
 * wires up an editable field, and keeps that field in txt. onPause copies the field's text back
 * into the node, so initView must run first.
 */
package com.welmerel.smartclass.question.render;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.Unit;

import com.welmerel.component.util.ViewUtils;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.DocBlank;

import io.ea.question.extensions.RichTextUtils;
import io.ea.question.extensions.ValueUtils;
import io.ea.question.view.base.ScrollableNodeAdapter;

@Metadata
public final class BlankRenderer extends ScrollableNodeAdapter<DocBlank> {

    /**
     * Passed to showAll as a plain segment; review mode puts two of them between the user's answer
     * and the answer line.
     */
    private final String newlineJson = "{\"type\": \"newline\"}";
    /**
     * Assigned at the end of initView; onResume, onPause and updateUserAnswer throw if it is still
     * unset.
     */
    private TextView txt;

    /**
     * Rewrites the field from the stored answer, but an empty answer leaves the field's current
     * text untouched.
     */
    private final void updateUserAnswer() {
        if (!getData().getAnswer().isUserAnswerEmpty()) {
            TextView textView = this.txt;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("txt");
            }
            textView.setText((CharSequence) getData().getAnswer().getUserAnswer());
        }
    }

    @Override
    public ViewGroup createContainer(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        // Supplies no container: returns null once both arguments pass the non-null checks.
        return null;
    }

    @Override
    public int getLayoutResId() {
        // Only the editable form, which is neither review nor read-only, gets the input layout;
        // the other two forms share the review layout.
        return (!isReviewMode() && !isReadOnly()) ? R.layout.question_doc_render_blank : R.layout.question_doc_render_blank_review;
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Display numbers are one-based, so the node at index 0 is shown as 1.
        int orderNo = getData().getIndexInParent() + 1;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('(');
        stringBuilder.append("填空题 · ");
        // A negative answer score in review mode counts as ungraded, so the label shows the
        // ungraded marker and then the full score. A graded review shows earned/full, and the
        // other modes show the full score alone.
        if (isReviewMode() && getData().getAnswer().getScore() < 0) {
            stringBuilder.append("未批改/");
        } else if (isReviewMode()) {
            stringBuilder.append(JsonSerializer.formatDecimal(getData().getAnswer().getScore())).append('/');
        }
        stringBuilder.append(JsonSerializer.formatDecimal(getData().getScore())).append("分)");
        String scoreLabel = stringBuilder.toString();
        View findViewById = view.findViewById(com.welmerel.smartclass.R.id.stem);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<V>(id).apply(init)");
        TextView textView = (TextView) findViewById;
        CharSequence[] charSequenceArr = new CharSequence[2];
        charSequenceArr[0] = RichTextUtils.displayFormatted(orderNo + ". " + scoreLabel + ' ', new String[]{"color:R.color.textColorSecondary"});
        charSequenceArr[1] = (CharSequence) getData().getDetail().getStem();
        RichTextUtils.showAll$default(textView, charSequenceArr, null, null, 6, null);
        findViewById = view.findViewById(R.id.txt);
        View view2 = findViewById;
        TextView textView3 = (TextView) findViewById;
        // An empty user answer becomes a notice in the wrong-answer color; only the review and
        // read-only branches display this text.
        CharSequence answerText = getData().getAnswer().getUserAnswer().length() > 0 ? getData().getAnswer().getUserAnswer() : RichTextUtils.displayFormatted("你没有作答此题", new String[]{"color:R.color.libq_wrong"});
        CharSequence[] charSequenceArr2;
        if (isReviewMode()) {
            charSequenceArr2 = new CharSequence[6];
            charSequenceArr2[0] = RichTextUtils.displayFormatted("你的作答：", new String[]{"color:R.color.libq_text_gray"});
            charSequenceArr2[1] = answerText;
            charSequenceArr2[2] = this.newlineJson;
            charSequenceArr2[3] = this.newlineJson;
            charSequenceArr2[4] = RichTextUtils.displayFormatted("答案：", new String[]{"color:R.color.libq_text_gray"});
            // Correct answers are joined with the enumeration comma; a limit of -1 disables
            // truncation, so no ellipsis appears.
            charSequenceArr2[5] = (CharSequence) CollectionsKt.joinToString((Iterable) getData().getAnswer().getCorrectAnswer(), (CharSequence) "、", "",
                    "", -1, "...", null);
            RichTextUtils.showAll$default(textView3, charSequenceArr2, null, null, 6, null);
        } else if (!isReadOnly()) {
            TextView textView4 = textView3;
            // The editable field gets the raw stored answer, so an empty answer leaves it blank
            // instead of showing the notice.
            textView4.setText(getData().getAnswer().getUserAnswer());
            // These listeners read the txt field, which initView assigns before it returns; they
            // fire only on later input, so the field is set by then.
            textView4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On the next action the field loses focus and the keyboard hides; returning
                    // false leaves the action unconsumed, so default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        txt.clearFocus();
                        ViewUtils.hideKeyboard((View) txt);
                    }
                    return false;
                }
            });
            textView4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        onInputFocused();
                    }
                }
            });
        } else {
            charSequenceArr2 = new CharSequence[2];
            charSequenceArr2[0] = RichTextUtils.displayFormatted("你的作答：", new String[]{"color:R.color.libq_text_gray"});
            charSequenceArr2[1] = answerText;
            RichTextUtils.showAll$default(textView3, charSequenceArr2, null, null, 6, null);
        }
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<V>(id).apply(init)");
        // txt, view2 and textView3 all refer to the view found by R.id.txt.
        this.txt = (TextView) view2;
    }

    @Override
    public void onResume() {
        // Only read-only mode selects the field on resume; onPause clears the selection only in
        // the interactive state.
        if (isReadOnly()) {
            TextView textView = this.txt;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("txt");
            }
            textView.setSelected(true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The typed text is copied back into the node only in state 2. It is converted with
        // ValueUtils.collapseSpaces before being stored.
        if (getRenderState().isInteractive()) {
            TextView textView = this.txt;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("txt");
            }
            // The order matters: the collapsed text is stored through update first, and
            // updateUserAnswer then puts it back into the field so that the field shows what was
            // saved.
            textView.setSelected(false);
            update((Function1) new Function1() {
                @Override
                public Object invoke(Object obj) {
                    invoke((DocBlank) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(DocBlank it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    getData().getAnswer().setUserAnswer(ValueUtils.collapseSpaces(txt.getText().toString()));
                }
            });
            updateUserAnswer();
        }
        super.onPause();
    }
}
