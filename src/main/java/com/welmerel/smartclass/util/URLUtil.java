package com.welmerel.smartclass.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a link the server hands out (file names often in Chinese, sometimes with spaces) safe to
 * request: characters that may not stand in a URL are percent-encoded in the given charset, while
 * the URL's own structure (scheme, slashes, query, existing %XX escapes) stays as it is.
 */
final class URLUtil {
    private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=%";

    private URLUtil() {
    }

    static String encode(String url, String charset) throws UnsupportedEncodingException {
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Letters, digits and reserved characters pass unchanged; '%' is among them, so
            // existing %XX escapes are not encoded twice.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || ALLOWED.indexOf(c) >= 0) {
                out.append(c);
            } else if (c == ' ') {
                // URLEncoder would turn a space into '+', which in a path does not mean a space.
                out.append("%20");
            } else {
                int end = i + 1;
                // A surrogate pair is encoded as one character, since either half alone is not
                // valid in any charset; a high surrogate at the very end is encoded alone.
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                out.append(URLEncoder.encode(url.substring(i, end), charset));
                // Steps past the low surrogate already encoded; the loop's i++ then moves on from
                // end - 1.
                i = end - 1;
            }
        }
        return out.toString();
    }
}
