/*
 * Delegate of a paged news list. The adapter asks the presenter's loadNews for each page of News
 * and binds every row itself. The presenter supplies only the pages; the row layout, the empty tip
 * and the click to the article live here.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmerel.component.paging.ObservablePagingAdapter;
import com.welmerel.component.paging.TipAdapter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.News;
import com.welmerel.smartclass.ui.contract.NewsContract;

import java.util.List;

import rx.Observable;

/**
 * One news category's list, paged from the hosting NewsListFragment; a row opens the article's
 * detail page in the browser.
 */
public final class NewsPage extends DialogBaseView<NewsContract.View> implements NewsContract.Presenter {
    private final int layoutId = R.layout.recycler;
    private NewsAdapter newsAdapter;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void initialize() {
        // Created here, once the view exists, because the adapter's constructor asks for the
        // context.
        newsAdapter = new NewsAdapter();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(newsAdapter);
    }

    private final class NewsAdapter extends ObservablePagingAdapter<News> {
        /**
         * Read once from resources in the constructor and returned whenever the list is empty.
         */
        private final String emptyText;

        NewsAdapter() {
            super(NewsPage.this.getContext());
            emptyText = getContext().getString(R.string.no_news);
        }

        @Override
        protected String getTipText() {
            return emptyText;
        }

        /**
         * Passes each paging request straight to the presenter, with start and count unchanged.
         */
        @Override
        public Observable<List<News>> fetchPage(int start, int count) {
            return getPresenter().loadNews(start, count);
        }

        @Override
        public TipAdapter.ItemHolder<News> createDataHolder(ViewGroup parent, int viewType) {
            View itemView = getInflater().inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(itemView);
        }

        private final class NewsViewHolder extends TipAdapter.ItemHolder<News> {
            NewsViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(final News news, int position) {
                // A null entry returns early, so the holder keeps the views of whatever it showed
                // last.
                if (news == null) {
                    return;
                }
                ((TextView) itemView.findViewById(R.id.title)).setText(news.getTitle());
                ((TextView) itemView.findViewById(R.id.summary)).setText(news.getAbstract());
                ((TextView) itemView.findViewById(R.id.date)).setText(news.getPublishTime());
                SimpleDraweeView image = (SimpleDraweeView) itemView.findViewById(R.id.image);
                // A news item without a thumbnail shows no picture rather than an empty frame.
                image.setVisibility(news.getImageThumbnailUrl().isEmpty() ? View.GONE : View.VISIBLE);
                image.setImageURI(news.getImageThumbnailUrl());
                // The listener is replaced on every bind, so a recycled row opens the article it
                // currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with the detail url leaves the choice of app to the system.
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(news.getDetailUrl())));
                    }
                });
            }
        }
    }
}
