/*
 * Shows one section's details. onBeforeViewSetup reads its state (the section, a subject number,
 * and the teacher's name and avatar) through getExtra. The View2 getters expose that state to the
 * SectionDetailPage delegate. getSection throws until onBeforeViewSetup has set the section.
 * onSaveInstanceState writes the subject and teacher fields back under the same keys they are read
 * from.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.Section;
import com.welmerel.smartclass.ui.contract.SectionInfoContract;
import com.welmerel.smartclass.ui.delegate.SectionDetailPage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SectionDetailActivity extends BaseActivity2<SectionInfoContract.Presenter> implements
    SectionInfoContract.View2 {

  /**
   * Set in onBeforeViewSetup; reading it through getSection before then throws.
   */
  public Section section;
  @NotNull private String teacherAvatar = "";
  @NotNull private String teacherName = "";
  private int subject;

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * The subject number is what the contract sees as the index.
   */
  @Override public int getIndex() {
    return this.subject;
  }

  @NotNull @Override public Section getSection() {
    Section section = this.section;
    if (section == null) {
      // A null section throws UninitializedPropertyAccessException here rather than returning
      // null.
      Intrinsics.throwUninitializedPropertyAccessException("section");
    }

    return section;
  }

  @NotNull @Override public String getTeacherAvatar() {
    return this.teacherAvatar;
  }

  /**
   * The teacher name is what the contract sees as the subtitle.
   */
  @NotNull @Override public String getSubtitle() {
    return this.teacherName;
  }

  @NotNull @Override public SectionInfoContract.Presenter createDelegate() {
    return this.createPresenter();
  }

  @Override protected void onBeforeViewSetup(@Nullable Bundle bundle) {
    this.setTitleText("课时详情");
    // Each value is read by key with a default: an empty section, 0 for the subject, and empty
    // strings for the teacher fields.
    this.setSection(this.getExtra(bundle, Section.Companion.getKEY(), LiveKt.getEmptySection()));
    this.setSubject(((Number) this.getExtra(bundle, "arg_subject", 0)).intValue());
    this.setTeacherAvatar(this.getExtra(bundle, "arg_teacher_avatar", ""));
    this.setTeacherName(this.getExtra(bundle, "arg_teacher_name", ""));
  }

  public void setSubject(int subject) {
    this.subject = subject;
  }

  public void setSection(@NotNull Section section) {
    // Null is rejected with an exception because the property is declared non-null.
    Intrinsics.checkParameterIsNotNull(section, "<set-?>");
    this.section = section;
  }

  public void setTeacherAvatar(@NotNull String teacherAvatar) {
    Intrinsics.checkParameterIsNotNull(teacherAvatar, "<set-?>");
    this.teacherAvatar = teacherAvatar;
  }

  public void setTeacherName(@NotNull String teacherName) {
    Intrinsics.checkParameterIsNotNull(teacherName, "<set-?>");
    this.teacherName = teacherName;
  }

  @NotNull public SectionDetailPage createPresenter() {
    return new SectionDetailPage();
  }

  @Override
  protected void onSaveInstanceState(@Nullable Bundle outState) {
    super.onSaveInstanceState(outState);
    // outState may be null, so each put is guarded; the keys match the ones onBeforeViewSetup
    // passes to getExtra.
    if (outState != null) {
      outState.putInt("arg_subject", this.getIndex());
    }

    if (outState != null) {
      outState.putString("arg_teacher_name", this.getSubtitle());
    }

    if (outState != null) {
      outState.putString("arg_teacher_avatar", this.getTeacherAvatar());
    }
  }
}
