/*
 * Draws a vertical dashed line down the horizontal centre of its bounds, with a stroke as wide as
 * the bounds. Alpha lives in the top byte of color, which setAlpha and getAlpha read and write
 * directly.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class DashLineDrawable extends Drawable {
   private final Paint paint = new Paint(1);
   private final Path path = new Path();
   private DashPathEffect effect;
   private int color;

   public final int getColor() {
      return this.color;
   }

   /**
    * Takes effect on the next draw; unlike setAlpha and setDash, it does not request one.
    */
   public final void setColor(int color) {
      this.color = color;
   }

   @Override
   public void draw(Canvas canvas) {
      Paint paint = this.paint;
      // The stroke width equals the bounds width, so a 4 px wide drawable draws 4 px wide dashes
      // centred on exactCenterX.
      paint.setStrokeWidth((float)this.getBounds().width());
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(this.color);
      paint.setPathEffect(this.effect);
      Path path = this.path;
      path.reset();
      path.moveTo(this.getBounds().exactCenterX(), (float)this.getBounds().top);
      path.lineTo(this.getBounds().exactCenterX(), (float)this.getBounds().bottom);
      canvas.drawPath(this.path, this.paint);
   }

   @Override
   public void setAlpha(int alpha) {
      // Replaces the top byte with alpha and keeps the low 24 colour bits; e.g. alpha 128 sets the
      // top byte to 128 and leaves the RGB unchanged.
      this.color = alpha << 24 | this.color & 16777215;
      this.invalidateSelf();
   }

   @Override
   public void setColorFilter(ColorFilter cf) {
      this.paint.setColorFilter(cf);
   }

   @Override
   public int getOpacity() {
      // A colour filter forces the same result as a partial alpha. Without one, alpha 0 and alpha
      // 255 each get their own value, and everything in between shares the filtered result.
      byte opacity;
      if (this.paint.getColorFilter() != null) {
         opacity = -3;
      } else {
         switch(this.getAlpha()) {
         case 0:
            opacity = -2;
            break;
         case 255:
            opacity = -1;
            break;
         default:
            opacity = -3;
         }
      }

      return opacity;
   }

   @Override
   public int getAlpha() {
      // The unsigned shift makes alpha read as 0..255 even when the top bit makes the int
      // negative.
      return this.color >>> 24;
   }

   public final void setDash(float sp, float spacing) {
      // The pattern is sp drawn, then spacing blank, with a phase of 1.
      this.effect = new DashPathEffect(new float[]{sp, spacing}, 1.0F);
      this.invalidateSelf();
   }

   public DashLineDrawable() {
      super();
      // The default dash is 3 on, 3 off. The default colour's top byte is 255, so getAlpha starts
      // at 255.
      this.effect = new DashPathEffect(new float[]{3.0F, 3.0F}, 1.0F);
      this.color = -16777216;
   }
}
