package com.calverex.app.ui.views.images;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a picture inside a circle with a border.
 */
class CirclePictureDrawable extends Drawable {
    /** Vignette switch; currently unused */
    private static final boolean USE_VIGNETTE = false;


    /** Paint to draw the bitmap of the image */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Paint to draw the border of the image */
    private final Paint mColourPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /** Bitmap shader of the given bitmap */
    private final BitmapShader mBitmapShader;

    /** Width in pixels of the bitmap image */
    private final int mBitmapX;

    /** Height in pixels of the bitmap image */
    private final int mBitmapY;

    /** Rectangle from the current bounds */
    private final RectF mRect = new RectF();

    /** Width of the stroke */
    private final float mStrokeWidth;

    /** Colour of the trim stroke */
    private final int mStrokeColor;

    /** Width of the gap between the trim stroke and the image  */
    private final float mStrokePadding;

    /** Movement the circle in the drawable to centre it */
    private float mTranslationOffset;

    /** Maximum width of the picture */
    private float mMaxWidth;

    /**
     * Calculate the scale factor needed to fill the given area with the image.
     * 
     * @param currentSizeX Current size in X (width)
     * @param currentSizeY Current size in Y (height)
     * @param currentAvailableSpace The size in pixels available
     * @return The scale factor to fill in both width and height
     */
    static final float calculateScaleFactor(float currentSizeX, float currentSizeY, float currentAvailableSpace) {
        // Returned unchanged when either side is non-positive, for example with the null-bitmap
        // sizes of 0.
        float widthScaleFactor = 1.0f;

        // Calculate the scale using the current width and the available space
        if ((currentSizeX <= 0.0f) || (currentSizeY <= 0.0f)) {
            return widthScaleFactor;
        }

        // Work out the scale needed for each side
        final float desiredY = currentAvailableSpace / currentSizeY;
        // The larger ratio equals space / min(x, y). For a 200x100 bitmap in 80px, 80/100 = 0.8
        // beats 80/200 = 0.4. The short side fills the circle and the long side is cropped.
        final float desiredX = currentAvailableSpace / currentSizeX;
    
        // Determine the final size of the bitmap
        widthScaleFactor = Math.max(desiredX, desiredY);
        return widthScaleFactor;
    }



    /**
     * Constructor
     * 
     * @param bitmap Bitmap image
     * @param strokeSize The width of the circular border
     * @param strokePadding Padding between the image and the border
     * @param strokeColour The border colour
     */
    CirclePictureDrawable(Bitmap bitmap, float strokeSize, float strokePadding, int strokeColour) {
        // With a null bitmap there is no shader and sizes are 0. The picture circle is then drawn
        // in the bitmap paint's plain colour.
        if (bitmap != null) {
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP); 
            mBitmapX = bitmap.getWidth();
            mBitmapY = bitmap.getHeight();
        } else {
            mBitmapShader = null;
            mBitmapX = 0;
            mBitmapY = 0;
        }
        mBitmapPaint.setShader(mBitmapShader);

        // Round the stroke width up to whole pixels
        mStrokeWidth = (float) Math.ceil(strokeSize);
        mStrokeColor = strokeColour;
        mStrokePadding = strokePadding;

        // Set the stroke width - It should always be present.....
        mColourPaint.setStrokeWidth(mStrokeWidth);
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
     */
    @Override
    public int getIntrinsicWidth() {
        // The square is sized from the shorter bitmap side plus padding and stroke on both sides.
        // For 100x80 with padding 2 and stroke 3: 80 + 10 = 90.
        return (int) (Math.min(mBitmapX, mBitmapY) + (mStrokePadding + mStrokeWidth) * 2.0f);
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
     */
    @Override
    public int getIntrinsicHeight() {
        return (int) (Math.min(mBitmapX, mBitmapY) + (mStrokePadding + mStrokeWidth) * 2.0f);
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#onBoundsChange(android.graphics.Rect)
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        // Example: 100x120 bounds with stroke 3 and padding 2 give size 100, offset 50 and
        // mMaxWidth 94. That makes s = 45, so the picture rect spans -45..45.
        super.onBoundsChange(bounds);
        final float size = Math.min(bounds.width(), bounds.height());
        mTranslationOffset = (float) Math.floor(size * 0.5f);
        mMaxWidth = (float) Math.floor(size - (mStrokeWidth * 2.0f));

        // Create a new rectangle based on the maximum available within the
        // border padding, then remove the border width
        final int s = (int)((mMaxWidth * 0.5f) - mStrokePadding);
        mRect.set(-s, -s, s, s);
    
        if (mBitmapShader != null) {
            final Matrix matrix = new Matrix();
            final float scale = calculateScaleFactor(mBitmapX, mBitmapY, mRect.width());
            // Translating before scaling moves the bitmap centre to the origin, so the scale keeps
            // it centred. Integer halving drops half a pixel on odd sizes.
            matrix.setTranslate((int) -(mBitmapX / 2), (int) -(mBitmapY / 2));
            matrix.postScale(scale, scale);
            mBitmapShader.setLocalMatrix(matrix);
        }
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
        // Moves the origin to the centre of the bounds. All circles below are drawn around (0, 0);
        // the canvas is restored after them.
        canvas.save();
        canvas.translate(mTranslationOffset, mTranslationOffset);

        // draw the solid circular background for the picture
        mColourPaint.setStyle(Paint.Style.FILL);
        mColourPaint.setColor(Color.WHITE);
        // The white fill shows through the padding ring between the border and the picture.
        canvas.drawCircle(0.0f, 0.0f, mMaxWidth * 0.5f, mColourPaint);

        // draw the path for the border
        mColourPaint.setStyle(Paint.Style.STROKE);
        mColourPaint.setColor(mStrokeColor);
        // The stroke straddles the radius, so half of it lies outside. In the example the radius
        // is 47 and the stroke reaches 48.5, within the offset of 50.
        canvas.drawCircle(0.0f, 0.0f, mMaxWidth * 0.5f, mColourPaint);

        canvas.drawCircle(0.0f, 0.0f, mRect.width() * 0.5f, mBitmapPaint);
        canvas.restore();
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getOpacity()
     */
    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setAlpha(int)
     */
    @Override
    public void setAlpha(int alpha) {
        mColourPaint.setAlpha(alpha);
        mBitmapPaint.setAlpha(alpha);
    }

    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        mColourPaint.setColorFilter(cf);
        mBitmapPaint.setColorFilter(cf);
    }
}
