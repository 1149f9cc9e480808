/*
 * On ACTION_UP, with a listener set and the text laid out, onTouchEvent maps the touch point to a
 * character offset and widens it both ways over word characters. A non-empty span goes to the
 * listener and consumes the event; otherwise the normal TextView handling runs, including click
 * listeners.
 */
package com.pelmebex.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in which a tap on a word reports that word and where it ends, as a fraction of the
 * text; a tap beside the words is an ordinary click.
 */
public class SelectWordTextView extends AppCompatTextView {
    public interface OnClickWordListener {
        void onClickWord(String word, double lastSelectEndPrecent);
    }

    private OnClickWordListener onClickWordListener;

    public SelectWordTextView(Context context) {
        super(context);
    }

    public SelectWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickWordListener(OnClickWordListener listener) {
        onClickWordListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getLayout is null before the first layout pass, and getOffsetForPosition needs it.
        if (event.getAction() == MotionEvent.ACTION_UP && onClickWordListener != null && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            CharSequence text = getText();
            int start = offset;
            // Example: in "don't stop", offset 3 grows start to 0 and end to 5, giving "don't" and
            // the fraction 5/10 = 0.5.
            int end = offset;
            while (start > 0 && isWordChar(text.charAt(start - 1))) start--;
            while (end < text.length() && isWordChar(text.charAt(end))) end++;
            if (end > start) {
                // The UP event never reaches super here, so the pressed state set on ACTION_DOWN
                // is cleared by hand.
                setPressed(false);
                onClickWordListener.onClickWord(text.subSequence(start, end).toString(), (double) end / text.length());
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private static boolean isWordChar(char c) {
        // Apostrophes and hyphens keep words such as "don't" or "well-known" whole.
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }
}
