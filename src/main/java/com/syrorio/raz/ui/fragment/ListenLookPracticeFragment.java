/*
 * Shows one page of a listen-and-look book inside the practice pager. The page index and book
 * folder name come from the arguments, while the page text and orientation code come from the
 * static ListenLookPractiseActivity.bookPages list. initData parses the orientation into
 * modelType, bindLayout reveals the matching layout variant and picks its text and image views,
 * and setupContent fills those views. About one second after the page shows, notifyPageShown asks
 * the activity to start evaluation if this page is still the current one. The ReadingView
 * callbacks then colour the text and toggle word lookup.
 */
package com.syrorio.raz.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syrorio.raz.R;
import com.syrorio.raz.ui.activity.TranslateDialogActivity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.ui.presenter.ReadingPresenter;
import com.syrorio.raz.ui.view.ReadingView;
import com.syrorio.raz.util.FontsUtils;
import com.syrorio.raz.util.ImageUtil;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.MyTextUtil;
import com.syrorio.raz.util.SDcardUtils;
import com.syrorio.raz.util.WeakRefHandler;
import com.syrorio.raz.util.event.KeyValueBean;

import me.solidev.library.GetWordTextView;

public class ListenLookPracticeFragment extends BaseFragment implements ReadingView {

    /**
     * Set by bindLayout. It stays null for types 9 and 10, which show only an image, and for
     * unknown types.
     */
    public GetWordTextView wordTextView;
    /**
     * Stays null for types 7 and 8, which show only text.
     */
    private ImageView pageImage;
    /**
     * Zero-based index into bookPages, also compared with ListenLookPractiseActivity.currentPage.
     */
    private int position;
    /**
     * Orientation code from 1 to 12 that selects the layout branch in bindLayout.
     */
    private int modelType;
    /**
     * Folder under the bookReading cache that holds this book's page pictures.
     */
    private String fileName;
    /**
     * Attached to this view in initData and detached in onDestroy.
     */
    ReadingPresenter presenter2;

    /**
     * Stores position and fileName in the arguments bundle, where readArguments reads them back.
     */
    public static ListenLookPracticeFragment newInstance(int position, String fileName) {
        ListenLookPracticeFragment fragmentFirst = new ListenLookPracticeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("fileName", fileName);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listener_look_practice;
    }

    @Override
    public void initInjector() {
        // This is the base class's Dagger component, not presenter2.
        presenter.inject(this);
    }

    @Override
    public void initData() {
        presenter2.attachView(this);
        readArguments();
        // With no pages loaded, nothing is revealed and the inflated containers stay as they are.
        if (ListenLookPractiseActivity.bookPages == null || ListenLookPractiseActivity.bookPages.size() == 0) {
            return;
        }
        String orientation = ListenLookPractiseActivity.bookPages.get(position).orientation;
        // A non-numeric orientation makes the activity save and finish, and setup stops here. For
        // example, "3" gives modelType 3, the portrait include1 layout. A numeric value such as
        // "13" parses but falls to the default branch in bindLayout.
        try {
            modelType = Integer.parseInt(orientation);
        }catch (Exception e) {
            e.printStackTrace();
            Logger.e("格式不对，在11种之外");
            modelType = 1;

            ((ListenLookPractiseActivity) activity).finishWithSave();

            return;

        }

        // bindLayout must run before setupContent, which only fills the views bindLayout chose.
        // The tag records the page index on the text view.
        bindLayout();
        if (wordTextView != null)
            wordTextView.setTag(position);

        setupContent();
    }


    /**
     * Empty words are ignored. Otherwise playback is paused before the translation screen opens
     * with the lower-cased word.
     */
    private void onWordClick(String word) {

        if (!TextUtils.isEmpty(word)) {
            ((ListenLookPractiseActivity)activity).pausePlayback();
            TranslateDialogActivity.start(activity, word.toLowerCase());
        }
    }

    /**
     * Each view is filled only if bindLayout chose one, so text-only and image-only types skip the
     * other part.
     */
    private void setupContent() {
        //设置显示字体;
        if (wordTextView != null) {
            wordTextView.setTypeface(FontsUtils.setFontsChild(9));
            //设置文本内容;
            String content = MyTextUtil.getDisplayText(ListenLookPractiseActivity.bookPages.get(position).page_content);

            wordTextView.setText(content);

            //设置点击监听;
            wordTextView.setOnWordClickListener(word -> onWordClick(word));
        }

        //设置显示的图片;
        if (pageImage != null) {
            // Pictures are numbered from 1, so position 0 loads pic/p1.png under this book's
            // folder.
            String picPath = SDcardUtils.getCachePath("/bookReading") + "/" + fileName + "/pic/p" +(position + 1) + ".png";
            ImageUtil.loadImage(activity, picPath, pageImage);
        }

        //一秒后通知当前页已显示;
        new WeakRefHandler(getActivity()).postDelayed(() -> notifyPageShown(), 1000);
    }

    /**
     * Uses the content length and presenter2.countLines to shrink the text on long pages for some
     * types.
     */
    private void bindLayout() {
        String content = ListenLookPractiseActivity.bookPages.get(position).page_content;

        int textContentSize = (content != null) ? content.length() : 0;
        int paragraph = presenter2.countLines(content);

        Logger.e("----------------modelType:" +  modelType);
        Logger.e("--------textContentSize:" +  textContentSize);
        Logger.e("--------paragraph:" +  paragraph);
        // Types 1, 2, 8, 9, 11 and 12 reveal the rLandSpace root, and types 3 to 7 and 10 reveal
        // rPortrait. Types 7 and 8 use a single text view, and types 9 and 10 use a single image.
        switch (modelType) {
            case 1:
                butterknife.ButterKnife.findById(getView(),R.id.rLandSpace).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include5).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent5);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic5);
                // Only pages over 1000 characters with more than 5 lines drop to size 12.
                if(textContentSize > 1000 && paragraph > 5){
                    wordTextView.setTextSize(12);
                }
                break;
            case 2:
                butterknife.ButterKnife.findById(getView(),R.id.rLandSpace).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include6).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent6);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic6);

                break;
            case 3:
                butterknife.ButterKnife.findById(getView(),R.id.rPortrait).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include1).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent1);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic1);

                // For example, 1200 characters over 15 lines gives size 14, while the same text
                // over 14 lines keeps the layout size.
                if(textContentSize > 1000 && paragraph > 14){
                    wordTextView.setTextSize(14);
                }
                break;
            case 4:
                butterknife.ButterKnife.findById(getView(),R.id.rPortrait).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include2).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent2);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic2);

                break;
            case 5:
                butterknife.ButterKnife.findById(getView(),R.id.rPortrait).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include3).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent3);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic3);

                break;
            case 6:
                butterknife.ButterKnife.findById(getView(),R.id.rPortrait).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include4).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent4);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic4);

                break;

            // Here include7 is itself the text view, so no image view is set.
            case 7:
                butterknife.ButterKnife.findById(getView(),R.id.rPortrait).setVisibility(View.VISIBLE);
                wordTextView = (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.include7);
                wordTextView.setVisibility(View.VISIBLE);

                if(textContentSize > 1000 && paragraph > 18){
                    wordTextView.setTextSize(14);
                }
                break;
            case 8:
                butterknife.ButterKnife.findById(getView(),R.id.rLandSpace).setVisibility(View.VISIBLE);
                wordTextView = (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.include8);
                wordTextView.setVisibility(View.VISIBLE);

                // From 801 to 1099 characters the text needs at least 10 lines to shrink, from
                // 1100 to 1199 it needs at least 6, and from 1200 up it always shrinks. At 800 or
                // fewer it never shrinks. For example, 1150 characters in 6 lines gives size 14.
                if((textContentSize > 800 && textContentSize < 1100) ? (paragraph >= 10) : ((textContentSize >= 1100 && textContentSize < 1200) ? (paragraph >= 6) : textContentSize >= 1200)){
                    wordTextView.setTextSize(14);
                }
                break;
            case 9:
                butterknife.ButterKnife.findById(getView(),R.id.rLandSpace).setVisibility(View.VISIBLE);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.include9);
                pageImage.setVisibility(View.VISIBLE);
                break;
            case 10:
                butterknife.ButterKnife.findById(getView(),R.id.rPortrait).setVisibility(View.VISIBLE);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.include10);
                pageImage.setVisibility(View.VISIBLE);
                break;
            case 11:
                butterknife.ButterKnife.findById(getView(),R.id.rLandSpace).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include11).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent11);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic11);

                // For example, 600 characters gives size 14 in 5 lines and size 12 in 8 lines. At
                // 700 characters, 4 or more lines give 14. Above 754 characters, fewer than 4
                // lines give 14, otherwise 12. At 570 or fewer the size is unchanged.
                if(textContentSize > 570 && textContentSize <= 650){
                    if(paragraph < 7 && paragraph >= 4){
                        wordTextView.setTextSize(14);
                    }else if(paragraph >= 7){
                        wordTextView.setTextSize(12);
                    }
                }else if(textContentSize > 650 && textContentSize <= 754){
                    if(paragraph >= 4){
                        wordTextView.setTextSize(14);
                    }
                }else if(textContentSize > 754){
                    if(paragraph < 4){
                        wordTextView.setTextSize(14);
                    }else{
                        wordTextView.setTextSize(12);
                    }
                }


                break;
            case 12:
                butterknife.ButterKnife.findById(getView(),R.id.rLandSpace).setVisibility(View.VISIBLE);
                butterknife.ButterKnife.findById(getView(),R.id.include12).setVisibility(View.VISIBLE);
                wordTextView =  (GetWordTextView) butterknife.ButterKnife.findById(getView(),R.id.textContent12);
                pageImage = (ImageView) butterknife.ButterKnife.findById(getView(),R.id.imgPic12);

                break;
            // Unknown types leave both view fields null, so setupContent shows nothing.
            default:
                Logger.e("没有这种类型");
                break;

        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the pager makes the next page ahead of time: it tells it is shown once it becomes the current page
        if (isVisibleToUser && getView() != null) {
            new WeakRefHandler(getActivity()).postDelayed(() -> notifyPageShown(), 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's reference to this view before teardown.
        presenter2.detachView();
        super.onDestroy();
    }

    private void readArguments() {

        position = getArguments().getInt("position");
        fileName = getArguments().getString("fileName");

    }

    private void notifyPageShown() {

        // A delayed notice for a page that has since been swiped away does nothing.
        if (position == ListenLookPractiseActivity.currentPage) {
            ((ListenLookPractiseActivity) activity).startEvaluation();
        }
    }

    @Override
    public void disableGetWord(int index) {
        // index is a page index, so only the matching page stops word lookup.
        if(position ==index)
            if (wordTextView != null)
                wordTextView.setGetWordable(false);
    }



    @Override
    public void showPredResult(KeyValueBean keyValueBean) {

        // Results for other pages are ignored. On the current page, the text is coloured from the
        // value and word lookup is turned back on.
        boolean isCurrentPage = (position == ListenLookPractiseActivity.currentPage);

        if (isCurrentPage & (wordTextView != null)) {
            Logger.e("result===>" + keyValueBean.value);
            MyTextUtil.setPredTextColorful(wordTextView, keyValueBean.value);
            wordTextView.setGetWordable(true);
        }
    }
}
