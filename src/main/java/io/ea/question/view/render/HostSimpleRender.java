/*
 * Editable fill-in blank: outside read-only mode it inflates an input field, fills it with the
 * stored user answer and writes every edit back through update, so the question model follows the
 * text as it is typed. In read-only mode both the layout and the view setup fall back to the
 * parent renderer.
 */
package io.ea.question.view.render;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;
import io.ea.question.model.SimpleQuestion;

/**
 * A fill-in blank the user writes in; what is typed becomes the answer. Read-only pages show the
 * answer as PlainSimpleRender does.
 */
public class HostSimpleRender extends PlainSimpleRender {

    @Override
    public int getLayoutResId() {
        // Must branch on the same isReadOnly test as initView, because each path looks up ids that
        // only its own layout has.
        return isReadOnly() ? super.getLayoutResId() : R.layout.libq_render_sub_input;
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (isReadOnly()) {
            super.initView(view);
            return;
        }
        EditText input = (EditText) view.findViewById(R.id.input);
        SimpleQuestion question = getData();
        // The hint is the one-based position of the blank, so the blank at index 2 shows 3 while
        // it is empty.
        input.setHint(String.valueOf(question.getIndexInParent() + 1));
        // Set before the watcher is added, so restoring the saved answer does not fire an update.
        input.setText(question.getAnswerObject().getUserAnswer());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each change, including deleting down to empty text, replaces the whole stored
                // answer with the current text.
                update(q -> {
                    q.getAnswerObject().setUserAnswer(s.toString());
                    return Unit.INSTANCE;
                });
            }
        });
    }
}
