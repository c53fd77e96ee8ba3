/*
 * Shows one block of instruction text, rendered as rich text. newInstance stores the text under
 * "arg_text" in the arguments, and onCreate copies it into the text field. onCreateView, which
 * Android runs after onCreate, then hands the text to RichTextRenderer on the layout's text1 view.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Metadata;

import com.welmerel.smartclass.R;
import com.pelmetor.richtext.RichTextRenderer;

import java.util.HashMap;

import com.trello.rxlifecycle.components.support.RxFragment;

@Metadata
public final class InstructionTextFragment extends RxFragment {
  public static final InstructionTextFragment.Companion Companion = new InstructionTextFragment.Companion();
  private HashMap cachedViews;
  /**
   * Never null once onCreate has run, because onCreate falls back to "" for any missing value.
   */
  private String text = "";

  public void clearViewCache() {
    HashMap ref = this.cachedViews;
    if(ref != null) {
      ref.clear();
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_section_instruction_txt, container, false);
    // The layout must hold a TextView with the id android.R.id.text1, because the found view is
    // cast to TextView before rendering.
    RichTextRenderer.getInstance().show((TextView)root.findViewById(android.R.id.text1), (CharSequence)this.text);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = this.getArguments();
    String value;
    // Falls back to "" in two cases: there is no arguments bundle, or getString yields null.
    if(arguments == null || (value = arguments.getString("arg_text", "")) == null) {
      value = "";
    }

    this.text = value;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes the text to the saved state under the same key newInstance uses for the arguments.
    outState.putString("arg_text", this.text);
  }

  @Metadata
  public static final class Companion {
    public final InstructionTextFragment newInstance(String text) {
      InstructionTextFragment fragment = new InstructionTextFragment();
      Bundle bundle = new Bundle();
      bundle.putString("arg_text", text);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Companion() {
    }
  }
}
