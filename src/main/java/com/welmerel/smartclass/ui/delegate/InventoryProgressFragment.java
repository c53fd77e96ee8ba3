/*
 * Shows learning progress for one inventory: a slogan, an arc with the mastered and unfamiliar
 * ratios, a percentage, and the total and unfamiliar counts. The review and learn buttons both
 * open InventoryPagerActivity through startInventoryPager. That method passes the presenter's
 * progress id and a mode: 1 for review and 0 for learn. When no unfamiliar cards are left, review
 * shows a prompt instead, and the prompt's confirm button opens learn mode.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.InventoryProgress;
import com.welmerel.smartclass.ui.contract.InventoryListContract;
import com.welmerel.smartclass.ui.contract.InventoryProgressContract;
import com.welmerel.smartclass.ui.presenter.activity.InventoryPagerActivity;
import com.welmerel.mvp.ViewDelegate.DefaultImpls;
import com.pelmetor.widget.ArcView;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InventoryProgressFragment extends DialogBaseView<InventoryProgressContract.View2> implements InventoryProgressContract.Presenter {
    
    private final int layoutId = R.layout.activity_inventory_progress;
    
    private final int toolbarId = R.id.toolbar;
    
    @Override
    public int getToolbarId() {
        return toolbarId;
    }
    
    @Override
    public int getLayoutId() {
        return layoutId;
    }
    
    @Override
    public void showProgress(InventoryProgress inventoryProgress) {
        View slogan = findView(R.id.slogan);
        ((TextView) slogan).setText(inventoryProgress.getSlogan());
        
        View progress = findView(com.pelmetor.widget.R.id.progress);
        ArcView arcView = (ArcView) progress;
        // The arc runs from 0 to 100, so the ratios act as whole percentages. The mastered ratio
        // is the main progress and the unfamiliar ratio the secondary one.
        arcView.setMaxValue(100);
        arcView.setProgress(inventoryProgress.getMasteredRatio());
        arcView.setSecondaryProgress(inventoryProgress.getUnfamiliarRatio());
        
        View progressText = findView(R.id.progress_text);
        TextView progressTextView = (TextView) progressText;
        java.util.Locale locale = java.util.Locale.getDefault();
        Object[] objArr = {inventoryProgress.getMasteredRatio()};
        // Formats the mastered ratio followed by a literal percent sign; for example, 75 becomes
        // "75%".
        String format = String.format(locale, "%1$d%%", Arrays.copyOf(objArr, objArr.length));
        progressTextView.setText(format);
        
        View all = findView(R.id.all);
        TextView allText = (TextView) all;
        java.util.Locale locale2 = java.util.Locale.getDefault();
        Object[] objArr2 = {inventoryProgress.getTotal()};
        // The total and unfamiliar counts follow their labels ("all" and "unfamiliar") and are
        // formatted with the default locale.
        String format2 = String.format(locale2, "全部：%1$d", Arrays.copyOf(objArr2, objArr2.length));
        allText.setText(format2);
        
        View unfamiliar = findView(R.id.unfamiliar);
        TextView unfamiliarText = (TextView) unfamiliar;
        java.util.Locale locale3 = java.util.Locale.getDefault();
        Object[] objArr3 = {inventoryProgress.getUnfamiliar()};
        String format3 = String.format(locale3, "不熟：%1$d", Arrays.copyOf(objArr3, objArr3.length));
        unfamiliarText.setText(format3);
        
        View it = findView(R.id.review);
        it.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An empty unfamiliar id array means nothing is left to review, so a prompt is
                // shown instead of opening the pager.
                if ((inventoryProgress.getUnfamiliarCardsIds().length == 0 ? 1 : 0) != 0) {
                    // With a mastered ratio of 100, the prompt says everything is mastered and
                    // offers to study again. Otherwise it says learning mode must be entered
                    // first.
                    String title = inventoryProgress.getMasteredRatio() == 100 ? "没有要复习的卡片啦" : "要先进入学习模式哦";
                    String message = inventoryProgress.getMasteredRatio() == 100 ? "已经全部掌握啦，要重新学习吗" : "当前复习列表中没有可复习的卡片";
                    
                    DefaultImpls.prompt$default(InventoryProgressFragment.this,
                                   title, message, null,
                                   "进入学习模式",
                                   new Function0<Unit>() {
                                       @Override
                                       public Unit invoke() {
                                           // The prompt's confirm action opens the pager in mode
                                           // 0, the same mode the learn button uses.
                                           startInventoryPager(0);
                                           return Unit.INSTANCE;
                                       }
                                   }, "取消",
                                   null, false,
                                   196, null);
                    return;
                }
                // Reached only when there is at least one unfamiliar card id; opens the pager in
                // mode 1.
                startInventoryPager(1);
            }
        });
        
        View learn = findView(R.id.learn);
        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startInventoryPager(0);
            }
        });
    }
    
    /**
     * Reads the inventory id from the presenter at click time. It passes the id and the mode as
     * extras under InventoryListContract's keys, then starts the activity from this view's
     * context.
     */
    private final void startInventoryPager(int mode) {
        Context context = getContext();
        Intent intent = new Intent(getContext(), InventoryPagerActivity.class);
        intent.putExtra(InventoryListContract.COMPANION.getArgInventoryId(), getPresenter().getProgressId());
        intent.putExtra(InventoryListContract.COMPANION.getArgMode(), mode);
        context.startActivity(intent);
    }
    
}
