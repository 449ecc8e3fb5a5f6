/*
 * Picasso transformation that centre-crops to a square and paints it as a filled circle on a new
 * ARGB_8888 bitmap through a BitmapShader. It then strokes a border ring just inside the edge and
 * recycles the intermediate square. key includes the colour, so Picasso caches each border colour
 * separately.
 */
package com.calverex.app.ui.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to a centred circle framed by a ring of the given
 * colour.
 */
public class CircularTransform implements Transformation {

    /**
     * Ring width as a fraction of the circle's diameter.
     */
    private static final float BORDER_FRACTION = 0.05f;

    private final int borderColor;

    /**
     * @param borderColor a resolved ARGB colour, not a resource id
     */
    public CircularTransform(int borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());
        // Centre offsets: a 200x120 source gives size 120, x = 40 and y = 0.
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;
        final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the crop covers all of it, as for a
        // square source. Recycling it then would destroy the bitmap the shader still draws from.
        if (squared != source) {
            source.recycle();
        }

        final Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        final float radius = size / 2f;

        final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius, imagePaint);

        // A 120-pixel image gives a 6-pixel ring; below 20 pixels the width stays at 1.
        final float borderWidth = Math.max(1f, size * BORDER_FRACTION);
        final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        // The radius minus half the stroke width keeps the whole ring inside the bitmap instead of
        // clipping half of it.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);

        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle(color=" + borderColor + ")";
    }
}
