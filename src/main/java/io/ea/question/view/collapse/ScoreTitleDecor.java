/*
 * Renders a question's title line: the display name and, when the question has a nonzero total
 * score, a separator and a colored score label. On the first render the label shows the points
 * gained out of the total. On any other render it shows only the total.
 */
package io.ea.question.view.collapse;

import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.model.BaseQuestion;
import io.ea.question.view.base.ViewRenderer;
import io.engine.render.Renderer;

@Metadata
public class ScoreTitleDecor<T extends BaseQuestion<?, ?>> implements ViewRenderer<T> {
   @Override
   public int getLayoutResource(Renderer<T> render) {
      Intrinsics.checkParameterIsNotNull(render, "render");
      return R.layout.libq_decor_common_single;
   }

   @Override
   public void bindView(Renderer<T> render, View decor) {
      Intrinsics.checkParameterIsNotNull(render, "render");
      Intrinsics.checkParameterIsNotNull(decor, "decor");
      BaseQuestion question = render.getData();
      String score = RichTextUtils.formatFloat(question.getScore());
      String gained = RichTextUtils.formatFloat(question.getAnswer().getScore());
      String scoreText;
      // An exact 0.0 total counts as unscored, and the resulting empty text also drops the " · "
      // separator below.
      if(question.getScore() == 0.0F) {
         scoreText = "";
      } else if(render.isFirst()) {
         StringBuilder builder = new StringBuilder();
         builder.append("得 ");
         builder.append(gained);
         builder.append('/');
         builder.append(score);
         builder.append(" 分");
         scoreText = builder.toString();
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(score);
         builder.append('分');
         scoreText = builder.toString();
      }

      TextView title = decor.<TextView>findViewById(R.id.title);
      Intrinsics.checkExpressionValueIsNotNull(title, "decor.view<TextView>(R.id.title)");
      // The name, separator and score are shown in that order, and displayFormatted applies the
      // main text color spec to the score text only.
      RichTextUtils.showAll$default(title, new CharSequence[]{(CharSequence)question.getInfo().getDisplayName(), (CharSequence)(scoreText.length() == 0?"":" · "), RichTextUtils.displayFormatted(scoreText, new String[]{"color:R.color.libq_dft_mainTextColor"})}, null, null, 6, null);
   }
}
