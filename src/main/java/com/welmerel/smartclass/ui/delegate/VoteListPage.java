/*
 * Shows the student's votes in a paged list and, on a tap, a prompt with every option. VoteAdapter
 * pulls each page from the presenter's loadVoteResults and turns the array into a list. VoteHolder
 * binds one vote and sends its tap back to onVoteSelected with the bound position, which fetches
 * the vote from the adapter again. Both places pick the state text the same way: submitted wins
 * over expired, and only a vote that is neither counts as open.
 */
package com.welmerel.smartclass.ui.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.component.paging.ObservablePagingAdapter;
import com.welmerel.component.paging.TipAdapter;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.Option;
import com.welmerel.smartclass.model.Vote;
import com.welmerel.smartclass.ui.contract.VoteResultContract;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import rx.Observable;
import rx.functions.Func1;

/**
 * The list of votes: title, teacher and course, date and state; a tap shows the options with the
 * student's choices marked.
 */
public final class VoteListPage extends DialogBaseView<VoteResultContract.View2> implements VoteResultContract.Presenter {
    private final int layoutId = R.layout.activity_votes;

    private final int toolbarId = R.id.toolbar;

    /**
     * Month, day, hour and minute in the device's default locale; one instance is reused for every
     * bound row.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    /**
     * Created in initialize; onVoteSelected reads the tapped vote from it.
     */
    private VoteAdapter voteAdapter;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    @Override
    public void initialize() {
        voteAdapter = new VoteAdapter();
        RecyclerView list = (RecyclerView) findView(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(voteAdapter);
    }

    @Override
    public void onVoteSelected(int position) {
        Vote vote = voteAdapter.getItem(position);
        // The student's chosen option ids, wrapped as a list so contains can test each option.
        List<Integer> mine = Arrays.asList(vote.getMyOptions());
        StringBuilder message = new StringBuilder();
        for (Option option : vote.getOptions()) {
            // Example: options with ids 1 and 2 and the student's choice [2] give a line with a
            // circle for option 1, then a line with a check for option 2, each ending in a
            // newline.
            message.append(mine.contains(option.getId()) ? "✔ " : "○ ").append(option.getText()).append('\n');
        }
        // Unlike the row label, an open vote reads as not yet voted in this prompt.
        message.append(vote.isSubmitted() ? "已投票" : vote.isExpired() ? "已截止" : "未投票");
        // Shows the vote title over the built text, with 关闭 as the only button text given.
        ViewDelegate.DefaultImpls.prompt$default(this, vote.getTitle(), message.toString(), null, null, null, "关闭", null, false, 0xdc, null);
    }

    private final class VoteAdapter extends ObservablePagingAdapter<Vote> {
        VoteAdapter() {
            super(VoteListPage.this.getContext());
        }

        @Override
        protected String getTipText() {
            return getContext().getString(R.string.no_votes);
        }

        @Override
        public Observable<List<Vote>> fetchPage(int start, int limit) {
            return getPresenter().loadVoteResults(start, limit).map(new Func1<Vote[], List<Vote>>() {
                @Override
                public List<Vote> call(Vote[] votes) {
                    // A null page stays null instead of becoming an empty list, and
                    // ObservablePagingAdapter decides what that means.
                    return votes != null ? ArraysKt.toList(votes) : null;
                }
            });
        }

        @Override
        public TipAdapter.ItemHolder<Vote> createDataHolder(ViewGroup parent, int viewType) {
            return new VoteHolder(getInflater().inflate(R.layout.item_vote, parent, false));
        }
    }

    private final class VoteHolder extends TipAdapter.ItemHolder<Vote> {
        VoteHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Vote vote, final int position) {
            if (vote == null) {
                return;
            }
            ((TextView) itemView.findViewById(R.id.title)).setText(vote.getTitle());
            ((TextView) itemView.findViewById(R.id.summary)).setText(vote.getTeacher().getName() + " · " + vote.getCourse().getName());
            ((TextView) itemView.findViewById(R.id.time)).setText(dateFormat.format(vote.getDate()));
            TextView state = (TextView) itemView.findViewById(R.id.state);
            // Submitted is tested first, so a vote that is both submitted and expired shows as
            // voted.
            state.setText(vote.isSubmitted() ? "已投票" : vote.isExpired() ? "已截止" : "进行中");
            // Only an open vote is marked selected, which lets the layout style it apart.
            state.setSelected(!vote.isSubmitted() && !vote.isExpired());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap uses the position captured at bind time and reads whatever item the
                    // adapter holds there.
                    onVoteSelected(position);
                }
            });
        }
    }
}
