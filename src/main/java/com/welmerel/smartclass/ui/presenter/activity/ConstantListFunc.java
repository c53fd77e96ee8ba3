/*
 * Maps any value to the list handed to its constructor and ignores the input, so a stream that
 * filled that list along the way can finish by emitting the list itself.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.VideoSearchResult;

import java.util.List;

import rx.functions.Func1;

final class ConstantListFunc<T, R> implements Func1 {
  final List<Object> list;

  ConstantListFunc(List<Object> list) {
    this.list = list;
  }

  @Override
  public Object call(Object o) {
    return constantList((VideoSearchResult) o);
  }

  public final List<Object> constantList(VideoSearchResult it) {
    return this.list;
  }
}
