/*
 * Normalizes whitespace and spacing in rich text in place, and turns runs of Latin letters into
 * inline MathSpan placeholders. format pads the builder with two marker characters on each side so
 * that every lookahead and lookbehind stays in range. It then walks the builder with one index
 * that branches on the current character, letting processRun and an optional RunAdjuster rewrite
 * text around that index and report where to resume. Afterwards the padding and leading and
 * trailing blanks are trimmed, and one marker with a BlankSpan is appended, which makes a second
 * call return the text unchanged.
 */
package com.pelmetor.richtext.mess;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.pelmetor.richtext.element.ElementRenderer;
import com.pelmetor.richtext.span2.BlankSpan;
import com.pelmetor.richtext.span2.ClickableImageSpan;
import com.pelmetor.richtext.span2.IndentSpan;
import com.pelmetor.richtext.span2.MathSpan;

public class TextFormatter {
    /**
     * Serves both as the padding sentinel while format runs and as the trailing marker that flags
     * text as already formatted.
     */
    private static final char spacingMarker = LatexUtils.MARKER_CHAR;

    /**
     * Hook for characters that no built-in rule handles; format adds one to the returned index, so
     * returning run simply moves on to the next character.
     */
    public interface RunAdjuster {
        /**
         * 调整当前位置的文本
         * @param text 要调整的文本
         * @param run 当前处理的位置
         * @return 新的当前位置
         */
        int adjust(SpannableStringBuilder text, int run);
    }

    /**
     * Handles one run of letters, spaces and tabs covering [runStart, runEnd) and returns an index
     * that format increments before continuing. An inline formula placeholder two characters
     * before the run (with one separator between) or directly at runEnd absorbs the run's escaped
     * text. Otherwise the run is either kept with its blanks stripped (atEnd true) or replaced by
     * a new MathSpan placeholder. It relies on the padding from format to keep runStart - 2 and
     * runEnd in range.
     */
    private static int processRun(SpannableStringBuilder text,
            int runStart, int runEnd, StringBuilder buffer, boolean atEnd) {

        // A line break right before the run blocks merging into the previous formula, but not into
        // the next one.
        char ch = text.charAt(runStart - 1);
        boolean prevTextNewline = (ch == '\r' || ch == '\n');
        // The buffer is shared across calls, so it is cleared here to keep earlier runs out of
        // this one.
        buffer.delete(0, buffer.length());

        MathSpan prevMath;
        MathSpan nextMath;

        if (text.charAt(runStart - 2) == MathSpan.PLACEHOLDER_CHAR) {
            // Precondition: a placeholder character carries a MathSpan, since element 0 is read
            // without a length check.
            prevMath = text.getSpans(runStart - 2, runStart - 1, MathSpan.class)[0];
        }
        else {
            prevMath = null;
        }

        if (text.charAt(runEnd) == MathSpan.PLACEHOLDER_CHAR) {
            nextMath = text.getSpans(runEnd, runEnd + 1, MathSpan.class)[0];
        }
        else {
            nextMath = null;
        }

        // Both neighbours merge into prevMath: prev latex, a space, the escaped run, a space, then
        // next latex, all on one formula.
        if (prevMath != null && nextMath != null && !prevTextNewline
                && prevMath.isInline() && nextMath.isInline()) {
            buffer.append(prevMath.getLatex());
            buffer.append(' ');

            for (int i = runStart; i < runEnd; i++) {
                buffer.append(LatexUtils.escape(text.charAt(i)));
            }
            buffer.append(' ');
            buffer.append(nextMath.getLatex());

            prevMath.setLatex(buffer.toString());
            // Deletes the run plus the next placeholder (runEnd), leaving prevMath's char as the
            // survivor.
            text.delete(runStart, runEnd + 1);
            // Resumes the loop at runStart - 2, the surviving placeholder, so whatever now follows
            // it is examined again.
            return runStart - 3;
        }
        else if (prevMath != null && !prevTextNewline && prevMath.isInline()) {
            buffer.append(prevMath.getLatex());
            buffer.append(' ');

            for (int i = runStart; i < runEnd; i++) {
                buffer.append(LatexUtils.escape(text.charAt(i)));
            }
            prevMath.setLatex(buffer.toString());
            // Only the run is removed; the separator between the previous placeholder and the run
            // stays.
            text.delete(runStart, runEnd);
            return runStart - 3;
        }
        else if (nextMath != null && nextMath.isInline()) {
            for (int i = runStart; i < runEnd; i++) {
                buffer.append(LatexUtils.escape(text.charAt(i)));
            }
            buffer.append(' ');
            buffer.append(nextMath.getLatex());

            nextMath.setLatex(buffer.toString());
            // Keeps the last run character, when it is a space or tab, as the separator before
            // the next placeholder.
            char last = text.charAt(runEnd - 1);
            text.delete(runStart, (last == ' ' || last == '\t') ? runEnd - 1 : runEnd);
            // Resumes at runStart, which now holds either the kept separator or the next
            // placeholder.
            return runStart - 1;
        }
        else {
            // atEnd is true when format found every letter of the run to be a Roman candidate;
            // such runs stay plain text with every space and tab dropped, e.g. a 4-character run
            // 'a b ' becomes 'ab' and scanning resumes right after it at runStart + 2.
            if (atEnd) {
                for (int i = runStart; i < runEnd; i++) {
                    char c = text.charAt(i);
                    if (c != ' ' && c != '\t') {
                        buffer.append(c);
                    }
                }
                // Skips the replace when nothing was dropped.
                if (buffer.length() != runEnd - runStart) {
                    text.replace(runStart, runEnd, buffer);
                }
                return runStart + buffer.length() - 1;
            }
            else {
                for (int i = runStart; i < runEnd; i++) {
                    buffer.append(LatexUtils.escape(text.charAt(i)));
                }

                String latex = buffer.toString();
                String prefix = " ";
                int mathStart = runStart + 1;

                // 前一个字符是空格或以右括号开头时，前面不加空格
                if (text.charAt(runStart - 1) == ' ' || latex.charAt(0) == ')') {
                    prefix = "";
                    mathStart = runStart;
                }
                String placeholder = prefix + MathSpan.PLACEHOLDER_CHAR;

                // 以左括号结尾时，后面不加空格
                text.replace(runStart, runEnd,
                        latex.charAt(latex.length() - 1) != '(' ? placeholder + " " : placeholder);

                // The span covers only the single placeholder character.
                text.setSpan(new MathSpan(latex, true), mathStart, mathStart + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resumes at mathStart - 1, the inserted leading space when there is one, so the
                // whitespace rules see it next.
                return mathStart - 2;
            }
        }
    }

    /**
     * Formats text and returns it; a SpannableStringBuilder argument is edited in place and
     * returned, while any other CharSequence is copied first. addSpace lets letter runs go through
     * processRun, markRoman flags each MathSpan placeholder the scan reaches, and adjuster may be
     * null.
     */
    public static CharSequence format(CharSequence text, boolean addSpace, boolean markRoman,
                    RunAdjuster adjuster) {
        // Empty input comes back as the same object, without the trailing marker.
        if (text.length() == 0) {
            return text;
        }

        final SpannableStringBuilder formatted;
        if (text instanceof SpannableStringBuilder) {
            formatted = (SpannableStringBuilder) text;
        }
        else {
            formatted = new SpannableStringBuilder(text);
        }

        char lastChar = formatted.charAt(formatted.length() - 1);
        // A trailing marker means format already ran on this text, so it is returned untouched.
        if (lastChar == spacingMarker) {
            return formatted;
        }

        StringBuilder buffer = new StringBuilder();

        // Two markers on each side let the loop read i - 1 and i + 1, and let processRun read
        // runStart - 2 and runEnd, without bound checks; the scan itself covers only indices 2
        // through length - 3.
        formatted.insert(0, "" + spacingMarker + spacingMarker)
            .append(spacingMarker)
            .append(spacingMarker);

        int i = 2;
        while (i < formatted.length() - 2) {
            char ch = formatted.charAt(i);
            char nc = formatted.charAt(i + 1);

            if (ch == ' ' || ch == '\t') {
                boolean tab = ch == '\t';

                int start = i;
                int end = i + 1;
                ch = formatted.charAt(end);

                while (ch == ' ' || ch == '\t') {
                    if (ch == '\t') {
                        tab = true;
                    }
                    end += 1;
                    ch = formatted.charAt(end);
                }

                // 插入缩进或删除多余的空格
                char pc = formatted.charAt(i - 1);
                int size = end - start;
                // Four or more blanks, or any tab, at a line start and followed by text become one
                // IndentSpan placeholder; e.g. four spaces after '\n' and before 'x' turn into a
                // single indent character.
                if ((size >= 4 || tab)
                        && (pc == '\n' || pc == spacingMarker || pc == '\r')
                        && !(ch == '\n' || ch == spacingMarker || ch == '\r')) {
                    String indent = "" + ElementRenderer.PLACEHOLDER_CHAR;
                    formatted.replace(start, end, indent);
                    formatted.setSpan(new IndentSpan(), start, start + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else if (ch == '\n' || ch == spacingMarker || ch == '\r'
                        || pc == '\n' || pc == spacingMarker || pc == '\r'
                        || (pc == MathSpan.PLACEHOLDER_CHAR
                                && ch == ClickableImageSpan.ZERO_WIDTH_CHAR)
                        || (pc == ClickableImageSpan.ZERO_WIDTH_CHAR
                                && ch == MathSpan.PLACEHOLDER_CHAR)
                        || LatexUtils.isCjk(ch)) {
                    formatted.delete(start, end);
                    i -= 1;
                }
                else if (size > 1 || tab) {
                    formatted.replace(start, end, " ");
                }

                // 回退到连续换行之前重新处理
                while (pc == '\n' || pc == '\r') {
                    i -= 1;
                    pc = formatted.charAt(i);
                }
            }
            else if (ch == '\n' || ch == '\r') {
                int start = i;
                int end = i + 1;
                ch = formatted.charAt(end);
                while (ch == '\n' || ch == '\r') {
                    end += 1;
                    ch = formatted.charAt(end);
                }
                // At most two break characters are kept, e.g. four '\n' in a row are cut to two; i
                // is not moved past them, so each survivor is visited in turn.
                if (end - start > 2) {
                    formatted.delete(i + 2, end);
                }
            }
            else if (ch == '\u3000' || ch == '\u00a0') {
                int start = i;
                int end = i + 1;
                ch = formatted.charAt(end);
                while (ch == '\u3000' || ch == ' ' || ch == '\t' || ch == '\u00a0') {
                    end += 1;
                    ch = formatted.charAt(end);
                }

                final String delimiter;

                if (end - start >= 4) {
                    delimiter = "______";
                }
                else {
                    delimiter = " ";
                }
                formatted.replace(start, end, delimiter);
            }

            else if (markRoman && ch == MathSpan.PLACEHOLDER_CHAR) {
                // 标记 Roman 数学表达式
                MathSpan math = formatted.getSpans(i, i + 1, MathSpan.class)[0];
                math.setUseRoman(true);
            }
            else if (addSpace && !LatexUtils.isCjk(ch) && LatexUtils.isLetter(ch)) {
                int start = i;
                int end = i + 1;
                boolean roman = LatexUtils.isRomanCandidate(ch);
                ch = formatted.charAt(end);

                // 读取连续的字母和空格
                while (ch == ' ' || ch == '\t' || LatexUtils.isLetter(ch)) {
                    if (LatexUtils.isLetter(ch) && roman) {
                        roman = LatexUtils.isRomanCandidate(ch);
                    }
                    end += 1;
                    ch = formatted.charAt(end);
                }

                i = processRun(formatted, start, end, buffer, roman);
            }

            // 自动加空格
            else {
                // Adds a space after an opening character, or after a CJK character whose
                // neighbour differs in CJK-ness by ValueParser's block test, provided the next
                // character is not a blank, marker or punctuation.
                if (isSpacingCandidate(nc)
                        && (LatexUtils.isOpening(ch)
                        || (LatexUtils.isCjk(ch)
                        && ValueParser.isCjkChar(ch) != ValueParser.isCjkChar(nc)))) {
                    formatted.insert(i + 1, " ");
                }

                else if (!LatexUtils.isSymbol(ch)
                        && isSpacingCandidate(ch) && isSpacingCandidate(nc)) {
                    boolean cjkp = ValueParser.isCjkChar(ch);
                    boolean rcjkp = !LatexUtils.isSymbol(ch) && ValueParser.isCjkChar(nc);

                    if (cjkp != rcjkp) {
                        formatted.insert(i + 1, " ");
                    }
                }
                else if (adjuster != null) {
                    // Only characters that no rule above matched reach the adjuster.
                    i = adjuster.adjust(formatted, i);
                }
            }
            // Every branch advances by one here, including after processRun or the adjuster has
            // set i.
            i += 1;
        }

        // Remove leading spaces.
        formatted.delete(0, 2);
        int size;
        char ch = formatted.charAt(0);
        i = 0;
        while (ch == ' ' || ch == '\r' || ch == '\n') {
            i += 1;
            ch = formatted.charAt(i);
        }
        if (i != 0) {
            formatted.delete(0, i);
        }

        // Remove trailing spaces.
        size = formatted.length();
        // Drops the two trailing markers.
        formatted.delete(size - 2, size);
        size -= 2;

        // Text that was all blanks ends up empty and is returned without a trailing marker.
        if (size == 0) {
            return formatted;
        }
        i = size - 1;
        ch = formatted.charAt(i);
        while (ch == ' ' || ch == '\r' || ch == '\n') {
            i -= 1;
            ch = formatted.charAt(i);
        }
        if (i != size - 1) {
            formatted.delete(i + 1, size);
        }

        // Non-empty output therefore ends in exactly one extra character beyond the visible text.
        formatted.append(spacingMarker);
        formatted.setSpan(new BlankSpan(), formatted.length() - 1, formatted.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return formatted;
    }

    /**
     * True for characters that may receive an automatic space: anything except a space, a line
     * break, the marker or ValueParser punctuation; tabs still count as candidates.
     */
    private static boolean isSpacingCandidate(char c) {
        return !(c == ' ' || c == '\r' || c == '\n' || c == spacingMarker
                || ValueParser.isPunctuation(c));

    }
}
