package com.pelmebex.voaenglish.host

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue

/** A finger: touches a view at its centre on the screen, through its window, as a person would. */
object Finger {
    /**
     * Puts a finger down and up at the centre of [view] and lets the app run ([Host.pump]); fails when
     * the view is not shown, has no size or its centre is off its window.
     */
    @JvmStatic
    fun tap(view: View) {
        assertTrue("not shown: $view", view.isShown)
        assertTrue("zero size: $view", view.width > 0 && view.height > 0)
        val window = view.rootView
        val at = IntArray(2)
        val origin = IntArray(2)
        view.getLocationOnScreen(at)
        window.getLocationOnScreen(origin)
        val x = at[0] - origin[0] + view.width / 2f
        val y = at[1] - origin[1] + view.height / 2f
        assertTrue("off screen: $view", x < window.width && y < window.height && x >= 0 && y >= 0)
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
        }
        Host.pump()
    }
}
