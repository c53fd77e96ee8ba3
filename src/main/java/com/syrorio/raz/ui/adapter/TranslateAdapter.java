package com.syrorio.raz.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.syrorio.raz.R;
import com.syrorio.raz.db.Parts;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a translated word: each part of speech with its meanings.
 */
public class TranslateAdapter extends BaseItemAdapter<Parts> {

    public TranslateAdapter(Context context) {
        super(context, R.layout.item_translate_part, null);
    }

    /** Replaces the rows; null shows none. */
    public void setParts(List<Parts> parts) {
        // Null becomes an empty list, so replaceData always receives a list.
        replaceData(parts == null ? new ArrayList<>() : parts);
    }

    @Override
    protected void convert(ItemViewHolder holder, Parts item) {
        holder.setText2(R.id.tvPart, item.part);
        // Meanings are joined with a full-width semicolon, and a null list shows empty text.
        holder.setText2(R.id.tvMeans, item.means == null ? "" : TextUtils.join("；", item.means));
    }
}
