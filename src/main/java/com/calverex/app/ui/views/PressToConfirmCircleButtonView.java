/*
 * Circle button that, while held inside its circle, tells a listener the press has started and
 * then calls it back once a second until the press ends. A press begins on ACTION_DOWN within the
 * button radius and ends on up, cancel, or a down outside the circle; each new press replaces any
 * running timer.
 */
package com.calverex.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class PressToConfirmCircleButtonView extends CircleButtonView {


    /**
     * Replaced on each press; its ticks run on the Timer's own background thread.
     */
    private Timer touchCounter;
    /**
     * Must be set before the first touch, since every press start and stop calls it.
     */
    ButtonPressListener listener;

    public PressToConfirmCircleButtonView(Context context) {
        this(context, null);
    }

    public PressToConfirmCircleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressToConfirmCircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ButtonPressListener listener)
    {
        this.listener = listener;
    }

    public void onActionComplete() {
        touchCounter.cancel();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // UI doesn't update if not enabled
        if (isEnabled()) {
            // Shift the touch point so it is measured from the same origin that is passed as the
            // circle centre below.
            float x = event.getX() - mTranslationOffset;
            float y = event.getY() - mTranslationOffset;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    if (isTouchingInsideCircle(mButtonRadius, 0f, 0f, x, y)) {
                        mPressed = true;
                        startTouching();
                        return super.onTouchEvent(event);
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    mPressed = false;
                    stopTouching();
                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_UP:
                    mPressed = false;
                    stopTouching();
                    return super.onTouchEvent(event);

                default:
                    return super.onTouchEvent(event);

            }
            // A press that starts outside the circle releases the button
            mPressed = false;
            stopTouching();
            return super.onTouchEvent(event);
        }
        // When disabled, events are consumed without any press handling.
        return true;
    }

    private void stopTouching() {
        listener.onStopTouching();
        if(touchCounter != null) touchCounter.cancel();
    }

    /**
     * Starts touching the button and ticks the listener once a second.
     */
    private void startTouching() {
        listener.onStartTouching();
        if (touchCounter != null) {
            touchCounter.cancel();
        }
        touchCounter = new Timer();
        // A delay of 0 fires the first tick at once, then every 1000 ms, so onNextTick runs off
        // the UI thread.
        touchCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                    listener.onNextTick();
            }
        }, 0, 1000L);


    }

    public interface ButtonPressListener
    {
        public void onStartTouching();

        public void onStopTouching();

        public void onNextTick();
    }


}
