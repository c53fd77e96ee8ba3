package com.syrorio.raz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorio.raz.R;
import com.syrorio.raz.entity.TDataEntity;
import com.syrorio.raz.util.FontsUtils;

import java.util.List;

/**
 * Answer options of one quiz question. The chosen option shows whether it is right.
 */
public class ReadingPracticeAdapter extends BaseAdapter {
    private final Context context;
    private final List<TDataEntity> options;
    /**
     * -1 means no option is chosen yet, so no mark shows. Any position outside the list has the
     * same effect.
     */
    private int selectedPosition = -1;

    /**
     * @param bookId   the book the question belongs to
     * @param position the question's index in the quiz
     * @param userId   the student number
     */
    public ReadingPracticeAdapter(Context context, List<TDataEntity> options, int bookId, int position, String userId) {
        this.context = context;
        this.options = options;
    }

    /** Marks the chosen option and redraws the list. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null option list counts as empty here.
        return options == null ? 0 : options.size();
    }

    @Override
    public TDataEntity getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the option's own id, not its position.
        return options.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are recycled, so every call sets the mark, its visibility and the selected state
        // for chosen and unchosen rows alike.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_quiz_option, parent, false);
        }
        TDataEntity option = options.get(position);
        TextView title = (TextView) view.findViewById(R.id.tvOption);
        ImageView mark = (ImageView) view.findViewById(R.id.ivOptionMark);
        title.setTypeface(FontsUtils.setFontsChild(9));
        title.setText(option.title);
        if (position == selectedPosition) {
            mark.setVisibility(View.VISIBLE);
            // Only the chosen option shows a mark, right or wrong by is_answer. The right option
            // is not revealed when a wrong one is chosen.
            mark.setImageResource(option.is_answer ? R.drawable.icon_quiz_check_right : R.drawable.icon_quiz_check_error);
        } else {
            mark.setVisibility(View.INVISIBLE);
        }
        view.setSelected(position == selectedPosition);
        return view;
    }
}
