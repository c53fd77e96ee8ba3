/*
 * Shows a book's reading ranking as a header card built from CurrentBookRankEntity, with a paged
 * list of RankEntity rows below it. Loading takes two steps through RankPresenter. First, loadRank
 * answers with showBookRank, which binds the header, attaches the list adapter and asks
 * loadRankPage for the page held in page. Then showRankList replaces or appends the rows and
 * advances page. Pull-to-refresh resets page to 1 and starts over, and load-more requests the next
 * page.
 */
package com.syrorio.raz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.LRecyclerView.adapter.LRecyclerViewAdapter;
import com.syrorio.raz.customview.LRecyclerView.listener.OnLoadMoreListener;
import com.syrorio.raz.customview.LRecyclerView.listener.OnRefreshListener;
import com.syrorio.raz.customview.PageStateHelper;
import com.syrorio.raz.entity.CurrentBookRankEntity;
import com.syrorio.raz.entity.RankEntity;
import com.syrorio.raz.ui.adapter.BaseItemAdapter;
import com.syrorio.raz.ui.adapter.RankAdapter;
import com.syrorio.raz.ui.view.RankView;
import com.syrorio.raz.ui.presenter.RankPresenter;
import com.syrorio.raz.util.FontsUtils;
import com.syrorio.raz.util.ImageUtil;
import com.syrorio.raz.util.ScreenUtil;
import com.syrorio.raz.util.TimeUtil;

import java.util.List;

public class RankActivity extends BaseTitleRecycleActivity implements OnLoadMoreListener, OnRefreshListener, BaseItemAdapter.OnItemClickListener, RankView {

    @BindView(R.id.llRootView)
    LinearLayout llRootView;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCup)
    ImageView ivCup;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvScore)
    TextView tvScore;

    @BindView(R.id.rlRank)
    RelativeLayout rlRank;

    RankPresenter rankPresenter;


    /**
     * The next page to request. It starts at 1, goes back to 1 on refresh, and rises by one after
     * each page arrives in showRankList.
     */
    private int page = 1;

    /**
     * The book whose ranking is shown, read from the launching intent. It is 0 if the extra is
     * absent.
     */
    private int bookId;


    /**
     * The id is stored under the same extra key that initUiAndData reads it back with, so the two
     * keys must stay identical.
     */
    public static void start(Context context, int id) {
        Intent starter = new Intent(context, RankActivity.class);
        starter.putExtra("", id);
        context.startActivity(starter);
    }


    private void onCloseClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        // Retry starts again from the header request and passes the same true flag as the first
        // load; refresh passes false.
        rankPresenter.loadRank(bookId, true);
    }

    @Override
    public int initContentView() {
        return R.layout.act_rank;
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
    }


    @Override
    protected void initUiAndData() {

        setStatusBar(true, false);

        // Attached before the first loadRank below, so the presenter's callbacks have a view to
        // reach.
        rankPresenter.attachView(this);

        bookId = getIntent().getIntExtra("", 0);

        rlCommonTitle.setBackgroundResource(R.drawable.image_rank_background);
        // The header height follows the screen width at a fixed ratio. For a 1080-pixel-wide
        // screen, 1080 / 3.275109 ≈ 329.76, which the int cast truncates to 329.
        int width = ScreenUtil.screenWidth;
        int WidHei = (int) (width / 3.275109f);
        ImageUtil.setImageSize(rlCommonTitle, width, WidHei);

        // The state helper gets the root layout and the list. Its empty and retry clicks both
        // reload the ranking from the header request.
        stateView = new PageStateHelper(context, llRootView, lRecyclerView);
        stateView.setEmptyText("还没有同学读过这个绘本哦，快来抢第一名吧！");

        stateView.setEmptyClickListener(v -> onEmptyClick(v));
        stateView.setRetryClickListener(v -> onRetryClick(v));

        lRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new RankAdapter(context);

        // The wrapper is built here but only set on lRecyclerView in showBookRank, once the header
        // data has arrived.
        recyclerAdapter = new LRecyclerViewAdapter(adapter);

        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.setOnRefreshListener(this);

        rankPresenter.loadRank(bookId, true);

    }

    private void bindRankInfo(CurrentBookRankEntity data) {

        tvTitle.setText(data.name);

        ImageUtil.loadCircleImage(context, data.portrait, ivAvatar, R.mipmap.default_child_1);

        // The score uses the same FontsUtils font index that ShareDialogActivity uses for its
        // score.
        tvScore.setTypeface(FontsUtils.setFontsChild(8));
        tvScore.setText(String.valueOf(data.read_score));
        tvRank.setText(String.valueOf(data.rank));

        // update_time is parsed to milliseconds, then formatted as year/month/day hour:minute.
        tvTime.setText(TimeUtil.getFormatTime(TimeUtil.date_time2Mils(data.update_time), "yyyy/MM/dd HH:mm"));

        tvStart.setOnClickListener(v -> onCloseClick(v));
        // A has_done value of 1 shows the rank block, time and rank. Any other value hides them
        // and shows tvStart instead, whose click closes this screen.
        if (data.has_done == 1) {
            rlRank.setVisibility(View.VISIBLE);
            tvStart.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.VISIBLE);
            ivCup.setVisibility(View.VISIBLE);
            // Only ranks 1 to 3 get a cup image. For any other rank the cup is INVISIBLE, so it
            // still keeps its layout space.
            if (data.rank == 1) {
                ivCup.setImageResource(R.mipmap.icon_rank_1);
            } else if (data.rank == 2) {
                ivCup.setImageResource(R.mipmap.icon_rank_2);
            } else if (data.rank == 3) {
                ivCup.setImageResource(R.mipmap.icon_rank_3);
            } else {
                ivCup.setVisibility(View.INVISIBLE);
            }
        } else {
            rlRank.setVisibility(View.GONE);
            tvStart.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            tvRank.setVisibility(View.GONE);
            ivCup.setVisibility(View.INVISIBLE);
        }
    }

    private void onEmptyClick(View view) {
        rankPresenter.loadRank(bookId, true);
    }


    @Override
    public void onLoadMore() {
        // Uses the current page, which showRankList has already advanced past the last page
        // loaded.
        rankPresenter.loadRankPage(bookId, page, false);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void showBookRank(CurrentBookRankEntity data) {
        bindRankInfo(data);
        // Each header load sets the same wrapper adapter again, then requests the current page to
        // fill the list.
        lRecyclerView.setAdapter(recyclerAdapter);
        rankPresenter.loadRankPage(bookId, page, false);
    }

    @Override
    public void showRankList(List<RankEntity> listEntity) {
        // Page 1 replaces the rows, and any later page is appended. For example, after a refresh
        // page is 1, so the rows are replaced and page becomes 2 for the next load-more.
        if (page == 1) {
            adapter.replaceData(listEntity);
        } else {
            adapter.addData(listEntity);
        }
        recyclerAdapter.notifyDataSetChanged();
        page++;
    }

    @Override
    public void onRefresh() {
        // page is reset before reloading, so the following showBookRank requests page 1 and
        // showRankList replaces the rows instead of appending them.
        page = 1;
        rankPresenter.loadRank(bookId, false);
    }
}
