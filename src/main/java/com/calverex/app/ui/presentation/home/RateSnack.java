/*
 * Drives a three-step app-rating prompt inside a FrameLayout supplied by the caller. The
 * constructor inflates the first question and primes a slide from the top edge; show() attaches
 * it. Answering yes moves to the rating step and answering no moves to the feedback step; either
 * button there clears the container. Every answer is reported to the RateSnackListener before the
 * views change. On Lollipop and later each swap is animated with a delayed transition; below that
 * the views change instantly.
 */
package com.calverex.app.ui.presentation.home;

import android.os.Build;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.calverex.app.R;

public class RateSnack {
    private final RateSnackListener snackListener;
    private final LayoutInflater layoutInflater;
    private final FrameLayout topContent;
    private ViewGroup enjoyLayout;

    public RateSnack(RateSnackListener snackListener, LayoutInflater layoutInflater, FrameLayout viewRoot) {
        this.snackListener = snackListener;
        this.layoutInflater = layoutInflater;
        this.topContent = viewRoot;
        // setupLayout reads layoutInflater, snackListener and topContent, so all three must be
        // assigned before this call.
        this.setupLayout();
    }

    private void setupLayout() {
        // Inflating with a null parent ignores the layout_ attributes of the root element; addView
        // later gives it FrameLayout's default params.
        enjoyLayout = (ViewGroup) layoutInflater.inflate(R.layout.rate_app_layout_scene1, null);
        enjoyLayout.findViewById(R.id.enjoy_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackListener.onRateEnjoyPositive();
                showRateScene2(topContent);
            }
        });
        enjoyLayout.findViewById(R.id.enjoy_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackListener.onRateEnjoyNegative();
                showRateScene3(topContent);
            }
        });
        // beginDelayedTransition animates only the changes made to topContent before the next
        // frame, so show() should follow construction directly for the slide to play.
        this.animateTopSlide(topContent);
    }

    private void showRateScene2(final FrameLayout topContent) {
        ViewGroup rateLayout = (ViewGroup) layoutInflater.inflate(R.layout.rate_app_layout_scene2, null);
        rateLayout.findViewById(R.id.rate_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackListener.onRatePositive();
                dismissRateSnack(topContent);
            }
        });
        rateLayout.findViewById(R.id.rate_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackListener.onRateNegative();
                dismissRateSnack(topContent);
            }
        });
        this.supportTransition(topContent);
        // removeAllViews clears every child of topContent, not just this prompt, before the next
        // step is added.
        topContent.removeAllViews();
        topContent.addView(rateLayout);
    }

    private void showRateScene3(final FrameLayout topContent) {
        ViewGroup feedbackLayout = (ViewGroup) layoutInflater.inflate(R.layout.rate_app_layout_scene3, null);
        feedbackLayout.findViewById(R.id.feedback_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackListener.onRateFeedbackPositive();
                dismissRateSnack(topContent);
            }
        });
        feedbackLayout.findViewById(R.id.feedback_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackListener.onRateFeedbackNegative();
                dismissRateSnack(topContent);
            }
        });
        this.supportTransition(topContent);
        topContent.removeAllViews();
        topContent.addView(feedbackLayout);
    }

    private void dismissRateSnack(FrameLayout topContent) {
        this.supportTransition(topContent);
        // No view is added afterwards, so the container is left empty.
        topContent.removeAllViews();
    }

    private void supportTransition(FrameLayout topContent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition(topContent);
        }
    }

    private void animateTopSlide(FrameLayout topContent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.TOP);
            slide.setInterpolator(new DecelerateInterpolator());
            TransitionManager.beginDelayedTransition(topContent, slide);
        }
    }

    public void show() {
        // Adding enjoyLayout while it is still attached throws IllegalStateException, so a second
        // call while the first step is still showing fails.
        topContent.addView(enjoyLayout);
    }

    /**
     * Package-private, so only types in this package can implement it; each method matches one
     * button across the three steps.
     */
    interface RateSnackListener {
        void onRateEnjoyPositive();
        void onRateEnjoyNegative();
        void onRatePositive();
        void onRateNegative();
        void onRateFeedbackPositive();
        void onRateFeedbackNegative();
    }

}
