/*
 * Shows a full-screen result card for a finished reading of a book. The card holds the cover in a
 * portrait or landscape frame, the title and level, the current student's avatar and name, the
 * current time, three animated arc gauges for pronounce, fluency and integrity, and the total
 * score. The data comes in the launching intent as a BookDetailEntity and a recording path, and
 * initUiAndData reads both before bindData draws the card. Taps on the share, close and re-record
 * views all go to click.
 */
package com.syrorio.raz.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.karumi.dexter.MultiplePermissionsReport;
import com.syrorio.raz.R;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.db.StudentEntity;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.util.FontsUtils;
import com.syrorio.raz.util.ImageUtil;
import com.syrorio.raz.util.dialog.DialogUtil;

import devlight.io.library.ArcProgressStackView;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;

public class ShareDialogActivity extends BaseDialogActivity {

    @BindView(R.id.apsv)
    devlight.io.library.ArcProgressStackView apsv;
    @BindView(R.id.apsv1)
    devlight.io.library.ArcProgressStackView apsv1;
    @BindView(R.id.apsv2)
    devlight.io.library.ArcProgressStackView apsv2;
    @BindView(R.id.imgPortPic)
    ImageView imgPortPic;
    @BindView(R.id.imgLandPic)
    ImageView imgLandPic;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.share)
    View shareView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.tvFluency)
    TextView tvFluency;
    @BindView(R.id.tvIntegrity)
    TextView tvIntegrity;
    @BindView(R.id.tvScore)
    TextView tvScore;

    /**
     * Read from the intent in initUiAndData. bindData, bindPicAndTitle and the re-record branch of
     * click read its fields directly, so the intent must carry it.
     */
    private BookDetailEntity bookDetail;
    /**
     * May be null; re-recording is only started when it is set.
     */
    private String voicePath;

    /**
     * These extra keys must match the ones read in initUiAndData.
     */
    public static void start(Context context, BookDetailEntity entity, String voicePath) {
        Intent starter = new Intent(context, ShareDialogActivity.class);
        starter.putExtra("bookDetail", entity);
        starter.putExtra("voice_path", voicePath);
        context.startActivity(starter);
    }

    /**
     * Draws a gauge with a single arc: one model with the shared track colour and the given
     * progress colour. The model is built at 0 and setProgress then sets the score, so a pronounce
     * of 85 animates the arc toward 85.
     */
    private void setProgress(ArcProgressStackView apsv, int pronounce, int statusBarstatusBarBackground) {
        List<ArcProgressStackView.Model> models = new ArrayList<>();

        ArcProgressStackView.Model model1 = new ArcProgressStackView.Model("", 0, getResources().getColor(R.color.color_arc_track), statusBarstatusBarBackground);
        model1.setProgress((float) pronounce);
        models.add(model1);

        apsv.setModels(models);

        apsv.animateProgress();
    }


    private void bindData() {

        bindPicAndTitle();

        // When AuthManager has no current student, the avatar and name are left as the layout
        // defines them.
        StudentEntity currentStudent = AuthManager.getCurrentStudent();

        if (currentStudent != null) {
            ImageUtil.loadImage(context, currentStudent.portrait, ivAvatar, R.mipmap.default_child_1, false);
            tvName.setText(currentStudent.name);
        }

        // The time shown is when the card is drawn, not a time taken from the book data.
        LocalDateTime date = org.threeten.bp.LocalDateTime.now();
        String curDate = date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"));
        tvTime.setText(curDate);

        // Each gauge pairs one score with its own colour; the matching number is written to a text
        // view just below.
        setProgress(apsv, bookDetail.pronounce, getResources().getColor(R.color.color_ffa20a));
        setProgress(apsv1, bookDetail.fluency, getResources().getColor(R.color.color_60b5ff));
        setProgress(apsv2, bookDetail.integrity, getResources().getColor(R.color.color_62dab6));

        tvPronounce.setText(TextUtils.concat(String.valueOf(bookDetail.pronounce), ""));
        tvFluency.setText(TextUtils.concat(String.valueOf(bookDetail.fluency), ""));
        tvIntegrity.setText(TextUtils.concat(String.valueOf(bookDetail.integrity), ""));
        tvScore.setTypeface(FontsUtils.setFontsChild(8));
        tvScore.setText(String.valueOf(bookDetail.read_score));
    }

    private void bindPicAndTitle() {

        // An orientation of 1 selects the portrait frame, and any other value selects the
        // landscape frame. The unused frame is set to GONE, so it takes no space.
        if (bookDetail.orientation == 1) {//竖屏
            imgPortPic.setVisibility(View.VISIBLE);
            imgLandPic.setVisibility(View.GONE);
            ImageUtil.loadImage(context, bookDetail.pic, imgPortPic);
        } else {//横屏
            imgLandPic.setVisibility(View.VISIBLE);
            imgPortPic.setVisibility(View.GONE);
            ImageUtil.loadImage(context, bookDetail.pic, imgLandPic);
        }

        tvTitle.setText(bookDetail.book_name);
        tvLevel.setText(TextUtils.concat(bookDetail.cat_name, ""));

    }

    @Override
    public int initContentView() {
        return R.layout.act_share;
    }

    @Override
    protected void initUiAndData() {

        voicePath = getIntent().getStringExtra("voice_path");

        // FLAG_FULLSCREEN hides the status bar while the card is shown.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(winParams);

        // The book detail is read after the window setup and before bindData, which needs it.
        bookDetail = getIntent().getParcelableExtra("bookDetail");

        bindData();
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
    }

    @OnClick({R.id.sharePic, R.id.ivClose, R.id.tvRecord})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.sharePic: {
                // Share first asks Dexter for storage read and write permissions. If either one is
                // refused, a dialog is shown.
                com.karumi.dexter.Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted()) {
                            DialogUtil.show(context, "");
                        }
                    }
                }).check();
                break;
            }
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvRecord:
                //录音重录
                if (voicePath != null) {
                    ListenLookPractiseActivity.launch(context, 0, bookDetail, "create", voicePath);
                }
                break;
        }

    }

    /**
     * Returning true consumes every touch that reaches the activity without being handled by a
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Disables the transition animation when the screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
