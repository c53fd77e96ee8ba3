// Stand-in for GetWordTextView (me.solidev.library.GetWordTextView), which no registry serves: a
// TextView that reports the word under a tap to its listener while word lookup is on.
package me.solidev.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class GetWordTextView extends TextView {

    public interface OnWordClickListener {
        void onClick(String word);
    }

    private OnWordClickListener listener;
    private boolean getWordable = true;

    public GetWordTextView(Context context) {
        super(context);
    }

    public GetWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    public void setGetWordable(boolean getWordable) {
        this.getWordable = getWordable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return getWordable && listener != null || super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWordable && listener != null) {
            String word = wordAt(getOffsetForPosition(event.getX(), event.getY()));
            if (word != null) {
                listener.onClick(word);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private String wordAt(int offset) {
        CharSequence text = getText();
        if (offset < 0 || offset >= text.length() || !Character.isLetter(text.charAt(offset))) {
            return null;
        }
        int start = offset;
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        int end = offset;
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        return text.subSequence(start, end).toString();
    }

    private static boolean isWordChar(char c) {
        return Character.isLetter(c) || c == '\'' || c == '-';
    }
}
