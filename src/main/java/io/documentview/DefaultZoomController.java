/*
 * Computes zoom limits for a document view from the widest and tallest page sizes an adapter
 * reports, then fires a change callback. updateScale derives a fit-to-width scale with a fixed
 * margin on each side and converts that margin into padding in page units. It reuses that padding
 * on later calls while the adapter's insets stay the same, and the min, mid, max and initial
 * scales follow from it. Setters and getters only store values; the callback starts as NoOpAction
 * and is replaced through setOnChanged.
 */
package io.documentview;

import android.graphics.Rect;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

@Metadata
public final class DefaultZoomController implements ZoomController {
   /**
    * Space kept on each side at fit-to-width, in view pixels.
    */
   private final int margin;
   private float initialScale;
   /**
    * Margin expressed in content units, so it scales with zoom; it stays 0 until the first
    * updateScale with non-empty sizes.
    */
   private int padding;
   private float minScale;
   private float midScale;
   private float maxScale;
   /**
    * Copy of the adapter insets seen on the last update, used to detect whether they changed.
    */
   private final Rect visibleRect;
   private Function0<Unit> action;

   @Override
   public String toString() {
      return "initial scale = " + getInitialScale() + ", max scale = " + getMaxScale() + ", min scale = " + getMinScale() + ", mid scale = " + getMidScale();
   }

   public void setInitialScale(float value) {
      this.initialScale = value;
   }

   public void setPadding(int value) {
      this.padding = value;
   }

   public void setMinScale(float value) {
      this.minScale = value;
   }

   public void setMidScale(float value) {
      this.midScale = value;
   }

   public void setMaxScale(float value) {
      this.maxScale = value;
   }

   @Override
   public float getInitialScale() {
      return this.initialScale;
   }

   @Override
   public int getPadding() {
      return this.padding;
   }

   @Override
   public float getMinScale() {
      return this.minScale;
   }

   @Override
   public float getMidScale() {
      return this.midScale;
   }

   @Override
   public float getMaxScale() {
      return this.maxScale;
   }

   @Override
   public Function0<Unit> getAction() {
      return this.action;
   }

   @Override
   public void setAction(Function0<Unit> action) {
      this.action = action;
   }

   @Override
   public void setOnChanged(Function0<Unit> action) {
      ZoomController.Helpers.setOnChanged(this, action);
   }

   @Override
   public void updateScale(int viewWidth, int viewHeight, DocumentAdapter adapter) {
      // With no page sizes nothing is recomputed and the callback is not invoked.
      if (!adapter.getSizes().isEmpty()) {
         // Picks the size with the largest width; on ties the first one is kept, because only a
         // strictly greater width replaces it.
         Iterator widthIterator = adapter.getSizes().iterator();
         Object maxHeightSize = null;
         Object maxWidthSize;
         if (!widthIterator.hasNext()) {
            maxWidthSize = null;
         } else {
            maxWidthSize = widthIterator.next();
            int maxWidth = ((Size) maxWidthSize).getWidth();
            while (widthIterator.hasNext()) {
               Object e = widthIterator.next();
               int width = ((Size) e).getWidth();
               if (maxWidth < width) {
                  maxWidthSize = e;
                  maxWidth = width;
               }
            }
         }

         if (maxWidthSize == null) {
            Intrinsics.throwNpe();
         }

         // The width and height maxima may come from different pages; each is reduced by the
         // adapter's horizontal or vertical insets.
         int contentWidth = ((Size) maxWidthSize).getWidth() - adapter.getDocumentInsets().left - adapter.getDocumentInsets().right;
         Iterator heightIterator = adapter.getSizes().iterator();
         if (heightIterator.hasNext()) {
            maxHeightSize = heightIterator.next();
            int maxHeight = ((Size) maxHeightSize).getHeight();
            while (heightIterator.hasNext()) {
               Object e = heightIterator.next();
               int height = ((Size) e).getHeight();
               if (maxHeight < height) {
                  maxHeightSize = e;
                  maxHeight = height;
               }
            }
         }

         if (maxHeightSize == null) {
            Intrinsics.throwNpe();
         }

         int contentHeight = ((Size) maxHeightSize).getHeight() - adapter.getDocumentInsets().top - adapter.getDocumentInsets().bottom;
         float bottomSpace = (float)viewWidth;
         float fixedTopSpace = (float)this.margin;
         // Example: viewWidth 1080, margin 40 and contentWidth 1000 give fitWidthScale 1.0 and
         // padding 40; with viewHeight 1920 and contentHeight 1400, fitHeightScale is 1920 / 1480,
         // about 1.30, so min is 1.0, mid about 1.30 and max 3.24.
         float fitWidthScale = (bottomSpace - fixedTopSpace * 2.0F) / (float)contentWidth;
         // Keep the current padding while the document insets are unchanged.
         if (this.getPadding() != 0 && Intrinsics.areEqual(this.visibleRect, adapter.getDocumentInsets())) {
            // Solves for the scale at which contentWidth plus padding on both sides fills
            // viewWidth exactly.
            fitWidthScale = bottomSpace / ((float)this.getPadding() * 2.0F + (float)contentWidth);
         } else {
            this.setPadding((int)(fixedTopSpace / fitWidthScale));
         }

         // Recorded after the comparison above, so the next call compares against this call's
         // insets.
         this.visibleRect.set(adapter.getDocumentInsets());
         float fitHeightScale = (float)viewHeight / ((float)contentHeight + (float)this.getPadding() * 2.0F);
         this.setMinScale(Math.min(fitWidthScale, fitHeightScale));
         this.setMidScale(Math.max(fitWidthScale, fitHeightScale));
         // Max lets the widest content span three view widths.
         this.setMaxScale(bottomSpace * 3.0F / (float)contentWidth);
         this.setInitialScale(fitWidthScale);
         // Runs the stored callback last, after every scale has been updated.
         ZoomController.Helpers.updateScale(this, viewWidth, viewHeight, adapter);
      }
   }

   /**
    * Scales start at 1.0 and padding at 0 until updateScale runs.
    */
   public DefaultZoomController(int margin) {
      this.margin = margin;
      this.initialScale = 1.0F;
      this.minScale = 1.0F;
      this.midScale = 1.0F;
      this.maxScale = 1.0F;
      this.action = NoOpAction.INSTANCE;
      this.visibleRect = new Rect();
   }
}
