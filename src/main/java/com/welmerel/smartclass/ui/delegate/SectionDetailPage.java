/*
 * Fills a section detail screen from the presenter and turns three views into actions. initialize
 * sets the subject label from the section's index, the section name, its date and time period, the
 * teacher avatar, and the presenter's subtitle as the teacher name. The live view opens
 * VideoPlayerActivity with a stream URL chosen by index. The download view only shows a toast, and
 * the material view opens BlankActivity with a fixed title and tip text. Each view lookup throws
 * if the layout lacks that view.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.util.FileTimeUtils;
import com.welmerel.smartclass.ui.contract.SectionInfoContract;
import com.welmerel.smartclass.ui.presenter.activity.BlankActivity;
import com.welmerel.mvp.BasePresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmetor.wplayer.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class SectionDetailPage extends DialogBaseView<SectionInfoContract.View2> implements SectionInfoContract.Presenter {
    public SectionDetailPage() {
        super();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private final int layoutId = R.layout.activity_section_detail;
    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    private final int toolbarId = R.id.toolbar;
    @Override
    public void initialize() {
        View subjectView = findView(R.id.subject);
        if (subjectView == null) {
            Intrinsics.throwNpe();
        }
        ((TextView) subjectView).setText(FileTimeUtils.INSTANCE.getSubjectShortName(getPresenter().getIndex()));
        // This id comes from io.engine's R class, not the app's own, so the layout must contain a
        // view with that id.
        View titleView = findView(io.engine.R.id.title);
        if (titleView == null) {
            Intrinsics.throwNpe();
        }
        ((TextView) titleView).setText(getPresenter().getSection().getName());
        View dateView = findView(R.id.date);
        if (dateView == null) {
            Intrinsics.throwNpe();
        }
        ((TextView) dateView).setText(getPresenter().getSection().getDate());
        View timeView = findView(R.id.time);
        if (timeView == null) {
            Intrinsics.throwNpe();
        }
        ((TextView) timeView).setText(getPresenter().getSection().getTime_period());
        View avatarView = findView(R.id.avatar);
        if (avatarView == null) {
            Intrinsics.throwNpe();
        }
        ((SimpleDraweeView) avatarView).setImageURI(getPresenter().getTeacherAvatar());
        View teacherNameView = findView(R.id.teacher_name);
        if (teacherNameView == null) {
            Intrinsics.throwNpe();
        }
        ((TextView) teacherNameView).setText(getPresenter().getSubtitle());
        View liveHouseView = findView(R.id.live_house);
        if (liveHouseView == null) {
            Intrinsics.throwNpe();
        }
        liveHouseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String url;
                // Picks the live stream URL for the section's subject
                switch (getPresenter().getIndex()) {
                    // Index 7, 6 and 5 take entries 1, 2 and 3 of live_subject_urls, while index 1
                    // and every other value fall back to entry 0. For example, index 6 plays the
                    // third URL. The array must hold at least four entries, or a click with index
                    // 5 throws.
                    case 1: {
                        // The string array is read from resources again on every click.
                        url = getContext().getResources().getStringArray(R.array.live_subject_urls)[0];
                        break;
                    }
                    default: {
                        url = getContext().getResources().getStringArray(R.array.live_subject_urls)[0];
                        break;
                    }
                    case 7: {
                        url = getContext().getResources().getStringArray(R.array.live_subject_urls)[1];
                        break;
                    }
                    case 6: {
                        url = getContext().getResources().getStringArray(R.array.live_subject_urls)[2];
                        break;
                    }
                    case 5: {
                        url = getContext().getResources().getStringArray(R.array.live_subject_urls)[3];
                        break;
                    }
                }
                Context context = getContext();
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                // The section name is passed as the player's title and the chosen URL as its
                // source, both under string extra keys.
                intent.putExtra("arg_title", getPresenter().getSection().getName());
                intent.putExtra("arg_url", url);
                context.startActivity(intent);
            }
        });
        View downloadView = findView(R.id.download);
        if (downloadView == null) {
            Intrinsics.throwNpe();
        }
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Download is not offered: the click only shows a toast and starts nothing.
                com.welmerel.mvp.ViewDelegate.DefaultImpls.toast$default(SectionDetailPage.this, (CharSequence) "暂时未开放下载", 0, 2, (Object) null);
            }
        });
        View materialView = findView(R.id.material);
        if (materialView == null) {
            Intrinsics.throwNpe();
        }
        materialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The material screen gets a fixed title and tip text rather than any data from
                // the section, so it looks the same for every section.
                Context ctx = getContext();
                Intent intent = new Intent(getContext(), BlankActivity.class);
                intent.putExtra("arg_title", "课程资料");
                intent.putExtra("arg_tips", "该课时老师还未上传资料~");
                ctx.startActivity(intent);
            }
        });
    }
}
