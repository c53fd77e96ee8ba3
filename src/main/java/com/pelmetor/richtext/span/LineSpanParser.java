/*
 * Builds line-decoration styles from parsed attributes: margins, offsets, insets, colors, a draw
 * mode and a bullet setting. Unlike the other span parsers here, it handles both forms the base
 * parser produces. Bare words arrive at applyLineFlag and "name:value" pairs at
 * applyLineAttribute. Entries are applied in array order onto one fresh LineStyle, so a later
 * entry overwrites an earlier one.
 */
package com.pelmetor.richtext.span;

import android.content.Context;

import com.pelmetor.richtext.mess.ValueParser;

public class LineSpanParser extends SpanAttributeParser {

    /**
     * Shared default where every pixel and color field is 0, drawMode is 0 and bullet is 1.
     */
    private static final LineStyle defaultStyle = new LineStyle();

    public static class LineStyle implements SpanStyle {
        private int margin, blockSize, startOffset, insetTop, insetBottom, color, background;
        /**
         * drawMode 0 is neither of the two modes the flags set, and bullet 1 changes to 0 only
         * through the "bullet" flag.
         */
        private int drawMode = 0, bullet = 1;

        public int getMargin() {
            return margin;
        }

        public void setMargin(int margin) {
            this.margin = margin;
        }

        public int getBlockSize() {
            return blockSize;
        }

        public void setBlockSize(int blockSize) {
            this.blockSize = blockSize;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public void setStartOffset(int startOffset) {
            this.startOffset = startOffset;
        }

        public int getInsetTop() {
            return insetTop;
        }

        /**
         * Sets both insets at once; a later "insettop" or "insetbottom" entry can still override
         * one side.
         */
        public void setInset(int v) {
            setInsetTop(v);
            setInsetBottom(v);
        }

        public int getInsetBottom() {
            return insetBottom;
        }

        public void setInsetTop(int insetTop) {
            this.insetTop = insetTop;
        }

        public int getColor() {
            return color;
        }

        public void setInsetBottom(int insetBottom) {
            this.insetBottom = insetBottom;
        }

        public int getBackground() {
            return background;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getDrawMode() {
            return drawMode;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public int getBullet() {
            return bullet;
        }

        public void setDrawMode(int drawMode) {
            this.drawMode = drawMode;
        }

        public void setBullet(int bullet) {
            this.bullet = bullet;
        }
    }

    protected void applyLineFlag(Context context, LineStyle style, String flag) {
        // draw mode: 2 = all lines, 1 = first line only
        if ("drawallline".equals(flag)) {
            style.setDrawMode(2);
        } else if ("drawfirstline".equals(flag)) {
            style.setDrawMode(1);
        } else if ("bullet".equals(flag)) {
            // No flag returns bullet to 1; unknown flags leave the style unchanged.
            style.setBullet(0);
        }
    }

    /**
     * Order matters: ["inset:4dp", "insettop:8dp"] ends with the top from 8dp and the bottom from
     * 4dp, while the reverse order ends with both from 4dp. Pixel values are truncated to int.
     */
    protected void applyLineAttribute(Context context, LineStyle style, String attrName, String attrValue) {
        if ("margin".equals(attrName)) {
            style.setMargin((int) ValueParser.toPixels(attrValue, context));
        } else if ("blocksize".equals(attrName)) {
            style.setBlockSize((int) ValueParser.toPixels(attrValue, context));
        } else if ("startoffset".equals(attrName)) {
            style.setStartOffset((int) ValueParser.toPixels(attrValue, context));
        } else if ("color".equals(attrName)) {
            style.setColor(ValueParser.resolveColor(context, attrValue));
        } else if ("background".equals(attrName)) {
            // The background is stored as a resolved color int, not as a drawable as in the block
            // styles.
            style.setBackground(ValueParser.resolveColor(context, attrValue));
        } else if ("inset".equals(attrName)) {
            style.setInset((int) ValueParser.toPixels(attrValue, context));
        } else if ("insettop".equals(attrName)) {
            style.setInsetTop((int) ValueParser.toPixels(attrValue, context));
        } else if ("insetbottom".equals(attrName)) {
            style.setInsetBottom((int) ValueParser.toPixels(attrValue, context));
        }
    }

    /**
     * Overrides the base's empty flag hook, so bare words reach applyLineFlag instead of being
     * dropped.
     */
    @Override
    protected void applyAttribute(Context context, SpanStyle style, String flag) {
        applyLineFlag(context, (LineStyle)style, flag);
    }

    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyLineAttribute(context, (LineStyle)style, attrName, attrValue);
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public LineStyle getDefaultStyle() {
        return defaultStyle;
    }

    public LineStyle newStyle() {
        return new LineStyle();
    }
}
