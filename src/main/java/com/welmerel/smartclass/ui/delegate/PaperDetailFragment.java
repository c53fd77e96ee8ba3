/*
 * Shows one package of papers: initialize styles the collapsing toolbar, picks a random banner and
 * attaches a list adapter, and showPackagePaper fills the year and grade labels, then replaces the
 * list contents. The adapter reads the fragment's papers list directly by position, so each
 * replacement shows up after a refresh with no copying. Each row shows the paper's name and
 * file-type icon. Tapping a row routes by file type code to a video player, an audio dialog, an
 * image viewer or one of two document activities. showPackagePaper dereferences the adapter, so
 * initialize must have run first.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.component.paging.TipAdapter;
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.PackagePaper;
import com.welmerel.smartclass.model.Paper;
import com.welmerel.smartclass.ui.contract.PackagePaperContract;
import com.welmerel.smartclass.ui.dialog.AudioPlayerDialog;
import com.welmerel.smartclass.ui.presenter.activity.WebOfficeActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;
import com.welmerel.smartclass.util.FileTimeUtils;
import com.welmerel.smartclass.util.ViewUtilsKt;
import com.pelmetor.wplayer.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public final class PaperDetailFragment extends DialogBaseView<PackagePaperContract.View>
  implements PackagePaperContract.Presenter
{
  /**
   * Fixed in the constructor and only handed out through getLayoutId, as is toolbarId.
   */
  private final int layoutId;
  private PaperDetailAdapter paperDetailAdapter;
  /**
   * Owned by the fragment: it is changed only in showPackagePaper, and the adapter reads it by
   * position.
   */
  private final List<Paper> papers;
  /**
   * Builds the dialog on first access, and the same instance is reused for every audio tap.
   */
  private final Lazy audioPlayerDialogLazy;
  private final int toolbarId;

  public static final Companion companion = new Companion();

  // Banner images, one is picked at random for the header
  private static final ArrayList<Integer> IMG_LIST = CollectionsKt.arrayListOf(new Integer[] {Integer.valueOf(R.mipmap.ic_paper_header_1), Integer.valueOf(R.mipmap.ic_paper_header_2), Integer.valueOf(R.mipmap.ic_paper_header_3), Integer.valueOf(R.mipmap.ic_paper_header_4)});

  private final AudioPlayerDialog getAudioPlayerDialog()
  {
    Lazy lazy = this.audioPlayerDialogLazy;
    return (AudioPlayerDialog)lazy.getValue();
  }

  @Override
  public void showPackagePaper(PackagePaper packagePaper)
  {
    View localView = findView(R.id.year);
    ((TextView)localView).setText(String.valueOf(packagePaper.getYear()));
    localView.setVisibility(View.VISIBLE);
    localView = findView(R.id.grade);

    String str = FileTimeUtils.INSTANCE.getGradeName(packagePaper.getGradeId());
    ((TextView) localView).setText(str);
    localView.setVisibility(View.VISIBLE);
    // Clearing before addAll replaces the list rather than appending, so repeated calls never
    // stack old papers; notifyDataSetChanged then redraws every row.
    this.papers.clear();
    CollectionsKt.addAll(this.papers, packagePaper.getChildren());
    paperDetailAdapter.notifyDataSetChanged();
  }

  @Override
  public void initialize()
  {
    View localView = findView(R.id.collapsing_toolbar);
    CollapsingToolbarLayout localCollapsingToolbarLayout = (CollapsingToolbarLayout)localView;
    localCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.AppTheme_AppBarOverlay_BigText);
    // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
    localCollapsingToolbarLayout.setExpandedTitleColor(-1);
    // Until this runs the field is null, so showPackagePaper called earlier would throw.
    paperDetailAdapter = new PaperDetailAdapter();
    localView = findView(R.id.banner);
    ((ImageView)localView).setImageResource(((Number)IMG_LIST.get(new Random().nextInt(IMG_LIST.size()))).intValue());
    localView = findView(R.id.course_list);
    RecyclerView localRecyclerView = (RecyclerView)localView;
    localRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    localRecyclerView.setAdapter(((RecyclerView.Adapter)this.paperDetailAdapter));
  }

  @Override
  public int getLayoutId()
  {
    return this.layoutId;
  }

  @Override
  public int getToolbarId()
  {
    return this.toolbarId;
  }

  private final class PaperDetailAdapter extends TipAdapter
  {
    @Override
    public TipAdapter.ItemHolder<Paper> createItemHolder(ViewGroup parent, int viewTypeParams)
    {
      View view = getLayoutInflater().inflate(R.layout.item_paper_detail, parent, false);
      return new PaperDetailViewHolder(view);
    }

    /**
     * An index outside papers makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position)
    {
      return getPaper(position);
    }

    public Paper getPaper(int posParams)
    {
      return PaperDetailFragment.this.papers.get(posParams);
    }

    @Override
    public int getDataCount()
    {
      return PaperDetailFragment.this.papers.size();
    }

    public PaperDetailAdapter()
    {
      super(PaperDetailFragment.this.getLayoutInflater());
    }

    public final class PaperDetailViewHolder extends TipAdapter.ItemHolder<Paper>
    {
      @Override
      public void bind(Paper paper, int position)
      {
        // A null paper leaves a recycled row as it was, including the click listener from its
        // previous binding.
        if (paper == null)
        {
          return;
        }
        View view = this.itemView;

        ((TextView)view.findViewById(io.engine.R.id.title)).setText(paper.getName());
        view = this.itemView;

        ((ImageView)view.findViewById(R.id.image)).setImageResource(FileTimeUtils.INSTANCE.getFileIconRes(paper.getFileType()));
        // The listener captures this row's paper, and each rebind replaces it, so a recycled row
        // never opens the paper it showed before.
        this.itemView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View it)
          {
            // The file type code decides which viewer opens the paper
            int type = paper.getFileType();
            Intent intent;
            Context context;

            switch (type)
            {
              case 2004:
                context = PaperDetailFragment.this.getContext();
                intent = new Intent(PaperDetailFragment.this.getContext(), VideoPlayerActivity.class);
                // Only this branch URL-encodes the address; the other viewers receive the raw file
                // URL.
                intent.putExtra("arg_url", ViewUtilsKt.urlEncode(paper.getFileUrl()));
                intent.putExtra("arg_title", paper.getName());
                context.startActivity(intent);
                break;
              case 2023:
              {
                // Arguments are set again on the shared dialog before each show, so it plays the
                // tapped file rather than the first one.
                AudioPlayerDialog dialog = PaperDetailFragment.this.getAudioPlayerDialog();
                Bundle bundle = new Bundle();
                bundle.putString(AudioPlayerDialog.getArgUrlKey(), paper.getFileUrl());
                dialog.setArguments(bundle);
                PaperDetailFragment.this.getAudioPlayerDialog().show(PaperDetailFragment.this.getFragmentManager(), "AudioPlayer");
                break;
              }
              case 2022:
                context = PaperDetailFragment.this.getContext();
                intent = new Intent(PaperDetailFragment.this.getContext(), ImageViewerActivity.class);
                // The image viewer takes a list of URLs and a start index, so one paper becomes a
                // one-item list opened at index 0.
                intent.putExtra("arg_url_list", CollectionsKt.arrayListOf(new String[]{paper.getFileUrl()}));
                intent.putExtra("arg_position", 0);
                context.startActivity(intent);
                break;
              case 2024:
              case 2028:
                context = PaperDetailFragment.this.getContext();
                intent = new Intent(PaperDetailFragment.this.getContext(), WebOfficeActivity.class);
                intent.putExtra("arg_url", paper.getFileUrl());
                // The type code is passed on, so the activity can tell 2024 from 2028; the WordPDF
                // branch does the same for 2020 and 2021.
                intent.putExtra("arg_kind", paper.getFileType());
                context.startActivity(intent);
                break;
              case 2020:
              case 2021:
                context = PaperDetailFragment.this.getContext();
                intent = new Intent(PaperDetailFragment.this.getContext(), WordPDFActivity.class);
                intent.putExtra("arg_url", paper.getFileUrl());
                intent.putExtra("arg_kind", paper.getFileType());
                context.startActivity(intent);
                break;
              // Any other code ignores the tap.
              default:
                break;
            }
          }
        });
      }

      public PaperDetailViewHolder(View view)
      {
        super(view);
      }
    }
  }

  public static final class Companion
  {
    private Companion()
    {
    }

    /**
     * Returns the static list itself, so changes made by a caller affect the banner choice in
     * every fragment.
     */
    public final ArrayList<Integer> getHeaderImages()
    {
      return IMG_LIST;
    }
  }

  public PaperDetailFragment()
  {
    this.layoutId = R.layout.activity_paper_detail;
    this.toolbarId = R.id.toolbar;
    this.papers = new ArrayList<>();
    // The lambda runs only on the first getValue call, so no dialog is built for packages that
    // never have an audio paper tapped.
    this.audioPlayerDialogLazy = LazyKt.lazy(((Function0)new Function0()
    {
      public final Object invoke()
      {
        return new AudioPlayerDialog();
      }
    }));
  }
}
