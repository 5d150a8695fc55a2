package com.dravatec.asset.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dravatec.asset.R;

public class Drawer extends ViewGroup implements View.OnClickListener {

    public static final int DIRECTION_LEFT_TO_RIGHT = 0;
    public static final int DIRECTION_RIGHT_TO_LEFT = 0x01;
    public static final int DIRECTION_BOTTOM_TO_TOP = 0x02;
    public static final int DIRECTION_TOP_TO_BOTTOM = 0x03;
    /**
     * These minimums are enforced only by the setters. Durations read from XML attributes are used
     * unchanged.
     */
    public static final int MIN_DURATION_OPEN_ANIMATION = 200;
    public static final int MIN_DURATION_CLOSE_ANIMATION = 200;
    public static final int DIMENSION_EXPANDABLE = 0, DIMENSION_FIXED = 1;

    // State flags
    public static final int FLAG_DRAG_IN_PROGRESS = 0x01;
    public static final int FLAG_ANIMATION_IN_PROGRESS = 0x02;
    public static final int FLAG_IS_OPEN_OR_OPENING = 0x04;
    public static final int FLAG_NEW_DRAWER_VIEW_AWAITING_TO_BE_ADD = 0x08;
    public static final int FLAG_OPEN_NEW_ADDED_DRAWER_VIEW = 0x10;
    private View buttonView;
    private View drawerView;
    private View replaceView;
    /**
     * After slideTo(), curPixelsAmount is always within minPixels..maxPixels. minPixels is the
     * button's size along the open axis, and maxPixels is the size both children need.
     */
    private int dimensionType, direction, curPixelsAmount, minPixels, maxPixels;
    private DrawerListener listener;
    private int openDuration, closeDuration;
    private ViewConfiguration viewConfiguration;
    private float advancePercent, dip10;
    private boolean dragable, hideButtonViewWhenClosing;
    private Interpolator openInterpolator, closeInterpolator;

    // Private properties
    private int flag;

    /**
     * The cast assumes the parent is a View. The only poster checks that with instanceof first.
     */
    private Runnable invalidateRunnable = new Runnable() {
            @Override
            public void run() {
        ((View) getParent()).invalidate();
        }
        };
    private Interpolator interpolator = new DecelerateInterpolator(2);
    private Object flagLock = new Object();
    private Handler handler = new Handler();

    public Drawer(final Context context, final AttributeSet attr) throws Exception {
        super(context, attr);

        // Setting a click listener makes the view clickable, so taps on the drawer body are
        // consumed even though onClick does nothing.
        setOnClickListener(this);

        dip10 = getResources().getDimension(R.dimen.dimen_normal_10dip);
        viewConfiguration = ViewConfiguration.get(context);
        final TypedArray a = context.obtainStyledAttributes(attr, R.styleable.Drawer);
        direction = a.getInt(R.styleable.Drawer_openDirection, DIRECTION_LEFT_TO_RIGHT);
        dimensionType = a.getInt(R.styleable.Drawer_dimensionType, DIMENSION_EXPANDABLE);
        openDuration = a.getInt(R.styleable.Drawer_openDuration, MIN_DURATION_OPEN_ANIMATION);
        closeDuration = a.getInt(R.styleable.Drawer_closeDuration, MIN_DURATION_CLOSE_ANIMATION);
        setOpeningInterpolator(null);
        setClosingInterpolator(null);
        dragable = a.getBoolean(R.styleable.Drawer_isDragable, false);
        a.recycle();
    }

    public void setOpenAnimationDuration(int duration) {
        openDuration = Math.max(duration, MIN_DURATION_OPEN_ANIMATION);
    }

    public void setCloseAnimationDuration(int duration) {
        closeDuration = Math.max(duration, MIN_DURATION_CLOSE_ANIMATION);
    }

    public void setOpeningInterpolator(Interpolator interpolator) {
        // A null interpolator falls back to a new DecelerateInterpolator, so the animators never
        // receive null.
        this.openInterpolator = interpolator == null ? new DecelerateInterpolator() : interpolator;
    }

    public void setClosingInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator == null ? new DecelerateInterpolator() : interpolator;
    }

    @Override
    public void addView(View child, int index) {
        // Only the drawer view is recognised in this overload. A drawerButton added through it
        // gets no touch or click handling; that wiring happens only in addView(View,
        // LayoutParams).
        if (child.getId() == R.id.drawerView) {
            drawerView = child;
        }

        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child.getId() == R.id.drawerButton) {
            buttonView = child;

            // dragable is read once, when the button is added. Calling setDragable() afterwards
            // neither attaches nor removes this touch listener.
            if (dragable) {
                // Lets the button view drag the drawer
                buttonView.setOnTouchListener(new View.OnTouchListener() {
                    private float downCoord;
                    int downLeft, downRight;
                    boolean hasMoved;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        boolean handled = false;

                        if (isEnabled()) {
                            synchronized (flagLock) {
                                // While an animation runs, touches are not consumed and return
                                // false, so the button cannot restart or reverse the motion.
                                if (!isFlagSet(FLAG_ANIMATION_IN_PROGRESS)) {
                                    if (direction == DIRECTION_BOTTOM_TO_TOP ||
                                            direction == DIRECTION_TOP_TO_BOTTOM) {

                                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                            hasMoved = false;
                                            downCoord = motionEvent.getRawY();
                                        }

                                        // There is no touch slop on the vertical axis. Any move
                                        // event marks the gesture as a drag, and the release is
                                        // then not treated as a tap.
                                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                                            hasMoved = true;
                                            turnOnFlag(FLAG_DRAG_IN_PROGRESS);
                                            final int y = (int) motionEvent.getRawY();
                                            // y is an int, so the int overload runs. The raw
                                            // screen Y is taken directly as the pixel extent and
                                            // then clamped to minPixels..maxPixels.
                                            slideTo(y);
                                        }

                                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                                                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                            turnOffFlag(FLAG_DRAG_IN_PROGRESS);

                                            final int y = (int) motionEvent.getRawY();
                                            final int rawYDiff = (int) Math.abs(downCoord - y);

                                            if (!hasMoved) {
                                                onButtonTapped();
                                                return true;
                                            }

                                            // A drag longer than half the height opens, otherwise it closes.
                                            if (rawYDiff > getHeightNeeded() / 2) {
                                                openWithAnimation();
                                            } else {
                                                closeWithAnimation();
                                            }
                                        }
                                    } else {
                                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                            // This keeps a scrolling parent from taking over a
                                            // horizontal drag. It is released again on up or
                                            // cancel.
                                            getParent().requestDisallowInterceptTouchEvent(true);
                                            hasMoved = false;
                                            downLeft = getLeft();
                                            downRight = getRight();
                                            downCoord = motionEvent.getRawX();
                                        }

                                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                                            final int moveX = (int) motionEvent.getRawX();
                                            // Moves within the touch slop do not start a drag, so
                                            // a slightly shaky tap still toggles on release. Once
                                            // the slop is passed, every later move slides.
                                            if (hasMoved
                                                    || Math.abs(moveX - downCoord) > viewConfiguration
                                                            .getScaledTouchSlop()) {
                                                hasMoved = true;
                                                turnOnFlag(FLAG_DRAG_IN_PROGRESS);
                                                slideTo(moveX);
                                            }
                                        }

                                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                                                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                            getParent().requestDisallowInterceptTouchEvent(false);
                                            turnOffFlag(FLAG_DRAG_IN_PROGRESS);

                                            final int rawX = (int) motionEvent.getRawX();
                                            // A drag shorter than one fifth of the width keeps the current state,
                                            // a longer one switches it.
                                            final int absDiffX = (int) Math.abs(rawX - downCoord);
                                            if (!hasMoved) {
                                                onButtonTapped();
                                                return true;
                                            }

                                            // For example, with 300 px needed, the threshold is
                                            // 60. A 70 px drag flips the state and animates there;
                                            // a 50 px drag animates back to the current state.
                                            if (isFlagSet(FLAG_IS_OPEN_OR_OPENING)) {
                                                if (!(absDiffX < getWidthNeeded() / 5)) {
                                                    closeWithAnimation();
                                                } else {
                                                    openWithAnimation();
                                                }
                                            } else {
                                                if (!(absDiffX < getWidthNeeded() / 5)) {
                                                    openWithAnimation();
                                                } else {
                                                    closeWithAnimation();
                                                }
                                            }
                                        }
                                    }

                                    // Every event is consumed while dragging is enabled. The
                                    // button's click listener below therefore does not fire; taps
                                    // are recognised on release in this listener instead.
                                    handled = true;
                                }
                            }
                        }

                        return handled;
                    }
                });
            }

            // OnClickListener toggles the drawer state.
            buttonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonTapped();
                }
            });
        } else {
            if (child.getId() == R.id.drawerView) {
                drawerView = child;
            }
        }

        super.addView(child, params);
    }

    /**
     * Return whether the drawer component can be move by a touch event.
     *
     * @return Whether the drawer component can be move by a touch event.
     */
    public boolean isDragable() {
        return dragable;
    }

    /**
     * Set whether the drawer component can be move by a touch event.
     *
     * @param status Status to be set.
     */
    public void setDragable(boolean status) {
        dragable = status;
    }

    /**
     * Returns whether opened or closed, but not in the process of opening/closing due to an animation or drag.
     *
     * @return Whether opened or closed, but not in the process of opening/closing due to an animation or drag.
     */
    public boolean isStable() {
        synchronized (flagLock) {
            return !isFlagSet(FLAG_DRAG_IN_PROGRESS) && !isFlagSet(FLAG_ANIMATION_IN_PROGRESS)
                    && !isFlagSet(FLAG_OPEN_NEW_ADDED_DRAWER_VIEW);
        }
    }

    /**
     * Returns whether drawer component is fully opened and stabilized.
     *
     * @return Whether drawer component is fully opened and stabilized.
     */
    public boolean isOpened() {
        synchronized (flagLock) {
            return isStable() && isFlagSet(FLAG_IS_OPEN_OR_OPENING);
        }
    }

    /**
     * Returns whether drawer component is fully closed and stabilized.
     *
     * @return Whether drawer component is fully closed and stabilized.
     */
    public boolean isClosed() {
        synchronized (flagLock) {
            return isStable() && !isFlagSet(FLAG_IS_OPEN_OR_OPENING);
        }
    }

    /**
     * Returns whether drawer component is in the process of moving to the fully opened state.
     * <p/>
     * <p>Opening may be in response to being toggled, an ongoing drag or an animation, but the view is not fully open yet.</p>
     *
     * @return Whether drawer component is in the process of moving to the fully opened state.
     */
    public boolean isOpening() {
        synchronized (flagLock) {
            return !isStable() && isFlagSet(FLAG_IS_OPEN_OR_OPENING);
        }
    }

    /**
     * Returns whether drawer component is in the process of moving to the fully closed state.
     * <p/>
     * <p>Closing may be in response to being toggled, an ongoing drag or an animation, but the view is not fully closed yet.</p>
     *
     * @return Whether drawer component is in the process of moving to the fully closed state.
     */
    public boolean isClosing() {
        synchronized (flagLock) {
            return !isStable() && !isFlagSet(FLAG_IS_OPEN_OR_OPENING);
        }
    }

    /**
     * Sets the listener that will be called as drawer component is moved.
     *
     * @param l The listener to set.
     */
    public void setSlideListener(DrawerListener l) {
        listener = l;
    }

    /**
     * Returns the listener that will be called as drawer component is moved, or
     * null if none has been set.
     *
     * @return The listener for monitoring slide progress, if one has been set.
     * @see #setSlideListener(DrawerListener)
     */
    public DrawerListener getSlideListener() {
        return listener;
    }

    /**
     * Slides the drawer component to a position between fully opened and fully closed
     * that match the the fraction supplied.
     *
     * @param advancementPercent The percentage fully extended.
     */
    private void slideTo(float advancementPercent) {
        if (advancementPercent > 1) {
            advancementPercent = 1;
        } else {
            if (advancementPercent < 0) {
                advancementPercent = 0;
            }
        }

        // The fraction is clamped to 0..1 and mapped onto the pixel range. For example, 0.5 with
        // minPixels 40 and maxPixels 240 gives 40 + 100 = 140.
        final int offsetPixel = (int) (advancementPercent * (maxPixels - minPixels));
        slideTo(minPixels + offsetPixel);
    }

    /**
     * Slides the drawer component to a position between fully opened and fully closed.
     *
     * @param offsetPixel The target extent in pixels.
     */
    private void slideTo(int offsetPixel) {
        if (offsetPixel < minPixels) {
            offsetPixel = minPixels;
        }
        if (offsetPixel > maxPixels) {
            offsetPixel = maxPixels;
        }

        // advancePercent is derived from the clamped extent. For example, 140 with a 40..240 range
        // gives 0.5. Both animation durations read this value.
        advancePercent = (offsetPixel - minPixels) / (float) (maxPixels - minPixels);
        curPixelsAmount = offsetPixel;

        requestLayout();
        // isOpening() is read after the move, so during a drag it reports FLAG_IS_OPEN_OR_OPENING
        // as it was before the drag, not the drag direction.
        onSlideProgress(isOpening(), advancePercent, curPixelsAmount);
    }

    /**
     * <p>Replace the currently displayed drawer view with the provided drawer view.</p>
     * <p/>
     * <p>By default, the new drawer view will not be opened right away.</p>
     *
     * @param replaceView        The new DrawerView to replace to the old one.
     * @param openOnNewDrawerAdd If set to true, the replaceView will be opened right away.
     */
    public void replaceView(View replaceView, boolean openOnNewDrawerAdd) {
        synchronized (flagLock) {
            // An open drawer is not swapped in place. The new view is stored, the close animation
            // runs, and the swap happens in that animation's end callback. If the drawer is
            // neither fully open nor fully closed (dragging or animating), this call does nothing.
            if (isOpened()) {
                this.replaceView = replaceView;
                turnOnFlag(FLAG_NEW_DRAWER_VIEW_AWAITING_TO_BE_ADD);

                if (openOnNewDrawerAdd) {
                    turnOnFlag(FLAG_OPEN_NEW_ADDED_DRAWER_VIEW);
                }

                closeWithAnimation();
            } else if (isClosed()) {
                this.replaceView = null;
                turnOffFlag(FLAG_OPEN_NEW_ADDED_DRAWER_VIEW);
                turnOffFlag(FLAG_NEW_DRAWER_VIEW_AWAITING_TO_BE_ADD);

                // Child 0 is assumed to be the drawer view. addView(View, int) records the new
                // view as drawerView only when its id is R.id.drawerView; otherwise drawerView
                // keeps pointing at the removed view.
                final View prev = getChildAt(0);
                removeViewAt(0);
                addView(replaceView, 0);
                onDrawerViewChanged(prev, replaceView);

                if (openOnNewDrawerAdd) {
                    openWithAnimation();
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingTop, paddingLeft, foregroundTop, foregroundLeft;

        // Only DIMENSION_EXPANDABLE places children. With DIMENSION_FIXED this method lays nothing
        // out.
        if (dimensionType == DIMENSION_EXPANDABLE) {
            switch (direction) {
            case DIRECTION_LEFT_TO_RIGHT:
                if (buttonView != null) {
                    // The button sits at the right edge of the current width. The drawer is
                    // squeezed into 0..button left rather than shifted, so it narrows as the
                    // drawer closes.
                    paddingLeft = getMeasuredWidth() - buttonView.getMeasuredWidth();

                    if (drawerView != null) {
                        foregroundLeft = (getMeasuredHeight() - drawerView.getMeasuredHeight()) / 2;
                        drawerView.layout(0, foregroundLeft, paddingLeft, foregroundLeft + drawerView.getMeasuredHeight());
                    }

                    paddingTop = (getMeasuredHeight() - buttonView.getMeasuredHeight()) / 2;
                    buttonView.layout(paddingLeft, paddingTop, getMeasuredWidth(),
                            paddingTop + buttonView.getMeasuredHeight());
                }
                break;
            case DIRECTION_RIGHT_TO_LEFT:
                if (buttonView != null) {
                    // The button is pinned at the left edge. The drawer is laid out only when the
                    // current width leaves room after the button.
                    paddingLeft = Math.min(buttonView.getMeasuredWidth(), getMeasuredWidth());
                    paddingTop = (getMeasuredHeight() - buttonView.getMeasuredHeight()) / 2;
                    buttonView.layout(0, paddingTop, paddingLeft, paddingTop + buttonView.getMeasuredHeight());

                    if (drawerView != null && getMeasuredWidth() > paddingLeft) {
                        paddingTop = (getMeasuredHeight() - drawerView.getMeasuredHeight()) / 2;
                        drawerView.layout(paddingLeft, paddingTop, getMeasuredWidth(), paddingTop + drawerView.getMeasuredHeight());
                    }
                }
                break;
            case DIRECTION_BOTTOM_TO_TOP:
                if (buttonView != null) {
                    paddingTop = (getMeasuredWidth() - buttonView.getMeasuredWidth()) / 2;
                    // With DIMENSION_EXPANDABLE the height equals curPixelsAmount, so the button
                    // top is 0. The drawer fills from the button's bottom to the bottom edge, and
                    // only when that band is not empty.
                    buttonView.layout(paddingTop, getMeasuredHeight() - curPixelsAmount, paddingTop
                            + buttonView.getMeasuredWidth(), getMeasuredHeight() - curPixelsAmount
                            + buttonView.getMeasuredHeight());

                    if (drawerView != null && getMeasuredHeight() - curPixelsAmount + buttonView.getMeasuredHeight() < getMeasuredHeight()) {
                        foregroundTop = getMeasuredHeight() - curPixelsAmount + buttonView.getMeasuredHeight();
                        foregroundLeft = (getMeasuredWidth() - drawerView.getMeasuredWidth()) / 2;
                        drawerView.layout(foregroundLeft, foregroundTop, foregroundLeft + drawerView.getMeasuredWidth(), getMeasuredHeight());
                    }
                }
                break;
            case DIRECTION_TOP_TO_BOTTOM:
                if (buttonView != null) {
                    paddingLeft = (getMeasuredWidth() - buttonView.getMeasuredWidth()) / 2;
                    // The button is pinned to the bottom edge, and the drawer takes everything
                    // above it.
                    paddingTop = getMeasuredHeight() - buttonView.getMeasuredHeight();
                    buttonView.layout(paddingLeft, paddingTop, paddingLeft + buttonView.getMeasuredWidth(), getMeasuredHeight());

                    if (drawerView != null) {
                        foregroundLeft = (getMeasuredWidth() - drawerView.getMeasuredWidth()) / 2;
                        drawerView.layout(foregroundLeft, 0, foregroundLeft + drawerView.getMeasuredWidth(), paddingTop);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthSpec, heightSpec;
        int wms, hms;

        widthSpec = adjustMeasureSpec(widthMeasureSpec, getWidthNeeded());
        heightSpec = adjustMeasureSpec(heightMeasureSpec, getHeightNeeded());

        // Children are re-measured and minPixels/maxPixels refreshed only while stable. During a
        // drag or animation the previous child sizes and limits are kept, and only the outer size
        // follows curPixelsAmount.
        if (isStable()) {
            if (direction != DIRECTION_BOTTOM_TO_TOP && direction != DIRECTION_TOP_TO_BOTTOM) {
                if (buttonView != null) {
                    measureChild(buttonView, widthSpec, heightSpec);

                    if (drawerView != null) {
                        // The drawer is offered the width left after the button, in the same mode.
                        // For example, EXACTLY 300 with a 60-wide button gives the drawer EXACTLY
                        // 240.
                        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
                            wms = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec)
                                            - buttonView.getMeasuredWidth(),
                                    MeasureSpec.getMode(widthSpec));
                        } else {
                            wms = widthSpec;
                        }

                        measureChild(drawerView, wms, heightSpec);
                    }
                } else if (drawerView != null) {
                    measureChild(drawerView, widthSpec, heightSpec);
                }

                maxPixels = getWidthNeeded();

                if (!hideButtonViewWhenClosing && buttonView != null) {
                    // When the collapsed size changes, including the first measure when minPixels
                    // is still 0, the current extent snaps to the new collapsed size.
                    if (minPixels != buttonView.getMeasuredWidth()) {
                        curPixelsAmount = buttonView.getMeasuredWidth();
                    }

                    minPixels = buttonView.getMeasuredWidth();
                }
            } else {
                if (buttonView != null) {
                    measureChild(buttonView, widthSpec, heightSpec);

                    if (drawerView != null) {
                        // The drawer is offered the height left after the button. The result is
                        // the same sum that getHeightNeeded() later reports.
                        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
                            hms = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec)
                                            - buttonView.getMeasuredHeight(),
                                    MeasureSpec.getMode(heightMeasureSpec));
                        } else {
                            hms = heightSpec;
                        }

                        measureChild(drawerView, widthSpec, hms);
                    }
                } else if (drawerView != null) {
                    measureChild(drawerView, widthSpec, heightSpec);
                }

                maxPixels = getHeightNeeded();

                if (!hideButtonViewWhenClosing && buttonView != null) {
                    if (minPixels != buttonView.getMeasuredHeight()) {
                        curPixelsAmount = buttonView.getMeasuredHeight();
                    }

                    minPixels = buttonView.getMeasuredHeight();
                }
            }
        }

        // With DIMENSION_FIXED the sizes from the adjusted specs are used as given. onLayout
        // positions children only for DIMENSION_EXPANDABLE.
        if (dimensionType == DIMENSION_FIXED) {
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        } else {
            // With DIMENSION_EXPANDABLE, the view's own size along the open axis is
            // curPixelsAmount, so the view grows and shrinks as it slides. The cross axis takes
            // the size the children need. For example, a button of 60 and a drawer of 240 wide,
            // fully open, measure 300 wide.
            if (direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM) {
                setMeasuredDimension(getWidthNeeded(), curPixelsAmount);
            } else {
                setMeasuredDimension(curPixelsAmount, getHeightNeeded());
            }
        }
    }

    /**
     * Vertical drawers stack, so width is the wider child; horizontal drawers sit side by side, so
     * width is the sum. For example, 60 and 240 give 300 horizontally and 240 vertically.
     */
    private int getWidthNeeded() {
        return direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM ? Math.max(buttonView != null ? buttonView.getMeasuredWidth() : 0,
                drawerView != null ? drawerView.getMeasuredWidth() : 0)
                : (buttonView != null ? buttonView.getMeasuredWidth() : 0) + (drawerView != null ? drawerView.getMeasuredWidth() : 0);
    }

    /**
     * This is the counterpart of getWidthNeeded(): a sum when vertical, the taller child when
     * horizontal.
     */
    private int getHeightNeeded() {
        return direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM ? (buttonView != null ? buttonView.getMeasuredHeight() : 0)
                + (drawerView != null ? drawerView.getMeasuredHeight() : 0)
                : Math.max(buttonView != null ? buttonView.getMeasuredHeight() : 0,
                drawerView != null ? drawerView.getMeasuredHeight() : 0);
    }

    // An exact spec equal to the collapsed size is replaced by an exact spec of the needed size.
    private int adjustMeasureSpec(int measureSpec, int size) {
        // This is checked on both axes against minPixels, which tracks only the open axis. For
        // example, with minPixels 60 and 300 needed, EXACTLY 60 becomes EXACTLY 300, so children
        // are measured at full size.
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getSize(measureSpec) == minPixels) {
            measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }

        return measureSpec;
    }

    /**
     * Toggles the drawer state.
     */
    public void toggleState() {
        // This does nothing while the drawer is moving, because only fully opened or fully closed
        // states toggle.
        synchronized (flagLock) {
            if (isOpened()) {
                this.close();
            } else if (isClosed()) {
                this.open();
            }
        }
    }

    private void turnOnFlag(int flagBit) {
        synchronized (flagLock) {
            flag |= flagBit;
        }
    }

    private void turnOffFlag(int flagBit) {
        synchronized (flagLock) {
            flag &= ~flagBit;
        }
    }

    public boolean isFlagSet(int flagBit) {
        synchronized (flagLock) {
            // Any bit of the mask being set counts. All FLAG_ values are positive single bits, so
            // the greater-than-zero test matches a non-zero test.
            return (flag & flagBit) > 0;
        }
    }

    /**
     * This returns true only if the drawer was fully closed and the opening animation was started.
     */
    public boolean open() {
        boolean isOpened;

        synchronized (flagLock) {
            if (isClosed()) {
                isOpened = openWithAnimation();
            } else {
                isOpened = false;
            }
        }

        return isOpened;
    }

    /**
     * This returns true only if the drawer was fully opened and the closing animation was started.
     */
    public boolean close() {
        boolean isClosed;

        synchronized (flagLock) {
            if (isOpened()) {
                isClosed = closeWithAnimation();
            } else {
                isClosed = false;
            }
        }

        return isClosed;
    }

    private boolean closeWithAnimation() {
        boolean canCloseNow;

        synchronized (flagLock) {
            if (!isFlagSet(FLAG_ANIMATION_IN_PROGRESS)) {
                final ValueAnimator a = ValueAnimator.ofInt(curPixelsAmount, minPixels);
                // The duration scales with how far the drawer is extended, so a partial close
                // keeps the full-close speed. For example, advancePercent 0.5 with closeDuration
                // 200 gives 100 ms, and an already closed drawer gives 0 ms.
                a.setDuration((long) (advancePercent * closeDuration));
                a.setInterpolator(closeInterpolator);
                a.addListener(new Animator.AnimatorListener() { // Listener to finish up the animation.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The state flags change only when the animator reports its start, not
                        // when start() is requested. The callback also clears
                        // FLAG_IS_OPEN_OR_OPENING, so isClosing() is true for the rest of the
                        // animation.
                        turnOnFlag(FLAG_ANIMATION_IN_PROGRESS);
                        turnOffFlag(FLAG_IS_OPEN_OR_OPENING);
                        onSlideStart(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        if (isFlagSet(FLAG_NEW_DRAWER_VIEW_AWAITING_TO_BE_ADD)) {
                            final View prev = getChildAt(0);
                            removeViewAt(0);
                            addView(replaceView, 0);
                            onDrawerViewChanged(prev, replaceView);

                            replaceView = null;

                            turnOffFlag(FLAG_NEW_DRAWER_VIEW_AWAITING_TO_BE_ADD);

                            // FLAG_ANIMATION_IN_PROGRESS is left set here on purpose. isStable()
                            // stays false through the whole close, swap and reopen, so open(),
                            // close() and toggleState() cannot start a competing animation. The
                            // opening animation's end clears this flag together with
                            // FLAG_OPEN_NEW_ADDED_DRAWER_VIEW.
                            if (isFlagSet(FLAG_OPEN_NEW_ADDED_DRAWER_VIEW)) {
                                openWithAnimation();
                            } else {
                                turnOffFlag(FLAG_ANIMATION_IN_PROGRESS);
                            }
                        } else {
                            turnOffFlag(FLAG_ANIMATION_IN_PROGRESS);
                        }

                        onSlideCompletion(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { // Listener to simulate animation movement.
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final int value = (Integer) animation.getAnimatedValue();
                        slideTo(value);
                    }
                });
                a.start();

                canCloseNow = true;
            } else {
                canCloseNow = false;
            }
        }

        return canCloseNow;
    }

    private boolean openWithAnimation() {
        boolean canOpenNow = false;

        synchronized (flagLock) {
            // FLAG_OPEN_NEW_ADDED_DRAWER_VIEW lets this call through while
            // FLAG_ANIMATION_IN_PROGRESS is still set. That is how the reopen after a drawer view
            // swap starts from inside the close animation's end callback.
            if (!isFlagSet(FLAG_ANIMATION_IN_PROGRESS) || isFlagSet(FLAG_OPEN_NEW_ADDED_DRAWER_VIEW)) {
                final ValueAnimator a = ValueAnimator.ofInt(curPixelsAmount, maxPixels);
                // This mirrors the close duration using the distance still to travel. For example,
                // advancePercent 0.25 with openDuration 400 gives (1 - 0.25) * 400 = 300 ms.
                a.setDuration((long) ((1 - advancePercent) * openDuration));
                a.setInterpolator(openInterpolator);
                a.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        turnOnFlag(FLAG_ANIMATION_IN_PROGRESS);
                        turnOnFlag(FLAG_IS_OPEN_OR_OPENING);
                        onSlideStart(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        turnOffFlag(FLAG_ANIMATION_IN_PROGRESS);
                        turnOffFlag(FLAG_OPEN_NEW_ADDED_DRAWER_VIEW);
                        onSlideCompletion(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final int value = (Integer) animation.getAnimatedValue();
                        slideTo(value);
                    }
                });
                a.start();

                canOpenNow = true;
            }
        }

        return canOpenNow;
    }

    private void onButtonTapped() {
        if (isEnabled()) {
            // With no listener, a tap always toggles. A listener returning false leaves the state
            // to the caller.
            if (listener == null || listener.onButtonTapped(this)) {
                toggleState();
            }
        }
    }

    private void onSlideCompletion(final boolean openedNowOrClosed) {
        if (!openedNowOrClosed) {
            // After a close, one parent invalidation is posted 250 ms after the next layout pass.
            // removeCallbacks keeps repeated closes to a single pending post. The listener
            // unregisters itself only once the parent is a View.
            final ViewTreeObserver.OnGlobalLayoutListener parentInvalidationListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getParent() instanceof View) {
                        removeCallbacks(invalidateRunnable);
                        postDelayed(invalidateRunnable, 250L);
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(parentInvalidationListener);
        }

        // Notify the listener of the changed state.
        try {
            listener.onSlideCompletion(this, openedNowOrClosed);
        } catch (final Exception e) {
        }
    }

    private void onSlideStart(final boolean willBeOpened) {
        try {
            listener.onSlideStart(this, willBeOpened);
        } catch (Exception e) {
        }
    }

    private void onSlideProgress(final boolean opening, final float percent, final int offsetPixels) {
        // A LeftButton background is kept in step with the same 0..1 fraction passed to the
        // listener.
        if (getBackground() instanceof LeftButton) {
            final LeftButton bg = (LeftButton) getBackground();
            bg.setPercent(percent);
        }
        try {
            listener.onSlideProgress(this, opening, percent, offsetPixels);
        } catch (Exception e) {
        }
    }

    private void onDrawerViewChanged(final View prev, final View current) {
        try {
            listener.onDrawerViewChanged(this, prev, current);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Children inflated from XML get Drawer.LayoutParams, which checkLayoutParams requires. Other
     * parameter types are converted through generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }


    /**
     * Per-child layout information associated with Drawer.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Creates a new layout parameters object for a child of the Drawer component.
         *
         * @param context Context of the view.
         * @param attrs   AttributeSet belong to the view.
         */
        public LayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(final int width, final int height) {
            super(width, height);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    protected LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * All callbacks run through wrappers that swallow exceptions. Only onButtonTapped is called
     * directly, after a null check, and its return value decides whether the drawer toggles
     * itself.
     */
    public static interface DrawerListener {

        /**
         * Called when a drawer view is moving.
         * The offsetPixelsMoved parameter lets you know the current extent of the drawer.
         *
         * @param drawer        The drawer the call comes from.
         * @param opening       Whether it is opening.
         * @param percentage    The percentage of the movement in this moment.
         * @param offsetPixelsMoved The current extent of the drawer in pixels.
         */
        void onSlideProgress(Drawer drawer, boolean opening, float percentage, int offsetPixelsMoved);

        /**
         * Called when an open or close animation starts.
         *
         * @param drawer       The drawer the call comes from.
         * @param opening Whether it is opening or closing.
         */
        void onSlideStart(Drawer drawer, boolean opening);

        /**
         * Called once an open or close animation has finished.
         *
         * @param drawer             The drawer the call comes from.
         * @param openedNowOrClosed Whether it is opened or closed.
         */
        void onSlideCompletion(Drawer drawer, boolean openedNowOrClosed);

        /**
         * Called when the toggle button is tapped. If false is returned, the drawer component will not
         * toggle its state, and the application must do that manually. Use this method to provide intercept logic.
         * <p/>
         * <p><strong>Note:</strong></p> Return true to let {@link com.dravatec.asset.widget.Drawer} toggle its state,
         * or false to prevent the default behavior.</p>
         *
         * @param drawer The drawer view was fired from.
         * @return Whether the default behavior has to be performed.
         */
        boolean onButtonTapped(Drawer drawer);

        /**
         * Called after a drawer view has been changed.
         *
         * @param drawer     The Drawer component that manage the above view.
         * @param oldDrawerView The old drawer view that has been replaced.
         * @param drawerView    The new drawer view that replaced to the drawer component.
         */
        void onDrawerViewChanged(Drawer drawer, View oldDrawerView, View drawerView);
    }
}
