package com.calverex.app.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.app.R;
import com.calverex.app.utils.ResourceSupport;

/**
 * A circular button that draws a normal or pressed bitmap inside a square view. Presses only count
 * when they start inside the circle.
 */
public class CircleButtonView extends View {


    private static final boolean DEBUG = false;
    /**
     * The main rectangle's dimensions.
     */
    private final RectF mButtonRectangle = new RectF();

    /**
     * The radius of the button, adjusted for view size and padding.
     */
    protected float mButtonRadius;
    /**
     * The radius that the button would have if there was infinite space.
     */
    private final float mButtonPreferredRadius;
    /**
     * Used to draw the main background of the button.
     */
    private final Paint mButtonPaint;
    private final int mButtonColorTop;
    private final int mButtonColorBottom;
    private final boolean mButtonInnerDropShadow;
    /**
     * Space between the outer border and the button itself.
     */
    private final float mOuterRingSpace;

    private final Bitmap mButtonShadowBitmap;
    private final Rect mButtonShadowRect = new Rect();
    /**
     * Whether or not the button is pressed.
     */
    protected boolean mPressed;
    /**
     * The stroke width of the rim around the button.
     */
    private final float mOuterRingWidth;
    /**
     * The radius of the outer ring that's drawn around the button.
     */
    private float mOuterRingRadius;
    /**
     * Used to draw the outer ring around the button.
     */
    private final Paint mOuterRingPaint;
    /**
     * How much to move the canvas from the top-left corner of this view.
     */
    protected float mTranslationOffset;

    /**
     * The drawable to draw on the button.
     */
    private final Bitmap mButtonMain;
    private final Rect mButtonMainRect = new Rect();

    /**
     * The drawable to draw on the button for pressed states.
     */
    private final Bitmap mButtonMainPressed;
    private final Rect mButtonMainPressedRect = new Rect();

    /**
     * The scaling factor, clamped to 0..1
     */
    private float mScaleFactor = 1f;
    private float mOldScaleFactor = mScaleFactor;

    /**
     * Extra padding used for scaling
     */
    private int mScalePadding = 0;
    private int mOldScalePadding = mScalePadding;

    public CircleButtonView(Context context) {
        this(context, null);
    }
    
    public CircleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CircleButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setClickable(true);

        Resources resources = context.getResources();

        // This is the preferred radius from the dimension resource. onMeasure replaces
        // mButtonRadius with the radius that fits the measured size.
        mButtonRadius = getResources().getDimension(R.dimen.circle_and_trust_size);
        mButtonPreferredRadius = mButtonRadius;

        mButtonColorTop = resources.getColor(android.R.color.white);
        mButtonColorBottom = resources.getColor(android.R.color.white);
        mButtonInnerDropShadow = false;
        mOuterRingSpace = 0f;
        mOuterRingWidth = resources.getDimension(R.dimen.margin_large);

        // Starting value only. onMeasure recomputes the ring radius from the final size.
        mOuterRingRadius = mButtonPreferredRadius + mOuterRingSpace + mOuterRingWidth;
        // Both gradient stops are white, so the rotation in drawableStateChanged shows no colour
        // change.
        Shader buttonShader = new LinearGradient(0, -mButtonPreferredRadius, 0, mButtonPreferredRadius,
                new int[] {
                        mButtonColorTop,
                        mButtonColorBottom },
                null, Shader.TileMode.CLAMP);


        // mButtonInnerDropShadow is assigned false just above, so the shadow bitmap is always
        // null.
        if (mButtonInnerDropShadow) {
            Drawable buttonShadowDrawable = context.getResources().getDrawable(R.drawable.jobprogress_big_button);
            mButtonShadowBitmap = ResourceSupport.getDrawableToBitmap(buttonShadowDrawable);
            mButtonShadowRect.set(0, 0, mButtonShadowBitmap.getWidth(), mButtonShadowBitmap.getHeight());
        } else {
            mButtonShadowBitmap = null;
        }

        Drawable buttonMainDrawable = context.getResources().getDrawable(R.drawable.jobprogress_big_button);
        // Each source rect covers its whole bitmap, so drawBitmap scales the full image into
        // mButtonRectangle.
        mButtonMain = ResourceSupport.getDrawableToBitmap(buttonMainDrawable);
        mButtonMainRect.set(0, 0, mButtonMain.getWidth(), mButtonMain.getHeight());
        Drawable buttonMainPressedDrawable = context.getResources().getDrawable(R.drawable.jobprogress_big_pressed_button);
        mButtonMainPressed = ResourceSupport.getDrawableToBitmap(buttonMainPressedDrawable);
        mButtonMainPressedRect.set(0, 0, mButtonMainPressed.getWidth(), mButtonMainPressed.getHeight());

        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mButtonPaint.setShader(buttonShader);

        Shader outerRingShader = new LinearGradient(0, -mOuterRingRadius, 0, mOuterRingRadius,
                new int[] {
                        mButtonColorBottom,
                        mButtonColorTop },
                null, Shader.TileMode.CLAMP);

        mOuterRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterRingPaint.setShader(outerRingShader);
        mOuterRingPaint.setStyle(Paint.Style.STROKE);
        mOuterRingPaint.setStrokeWidth(mOuterRingWidth);
    }

    /**
     * Check if a point (x, y) is inside the given circle.
     */
    protected static boolean isTouchingInsideCircle(float r, float center_x, float center_y, float x, float y) {
        // A point on the edge counts as inside. For example, r = 10 and an offset of (6, 8) gives
        // a distance of 10, which is inside. A negative r never matches.
        float diffX = center_x - x;
        float diffY = center_y - y;
        float distance = (float)Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));
        return distance <= r;
    }
    
    /**
     * Set the scale factor
     *
     * @param factor 0..1
     */
    public void setScaleFactor(float factor) {
        mOldScaleFactor = mScaleFactor;
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. The view only redraws when the
        // clamped value changes.
        mScaleFactor = Math.max(0f, Math.min(1f, factor));
        if (mOldScaleFactor != mScaleFactor) {
            invalidate();
        }
    }

    /**
     * Set the extra padding used for scaling
     *
     * @param padding pixels
     */
    public void setScalePadding(int padding) {
        // mOldScalePadding is not updated here. The comparison is against the value last saved by
        // setScaleFactorAndPadding.
        mScalePadding = padding;
        if (mOldScalePadding != mScalePadding) {
            invalidate();
        }
    }

    /**
     * Set both the scale factor & padding (but only invalidate once)
     */
    public void setScaleFactorAndPadding(float factor, int padding) {
        mOldScaleFactor = mScaleFactor;
        mScaleFactor = Math.max(0f, Math.min(1f, factor));
        mOldScalePadding = mScalePadding;
        mScalePadding = padding;
        if ((mOldScaleFactor != mScaleFactor) || (mOldScalePadding != mScalePadding)) {
            // One redraw is posted for the next animation frame, covering both changes.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The origin moves to the view centre, matching mButtonRectangle, which is centred on (0, 0).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Move the canvas from the top-left corner of the view.
        canvas.translate(mTranslationOffset, mTranslationOffset);

        if (mPressed) {
            canvas.drawBitmap(mButtonMainPressed, mButtonMainPressedRect, mButtonRectangle, mButtonPaint);
        } else {
            canvas.drawBitmap(mButtonMain, mButtonMainRect, mButtonRectangle, mButtonPaint);
        }

    }

    /**
     * Natural size is 2 × (radius + ring space + ring width). For example, radius 50 and ring
     * width 16 give 132. The smaller of width and height is used for both sides.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a natural width.
        int desiredWidth = (int)(2 * (mButtonPreferredRadius + mOuterRingSpace + mOuterRingWidth));

        // Get the required width.
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int resultW;
        if (modeW == MeasureSpec.EXACTLY) {
            // Must be this big.
            resultW = sizeW;
        } else if (modeW == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            resultW = Math.min(desiredWidth, sizeW);
        } else {
            resultW = desiredWidth;
        }


        int desiredHeight = desiredWidth;
        // Get the required height.
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        int resultH;
        if (modeH == MeasureSpec.EXACTLY) {
            // Must be this big.
            resultH = sizeH;
        } else if (modeH == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            resultH = Math.min(desiredHeight, sizeH);
        } else {
            resultH = desiredHeight;
        }

        // Pick a final size.
        int result = Math.min(resultW, resultH);

        // Set the required size.
        setMeasuredDimension(result, result);

        // Half the side, floored: a side of 133 gives an offset of 66.
        mTranslationOffset = (float)Math.floor(result * .5f);
        // The button shrinks to fit inside the ring. For example, a side of 132 with a ring width
        // of 16 gives 50. A side below 2 × (width + space) makes the radius negative, and then no
        // touch registers.
        mButtonRadius = result * 0.5f - mOuterRingWidth - mOuterRingSpace;
        mButtonRectangle.set(-mButtonRadius, -mButtonRadius, mButtonRadius, mButtonRadius);
        mOuterRingRadius = (result * 0.5f) - (mOuterRingWidth * 0.5f);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventConsumed = false;


        // Get the coordinates of the touch event.
        float eventX = event.getX() - mTranslationOffset;
        // Touches are shifted into the same centred frame as the drawing.
        float eventY = event.getY() - mTranslationOffset;
        switch (event.getAction()) {
            // Returning false on a down outside the circle skips super, so no click fires and the
            // rest of the gesture is not delivered.
            case MotionEvent.ACTION_DOWN:
                // Check if the user touched the main button
                if (isTouchingInsideCircle(mButtonRadius, 0, 0, eventX, eventY)) {
                    // Trigger the pressed state.
                    mPressed = true;
                    // super runs only for inside presses, so framework press state and click
                    // tracking begin here.
                    eventConsumed = super.onTouchEvent(event);
                }
                return eventConsumed;

            case MotionEvent.ACTION_UP:
                // Trigger the not pressed state
                mPressed = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Any move clears the drawn pressed state, even inside the circle. super still
                // decides whether the release is a click.
                mPressed = false;
                break;

            default:
                break;
        }

        eventConsumed = super.onTouchEvent(event);

        return eventConsumed;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Rotate the shader.
        Matrix matrix = new Matrix();
        // Rotating the shader 180° swaps the gradient's top and bottom colours while the framework
        // press state is set.
        matrix.setRotate(isPressed() ? 180 : 0);
        // Relies on the shader set in the constructor; getShader() would be null without it.
        mButtonPaint.getShader().setLocalMatrix(matrix);
        invalidate();     
    }
}
