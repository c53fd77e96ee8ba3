/*
 * Click callback that receives the clicked View and its position in the list.
 */
package com.syrorio.raz.interfacer;

import android.view.View;

/**
 * 列表点击事件
 */
public interface IFLItemOnClickListener {
    public void onClickListener(View view,int position);
}
