/*
 * Renders a solution-type question: initView builds a header of the item number and a
 * parenthesized score line, shows it before the stem as rich text, sets the preview tip and
 * not-answered indicator, then lets ImageAttachRender finish the view. Review mode picks a
 * different layout and adds the earned score to the header, and getView exposes a
 * SolutionReviewLayout as the toggle view.
 */
package com.welmerel.smartclass.question.render;

import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.DocSolution;

import io.ea.question.extensions.RichTextUtils;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.ImageAttachRender;
import io.ea.question.view.reviewer.ReviewerAnswerBase;

public final class SolutionRenderer extends ImageAttachRender<DocSolution> {

  public static final class SolutionReviewLayout extends ReviewerAnswerBase<DocSolution> {
    SolutionReviewLayout() {
      super();
      layoutId = R.layout.doc_render_solution_reviewer;
    }

    @Override public int getLayoutId() {
      return layoutId;
    }

    private final int layoutId;
  }

  @Override public void initView(View view) {
    StringBuilder line1 = new StringBuilder();
    // Display numbers are one-based: indexInParent 0 shows as "1. ".
    int number = getData().getIndexInParent() + 1;
    if (isReviewMode()) {
      // For a status other than 2 the header shows the formatted earned score and a slash before
      // the full score appended below, giving the form "(label · earned/full…)"; with status 2 a
      // fixed note takes the earned score's place. Outside review mode only the full score follows
      // the label.
      if (getData().getStatus() != 2) {
        line1.append('(').append("解答题 · ").append(
            JsonSerializer.formatDecimal(getData().getAnswer().getScore()))
            .append('/');
      } else {
        line1.append('(').append("解答题 · ").append("老师尚未手动批改此题/");
      }
    } else {
      line1.append('(').append("解答题 · ");
    }
    line1.append(JsonSerializer.formatDecimal(getData().getScore()))
        .append("分)");
    TextView stem = (TextView) view.findViewById(R.id.stem);
    RichTextUtils.showAll$default(stem,
        new CharSequence[] {
            RichTextUtils.displayFormatted(number + ". " + line1 + ' ',
                new String[] { "color:R.color.textColorSecondary" }),
            (CharSequence) getData().getDetail().getStem() },
        null, null, 6, null);

    if (isPreview()) {
      View tipView = view.findViewById(R.id.tip);
      TextView tip = tipView instanceof TextView ? (TextView) tipView : null;
      if (tip != null) {
        // Both texts say answering is unavailable in preview; the longer one, adding that the
        // question was not answered, is used when the user's answer is empty.
        tip.setText(getData().getAnswer().isUserAnswerEmpty() ? "预览模式不可作答，此题未作答" : "预览模式不可作答");
      }
    }

    View indicator = view.findViewById(R.id.not_answered_indicator);
    // Only some layouts hold this indicator, so a missing view is skipped.
    if (indicator != null) {
      indicator.setVisibility(getData().getAnswer().isUserAnswerEmpty() ? View.VISIBLE : View.GONE);
    }

    super.initView(view);
  }

  @Override public ToggleView getView() {
    return (ToggleView) getPicker();
  }

  public ReviewerAnswerBase<DocSolution> getPicker() {
    return reviewLayout;
  }

  private final ReviewerAnswerBase<DocSolution> reviewLayout = new SolutionReviewLayout();

  @Override
  public int getLayoutResId() {
    // Review mode and normal mode use separate layouts, so the views initView looks up must exist
    // in both or be null-checked as the tip and indicator are.
    return isReviewMode() ? R.layout.doc_render_solution_review : R.layout.doc_render_solution;
  }
}
