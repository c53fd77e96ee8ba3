package io.ea.question.extensions;

import android.text.SpannableStringBuilder;

import com.pelmetor.richtext.mess.TextFormatter.RunAdjuster;
import com.pelmetor.richtext.span2.TrackedSpan;

// Removes bracket and blank characters around a placeholder marker and returns the index just past the marker.
final class PlaceholderTrimmer implements RunAdjuster {

    @Override
    public final int adjust(SpannableStringBuilder builder, int start) {
        // Any position not holding the marker is left alone and returned unchanged.
        if(builder.charAt(start) != TrackedSpan.ZERO_WIDTH_CHAR) {
            return start;
        } else {
            int end2;
            // Scans left from two before the marker over bracket and blank characters, stopping
            // at the start of the text.
            for(end2 = start - 2; end2 >= 0 && RichTextUtils.isOpenSymbol(builder.charAt(end2)); --end2) {
                ;
            }

            int end1 = end2 + 2;
            if(end1 != start) {
                // Deletes the scanned run while keeping the character right before the marker,
                // then shifts start left by the number of removed characters.
                builder.delete(end2 + 1, start - 1);
                start = end1;
            }

            end2 = start + 2;

            // Scans right from two past the marker over close characters, stopping at the end of
            // the text.
            for(end1 = end2; end1 < builder.length() && RichTextUtils.isCloseSymbol(builder.charAt(end1)); ++end1) {
                ;
            }

            if(end1 - 2 != start) {
                builder.delete(end2, end1);
            }

            return start + 1;
        }
    }

    /**
     * Stateless, so a single shared instance is used.
     */
    public static final PlaceholderTrimmer INSTANCE;

    PlaceholderTrimmer() {
    }

    static {
        PlaceholderTrimmer trimmer = new PlaceholderTrimmer();
        INSTANCE = trimmer;
    }
}
