/*
 * Shows an indeterminate progress spinner centred over a single content child and cross-fades
 * between the two when the loading flag changes. The spinner is created in code after inflation
 * and added after the content, so it sits above it. Every state change goes through updateState,
 * which does nothing until the first measure, swaps visibility instantly until the first layout,
 * and afterwards runs a fade that starts from the current alpha fields. There is one animator set
 * per direction, and each cancels the other before starting. Their listeners hide the faded-out
 * view only when a fade finishes without being cancelled.
 */
package com.calverex.app.ui.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calverex.app.utils.QLog;

/**
 * Layout that displays a progress bar over some content, which is made invisible while loading.
 *
 */
public class LoadingOverContentFrameLayout extends FrameLayout {
    /**
     * Created by addLoadingView after inflation rather than read from XML.
     */
    private ProgressBar mLoadingView;
    /**
     * The first inflated child; while it is null no fade is ever started, because both show
     * methods require it after layout.
     */
    private View mContent;

    /**
     * Platform short animation duration in milliseconds, used for every fade in both directions.
     */
    private final int mShortAnimTime;
    private AnimatorSet mShowLoadingAnimSet;
    private AnimatorSet mShowContentAnimSet;

    /**
     * Last known alpha of each view, written on every animation frame so a reversed fade starts
     * from the current opacity; e.g. a loading fade cancelled with content at 0.4 makes the next
     * content fade run from 0.4 to 1 instead of jumping.
     */
    public float mContentCurrentAlpha = 0f;
    public float mLoadingCurrentAlpha = 1f;

    /**
     * These gate updateState: before the first measure nothing happens, between measure and first
     * layout visibility is set without animation, and after layout changes are animated.
     */
    private boolean mHasLayout = false;
    private boolean mHasMeasured = false;
    /**
     * Starts in the loading state, matching the initial alpha values above.
     */
    private volatile boolean mIsLoading = true;
    /**
     * Together with the direction flag this lets each animate method ignore a request for a fade
     * already running toward the same state.
     */
    private volatile boolean mIsAnimating = false;
    private volatile boolean mIsAnimatingToLoading = true;

    public LoadingOverContentFrameLayout(Context context) {
        this(context, null);
    }

    public LoadingOverContentFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingOverContentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Switch animations based on whether we should be loading or not.
     */
    public void setIsLoading(boolean isLoading) {
        // The flag is stored first so that a call made before measure or layout is still applied
        // later by onLayout.
        mIsLoading = isLoading;
        updateState();
    }

    /**
     * Shorthand for setIsLoading(true); finishLoading below is the false counterpart.
     */
    public void startLoading() {
        mIsLoading = true;
        updateState();
    }

    public void finishLoading() {
        mIsLoading = false;
        updateState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as content; any further children are left untouched.
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        // Added after the content so FrameLayout draws the spinner on top of it.
        addLoadingView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //noinspection ConstantConditions
        if (getLayoutParams() != null && mLoadingView != null) {
            ViewGroup.LayoutParams params = getLayoutParams();
            LayoutParams loadingParams = (LayoutParams) mLoadingView.getLayoutParams();

            // getMeasuredWidth() here still holds the previous pass's result because
            // super.onMeasure runs afterwards, and on the first pass it is 0; when this layout's
            // own width is not wrap_content the spinner just wraps its own size.
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                loadingParams.width = getMeasuredWidth();
            } else {
                loadingParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                loadingParams.height = getMeasuredHeight();
            } else {
                loadingParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mLoadingView.setLayoutParams(loadingParams);
        }
        // Marking measured enables updateState for later calls; the stored state itself is first
        // applied on the first layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHasMeasured = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // updateState runs while mHasLayout is still false, so the initial state is set instantly
        // instead of being faded in; swapping these steps would animate the first state.
        if (!mHasLayout) {
            updateState();
        }
        mHasLayout = true;
    }

    protected void updateState() {
        // Calls before the first measure are dropped; onLayout replays the stored flag later.
        if (mHasMeasured) {
            if (mIsLoading) {
                showLoadingView();
            } else {
                showContentView();
            }
        }
    }

    protected final void showContentView() {
        // Before the first layout, switch visibility and record the matching end alphas directly,
        // with no animation.
        if (!mHasLayout) {
            if (mContent != null) {
                mContent.setVisibility(View.VISIBLE);
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
            mContentCurrentAlpha = 1f;
            mLoadingCurrentAlpha = 0f;
        }
        // After layout a fade starts only when both views exist.
        if (mHasLayout && mContent != null && mLoadingView != null) {
            animateShowContentView();
        }
    }

    protected final void showLoadingView() {
        if (!mHasLayout) {
            if (mContent != null) {
                mContent.setVisibility(View.GONE);
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mContentCurrentAlpha = 0f;
            mLoadingCurrentAlpha = 1f;
        }
        if (mHasLayout && mLoadingView != null && mContent != null) {
            animateShowLoading();
        }
    }

    protected final void animateShowLoading() {
        // Runs when idle or while fading toward content; a repeat request while already fading
        // toward loading is ignored so the running fade is not restarted.
        if (!mIsAnimating || !mIsAnimatingToLoading)
        {
            QLog.i("Animate Loading");
            // A finished content fade leaves the spinner GONE, so it must be visible before it can
            // fade in.
            mLoadingView.setVisibility(View.VISIBLE);

            // Animate the loading view to 100% opacity

            ObjectAnimator loadingAnim = ObjectAnimator.ofFloat(mLoadingView,
                    "alpha",
                    mLoadingCurrentAlpha,
                    1f)
                    .setDuration(mShortAnimTime);

            loadingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mLoadingCurrentAlpha = (Float) animation.getAnimatedValue();
                }
            });

            // Animate the content view to 0% opacity

            ObjectAnimator contentAnim = ObjectAnimator.ofFloat(mContent,
                    "alpha",
                    mContentCurrentAlpha,
                    0f)
                    .setDuration(mShortAnimTime);

            contentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mContentCurrentAlpha = (Float) animation.getAnimatedValue();
                }
            });

            // Make certain animation isn't running.
            if (mShowLoadingAnimSet != null && mShowLoadingAnimSet.isRunning()) {
                mShowLoadingAnimSet.cancel();
            }
            if (mShowContentAnimSet != null && mShowContentAnimSet.isRunning()) {
                mShowContentAnimSet.cancel();
            }

            // Set the animation set
            mShowLoadingAnimSet = new AnimatorSet();
            mShowLoadingAnimSet.playTogether(loadingAnim, contentAnim);
            // A fresh listener per set, so its canceled flag starts false for this run.
            mShowLoadingAnimSet.addListener(new ShowLoadingAnimatorListener());
            // Set after the cancels above, because cancelling an AnimatorSet also calls its
            // listener's onAnimationEnd, which resets mIsAnimating to false.
            mIsAnimating = true;
            mIsAnimatingToLoading = true;
            mShowLoadingAnimSet.start();
        }
    }

    protected final void animateShowContentView() {
        // Runs when idle or while fading toward loading; a repeat request while already fading
        // toward content is ignored.
        if (!mIsAnimating || mIsAnimatingToLoading) {
            QLog.i("Animate Content");
            // A finished loading fade leaves the content GONE, so it must be visible before fading
            // in.
            mContent.setVisibility(View.VISIBLE);

            // Animate the content view to 100% opacity
            ObjectAnimator contentAnim = ObjectAnimator.ofFloat(mContent,
                    "alpha",
                    mContentCurrentAlpha,
                    1f)
                    .setDuration(mShortAnimTime);

            contentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mContentCurrentAlpha = (Float) animation.getAnimatedValue();
                }
            });

            // Animate the loading view to 0% opacity. After the animation ends,
            // set its visibility to GONE as an optimization step (it won't
            // participate in layout passes, etc.)
            ObjectAnimator loadingAnim = ObjectAnimator.ofFloat(mLoadingView,
                    "alpha",
                    mLoadingCurrentAlpha,
                    0f)
                    .setDuration(mShortAnimTime);

            loadingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mLoadingCurrentAlpha = (Float) animation.getAnimatedValue();
                }
            });

            // Make certain animation isn't running.
            if (mShowContentAnimSet != null && mShowContentAnimSet.isRunning()) {
                mShowContentAnimSet.cancel();
            }
            if (mShowLoadingAnimSet != null && mShowLoadingAnimSet.isRunning()) {
                mShowLoadingAnimSet.cancel();
            }

            // Set the animation set
            mShowContentAnimSet = new AnimatorSet();
            mShowContentAnimSet.playTogether(loadingAnim, contentAnim);
            mShowContentAnimSet.addListener(new ShowContentAnimatorListener());
            mIsAnimating = true;
            mIsAnimatingToLoading = false;
            mShowContentAnimSet.start();
        }
    }

    private final void addLoadingView() {
        // Guarded so a repeat call does not add a second spinner.
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(getContext());
            mLoadingView.setIndeterminate(true);
            // Starts at 0 by 0; onMeasure overwrites these sizes whenever this layout has layout
            // params.
            addView(mLoadingView, new LayoutParams(0, 0, Gravity.CENTER));
        }
    }

    /**
     * Handles the end of the fade toward loading: only a run that was not cancelled hides the
     * content and pins both alphas to their final values, while a cancelled run leaves them where
     * the last frame put them for the next fade.
     */
    private class ShowLoadingAnimatorListener implements Animator.AnimatorListener {

        private boolean canceled = false;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!canceled) {
                mContent.setVisibility(View.GONE);
                mContentCurrentAlpha = 0f;
                mLoadingCurrentAlpha = 1f;
            }
            // Cleared on both normal end and cancellation, since AnimatorSet calls onAnimationEnd
            // in either case.
            mIsAnimating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Same pattern for the fade toward content; an uncancelled end makes the spinner GONE and pins
     * content alpha to 1.
     */
    private class ShowContentAnimatorListener implements Animator.AnimatorListener {

        private boolean canceled;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!canceled) {
                mLoadingView.setVisibility(View.GONE);
                mLoadingCurrentAlpha = 0f;
                mContentCurrentAlpha = 1f;
            }
            mIsAnimating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
