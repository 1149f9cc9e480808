package com.pelmebex.common.ui.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A menu that slides in from the side over the activity's content, opened in code (showMenu,
 * toggle) or, unless TOUCHMODE_NONE, by a swipe.
 */
public class SlidingMenu extends DrawerLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private int gravity = Gravity.START;
    private int shadowWidth;
    private int behindOffset;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        gravity = mode == LEFT ? Gravity.START : Gravity.END;
    }

    public void setTouchModeAbove(int mode) {
        setDrawerLockMode(mode == TOUCHMODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    public void setShadowWidthRes(int res) {
        shadowWidth = getResources().getDimensionPixelSize(res);
    }

    /** The shadow beside the open menu, {@link #setShadowWidthRes} wide. */
    public void setShadowDrawable(int res) {
        setDrawerShadow(new InsetDrawable(ContextCompat.getDrawable(getContext(), res), 0) {
            @Override
            public int getIntrinsicWidth() {
                return shadowWidth;
            }
        }, gravity);
    }

    /** How much of the content stays visible beside the open menu. */
    public void setBehindOffsetRes(int res) {
        behindOffset = getResources().getDimensionPixelSize(res);
    }

    /** How dark the content gets while the menu is open (0-1). */
    public void setFadeDegree(float degree) {
        setScrimColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setMenu(int layoutRes) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(getResources().getDisplayMetrics().widthPixels - behindOffset,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity);
        addView(menu, params);
    }

    public void showMenu() {
        openDrawer(menu);
    }

    public void toggle() {
        if (isMenuShowing()) {
            closeDrawer(menu);
        } else {
            openDrawer(menu);
        }
    }

    public boolean isMenuShowing() {
        return menu != null && isDrawerVisible(menu);
    }
}
