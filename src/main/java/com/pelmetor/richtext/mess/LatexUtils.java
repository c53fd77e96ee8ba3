package com.pelmetor.richtext.mess;

import com.pelmetor.richtext.span2.MathSpan;

/**
 * The characters that stand in the text for spans, and the character classes used when plain text
 * is typeset together with formulas.
 */
public final class LatexUtils {
    /** Stands for a span that draws something in its place (indent, drawable, tracked blank). */
    public static final char PLACEHOLDER_CHAR = '\uFFFC';
    /** Stands for an inline image. */
    public static final char PLACEHOLDER_CHAR_ALT = '\u200B';
    /** Stands for a formula ({@link MathSpan}). */
    public static final char MATH_PLACEHOLDER = '\uE000';
    /** Closes formatted text, and brackets it while it is being formatted. */
    public static final char MARKER_CHAR = '\uE001';

    private LatexUtils() {
    }

    /**
     * The character as LaTeX math source: a space stays a space (math mode drops plain ones), TeX's
     * comment, parameter and math shift characters are taken literally, and CJK text is set as
     * text. Everything else, TeX syntax included, is kept as it is.
     */
    public static String escape(char c) {
        switch (c) {
            // A tab is turned into an escaped space too.
            case ' ':
            case '\t':
                return "\\ ";
            case '%':
                return "\\%";
            case '#':
                return "\\#";
            case '$':
                return "\\$";
            default:
                // Either test is enough for the character to be set as text.
                if (ValueParser.isCjkChar(c) || isCjk(c)) {
                    // A Han character c comes out as \text{c}.
                    return "\\text{" + c + "}";
                }
                return String.valueOf(c);
        }
    }

    /**
     * Han ideographs, kana and hangul.
     */
    public static boolean isCjk(char c) {
        // This takes a code point. Half of a surrogate pair has no script of its own, so
        // characters outside the BMP never count as CJK here.
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        return script == Character.UnicodeScript.HAN
                || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA
                || script == Character.UnicodeScript.HANGUL;
    }

    /**
     * Latin letters, the ones that are typeset as math.
     */
    public static boolean isLetter(char c) {
        // ASCII only; accented letters do not count.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Letters of roman numerals: a run made only of these stays text.
     */
    public static boolean isRomanCandidate(char c) {
        // Upper case only: 'XIV' qualifies, 'xiv' does not.
        return "IVXLCDM".indexOf(c) >= 0;
    }

    /**
     * A closing bracket ends a group, so a word right after it gets a space.
     */
    public static boolean isOpening(char c) {
        // Only these three ASCII brackets count.
        return c == ')' || c == ']' || c == '}';
    }

    /**
     * Math, currency and other symbols, next to which no space is added.
     */
    public static boolean isSymbol(char c) {
        // '+' and '$' are symbols here; punctuation such as '.' or '-' is not.
        switch (Character.getType(c)) {
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            case Character.OTHER_SYMBOL:
                return true;
            default:
                return false;
        }
    }
}
