/*
 * Draws a circular score badge: a grey gradient disc, up to three coloured arcs starting at 0, 120
 * and 240 degrees, and a white centre disc with a translucent ring. Ring radii come from styled
 * dimensions. If the photo radius is absent or zero it is derived from the view size in onMeasure;
 * otherwise the geometry is built in the constructor. The static back and front layers are
 * rendered once into cached bitmaps, while the arcs are redrawn each frame from Dynamics positions
 * that a self-reposting runnable advances after setTrustScore.
 */
package com.calverex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.calverex.app.R;
import com.calverex.app.ui.views.anim.Dynamics;

public class TrustView extends View {

    private static final float ROTATE_OFFSET = 0.0f;
    /**
     * Advances every Dynamics to the same timestamp and reposts itself about every 12 ms while any
     * is still moving; it invalidates on each run so the resting frame is drawn too, and it is
     * posted only after setTrustScore has created the array.
     */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            boolean needNewFrame = false;
            long now = AnimationUtils.currentAnimationTimeMillis();
            for (Dynamics d : mScoreDynamics) {
                d.update(now);
                if (!d.isAtRest()) {
                    needNewFrame = true;
                }
            }
            if (needNewFrame) {
                postDelayed(this, 12);
            }
            invalidate();
        }
    };
    private final int mColWhite;
    private final int mColGreen;
    private final int mColBlue;
    private final int mColGold;
    private final int mColBkTopGrad;
    private final int mColBkGrey;
    /**
     * Half the measured side; onDraw translates by it so every shape is drawn around a centred
     * origin.
     */
    private float mTranslationOffset;
    private Dynamics[] mScoreDynamics;
    private int mMinMeasuredSize;
    private Paint mBackgroundShadowPaint;
    private Bitmap mBackground;
    private Bitmap mForeground;
    private int mMinSize;
    private float mTrustOuterRingRadius;
    private float mPhotoOuterRingRadius;
    private float mTrustRingRadius;
    private Paint mPlainColourPaint;
    private RectF mTrustRingRect;
    private Paint mTrustRingPaint;
    private Paint mTrustShadowPaint;
    private float mPhotoRadius;
    private final float mPhotoOuterRingWidth;
    private final float mTrustRingWidth;
    private final float mTrustRingOuterWidth;
    /**
     * True when no photo radius is given, so the radius is derived from the measured size.
     */
    private final boolean mPhotoRadiusAuto;

    public TrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.TrustView);
        getContext().getResources();
        mPhotoRadius = a.getDimension(R.styleable.TrustView_photoRadius, 0.0f);
        if (mPhotoRadius == 0) {
            mPhotoRadiusAuto = true;
        } else {
            mPhotoRadiusAuto = false;
        }
        mPhotoOuterRingWidth = a.getDimension(R.styleable.TrustView_photoRingWidth, 0.0f);
        mTrustRingWidth = a.getDimension(R.styleable.TrustView_trustRingWidth, 0.0f);
        mTrustRingOuterWidth = a.getDimension(R.styleable.TrustView_trustRingWidthOuter, 0.0f);
        a.recycle();
        mColWhite = getResources().getColor(R.color.calverex_white);
        mColGreen = getResources().getColor(R.color.calverex_green);
        mColBlue = getResources().getColor(R.color.calverex_blue);
        mColGold = getResources().getColor(R.color.calverex_gold);
        mColBkTopGrad = getResources().getColor(R.color.trust_background_grad_top_grey);
        mColBkGrey = getResources().getColor(R.color.trust_behind_colours_grey);
        // In auto mode init() waits for onMeasure, which needs the view size to find the photo
        // radius.
        if (!mPhotoRadiusAuto) {
            init();
        }
    }

    public TrustView(Context context) {
        this(context, null);
    }

    public TrustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Radii stack outward: photo, photo ring, trust ring, outer ring; e.g. photo 40, photo
        // ring 4, trust ring 10 and outer 6 give 44, 54 and 60, and a minimum size of 120.
        mMinSize = (int) ((mPhotoRadius + mPhotoOuterRingWidth + mTrustRingWidth + mTrustRingOuterWidth) * 2);
        mTrustOuterRingRadius = mPhotoRadius + mPhotoOuterRingWidth + mTrustRingWidth + mTrustRingOuterWidth;
        mPhotoOuterRingRadius = mPhotoRadius + mPhotoOuterRingWidth;
        mTrustRingRadius = mPhotoRadius + mPhotoOuterRingWidth + mTrustRingWidth;
        // With those numbers arcRadius is 54 - 5 - 2 = 47, and the stroke width of 14 set below
        // spans 40 to 54, so the arcs cover the photo ring and trust ring together.
        float arcRadius = mTrustRingRadius - mTrustRingWidth * 0.5f - mPhotoOuterRingWidth * 0.5f;
        mTrustRingRect = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);

        // Vertical gradient from the top grey to white across the outer ring's diameter.
        Shader backgroundShader = new LinearGradient(0, -mTrustOuterRingRadius, 0, mTrustOuterRingRadius,
                new int[]{
                        mColBkTopGrad,
                        mColWhite},
                null, Shader.TileMode.CLAMP);

        mBackgroundShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBackgroundShadowPaint.setShader(backgroundShader);

        mTrustRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrustRingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTrustRingPaint.setStrokeWidth(mTrustRingWidth + mPhotoOuterRingWidth);

        // Black at the centre fading to transparent at the trust ring radius; drawInnerCircle uses
        // it as a stroke.
        Shader ringShadowShader = new RadialGradient(0, 0,
                mTrustRingRadius,
                new int[]{
                        0xFF000000,
                        0x00000000,
                },
                null,
                Shader.TileMode.CLAMP);

        mTrustShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTrustShadowPaint.setShader(ringShadowShader);
        mTrustShadowPaint.setStyle(Paint.Style.STROKE);
        mTrustShadowPaint.setStrokeWidth(mTrustRingWidth);

        mPlainColourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int viewSize = Math.min(measuredWidth, measuredHeight);

        int pleft = getPaddingLeft();
        int pright = getPaddingRight();
        int ptop = getPaddingTop();
        int pbottom = getPaddingBottom();

        int widthPadding = (pleft + pright);
        int heightPadding = ptop + pbottom;

        // The larger of the total horizontal and vertical padding is taken off the radius.
        int minPadding = Math.max(widthPadding, heightPadding);

        // The radius is computed on the first measure and kept on later passes unless it came out
        // 0; e.g. a 200 side, 20 of ring widths and 32 of padding give 100 - 20 - 32 = 48, clamped
        // at 0 for small views.
        if (mPhotoRadiusAuto && (mPhotoRadius == 0.0f)) {
            float restOfViewWidth = mPhotoOuterRingWidth + mTrustRingWidth + mTrustRingOuterWidth;
            float photoRadius = viewSize * 0.5f - restOfViewWidth - minPadding;
            mPhotoRadius = Math.max(0, photoRadius);
            init();
        }

        // Auto mode never reports more than the available side; with the example, min(200, (48 +
        // 20) * 2 = 136) gives 136. A fixed photo radius always reports mMinSize whatever the
        // measure spec says.
        if (mPhotoRadiusAuto) {
            mMinMeasuredSize = Math.min(viewSize, mMinSize);
        } else {
            mMinMeasuredSize = mMinSize;
        }
        mTranslationOffset = mMinMeasuredSize * 0.5f;
        setMeasuredDimension(mMinMeasuredSize, mMinMeasuredSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: the foreground layer covers the inner edge of the arcs.
        canvas.translate(mTranslationOffset, mTranslationOffset);
        drawOuterCircle(canvas);
        drawTrustArcs(canvas);
        drawInnerCircle(canvas);
    }

    public void setTrustScore(float trustScore, float reputationScore) {
        long now = AnimationUtils.currentAnimationTimeMillis();

        float repFraction = Math.max(Math.min(trustScore - 120.0f, 120.0f), 0.0f);

        // Created lazily on the first call with each position at 0, so the first score animates
        // from an empty ring.
        if (mScoreDynamics == null) {
            mScoreDynamics = new Dynamics[3];
            for (int i = 0; i < 3; i++) {
                mScoreDynamics[i] = new Dynamics(15.0f, 1.3f);
                mScoreDynamics[i].setPosition(0, now);
            }
        }
        // Only the first dynamics gets this target; its position is used directly as the green
        // arc's sweep in degrees, so 360 draws a full circle.
        mScoreDynamics[0].setTargetPosition(trustScore, now);

        invalidate();
        // Starts the frame loop in the animator runnable.
        post(animator);
    }

    public void setFullScore() {
        // 360 is a full sweep for the green arc.
        setTrustScore(360.0f, 100.0f);
    }

    private final void drawOuterCircle(Canvas canvas) {
        // Rendered once at the current width and height and reused on every later frame.
        if (mBackground == null) {
            mBackground = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            Canvas bitmapCanvas = new Canvas(mBackground);
            bitmapCanvas.translate(mTranslationOffset, mTranslationOffset);

            bitmapCanvas.drawCircle(0, 0, mTrustOuterRingRadius, mBackgroundShadowPaint);

            mPlainColourPaint.setColor(mColBkGrey);
            // Grey disc out to the trust ring radius, so the gradient shows only in the outer
            // band.
            bitmapCanvas.drawCircle(0, 0, mTrustRingRadius, mPlainColourPaint);
        }

        // Drawn at minus the offset to undo the canvas translation, because the bitmap already
        // contains it.
        canvas.drawBitmap(mBackground, -mTranslationOffset, -mTranslationOffset, null);
    }

    private final void drawTrustArcs(Canvas canvas) {
        if ((mScoreDynamics != null) && (mScoreDynamics.length > 0)) {
            mTrustRingPaint.setColor(mColGreen);
            // Canvas angles run clockwise from 3 o'clock; the three arcs start a third of a turn
            // apart, and each sweeps by its Dynamics position.
            canvas.drawArc(mTrustRingRect, 0 + ROTATE_OFFSET, mScoreDynamics[0].getPosition(),
                    false, mTrustRingPaint);

            mTrustRingPaint.setColor(mColBlue);
            canvas.drawArc(mTrustRingRect, 120 + ROTATE_OFFSET, mScoreDynamics[1].getPosition(),
                    false, mTrustRingPaint);

            mTrustRingPaint.setColor(mColGold);
            canvas.drawArc(mTrustRingRect, 240 + ROTATE_OFFSET, mScoreDynamics[2].getPosition(),
                    false, mTrustRingPaint);
        }

        // The layout preview shows a fixed 20 degree stub of each colour, since no score is set
        // there.
        if (isInEditMode()) {
            mTrustRingPaint.setColor(mColGreen);
            canvas.drawArc(mTrustRingRect, 0 + ROTATE_OFFSET, 20,
                    false, mTrustRingPaint);

            mTrustRingPaint.setColor(mColBlue);
            canvas.drawArc(mTrustRingRect, 120 + ROTATE_OFFSET, 20,
                    false, mTrustRingPaint);

            mTrustRingPaint.setColor(mColGold);
            canvas.drawArc(mTrustRingRect, 240 + ROTATE_OFFSET, 20,
                    false, mTrustRingPaint);
        }
    }

    private final void drawInnerCircle(Canvas canvas) {
        if (mForeground == null) {
            mForeground = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            Canvas bitmapCanvas = new Canvas(mForeground);
            bitmapCanvas.translate(mTranslationOffset, mTranslationOffset);

            // Shadow stroke centred at the trust ring radius minus half its width, with that
            // width; e.g. 49 plus or minus 5, covering 44 to 54 over the arcs.
            bitmapCanvas.drawCircle(0, 0, mTrustRingRadius - mTrustRingWidth * 0.5f, mTrustShadowPaint);

            // Translucent white disc (alpha 0x99) out to the photo ring, then an opaque white disc
            // for the photo area.
            mPlainColourPaint.setARGB(0x99, 0xFF, 0xFF, 0xFF);
            bitmapCanvas.drawCircle(0, 0, mPhotoOuterRingRadius, mPlainColourPaint);

            mPlainColourPaint.setColor(mColWhite);
            bitmapCanvas.drawCircle(0, 0, mPhotoRadius, mPlainColourPaint);
        }

        canvas.drawBitmap(mForeground, -mTranslationOffset, -mTranslationOffset, null);
    }
}
