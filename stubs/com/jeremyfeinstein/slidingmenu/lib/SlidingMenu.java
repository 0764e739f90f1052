// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): a FrameLayout that
// holds the activity's content and, beside it, a side menu that showMenu() slides in and
// showContent() hides again. attachToActivity moves the activity's content view into it.
// Touch dragging is not reproduced; the touch settings are only kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private int mode = 0;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchmodeMarginThreshold;
    private int shadowWidth;
    private int behindOffset;
    private View content;
    private View menu;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Any value other than RIGHT puts the menu on the left in this stub, whereas the library
     * accepts only LEFT, RIGHT or LEFT_RIGHT and throws IllegalStateException for anything else.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).gravity = menuGravity();
            requestLayout();
        }
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setTouchmodeMarginThreshold(int touchmodeMarginThreshold) {
        this.touchmodeMarginThreshold = touchmodeMarginThreshold;
    }

    /**
     * The width is only stored; this stub draws no shadow, unlike the library.
     */
    public void setShadowWidthRes(int resId) {
        this.shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
    }

    /** The menu's width is the width of this layout less this offset. */
    public void setBehindOffsetRes(int resId) {
        this.behindOffset = getContext().getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                menuGravity());
        addView(menu, lp);
        menu.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
    }

    private void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** SLIDING_CONTENT: the view under android.R.id.content moves into this layout, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored here, so every call behaves as SLIDING_CONTENT; the library with
        // SLIDING_WINDOW moves the child of the window's decor view instead.
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = contentParent.getChildAt(0);
        if (view != null) {
            contentParent.removeView(view);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (view != null) {
            setContent(view);
        }
    }

    public void showMenu() {
        menuShowing = true;
        if (menu != null) {
            menu.setVisibility(View.VISIBLE);
            menu.bringToFront();
        }
        placeContent();
    }

    /**
     * animate is ignored and showMenu() also switches at once in this stub; the library slides the
     * content with an animation.
     */
    public void showContent(boolean animate) {
        menuShowing = false;
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
        placeContent();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            if (lp.width != menuWidth) {
                lp.width = menuWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeContent();
    }

    /** The content slides aside by the menu's width while the menu shows. */
    private void placeContent() {
        if (content == null) {
            return;
        }
        float shift = 0;
        if (menuShowing && menu != null) {
            int width = menu.getLayoutParams().width > 0 ? menu.getLayoutParams().width : getWidth() - behindOffset;
            shift = mode == RIGHT ? -width : width;
        }
        content.setTranslationX(shift);
    }

    private int menuGravity() {
        return (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
    }
}
