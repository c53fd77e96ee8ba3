/*
 * Shows one circle per string and marks the circle at selectedPosition with a ring. Mode 0
 * inflates item_circle and shows a microphone icon for an empty string, or the string itself as a
 * score. Any other mode inflates item_circle2 and shows a 1-based number for "0", a right mark for
 * "1" and an error mark for anything else. A click selects the tapped view and passes its holder
 * to the ScoreItemClickListener.
 */
package com.syrorio.raz.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorio.raz.R;
import com.syrorio.raz.util.FontsUtils;
import com.syrorio.raz.util.Logger;

import java.util.List;

public class PageAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private int selectedPosition;
    /**
     * 0 selects the score layout and display rules; any other value selects the quiz layout and
     * rules.
     */
    private int mode;
    private  ScoreItemClickListener clickListener;

    public PageAdapter(List<String> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);

    }

    public IndexViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mode == 0 ? R.layout.item_circle : R.layout.item_circle2, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IndexViewHolder)holder,position);
    }

    /**
     * Nothing is refreshed here; the ring moves only when items are bound again.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public void bindHolder(IndexViewHolder holder, int position){
        holder.bind(items.get(position),position);

    }

    public class IndexViewHolder extends RecyclerView.ViewHolder{
        public final TextView scoreText;
        public final ImageView micIcon;
        public final ImageView ringIcon;

        public IndexViewHolder(View view){
            super(view);
            scoreText = view.findViewById(R.id.testScore);
            scoreText.setTypeface(FontsUtils.setFontsChild(1));
            micIcon  = view.findViewById(R.id.imgMic);

            ringIcon  = view.findViewById(R.id.imgRing);
            // One listener per holder, set once when the holder is created.
            view.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view){
            Logger.e("onClick-");
            // Selected immediately on click; the next bind resets the state from selectedPosition.
            view.setSelected(true);
            if(clickListener != null){
                clickListener.onClickItem(this);
            }
        }
        public void bind(String text, int position){
            if(mode == 0){
                if (TextUtils.isEmpty(text)){

                    micIcon.setVisibility(View.VISIBLE);
                    scoreText.setVisibility(View.GONE);
                }else {
                    micIcon.setVisibility(View.GONE);
                    scoreText.setVisibility(View.VISIBLE);
                    scoreText.setText(text);
                }
            }else {
                if(text.equals("0")){
                    micIcon.setVisibility(View.GONE);
                    scoreText.setBackgroundResource(R.drawable.shape_cirlewhite);
                    scoreText.setVisibility(View.VISIBLE);
                    // For example, position 2 shows "3".
                    scoreText.setText(String.format("%s",position+1));
                }else {
                    micIcon.setVisibility(View.VISIBLE);
                    scoreText.setVisibility(View.GONE);
                    if(text.equals("1")){
                        micIcon.setImageResource(R.drawable.icon_quiz_check_right);
                    }else {
                        micIcon.setImageResource(R.drawable.icon_quiz_check_error);
                    }
                }

            }

            // Compares against the adapter position rather than the bind argument; the result
            // drives both the selected state and the ring.
            itemView.setSelected(selectedPosition == getAdapterPosition());
            if(selectedPosition == getAdapterPosition()){
                // Only VISIBLE and INVISIBLE are swapped, so a ring set to GONE stays hidden.
                if(ringIcon.getVisibility() == View.INVISIBLE){
                    ringIcon.setVisibility(View.VISIBLE);
                }
            }else {
                if(ringIcon.getVisibility() == View.VISIBLE){
                    ringIcon.setVisibility(View.INVISIBLE);
                }
            }

        }
    }


    public void setClickListener(ScoreItemClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ScoreItemClickListener {
        public void onClickItem(IndexViewHolder holder);
    }
}
