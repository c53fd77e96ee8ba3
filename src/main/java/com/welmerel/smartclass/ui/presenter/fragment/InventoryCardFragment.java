/*
 * Fetches one card, chosen by an inventory id and a card id, and passes its data to the
 * CardDetailFragment delegate for display. Both ids travel as int fragment arguments set by
 * Companion.newInstance. onCreate reads them with 0 as the fallback, and onSaveInstanceState saves
 * them again, always under the two static keys. submitCard sends whatever ids are held at call
 * time, so it gives real ids only after onCreate has run.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import kotlin.Metadata;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.model.CardWrapper;
import com.welmerel.smartclass.ui.contract.CardContract;
import com.welmerel.smartclass.ui.delegate.CardDetailFragment;

import java.util.HashMap;

import rx.Observer;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * 卡片。
 */
public final class InventoryCardFragment extends PlainBaseFragment<CardContract.Presenter> implements CardContract.View2 {
  /**
   * newInstance, onCreate and onSaveInstanceState all share these key names, so changing one value
   * here keeps all three in step.
   */
  private static String inventoryIdKey = "arg_inventory_id";
  private static String cardIdKey = "arg_card_id";

  public static final Companion Companion = new Companion();

  /**
   * Both ids are 0 when their argument is absent, and submitCard sends them unchanged.
   */
  private int inventoryId;
  private int cardId;

  private HashMap cachedViews;

  public InventoryCardFragment() {
    super();
  }

  public static final String getInventoryIdKey() {
    return inventoryIdKey;
  }

  public static final String getCardIdKey() {
    return cardIdKey;
  }

  public CardDetailFragment createDelegate() {
    return new CardDetailFragment();
  }

  public BasePresenter getPresenter() {
    return (BasePresenter)createDelegate();
  }

  public int getInventoryId() {
    return this.inventoryId;
  }

  public void setInventoryId(int value) {
    this.inventoryId = value;
  }

  public int getCardId() {
    return this.cardId;
  }

  public void setCardId(int value) {
    this.cardId = value;
  }

  /**
   * Does nothing while no view cache map exists.
   */
  @Override
  public void clearCache() {
    HashMap ref = this.cachedViews;
    if(ref != null) {
      ref.clear();
    }

  }

  @Override
  public void submitCard() {
    // The card request is tied to this fragment's lifecycle through RxHelper. A ResultObserver
    // built with the fragment's context delivers the received card to onResult.
    RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getCard(this.getInventoryId(), this.getCardId()), (RxFragment)this)
        .subscribe((Observer)new ResultObserver<CardWrapper>(this.getCxt()) {
      @Override
      public void onResult(CardWrapper t) {
        // A null wrapper is skipped, so showCard only receives data from a card that actually
        // arrived.
        if(t != null) {
          ((CardContract.Presenter)InventoryCardFragment.this.getDelegate()).showCard(t.getData());
        }

      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArgumentOr hands back a boxed value, which is unboxed to int through Number, with 0 as
    // the default.
    this.setInventoryId(((Number)this.getArgumentOr(savedInstanceState, inventoryIdKey, Integer.valueOf(0))).intValue());
    this.setCardId(((Number)this.getArgumentOr(savedInstanceState, cardIdKey, Integer.valueOf(0))).intValue());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearCache();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(inventoryIdKey, this.getInventoryId());
    outState.putInt(cardIdKey, this.getCardId());
  }

  public static final InventoryCardFragment newInstance(int inventoryId, int cardId) {
    return Companion.newInstance(inventoryId, cardId);
  }

  public static final class Companion {

    public final InventoryCardFragment newInstance(int inventoryId, int cardId) {
      InventoryCardFragment fragment = new InventoryCardFragment();
      Bundle bundle = new Bundle();
      // Uses the same keys that onCreate reads back and onSaveInstanceState writes.
      bundle.putInt(InventoryCardFragment.Companion.getInventoryIdKey(), inventoryId);
      bundle.putInt(InventoryCardFragment.Companion.getCardIdKey(), cardId);
      fragment.setArguments(bundle);
      return fragment;
    }

    public final String getInventoryIdKey() {
      return InventoryCardFragment.getInventoryIdKey();
    }

    public final String getCardIdKey() {
      return InventoryCardFragment.getCardIdKey();
    }

    private Companion() {
    }
  }
}
