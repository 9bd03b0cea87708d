/*
 * Lays out two frames at the same spot, the menu behind and the content above, and opens or closes
 * by translating them rather than by laying them out again. setOffset is the one place that moves
 * both: the content shifts by the offset, and the menu trails it by the scroll scale.
 * onInterceptTouchEvent takes horizontal drags, and taps on an open menu's content, away from the
 * children. onTouchEvent then follows the drag and settles on open or closed when the finger
 * lifts.
 */
package com.belvalix.file_explorer.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A menu on the left, behind the content. Opening it slides the content (the above view) to the
 * right by the behind width.
 */
public class SlidingMenu extends ViewGroup {

    /**
     * The only touch mode in which canSwipe allows swipes; tap to close works in any mode.
     */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;

    private int mode;
    private int touchModeAbove;
    private boolean slidingEnabled = true;
    private int behindWidth;
    /**
     * The share of the content's movement that the menu follows: 0 keeps it still, 1 moves it with
     * the content.
     */
    private float behindScrollScale;

    private boolean open;
    /**
     * The content's current shift in pixels, from 0 when closed to behindWidth when open.
     */
    private float offset;

    private boolean dragging;
    /**
     * Set by a down on the content while the menu is open; a move past the slop clears it.
     */
    private boolean tapToClose;
    private float downX;
    private float downY;
    private float lastX;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind);
        addView(above);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindWidthRes(int resId) {
        // Applies the offset again so an open menu stays fully open at the new width.
        behindWidth = getResources().getDimensionPixelSize(resId);
        setOffset(open ? behindWidth : 0);
        requestLayout();
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        // Applied again at the current offset so the menu moves to match the new scale.
        setOffset(offset);
    }

    /** Shows the content, i.e. closes the menu. */
    public void showContent() {
        setOpen(false);
    }

    /** Toggles the menu. */
    public void toggle() {
        setOpen(!open);
    }

    /** True while the menu is open. */
    public boolean isMenuShowing() {
        return open;
    }

    void setBehindView(View view, ViewGroup.LayoutParams params) {
        behind.removeAllViews();
        behind.addView(view, params);
    }

    void setAboveView(View view, ViewGroup.LayoutParams params) {
        above.addView(view, params);
    }

    void setOpen(boolean open) {
        this.open = open;
        dragging = false;
        tapToClose = false;
        // Jumps straight to the end position, with no animation.
        setOffset(open ? behindWidth : 0);
        updateBehindVisibility();
    }

    private void setOffset(float x) {
        offset = x;
        above.setTranslationX(x);
        // For example, behindWidth 240 and scale 0.5 put the menu at -120 when closed and at 0
        // when open, so it slides in at half the content's speed.
        behind.setTranslationX((x - behindWidth) * behindScrollScale);
    }

    private void updateBehindVisibility() {
        // Hidden when closed and not dragging, so it is drawn only when part of it can show.
        behind.setVisibility(open || dragging ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean canSwipe() {
        return slidingEnabled && touchModeAbove == TOUCHMODE_FULLSCREEN && behindWidth > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size offered; both children get the full height, the content gets the full
        // width and the menu only behindWidth.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        behind.measure(MeasureSpec.makeMeasureSpec(behindWidth, MeasureSpec.EXACTLY), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Both frames sit at the left edge, and only translation moves them.
        behind.layout(0, 0, behindWidth, height);
        above.layout(0, 0, r - l, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until a menu width is set, touches pass to the children untouched.
        if (!slidingEnabled || behindWidth <= 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // An open menu takes every touch on the visible part of the content.
                return tapToClose;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, the rest of the gesture goes to onTouchEvent.
                return dragging || startDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || behindWidth <= 0) {
            return false;
        }
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // Claims the gesture when a tap could close the menu or a swipe could start, so
                // the following moves come here.
                return tapToClose || canSwipe();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev);
                    // A move past the slop in either direction means the gesture is no longer a
                    // tap.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                        tapToClose = false;
                    }
                }
                if (dragging) {
                    // Follows the finger by its change since the last event, clamped to 0 through
                    // behindWidth; for example, width 240, offset 200 and a 60 px move right give
                    // 240.
                    setOffset(Math.max(0, Math.min(behindWidth, offset + x - lastX)));
                    lastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Opens if the offset is past half the width, or if the finger ended more than
                    // the slop right of where it went down; for example, width 240, offset 100 and
                    // a net 30 px move right with slop 16 opens.
                    setOpen(offset > behindWidth / 2f || x - downX > touchSlop);
                } else if (tapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && x > behindWidth) {
                    setOpen(false);
                }
                tapToClose = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;
        dragging = false;
        // Only a down to the right of the menu, on the visible content, can close the menu by tap.
        tapToClose = open && downX > behindWidth;
    }

    /** Starts a drag on a horizontal move past the touch slop; returns true if it did. */
    private boolean startDrag(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Needs a move past the slop that is more horizontal than vertical, so vertical moves such
        // as a list scroll stay with the children.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        // Closed: only a move to the right can show the menu. Open: only drags on the content.
        if (open ? downX <= behindWidth : dx < 0) {
            return false;
        }
        dragging = true;
        lastX = ev.getX();
        updateBehindVisibility();
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops parent views from intercepting the rest of the drag once it has started.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
