package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import io.ea.question.R;
import io.ea.question.view.base.ScrollableNodeAdapter;

/**
 * Stands in for data no other renderer takes: it says the question cannot be shown.
 */
public class FallbackRender extends ScrollableNodeAdapter<Object> {

    /**
     * The layout must hold a TextView with id txt, which initView casts.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.libq_render_unsupported;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.txt)).setText(R.string.libq_unsupported);
    }
}
