/*
 * Builds and drives the name editor views for the object that getPresenter returns. It fills the
 * header and the name field from that object, then wires OK and cancel. OK trims the field and
 * rejects an empty result with a toast; otherwise it passes the text to setUrl. Cancel calls
 * release. Views are looked up in turn, and initialize throws as soon as one is missing, so the
 * layout must contain the title, name, ok and cancel ids.
 */
package com.welmerel.smartclass.ui.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata
public final class NameEditorPresenter extends DialogBaseView<PlayerContract.PlayerView> implements PlayerContract.PlayerPresenter {
    private EditText nameInput;
    /**
     * Returned from getLayoutId; this layout has to provide all four ids that initialize looks up.
     */
    private final int layoutRes = R.layout.dialog_name_editor;

    @Override
    public int getLayoutId() {
        return this.layoutRes;
    }

    @Override
    public void initialize() {
        View findViewById = findView(io.engine.R.id.title);
        if (findViewById != null) {
            ((TextView) findViewById).setText((CharSequence) getPresenter().getSubtitle());
            findViewById = findView(R.id.name);
            if (findViewById != null) {
                this.nameInput = (EditText) findViewById;
                EditText editText = this.nameInput;
                if (editText != null) {
                    editText.setText((CharSequence) getPresenter().getTitle());
                }
                editText = this.nameInput;
                if (editText != null) {
                    // Puts the cursor after the prefilled text, at 3 for "abc", so typing appends
                    // to it.
                    editText.setSelection(getPresenter().getTitle().length());
                }
                View findViewById2 = findView(R.id.ok);
                if (findViewById2 != null) {
                    findViewById2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            EditText input = nameInput;
                            CharSequence sequence = null;
                            Editable editable;
                            CharSequence trimmed;
                            if (input != null && (editable = input.getText()) != null) {
                                trimmed = StringsKt.trim((CharSequence) editable);
                            } else {
                                trimmed = null;
                            }
                            // Whitespace-only input trims to an empty string, so "   " gives
                            // length 0: the toast shows and the dialog stays open.
                            if (String.valueOf(trimmed).length() == 0) {
                                BasePresenter.DefaultImpls.toast$default(NameEditorPresenter.this,
                                        (CharSequence) getPresenter().getEmptyNameError(), 0, 2, null);
                                return;
                            }
                            // The field is read and trimmed again, so "  abc " reaches setUrl as
                            // "abc".
                            PlayerContract.PlayerView playerView = getPresenter();
                            EditText input2 = nameInput;
                            if (input2 != null) {
                                Editable editable2 = input2.getText();
                                if (editable2 != null) {
                                    sequence = StringsKt.trim((CharSequence) editable2);
                                }
                            }
                            playerView.setUrl(String.valueOf(sequence));
                        }
                    });
                    findViewById2 = findView(com.pelmetor.widget.R.id.cancel);
                    if (findViewById2 != null) {
                        findViewById2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // release only dismisses, so onConfirm is not called.
                                getPresenter().release();
                            }
                        });
                        // Normal exit, reached only after all four views were found and wired.
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        // Reached when the title view is missing; the nested branches above throw the same way for
        // a missing name, ok or cancel view.
        Intrinsics.throwNpe();
        throw null;
    }
}
