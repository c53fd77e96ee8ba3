/*
 * Adds the theme's homeAsUpIndicator as the toolbar's navigation icon and routes navigation clicks
 * to onBackPressed.
 */
package com.welmerel.mvp;

import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class MvpActivity<P extends ViewDelegate<? extends BaseView<? extends P>>> extends BaseActivity<P> {
   @Override
   public void setupToolbar() {
      super.setupToolbar();
      Toolbar toolbar = this.findToolbar();
      if (toolbar != null) {
         TypedArray attributes = this.getTheme().obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
         // A value of 0 means the theme defines no indicator; the icon is then left as is, but the
         // click listener is still set.
         int icon = attributes.getResourceId(0, 0);
         attributes.recycle();
         if (icon != 0) {
            toolbar.setNavigationIcon(icon);
         }

         toolbar.setNavigationOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               MvpActivity.this.onBackPressed();
            }
         }));
      }

   }
}
