/*
 * Checks that a tap on a word in SelectWordTextView reports the word and a fraction, and that a
 * tap where there is no word falls back to the ordinary click listener. tap() turns a fractional
 * character index into pixel coordinates from the laid-out text and sends a down and up pair just
 * above the first line's baseline.
 */
package com.pelmebex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectWordTextViewTest {
    @Test
    public void tapOnAWordReportsItAndWhereItEndsElseItIsAClick() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SelectWordTextView view = new SelectWordTextView(activity);
        activity.setContentView(view);
        view.setText("Hello brave world.");
        List<Object> words = new ArrayList<>();
        view.setOnClickWordListener((word, end) -> {
            words.add(word);
            words.add(end);
        });
        List<View> clicks = new ArrayList<>();
        view.setOnClickListener(clicks::add);

        tap(view, 7.5f);
        // Position 7.5 falls on the r in brave, which spans indices 6 to 10. The reported number
        // is 11/18: the index just past the word over the 18 characters of the text.
        assertEquals(List.of("brave", 11 / 18.0), words);
        assertTrue(clicks.isEmpty());

        view.setText("... !");
        words.clear();
        tap(view, 1f);
        // "... !" has only punctuation and a space, so a tap at its second character finds no word
        // and the click listener gets it instead.
        assertTrue(words.isEmpty());
        assertEquals(1, clicks.size());
    }

    /** Taps the first line at character position {@code at} (7.5: the middle of the eighth character). */
    private static void tap(TextView view, float at) {
        // Idling first runs any pending layout pass, so getLayout() reflects the text just set.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int i = (int) at;
        float x = view.getLayout().getPrimaryHorizontal(i) + (at - i) * (view.getLayout().getPrimaryHorizontal(i + 1) - view.getLayout().getPrimaryHorizontal(i));
        // Two pixels above the baseline keeps the touch inside the first line's glyphs. The
        // padding is added to x and y because layout coordinates exclude it.
        float y = view.getLayout().getLineBaseline(0) - 2 + view.getTotalPaddingTop();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + view.getTotalPaddingLeft(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x + view.getTotalPaddingLeft(), y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
