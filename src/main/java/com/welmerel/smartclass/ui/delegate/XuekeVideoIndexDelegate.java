/*
 * Lists videos in a two-column grid that VideoAdapter pages by asking the presenter's fetchVideos
 * for each range. The ownership bar is hidden in initialize. It stays hidden until the presenter,
 * asked through refreshOwnership, answers with showOwnership, which shows the bar and sets its
 * text and tap. A tapped video is sent whole to the detail screen as an intent extra.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmerel.component.paging.ObservablePagingAdapter;
import com.welmerel.component.paging.TipAdapter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.XuekeVideo;
import com.welmerel.smartclass.ui.contract.XuekeVideoIndexContract;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.activity.XuekeVideoDetailActivity;

import java.util.List;

import rx.Observable;

/**
 * The Xueke videos, a page at a time, under a bar that tells whether product 3 is owned and how
 * many plays are left; a tap on the bar of a user who does not own it opens the products.
 */
public final class XuekeVideoIndexDelegate extends DialogBaseView<XuekeVideoIndexContract.Presenter> implements XuekeVideoIndexContract.Delegate {
    /**
     * Created before the span lookup is installed, because the lookup reads view types from it.
     */
    private VideoAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.xueke_video_index;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void initialize() {
        adapter = new VideoAdapter(getContext());
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // The tip and the loading row take the whole width, the videos one of the two columns.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // Every type other than 0 and 1 fills one cell, so two videos share each row.
                return type == 0 || type == 1 ? manager.getSpanCount() : 1;
            }
        });
        RecyclerView list = (RecyclerView) findView(R.id.list);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // The bar stays hidden until showOwnership has set its text.
        findView(R.id.vip_tip_container).setVisibility(View.GONE);
        getPresenter().refreshOwnership();
    }

    @Override
    public void showOwnership(boolean owned, int remainTimes) {
        // Each call sets both text and tap again, so a later refresh can move the bar between the
        // owned and not-owned states.
        TextView tip = (TextView) findView(R.id.vip_tip);
        findView(R.id.vip_tip_container).setVisibility(View.VISIBLE);
        if (owned) {
            // A negative remainTimes shows the plain owned text instead of a count.
            tip.setText(remainTimes >= 0 ? getContext().getString(R.string.xueke_remain_times, remainTimes) : getContext().getString(R.string.xueke_owned));
            // Removes any tap handler left from an earlier not-owned answer.
            tip.setOnClickListener(null);
        } else {
            tip.setText(R.string.xueke_not_owned);
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), ProductsActivity.class));
                }
            });
        }
    }

    private final class VideoAdapter extends ObservablePagingAdapter<XuekeVideo> {
        VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public TipAdapter.ItemHolder<XuekeVideo> createDataHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(getInflater().inflate(R.layout.home_video_pager_item, parent, false));
        }

        @Override
        public Observable<List<XuekeVideo>> fetchPage(int position, int limit) {
            // No filter: every video of the catalogue.
            return getPresenter().fetchVideos(position, limit, "");
        }
    }

    private final class VideoHolder extends TipAdapter.ItemHolder<XuekeVideo> {
        VideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final XuekeVideo video, int position) {
            // A holder bound with no video returns at once and keeps its previous content.
            if (video == null) {
                return;
            }
            // The item layout carries a new-tag view that this list always hides.
            itemView.findViewById(R.id.tag_new).setVisibility(View.GONE);
            ((SimpleDraweeView) itemView.findViewById(R.id.icon)).setImageURI(video.getCover());
            ((TextView) itemView.findViewById(io.engine.R.id.title)).setText(video.getVideoTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole XuekeVideo goes along under key.xueke.video, which putExtra only
                    // accepts for Parcelable or Serializable values.
                    getContext().startActivity(new Intent(getContext(), XuekeVideoDetailActivity.class)
                            .putExtra("key.xueke.video", video));
                }
            });
        }
    }
}
