package com.syrorio.raz.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.syrorio.raz.R;
import com.syrorio.raz.entity.RankEntity;
import com.syrorio.raz.util.ImageUtil;

/**
 * Rows of a book's ranking: place, avatar, name, reading score and time.
 */
public class RankAdapter extends BaseItemAdapter<RankEntity> {

    public RankAdapter(Context context) {
        super(context, R.layout.item_rank, null);
    }

    /**
     * The place comes from the row position, so the rows must arrive sorted by rank. Position 0
     * shows 1.
     */
    @Override
    protected void bindItemAt(ItemViewHolder holder, RankEntity item, int position) {
        holder.setText2(R.id.tvRankNum, String.valueOf(position + 1));
    }

    @Override
    protected void convert(ItemViewHolder holder, RankEntity item) {
        holder.setText2(R.id.tvRankName, item.name);
        holder.setText2(R.id.tvRankScore, item.read_score);
        holder.setText2(R.id.tvRankTime, item.update_time);
        ImageView avatar = holder.getView(R.id.ivRankAvatar);
        // default_child_1 is the picture passed for the avatar besides the portrait.
        ImageUtil.loadCircleImage(context, item.portrait, avatar, R.mipmap.default_child_1);
    }
}
